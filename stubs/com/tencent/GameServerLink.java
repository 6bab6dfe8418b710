// Part of the stand-in for the Tencent IM SDK v4 (see TIMManager): its link to the game server, which
// keeps the users' profiles, the friendships and friend requests and the clubs whose groups the IM holds,
// as the real game server keeps them in step on the IM's servers. It asks the game server over HTTP
// ("/im/<cmd>", JSON), at the address of the app's one setting (NetworkConfig); with no answer, null.
package com.tencent;

import com.dravitro.nettylib.constant.NetworkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class GameServerLink {

    private GameServerLink() {
    }

    /**
     * 请求游戏服务端，成功（code 1）时返回应答，否则 null
     */
    static JSONObject call(String cmd, JSONObject params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(NetworkConfig.getHttpUrl() + "/im/" + cmd).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            return reply.optInt("code") == 1 ? reply : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    static JSONObject params(String... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return params;
    }
}
