/*
 * Keeps one long-lived socket to the first reachable gateway and exchanges length-prefixed frames
 * over it. Callers hand Request objects to sendMessage. A single executor thread opens the socket
 * and writes frames, and a reader thread per socket parses incoming frames. Both hand their
 * results to the main-thread handler, which matches replies to waiting requests by sequence number
 * or passes sequence-0 pushes to MessageManager. After each connect, a stored session triggers the
 * AES key exchange and then the session login. Only a successful login turns on the heartbeat,
 * which also opens the gate for requests queued in RequestManager.
 */
package com.dravitro.nettylib.netty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.LoginResponse;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.util.AESUtils;
import com.dravitro.nettylib.netty.util.KeyManager;
import com.dravitro.nettylib.netty.util.MsgEncryptType;
import com.dravitro.nettylib.netty.util.RSAUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * desc:长连接客户端（普通 socket）。
 * <p>
 * 帧：int 长度（其后的字节数）| byte 加密方式（MsgEncryptType）| int 序号 | 内容。
 * RSA 帧的内容是用服务器公钥加密的 AES 密钥（KeyManager.aesKey）；AES 帧的内容是用该密钥加密的 JSON；
 * NONO 帧是明文 JSON。请求为 {"cmd":..,"params":{..}}，应答带同一序号，内容即应答 JSON；
 * 序号 0 的帧是服务器推送。
 * <p>
 * 应答、超时、推送和连接状态都在主线程回调。连接断开后自动重连，重连上后用本地保存的
 * userid、sessionid 做会话登录；登录前发出的请求先存起来，登录后重发。
 */
public class NettyClient {

    private static final int CONNECT_TIMEOUT = 5000;     // 连接超时
    private static final int REQUEST_TIMEOUT = 10000;    // 请求超时
    private static final int HEARTBEAT_INTERVAL = 10000; // 心跳间隔
    /**
     * With these values a lost connection gets at most three attempts, each after a 2000 ms wait
     * and a status 3. If open(1) or open(2) fails, the next try is scheduled; if open(3) fails,
     * status 0 is reported. A failed first connect, open(0), reports 0 at once.
     */
    private static final int RECONNECT_DELAY = 2000;     // 重连间隔
    private static final int RECONNECT_TIMES = 3;        // 重连次数

    // 登录命令不用等登录
    private static final Set<String> LOGIN_CMDS = new HashSet<>(
            Arrays.asList("phonecodelogin", "wxloginV2", "xllogin", "sessionlogin"));

    private static NettyClient mInstance = new NettyClient();

    /**
     * Used for the network check in open and for reading the stored session in onConnected, so
     * setContext has to be called before connect.
     */
    private Context mContext;
    /**
     * Timeouts, heartbeat ticks, status dispatches and reply callbacks of this class are run
     * through this handler on the main looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // 连接和写都在这个线程，按顺序执行
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "NettyClient");
        thread.setDaemon(true);
        return thread;
    });
    private static final Gson mGson = new Gson();

    /**
     * Volatile because send and the heartbeat read it on their calling thread while the executor
     * replaces it. Null means there is no connection, and send then fails the request with code 0.
     */
    private volatile Socket mSocket;
    /**
     * Assigned in open and used only by writes queued on the same executor, so the two never touch
     * it at once.
     */
    private DataOutputStream mOut;
    // 是否保持连接：断开后是否重连
    private volatile boolean mConnectStatus;
    // 登录成功后开始心跳；心跳开始前只发登录命令，其余请求交给 RequestManager
    private volatile boolean mStartHeartBeat;

    /**
     * incrementAndGet hands out 1 first, so sequence 0 stays free for server pushes.
     */
    private final AtomicInteger mSeq = new AtomicInteger();
    // 等待应答的请求
    private final Map<Integer, Request> mWaiting = new ConcurrentHashMap<>();

    private IMLoginListener mIMLoginListener;

    public static NettyClient getInstance() {
        return mInstance;
    }

    private NettyClient() {
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setConnectStatus(boolean connectStatus) {
        mConnectStatus = connectStatus;
    }

    public void registerIMListener(IMLoginListener listener) {
        mIMLoginListener = listener;
    }

    /**
     * 连接网关，已连接时再通知一次状态 1。NettyService 启动时调用。
     */
    public void connect() {
        // Set before queuing, so the open that runs on the executor passes its keep-connected
        // check.
        mConnectStatus = true;
        mExecutor.execute(() -> {
            // When already connected, status 1 is sent again instead of opening a second socket.
            if (mSocket != null) {
                mHandler.post(() -> ConnectionManager.getInstance().dispatchStatus(1));
            } else {
                open(0);
            }
        });
    }

    /**
     * 断开连接，不再重连
     */
    public void disconnect() {
        // Cleared first, so the reader thread's loss of this socket does not lead to a reconnect.
        mConnectStatus = false;
        setStartHeartBeat(false);
        mExecutor.execute(() -> {
            close(mSocket);
            mSocket = null;
        });
    }

    /**
     * 断开连接，丢掉等待应答和未发出的请求
     */
    public void shutDown() {
        disconnect();
        // Requests removed here get no callback at all: their pending timeouts find nothing in the
        // map and return.
        mWaiting.clear();
        RequestManager.getInstance().clear();
    }

    public void setStartHeartBeat(boolean start) {
        mStartHeartBeat = start;
        // Removing the callback first means repeated calls with true do not stack up heartbeat
        // loops.
        mHandler.removeCallbacks(mHeartBeat);
        if (start) {
            mHandler.postDelayed(mHeartBeat, HEARTBEAT_INTERVAL);
        }
    }

    private final Runnable mHeartBeat = new Runnable() {
        @Override
        public void run() {
            // Captures the socket this beat went out on, so a failed beat closes that socket and
            // not a newer connection opened in the meantime.
            final Socket socket = mSocket;
            sendMessage(new Request("heartbeat", new HashMap<String, String>(), new ResponseListener() {
                @Override
                public void onFail(int code) {
                    // 心跳超时，断开后由读线程触发重连
                    close(socket);
                }

                @Override
                public void onSuccess(String data) {
                }
            }));
            // Rescheduled at once rather than on reply, so a beat goes out every 10000 ms whether
            // or not the previous one was answered.
            mHandler.postDelayed(this, HEARTBEAT_INTERVAL);
        }
    };

    /**
     * 发送请求。登录前（心跳开始前）除登录命令外的请求先存起来，登录后重发。
     */
    public void sendMessage(Request request) {
        // Before a successful login, only the four login commands go out. Anything else, including
        // requests made while the heartbeat is off after a disconnect, is queued and later sent by
        // RequestManager.resend.
        if (!mStartHeartBeat && !LOGIN_CMDS.contains(request.cmd)) {
            RequestManager.getInstance().add(request);
            return;
        }
        send(request, MsgEncryptType.AES);
    }

    /**
     * 用服务器的 RSA 公钥加密本次连接的 AES 密钥发给服务器，之后的请求都用这个密钥加密。
     */
    public void sendAESKey(ResponseListener listener, String tag) {
        send(new Request("aeskey", null, listener, tag), MsgEncryptType.RSA);
    }

    private void send(final Request request, final int type) {
        // Checked on the caller's thread: without a socket the request fails with code 0 on the
        // main thread and gets no sequence number or timeout.
        if (mSocket == null) {
            mHandler.post(() -> {
                if (request.listener != null) {
                    request.listener.onFail(0);
                }
            });
            return;
        }
        // Registered and timed before the write is queued, so the reply, which the reader posts to
        // the main thread, finds its request. Whichever of reply or timeout runs first removes the
        // request, and the other finds nothing.
        final int seq = mSeq.incrementAndGet();
        mWaiting.put(seq, request);
        mHandler.postDelayed(() -> onTimeout(seq), REQUEST_TIMEOUT);
        // The write runs on the executor after any open queued earlier, so mOut belongs to the
        // current socket. A write error is left to the reader's loss handling and to this
        // request's timeout.
        mExecutor.execute(() -> {
            try {
                byte[] body;
                if (type == MsgEncryptType.RSA) {
                    // The key frame carries only this connection's AES key, encrypted with the
                    // server's public key; the request's cmd and params are not sent.
                    body = RSAUtils.publicEncrypt(KeyManager.aesKey.getBytes(), NetworkConfig.RSA_PUBLIC_KEY);
                } else {
                    // Every other frame carries the request JSON encrypted with that key, for
                    // example {"cmd":"heartbeat","params":{}}; HashMap does not fix the key order.
                    body = AESUtils.encrypt(toJson(request).getBytes(StandardCharsets.UTF_8), KeyManager.aesKey);
                }
                writeFrame(mOut, type, seq, body);
            } catch (IOException e) {
                // 连接已断开：读线程会处理，请求等超时
            }
        });
    }

    /**
     * Runs REQUEST_TIMEOUT ms after send. If a reply already removed the request, nothing happens;
     * otherwise status 4 goes out and the listener fails with code 4.
     */
    private void onTimeout(int seq) {
        Request request = mWaiting.remove(seq);
        if (request == null) {
            return;
        }
        ConnectionManager.getInstance().dispatchStatus(4);
        if (request.listener != null) {
            request.listener.onFail(4);
        }
    }

    /**
     * 在连接线程执行。times 为第几次重连，0 为首次连接。
     */
    private void open(final int times) {
        // disconnect may have run while this call was queued or a reconnect was waiting, so the
        // keep flag is checked again here.
        if (!mConnectStatus) {
            return;
        }
        // With no network, status 5 is sent and no retry is scheduled.
        if (!NetworkHelper.isNetworkAvailable(mContext)) {
            mHandler.post(() -> ConnectionManager.getInstance().dispatchStatus(5));
            return;
        }
        Socket socket;
        try {
            socket = openGate();
            mOut = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        } catch (IOException e) {
            if (times > 0 && times < RECONNECT_TIMES) {
                mHandler.post(() -> reconnect(times + 1));
            } else {
                mHandler.post(() -> ConnectionManager.getInstance().dispatchStatus(0));
            }
            return;
        }
        // 每个连接一个新密钥
        KeyManager.aesKey = newAESKey();
        mSocket = socket;
        // One reader thread per socket; it ends when its socket fails or is closed.
        Thread reader = new Thread(() -> read(socket), "NettyClient-read");
        reader.setDaemon(true);
        reader.start();
        // Posted, so status 1 and the session login run on the main thread.
        mHandler.post(this::onConnected);
    }

    private void onConnected() {
        ConnectionManager.getInstance().dispatchStatus(1);
        String userid = UserInfoPrefrence.getUserID(mContext);
        String sessionid = UserInfoPrefrence.getClientSessionID(mContext);
        // With no stored user or session, no login starts; the heartbeat stays off and ordinary
        // requests keep queueing.
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(sessionid)) {
            sessionLogin(userid, sessionid);
        }
    }

    private void reconnect(final int times) {
        ConnectionManager.getInstance().dispatchStatus(3);
        // Waits RECONNECT_DELAY on the main thread, then queues open on the executor, so the
        // attempt stays in order with writes.
        mHandler.postDelayed(() -> mExecutor.execute(() -> open(times)), RECONNECT_DELAY);
    }

    private void onConnectionLost(Socket socket) {
        // 主动断开或已换了新连接
        if (socket != mSocket) {
            return;
        }
        // Cleared before reconnecting, so sends fail fast with code 0 and the login gate closes
        // again while the heartbeat stops.
        mSocket = null;
        setStartHeartBeat(false);
        if (mConnectStatus) {
            reconnect(1);
        }
    }

    /**
     * 会话登录：交换密钥后发 sessionlogin。应答交给 SessionLoginManager 的监听（由它们判断 code），
     * 成功后开始心跳、登录 IM、重发登录前的请求。
     */
    private void sessionLogin(final String userid, final String sessionid) {
        // Status 6 comes first, then two steps in order: the aeskey frame, and only after its
        // reply the sessionlogin request. That request passes the login gate even though the
        // heartbeat is off.
        ConnectionManager.getInstance().dispatchStatus(6);
        sendAESKey(new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                Map<String, String> params = new HashMap<>();
                params.put("userid", userid);
                params.put("sessionid", sessionid);
                sendMessage(new Request("sessionlogin", params, new ResponseListener() {
                    @Override
                    public void onSuccess(String data) {
                        onSessionLogin(data);
                    }

                    @Override
                    public void onFail(int code) {
                        ConnectionManager.getInstance().dispatchStatus(7);
                        SessionLoginManager.getInstance().dispatchLoginFailed(code);
                    }
                }));
            }

            @Override
            public void onFail(int code) {
                ConnectionManager.getInstance().dispatchStatus(7);
                SessionLoginManager.getInstance().dispatchLoginFailed(code);
            }
        }, null);
    }

    private void onSessionLogin(String data) {
        LoginResponse response = mGson.fromJson(data, LoginResponse.class);
        // A reply that does not parse, or has a code other than 1, ends with status 7 and the
        // heartbeat still off.
        if (response == null || response.code != 1) {
            ConnectionManager.getInstance().dispatchStatus(7);
            SessionLoginManager.getInstance().dispatchLoginSuccess(data);
            return;
        }
        // Turned on before resend; otherwise each resent request would fail the gate in
        // sendMessage and be queued again.
        setStartHeartBeat(true);
        if (mIMLoginListener != null) {
            mIMLoginListener.loginIM(response);
        }
        SessionLoginManager.getInstance().dispatchLoginSuccess(data);
        ConnectionManager.getInstance().dispatchStatus(8);
        // Statuses 8 and 9 surround the resend; replies to the resent requests arrive later, after
        // status 9.
        RequestManager.getInstance().resend();
        ConnectionManager.getInstance().dispatchStatus(9);
    }

    /**
     * 读线程：收到的应答和推送转到主线程
     */
    private void read(final Socket socket) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                // The length counts the type byte and sequence that follow it, so a 32-byte body
                // arrives with length 37, and length - 5 gives 32.
                int length = in.readInt();
                int type = in.readByte();
                final int seq = in.readInt();
                byte[] body = new byte[length - 5];
                in.readFully(body);
                // Only AES frames are decrypted; RSA and NONO bodies are passed on as they arrive.
                if (type == MsgEncryptType.AES) {
                    body = AESUtils.decrypt(body, KeyManager.aesKey);
                }
                // A body that decryption returns as null is dropped, and the loop reads the next
                // frame.
                if (body == null) {
                    continue;
                }
                final String message = new String(body, StandardCharsets.UTF_8);
                mHandler.post(() -> onMessage(seq, message));
            }
        } catch (IOException e) {
            // Any read error, including end of stream, ends this thread and reports the loss of
            // this particular socket.
            mHandler.post(() -> onConnectionLost(socket));
        }
    }

    private void onMessage(int seq, String message) {
        // Sequence 0 is a push; other numbers are replies, and a reply whose request already timed
        // out or was cleared is dropped.
        if (seq == 0) {
            MessageManager.getInstance().dispatchMessage(message);
            return;
        }
        Request request = mWaiting.remove(seq);
        if (request != null && request.listener != null) {
            request.listener.onSuccess(message);
        }
    }

    private static void close(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按网关列表顺序连接，返回第一个连上的
     */
    static Socket openGate() throws IOException {
        // Thrown as is only when the gate list is empty; otherwise the last connect error is
        // thrown.
        IOException error = new IOException("no gate");
        for (String gate : NetworkConfig.getGateList()) {
            // Each entry is host:port, so host:9000 gives port 9000; each attempt waits at most
            // CONNECT_TIMEOUT ms.
            String[] hostPort = gate.split(":");
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), CONNECT_TIMEOUT);
                return socket;
            } catch (IOException e) {
                close(socket);
                error = e;
            }
        }
        throw error;
    }

    /**
     * Builds 16 characters, each drawn with a fresh SecureRandom from 62 letters and digits.
     */
    static String newAESKey() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(chars.charAt(random.nextInt(chars.length())));
        }
        return key.toString();
    }

    static String toJson(Request request) {
        Map<String, Object> json = new HashMap<>();
        json.put("cmd", request.cmd);
        // A null params map becomes an empty object, so the JSON always holds both cmd and params.
        json.put("params", request.params == null ? new HashMap<String, Object>() : request.params);
        return mGson.toJson(json);
    }

    static void writeFrame(DataOutputStream out, int type, int seq, byte[] body) throws IOException {
        // 5 is 1 type byte plus 4 sequence bytes, matching the length - 5 that both readers
        // subtract.
        out.writeInt(5 + body.length);
        out.writeByte(type);
        out.writeInt(seq);
        out.write(body);
        out.flush();
    }

    /**
     * Receives the parsed reply after a successful session login, before the login success is
     * dispatched.
     */
    public interface IMLoginListener {
        void loginIM(LoginResponse response);
    }
}
