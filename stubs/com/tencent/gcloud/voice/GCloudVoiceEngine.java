// Stand-in for the Tencent GVoice engine: no real voice. Every call succeeds; joining and quitting a
// team room are answered through the notify on the next Poll(), as the real engine does (join code 1,
// quit code 6). Mic and speaker switches do nothing.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GCloudVoiceEngine {

    private static final int JOIN_ROOM_SUCC = 1;
    private static final int QUIT_ROOM_SUCC = 6;

    private static GCloudVoiceEngine instance;

    private IGCloudVoiceNotify mNotify;
    /** 等待 Poll 派发的回调 */
    private final List<Runnable> mPending = new ArrayList<>();

    public static synchronized GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    public void init(Context context, Activity activity) {
    }

    public void SetAppInfo(String appId, String appKey, String openId) {
    }

    public void Init() {
    }

    public void SetNotify(IGCloudVoiceNotify notify) {
        mNotify = notify;
    }

    public void SetMode(int mode) {
    }

    public void Resume() {
    }

    public void Pause() {
    }

    public void OpenMic() {
    }

    public void CloseMic() {
    }

    public void OpenSpeaker() {
    }

    public void CloseSpeaker() {
    }

    public void JoinTeamRoom(final String roomName, int msTimeout) {
        post(new Runnable() {
            @Override
            public void run() {
                mNotify.OnJoinRoom(JOIN_ROOM_SUCC, roomName, 0);
            }
        });
    }

    public void QuitRoom(final String roomName, int msTimeout) {
        post(new Runnable() {
            @Override
            public void run() {
                mNotify.OnQuitRoom(QUIT_ROOM_SUCC, roomName);
            }
        });
    }

    /** 派发等待中的回调 */
    public void Poll() {
        List<Runnable> pending;
        synchronized (mPending) {
            pending = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (Runnable r : pending) {
            if (mNotify != null) {
                r.run();
            }
        }
    }

    private void post(Runnable r) {
        synchronized (mPending) {
            mPending.add(r);
        }
    }
}
