/*
 * Records microphone audio into a new AMR-NB file in the cache directory on each start, naming it
 * by the current time, and reports progress on the main thread through a Handler. startRecording
 * arms two tasks: volumeTask reposts itself every 100 ms to report a level from 0 to 4, and
 * timeLimitTask fires once after 60 s. stopRecording cancels both tasks before stopping the
 * recorder, then stores the elapsed whole seconds for getTimeInterval. isRecording gates both
 * tasks and stopRecording, so a stop without a start, or a repeated stop, does nothing.
 */
package com.dravitro.module.message.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.dravitro.fl.App;

import java.io.IOException;

/**
 * 录音工具：录制 amr 语音，录音中回调音量，满 60 秒回调时长到
 */
public class RecorderUtil {
    /**
     * 最长录音秒数
     */
    private static final int MAX_SECONDS = 60;
    /**
     * 音量刷新间隔（毫秒）
     */
    private static final int VOLUME_INTERVAL = 100;

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;
    private boolean isRecording;
    private VolumeUpdateListener volumeUpdateListener;
    private TimeLimitListener timeLimitListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself until isRecording turns false. getMaxAmplitude returns the peak since the
     * previous call, so each report covers roughly the last 100 ms.
     */
    private Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            if (volumeUpdateListener != null) {
                // 振幅换成分贝，每 20 分贝一格（0-4）
                int amplitude = recorder.getMaxAmplitude();
                // Integer division turns decibels into levels. Amplitude 1000 gives 60 dB and
                // level 3, and the 16-bit peak 32767 gives 90 dB and level 4. Values of 1 or 0
                // give 0 without taking the log of 0.
                int volume = amplitude > 1 ? (int) (20 * Math.log10(amplitude)) / 20 : 0;
                volumeUpdateListener.onUpdate(volume);
            }
            handler.postDelayed(this, VOLUME_INTERVAL);
        }
    };

    /**
     * Fires once and only notifies; recording keeps going until stopRecording is called.
     */
    private Runnable timeLimitTask = new Runnable() {
        @Override
        public void run() {
            if (isRecording && timeLimitListener != null) {
                timeLimitListener.callback();
            }
        }
    };

    /**
     * 是否有录音权限
     */
    public static boolean isHasPermission() {
        return ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 开始录音，每次录到一个新文件
     */
    public void startRecording() {
        // Finishes a recording still in progress first, so its file is closed and its duration
        // stored before the fields are reused.
        if (isRecording) {
            stopRecording();
        }
        filePath = FileUtil.getCacheFilePath("voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            //没有录音权限或麦克风被占用
            e.printStackTrace();
            // On failure isRecording stays false and no tasks are posted, so a later stopRecording
            // returns at once. filePath still names the new path, and nothing was recorded into
            // it.
            recorder.release();
            recorder = null;
            timeInterval = 0;
            return;
        }
        isRecording = true;
        startTime = System.currentTimeMillis();
        handler.postDelayed(volumeTask, VOLUME_INTERVAL);
        handler.postDelayed(timeLimitTask, MAX_SECONDS * 1000);
    }

    public void stopRecording() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        // Without this, the previous recording's 60-second task would still be pending, would pass
        // the isRecording check during the next recording and call back too early.
        handler.removeCallbacks(volumeTask);
        handler.removeCallbacks(timeLimitTask);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            //录音太短时 stop 会抛异常
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // Truncated to whole seconds, so a 1.9 s recording yields 1.
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
    }

    /**
     * 上次录音的时长（秒）
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setOnUpdateListener(VolumeUpdateListener listener) {
        this.volumeUpdateListener = listener;
    }

    public void setTimeLimitListener(TimeLimitListener listener) {
        this.timeLimitListener = listener;
    }

    public interface VolumeUpdateListener {
        void onUpdate(int volume);
    }

    public interface TimeLimitListener {
        void callback();
    }
}
