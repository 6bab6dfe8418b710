/*
 * Plays voice files through one shared MediaPlayer held by a lazily created singleton, so starting
 * a clip ends whatever was playing. A single listener gets onStop when a clip completes, fails to
 * load or is stopped. Setting a new listener replaces the old one, which then gets no notice when
 * its clip is cut off.
 */
package com.dravitro.module.message.util;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 播放语音消息，同一时间只播放一条
 */
public class MediaUtil {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MediaUtil instance;

    private MediaPlayer player;
    private EventListener eventListener;

    private MediaUtil() {
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (eventListener != null) {
                    eventListener.onStop();
                }
            }
        });
    }

    public static MediaUtil getInstance() {
        if (instance == null) {
            synchronized (MediaUtil.class) {
                if (instance == null) {
                    instance = new MediaUtil();
                }
            }
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 播放语音文件
     */
    public void play(FileInputStream inputStream) {
        try {
            // reset returns the player to idle, so setDataSource is allowed even while a clip is
            // playing.
            player.reset();
            player.setDataSource(inputStream.getFD());
            // prepare blocks until the file is ready to play.
            player.prepare();
            player.start();
        } catch (IOException e) {
            // A load failure is reported through the same onStop as a normal end.
            e.printStackTrace();
            if (eventListener != null) {
                eventListener.onStop();
            }
        }
    }

    /**
     * 停止播放，并通知正在播放的一方
     */
    public void stop() {
        if (player.isPlaying()) {
            player.stop();
        }
        // The listener is notified even when nothing was playing.
        if (eventListener != null) {
            eventListener.onStop();
        }
    }

    public interface EventListener {
        void onStop();
    }
}
