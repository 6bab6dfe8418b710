/*
 * Sends one request over its own short-lived gateway socket, on a new thread per call, with no
 * session login. It writes a key frame with sequence 1 and the encrypted request with sequence 2,
 * then reads frames until the sequence-2 reply arrives. It then closes the socket and reports the
 * result on the main thread.
 */
package com.dravitro.nettylib.netty;

import android.os.Handler;
import android.os.Looper;

import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.util.AESUtils;
import com.dravitro.nettylib.netty.util.MsgEncryptType;
import com.dravitro.nettylib.netty.util.RSAUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * desc:短连接：每个请求单独连一次网关，交换密钥、发请求、收到应答后断开，不用登录。
 * 帧格式同 NettyClient，回调在主线程。
 */
public class ShortTcpClient {

    private static final int TIMEOUT = 10000;

    public void request(final Request request) {
        new Thread(() -> {
            String result = null;
            int failCode = 0;
            try (Socket socket = NettyClient.openGate()) {
                // Each blocking read waits at most 10000 ms; running out gives fail code 4, and
                // any other I/O error gives code 0.
                socket.setSoTimeout(TIMEOUT);
                // A key of its own, separate from NettyClient's connection key, used both to
                // encrypt the request and to decrypt the reply.
                String key = NettyClient.newAESKey();
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                NettyClient.writeFrame(out, MsgEncryptType.RSA, 1,
                        RSAUtils.publicEncrypt(key.getBytes(), NetworkConfig.RSA_PUBLIC_KEY));
                NettyClient.writeFrame(out, MsgEncryptType.AES, 2,
                        AESUtils.encrypt(NettyClient.toJson(request).getBytes(StandardCharsets.UTF_8), key));
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                // 跳过密钥的应答，等序号 2
                while (result == null) {
                    int length = in.readInt();
                    int type = in.readByte();
                    int seq = in.readInt();
                    byte[] body = new byte[length - 5];
                    in.readFully(body);
                    if (seq == 2) {
                        if (type == MsgEncryptType.AES) {
                            body = AESUtils.decrypt(body, key);
                        }
                        result = new String(body, StandardCharsets.UTF_8);
                    }
                }
            } catch (SocketTimeoutException e) {
                failCode = 4;
            } catch (IOException e) {
                failCode = 0;
            }
            final String response = result;
            final int code = failCode;
            new Handler(Looper.getMainLooper()).post(() -> {
                // Without a listener the result is dropped; any reply text counts as success,
                // since its JSON is not inspected here.
                if (request.listener == null) {
                    return;
                }
                if (response != null) {
                    request.listener.onSuccess(response);
                } else {
                    request.listener.onFail(code);
                }
            });
        }, "ShortTcpClient").start();
    }
}
