package com.dravitro.fl.activity;

import com.dravitro.fl.AppHost;

import gameserver.GameServer;
import gameserver.Store;

import java.time.LocalDate;
import java.time.LocalDateTime;

/** The club data the club tests start from, put into the stand-in's Store. */
public final class ClubHost {

    private ClubHost() {
    }

    /**
     * The phone's user (club null) with a stored session and no start-up pop-ups due, or another
     * member of the club.
     */
    public static Store.User member(GameServer server, Store.Club club) {
        Store.User user = club == null ? AppHost.storedSession(server) : server.store.newUser();
        user.newUserRegist = "1";
        user.signedOn = LocalDate.now();
        if (club != null) {
            server.store.join(club, user.userid);
        }
        return user;
    }

    /** The games the server offers: gameType, gameName pairs. */
    public static void games(GameServer server, String... typesAndNames) {
        for (int i = 0; i < typesAndNames.length; i += 2) {
            Store.GameType game = new Store.GameType();
            game.gameType = typesAndNames[i];
            game.gameName = typesAndNames[i + 1];
            server.store.gameTypes.add(game);
        }
    }

    /** A finished room of the club that ended at endTime; scores: each player's score in its one game. */
    public static Store.RoomRecord record(GameServer server, Store.Club club, String gameType, LocalDateTime endTime,
                                   Object... playersAndScores) {
        Store.RoomRecord record = new Store.RoomRecord();
        record.roomid = String.valueOf(500000 + server.store.roomRecords.size());
        record.clubid = club.clubid;
        record.gameType = gameType;
        record.userid = club.ownerid;
        record.startTime = endTime.minusMinutes(30);
        record.endTime = endTime;
        Store.RoomGame game = new Store.RoomGame();
        for (int i = 0; i < playersAndScores.length; i += 2) {
            Store.User player = (Store.User) playersAndScores[i];
            record.players.add(player.userid);
            game.scores.put(player.userid, (Integer) playersAndScores[i + 1]);
        }
        record.games.add(game);
        server.store.roomRecords.add(record);
        return record;
    }
}
