/*
 * Plays short sound effects from the audio folder in assets through one shared SoundPool. init
 * must run first to set the context and the pool. After that, playEffect plays a known sound id at
 * once; otherwise it loads the file and stores its id, and the load-complete listener plays the
 * sound when loading succeeds.
 */
package com.dravitro.common.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放 assets/audio 下的短音效。音效第一次播放时加载，加载完成后播放，之后直接播放。
 */
public class AudioHelper {

    private static Context sContext;
    private static SoundPool sSoundPool;
    // 音效文件名 -> soundId
    private static final Map<String, Integer> sSoundIds = new HashMap<>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        // At most 4 sounds play at the same time, on the music stream.
        sSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        sSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Status 0 means the load succeeded; a failed load plays nothing.
                if (status == 0) {
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            }
        });
    }

    public static void playEffect(String fileName) {
        Integer soundId = sSoundIds.get(fileName);
        if (soundId != null) {
            sSoundPool.play(soundId, 1, 1, 0, 0, 1);
            return;
        }
        try {
            // Any IOException, such as a missing file, is only logged, and nothing plays.
            AssetFileDescriptor afd = sContext.getAssets().openFd("audio/" + fileName);
            try {
                sSoundIds.put(fileName, sSoundPool.load(afd, 1));
            } finally {
                afd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
