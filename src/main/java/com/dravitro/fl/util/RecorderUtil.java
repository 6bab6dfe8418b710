/*
 * Records microphone audio to an AMR-NB file in the cache directory, one recording at a time per
 * instance. startRecording first stops any recording in progress. stopRecording releases the
 * recorder and stores the elapsed whole seconds. getFilePath and getTimeInterval then describe the
 * last recording.
 */
package com.dravitro.fl.util;

import android.media.MediaRecorder;

import com.dravitro.fl.bridge.Record;
import com.dravitro.fl.config.PathConfig;

import java.io.IOException;

/**
 * 录音（amr），开始结果通过 Record 回调给 Lua
 */
public class RecorderUtil {

    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private long mTimeInterval;

    /**
     * @param listener Lua 回调句柄，0 表示不回调
     */
    public void startRecording(int listener) {
        // Stopping first ensures only one MediaRecorder from this instance holds the microphone.
        stopRecording();
        // A timestamp in the name gives each recording its own file.
        mFilePath = PathConfig.getCacheDir() + "/voice_" + System.currentTimeMillis() + ".amr";
        mTimeInterval = 0;
        mRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, format, encoder, output file, prepare, start.
        // Calling them out of order throws IllegalStateException, which is caught below.
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start succeeds.
            mStartTime = System.currentTimeMillis();
            if (listener != 0) {
                Record.retCallbackCocos(listener, 0);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On failure the recorder is freed and cleared, so a later stopRecording returns early
            // and mTimeInterval stays 0; the listener gets -1 with the message and its handle is
            // released.
            mRecorder.release();
            mRecorder = null;
            if (listener != 0) {
                Record.retCallbackCocos(listener, -1, "" + e.getMessage(), true);
            }
        }
    }

    public void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间太短时 stop 会抛出异常
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
        // Integer division drops the fraction, so 2.9 s gives 2 and anything under 1 s gives 0.
        mTimeInterval = (System.currentTimeMillis() - mStartTime) / 1000;
    }

    /**
     * 上一次录音时长，单位秒
     */
    public long getTimeInterval() {
        return mTimeInterval;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
