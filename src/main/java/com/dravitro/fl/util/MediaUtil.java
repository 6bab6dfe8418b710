/*
 * Plays a raw resource through a new MediaPlayer on each call and releases that player when
 * playback completes, so overlapping calls each get their own player.
 */
package com.dravitro.fl.util;

import android.media.MediaPlayer;

import com.dravitro.fl.App;

/**
 * 播放短音效（raw 资源），播完释放
 */
public class MediaUtil {

    private static final MediaUtil sInstance = new MediaUtil();

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return sInstance;
    }

    public void play(int rawId) {
        // create prepares the player and returns null when creation fails, e.g. for an unplayable
        // resource; then nothing plays.
        MediaPlayer player = MediaPlayer.create(App.getContext(), rawId);
        if (player == null) {
            return;
        }
        // Releasing on completion frees the player's native resources; without it each call would
        // leak one player.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
