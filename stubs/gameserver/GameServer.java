// Stands in for the game's server (gate and HTTP), on loopback: it speaks the protocol of
// com.dravitro.nettylib.netty.NettyClient and answers the commands in Commands from the data in Store.
package gameserver;

import com.dravitro.nettylib.constant.NetworkConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The gate speaks NettyClient's frames: int length (of what follows) | byte type (1 plain, 2 RSA, 3 AES)
 * | int seq | body. An RSA frame carries the client's AES key under this server's public key
 * (NetworkConfig.RSA_PUBLIC_KEY); AES frames carry {"cmd":..,"params":{..}} and get the reply under the
 * same seq; seq 0 is a push. The HTTP side serves getversion (with gateList), the release notes and
 * the package of the newest version, "/p/&lt;cmd&gt;", the other command paths, uploads and the rule XML files.
 * <p>
 * Start in-process with {@link #start(int, int)} (0 picks free ports), or as a process:
 * {@code java gameserver.GameServer [gatePort] [httpPort]} (defaults: NetworkConfig's ports).
 */
public class GameServer {

    private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAIzHLLZKZfBu4QugC0/6VGStu81NhxD54G65fAjtWJ7gn2fqXMS+DMyMuMef8kDrwFyjoV2NzL3uwHI5J/PqZtWRQfstVyF8nR5RUXj0TS3cYMpphIK3o7zZDO7HzHnx9PQLDUrZ5y0gb30b0hshOgOZVvwOnUgVfOdjvBxV6A/NAgMBAAECgYADbcl+wiaj+ctk8Ve9MbNzBVFE8Z230eI/yChHfmJxcjanvQtX5mog5E+O2yw3HRbhGsIwKWdCfAl3bsF0nTG2ehvr3nSjqiygI4YyoOsDxTDG5So/aeitjkaycV31vfJT69fgXJ9YKxuNLH35QVnFMXMQdBKfQ1aJaxiaspvpKQJBANuZqmBLNn1xuet96BSOWWBmZAjBq1/3cbmTcUelBcMLxQzK9rpc0clpdmwm8xOSiDirMPWdrMycuyLg2eZ0VoUCQQCkHNUM9HvYl7dJvyx1y08jkDejQQtb/QxiHDyUBCdWjXhB7hkvbLiGqPaFd1C8nsZHK4xeY5ZRxL9gfKu6XsqpAkADDXTH1+PPBJiwBFUIjB4D8Aht8rs+H0Nub/VAKLQWzQAVOHELkCS+Zv/lavkwCXZpSz/n+iQfyAH17yg4Qt+9AkA2cdJEf/9uNbb64k9vrMlOdRPgNz37gJHRIqj+OfqK/lf9F26HizwUgI14bcL9MHd7OPlSfxtpeSo8al/WbogxAkAC0u/BrLkUstc2tmRFkTqItgjfnO7nSAYAVCDqbZ8dtaoDhUu90p4VpzJNBZESxdCNUacBwQeX6FYsJ1qLJXfL";

    private static final int PLAIN = 1, RSA = 2, AES = 3;

    /** Where the newest version's package is served (the version file's androidUrl). */
    private static final String APK_PATH = "/native/hall/fl.apk";

    public final Store store = new Store();
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private ServerSocket gate;
    private HttpServer http;

    /** Who sends a command: the TCP connection, or an HTTP request with its session headers. */
    public static class Caller {
        public String userid;
    }

    /** One command: its reply, or null for none. */
    public interface Command {
        JsonObject run(Caller caller, JsonObject params);
    }

    private static class Conn extends Caller {
        Socket socket;
        DataOutputStream out;
        String aesKey;
    }

    public static GameServer start(int gatePort, int httpPort) throws IOException {
        GameServer server = new GameServer();
        new Commands(server).register(server.commands);
        new FriendCommands(server).register(server.commands);
        new ClubCommands(server).register(server.commands);
        new MyCommands(server).register(server.commands);
        new ClubDataCommands(server).register(server.commands);
        new TaskCommands(server).register(server.commands);
        new GameCommands(server).register(server.commands);
        new HomeCommands(server).register(server.commands);
        new ImCommands(server).register(server.commands);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server.gate = new ServerSocket(gatePort, 50, loopback);
        server.http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        server.http.createContext("/", server::serveHttp);
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "GameServer-http");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        daemon(server::acceptLoop, "GameServer-gate");
        return server;
    }

    public static void main(String[] args) throws Exception {
        int gatePort = args.length > 0 ? Integer.parseInt(args[0]) : NetworkConfig.GATE_PORT;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : NetworkConfig.HTTP_PORT;
        GameServer server = start(gatePort, httpPort);
        System.out.println("game server: gate " + server.gatePort() + ", http " + server.httpPort());
        Thread.currentThread().join();
    }

    public int gatePort() {
        return gate.getLocalPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        closeQuietly(gate);
        closeConnections();
    }

    /** Drops every client connection, as a restarted gate would. */
    public void closeConnections() {
        for (Conn conn : conns) {
            closeQuietly(conn.socket);
        }
    }

    /** Sends a push (seq 0) to every connection of the user. */
    public void push(String userid, String message) {
        for (Conn conn : conns) {
            if (userid.equals(conn.userid) && conn.aesKey != null) {
                try {
                    write(conn, AES, 0, message);
                } catch (IOException e) {
                    closeQuietly(conn.socket);
                }
            }
        }
    }

    /** Whether the user has a connection to the gate. */
    boolean online(String userid) {
        for (Conn conn : conns) {
            if (userid.equals(conn.userid)) {
                return true;
            }
        }
        return false;
    }

    /** A notify push: {"respInfo":"<info as text>"}, info carrying its "type". */
    public void notify(String userid, JsonObject info) {
        JsonObject message = new JsonObject();
        message.addProperty("respInfo", info.toString());
        push(userid, message.toString());
    }

    /** Runs a command under the store's lock; an unknown command is an error reply. */
    JsonObject run(Caller caller, String cmd, JsonObject params) {
        Command command = commands.get(cmd);
        if (command == null) {
            return Commands.error(0, "未知命令 " + cmd);
        }
        synchronized (store) {
            return command.run(caller, params);
        }
    }

    // ---- gate ----

    private void acceptLoop() {
        while (!gate.isClosed()) {
            try {
                Socket socket = gate.accept();
                Conn conn = new Conn();
                conn.socket = socket;
                conn.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                conns.add(conn);
                daemon(() -> serve(conn), "GameServer-conn");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Conn conn) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(conn.socket.getInputStream()));
            while (true) {
                int length = in.readInt();
                int type = in.readByte();
                int seq = in.readInt();
                byte[] body = new byte[length - 5];
                in.readFully(body);
                if (type == RSA) {
                    String key = rsaDecrypt(body);
                    if (key == null || (key.length() != 16 && key.length() != 24 && key.length() != 32)) {
                        write(conn, PLAIN, seq, Commands.error(0, "密钥错误").toString());
                        continue;
                    }
                    conn.aesKey = key;
                    write(conn, AES, seq, Commands.ok().toString());
                } else if (type == AES && conn.aesKey != null) {
                    JsonObject request = new JsonParser()
                            .parse(new String(aes(Cipher.DECRYPT_MODE, conn.aesKey, body), StandardCharsets.UTF_8))
                            .getAsJsonObject();
                    JsonObject reply = run(conn, request.get("cmd").getAsString(), request.getAsJsonObject("params"));
                    if (reply != null) {
                        write(conn, AES, seq, reply.toString());
                    }
                } else {
                    write(conn, PLAIN, seq, Commands.error(0, "请先交换密钥").toString());
                }
            }
        } catch (Exception e) {
            // connection closed or broken frame
        } finally {
            conns.remove(conn);
            closeQuietly(conn.socket);
        }
    }

    private void write(Conn conn, int type, int seq, String message) throws IOException {
        byte[] body = message.getBytes(StandardCharsets.UTF_8);
        if (type == AES) {
            body = aes(Cipher.ENCRYPT_MODE, conn.aesKey, body);
        }
        synchronized (conn) {
            conn.out.writeInt(5 + body.length);
            conn.out.writeByte(type);
            conn.out.writeInt(seq);
            conn.out.write(body);
            conn.out.flush();
        }
    }

    private static String rsaDecrypt(byte[] body) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(body), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] aes(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void serveHttp(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/getversion")) {
                sendJson(exchange, path.startsWith("/svr/") ? serverVersion() : version());
            } else if (path.equals("/native/hall/updateinfo")) {
                send(exchange, 200, "text/plain; charset=utf-8", store.updateInfo.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(APK_PATH)) {
                // there is no real package here: a few bytes stand for the newest version's
                send(exchange, 200, "application/vnd.android.package-archive",
                        ("fl " + store.newestVersion).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/native/games/[^/]+/(pk)?rule\\.xml")) {
                send(exchange, 200, "text/xml; charset=utf-8", Commands.ruleXml().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/smallgame/")) {
                byte[] file = GameCommands.smallGameFile(store, path.substring("/smallgame/".length()));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else if (path.equals("/upload")) {
                sendJson(exchange, upload(exchange));
            } else if (path.startsWith("/upload/")) {
                byte[] file = uploads.get(path.substring("/upload/".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/octet-stream", file);
                }
            } else if (path.startsWith("/p/")) {
                JsonObject reply = run(httpCaller(exchange), path.substring(3), requestJson(exchange));
                JsonObject wrapped = new JsonObject();
                wrapped.add("code", reply.get("code"));
                wrapped.add("errorMsg", reply.get("errorMsg"));
                wrapped.addProperty("data", reply.toString());
                sendJson(exchange, wrapped);
            } else if ("POST".equals(exchange.getRequestMethod())) {
                sendJson(exchange, run(httpCaller(exchange), path.substring(1), requestJson(exchange)));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** The CDN's version file: the versions Store keeps, the package's address, gateList pointing at this server's gate. */
    private JsonObject version() {
        JsonObject version = new JsonObject();
        version.addProperty("androidVerifyVersion", store.verifyVersion);
        version.addProperty("androidAppVersion", store.lowestVersion);
        version.addProperty("androidNewAppVersion", store.newestVersion);
        version.addProperty("androidUrl", apkUrl());
        JsonArray gateList = new JsonArray();
        gateList.add(InetAddress.getLoopbackAddress().getHostAddress() + ":" + gatePort());
        version.add("gateList", gateList);
        version.addProperty("httpMod", 0);
        return version;
    }

    /** The server's version check: the same data as text in "data". */
    private JsonObject serverVersion() {
        JsonObject data = new JsonObject();
        data.addProperty("verifyVersion", store.verifyVersion);
        data.addProperty("androidAppVersion", store.lowestVersion);
        data.addProperty("androidNewAppVersion", store.newestVersion);
        JsonObject reply = Commands.ok();
        reply.addProperty("data", data.toString());
        reply.addProperty("androidUrl", apkUrl());
        return reply;
    }

    private String apkUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + httpPort() + APK_PATH;
    }

    /** POST /upload?suffix=.png&... with the file as body; answers the URL it serves the file at. */
    private JsonObject upload(HttpExchange exchange) throws IOException {
        String suffix = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("suffix=")) {
                    suffix = URLDecoder.decode(pair.substring(7), "UTF-8");
                }
            }
        }
        byte[] file = readAll(exchange.getRequestBody());
        if (file.length == 0) {
            return Commands.error(0, "文件为空");
        }
        String name = (uploads.size() + 1) + suffix;
        uploads.put(name, file);
        JsonObject reply = Commands.ok();
        reply.addProperty("url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + httpPort()
                + "/upload/" + name);
        return reply;
    }

    /** The user of a valid userid/sessionid header pair, else nobody. */
    private Caller httpCaller(HttpExchange exchange) {
        Caller caller = new Caller();
        String userid = exchange.getRequestHeaders().getFirst("userid");
        String sessionid = exchange.getRequestHeaders().getFirst("sessionid");
        Store.User user = userid == null ? null : store.users.get(userid);
        if (user != null && user.sessionid != null && user.sessionid.equals(sessionid)) {
            caller.userid = userid;
        }
        return caller;
    }

    /** The parameters: a JSON body (HttpClient) or a form body. */
    private static JsonObject requestJson(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            return new JsonParser().parse(body).getAsJsonObject();
        }
        JsonObject params = new JsonObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
