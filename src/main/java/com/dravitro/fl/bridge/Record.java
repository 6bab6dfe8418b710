/*
 * Drives voice recording for Lua through one shared RecorderUtil and keeps the last recording's
 * duration and file path in static fields. init must run first with an Activity context, because
 * the permission check reads mContext and casts it to Activity. Lua-facing methods retain the
 * handle they are given and move work onto the Android thread. They answer through
 * retCallbackCocos or notPermissionCallback on the Cocos or GL thread, which release the handle
 * after the call. Recording starts only when all the audio and storage permissions are granted;
 * otherwise they are requested and Lua is told at once that it failed.
 */
package com.dravitro.fl.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dravitro.fl.util.ActivityManager;
import com.dravitro.fl.util.RecorderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Record {
  private static RecorderUtil recordUtil = new RecorderUtil();
  /**
   * Duration of the last recording, where 0 means not yet known. path likewise holds its file,
   * with "" when there is none.
   */
  private static long         time       = 0;
  private static String       path       = "";

  private static String recordingPath;
  private static String downloadPath;

  private static Context mContext;

  public static void init(Context context) {
    mContext = context;
    File recording = new File(context.getFilesDir(), "recording.dat");
    File download = new File(context.getFilesDir(), "download.dat");
    recordingPath = recording.getAbsolutePath();
    downloadPath = download.getAbsolutePath();
  }

  /**
   * Asks RecorderUtil lazily when no positive value is stored, so after a start resets time the
   * next read comes from the recorder.
   */
  public static long getTime() {
    if (time <= 0) {
      time = recordUtil.getTimeInterval();
    }
    return time;
  }

  public static void setTime(long time) {
    Record.time = time;
  }

  public static String getPath() {
    return path;
  }

  public static void setPath(String path) {
    Record.path = path;
  }

  /**
   * Starts with handle 0 and skips the permission check, unlike start(int) and startRecord.
   */
  public static void start() {
    Log.e("record", "录音");
    time = 0;
    path = "";
    recordUtil.startRecording(0);
  }

  public static void start(final int listener) {
    // Retained here. notPermissionCallback releases it when a permission is missing; otherwise the
    // handle is passed on to RecorderUtil.
    Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
    ActivityManager.getInstance().runAndroidThread(new Runnable() {
      @Override
      public void run() {
        checkRecordPermission(listener);
      }
    });
  }

  public static void checkRecordPermission(int listener) {
    //查看权限
    String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    List<String> mPermissionList = new ArrayList<>();
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
        mPermissionList.add(permission);
      }
    }
    // Missing permissions are requested with request code 1. The failure reply goes out at once
    // without waiting for the user's answer, so recording needs a fresh call after access is
    // granted.
    if (mPermissionList.size() > 0) {
      //权限限制
      ActivityCompat.requestPermissions((Activity) mContext, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
      notPermissionCallback(listener);
    } else {
      // Clearing time and path first keeps getTime and getPath from returning the previous
      // recording's values.
      time = 0;
      path = "";
      recordUtil.startRecording(listener);
    }
  }

  /**
   * Replies {"method":"fail","permissions":"fail"} on the GL thread and then releases the handle,
   * balancing the retain made in start or startRecord.
   */
  public static void notPermissionCallback(final int listener) {
    JSONObject respData = new JSONObject();
    try {
      respData.put("method", "fail");
      respData.put("permissions", "fail");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ActivityManager.getInstance().getActivity().runOnGLThread(new Runnable() {
      @Override
      public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener, respData.toString());
        Cocos2dxLuaJavaBridge.releaseLuaFunction(listener);
      }
    });
  }

  public static void stop() {
    ActivityManager.getInstance().runAndroidThread(new Runnable() {
      @Override
      public void run() {
        recordUtil.stopRecording();
        // Captures the duration and path right after stopping. Unlike stopRecord, this sends no
        // reply to Lua.
        time = recordUtil.getTimeInterval();
        path = recordUtil.getFilePath();
      }
    });
  }

  /**
   * Does not retain the handle itself but releases it after replying, so the caller must already
   * hold a retain.
   */
  public static void callbackFileId(int listener, String fileId) {
    final int callback = listener;
    final String id = fileId;
    ActivityManager.getInstance().runCocosThread(() -> {
      JSONObject respData = new JSONObject();
      try {
        respData.put("method", "succ");
        respData.put("fileId", id);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, respData.toString());
      Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
    });
  }

  /**
   * Holds the value last passed to applyMsgKey, and 10000 until that is first called.
   */
  private static int msTimeOut = 10000;

  public static void uploadVoice(int listener) {

  }

  public static void downloadVoice(int listener, String aid) {

  }

  public static void playVoice(int listener) {

  }

  public static void stopPlay(int listener) {
    Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
    ActivityManager.getInstance().runAndroidThread(() -> {
      retCallbackCocos(listener, 0);
    });
  }

  /**
   * Stores the timeout and replies success. The handle is retained here and released by
   * retCallbackCocos.
   */
  public static void applyMsgKey(int listener, int mstime) {
    final int msTime = mstime;
    Record.msTimeOut = msTime;
    Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
    ActivityManager.getInstance().runAndroidThread(() -> {
      retCallbackCocos(listener, 0);
    });
  }

  public static void startRecord(int listener) {
    final int id = listener;
    Cocos2dxLuaJavaBridge.retainLuaFunction(id);
    ActivityManager.getInstance().runAndroidThread(() -> {
      checkRecordPermission(id);
    });
  }

  public static void stopRecord(int listener) {
    final int id = listener;
    Cocos2dxLuaJavaBridge.retainLuaFunction(id);
    ActivityManager.getInstance().runAndroidThread(() -> {
      recordUtil.stopRecording();
      time = recordUtil.getTimeInterval();
      path = recordUtil.getFilePath();
      retCallbackCocos(id, 0);
    });
  }


  /**
   * Always releases the handle, which balances the single retain made by stopPlay, applyMsgKey and
   * stopRecord.
   */
  public static void retCallbackCocos(int listener, int errCode) {
    retCallbackCocos(listener, errCode, "", true);
  }

  public static void retCallbackCocos(int listener, int errCode, String errMsg, boolean releaseLuaFunction) {
    final int callback = listener;
    final int errcode = errCode;
    final String errmsg = errMsg;
    final boolean isRelease = releaseLuaFunction;
    ActivityManager.getInstance().runCocosThread(() -> {
      JSONObject respData = new JSONObject();
      try {
        // An error code of 0 means success and sends only {"method":"succ"}. For example, code 3
        // with message "busy" sends {"method":"fail","errCode":3,"errStr":"busy"}.
        if (errcode == 0) {
          respData.put("method", "succ");
        } else {
          respData.put("method", "fail");
          respData.put("errCode", errcode);
          respData.put("errStr", errmsg);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, respData.toString());
      // Passing false keeps the handle alive for later replies, and the caller then owns its
      // release.
      if (isRelease) {
        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
      }
    });
  }
}
