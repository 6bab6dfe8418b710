#!/bin/bash
# Starts the program under Robolectric against the game-server stand-in:
# builds, starts gameserver.GameServer as a process on NetworkConfig's ports (9601 gate, 9602 HTTP),
# then runs com.dravitro.fl.Launcher (the launcher activity and what the app opens from it).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
CP="target/test-classes:target/classes:$(cat target/classpath.txt)"
java -cp "$CP" gameserver.GameServer &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
sleep 1
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -cp "$CP" com.dravitro.fl.Launcher
