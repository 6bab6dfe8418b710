/*
 * Connects an activity to the shared voice engine from GvoiceBusinsess, registers itself as the
 * engine's callback listener and keeps callbacks flowing by calling Poll every 66 ms on the
 * handler's thread. initGvoice must run before anything else, since the handler and room calls use
 * the engine it fetches. clear ends the session by quitting the recorded room, stopping the
 * polling and resetting the shared init flag. Join, network-loss and quit callbacks update
 * isJoinSucc and report it to GameBridge when ActivityManager has an activity, otherwise as a
 * GvoiceEvent on EventBus, while upload callbacks record the file id that getFileID returns.
 */
package com.dravitro.fl.common.business;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.data.event.GvoiceEvent;
import com.dravitro.fl.util.ActivityManager;
import com.orhanobut.logger.Logger;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.gcloud.voice.IGCloudVoiceNotify;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class GameGvoiceBusiness implements IGCloudVoiceNotify {
    private Activity mActivity;
    /**声音引擎**/
    private GCloudVoiceEngine mGvoiceEngine;
    private GvoiceNotify mGvoiceNotify;
    private GvoiceBusinsess mGvoiceBusinsess;
    //轮询sdk回调
    private Timer gvoiceTimer;
    private TimerTask gvoicePollTask;
    /**
     * The no-argument Handler runs on the looper of the thread that builds this object, so Poll
     * and the callbacks it triggers run there rather than on the timer thread; what 1 is the only
     * message acted on.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mGvoiceEngine.Poll();
            }
        }
    };
    //记录当前所在房间
    private String roomId;
    /**
     * Set true only by a join callback with code 1; cleared by a failed join, by status 5 or 22,
     * and by quit code 6.
     */
    private boolean isJoinSucc=false;

    private boolean uploadSuccess = false;
    private String mFileID;

    public GameGvoiceBusiness(){

    }
    /**
     * initGvoice uses this activity when the shared engine is not yet initialized, so the
     * no-argument constructor suits only the case where it already is.
     */
    public GameGvoiceBusiness(Activity activity){
        mActivity=activity;
    }

    public boolean isJoinSuccess(){
        return  isJoinSucc;
    }


    public void initGvoice(){
        mGvoiceBusinsess = GvoiceBusinsess.getInstance();
        // The shared engine is set up once; later instances reuse it and only take over its notify
        // listener.
        if(!mGvoiceBusinsess.isEngineInit()){
            mGvoiceBusinsess.initGvoice(mActivity.getApplicationContext(),mActivity);
        }
        mGvoiceEngine= mGvoiceBusinsess.getVoiceEngine();
        // The notify is set before poll starts so that polled callbacks reach this object.
        mGvoiceEngine.SetNotify(this);
        mGvoiceEngine.SetMode(0);
        poll();
    }

    private void poll(){
        //定时调用gvoice的poll方法以接收回调
        gvoicePollTask=new TimerTask() {
            @Override
            public void run() {
                Message timerMessage = handler.obtainMessage();
                timerMessage.what = 1;
                handler.sendMessage(timerMessage);
            }
        };
        gvoiceTimer=new Timer(true);
        // Daemon timer: first tick after 66 ms, then every 66 ms, roughly 15 polls per second.
        gvoiceTimer.schedule(gvoicePollTask,66,66);
    }

    /**
     * Quits only if a room name was recorded, cancels the task and timer, drops queued poll
     * messages so Poll is not called afterwards, and clears the shared init flag so the next
     * initGvoice sets the engine up again.
     */
    public void clear(){
        if(mGvoiceEngine!=null&&!TextUtils.isEmpty(roomId)){
            GvoiceBusinsess.getInstance().quitRoom(roomId);
        }
        if(gvoicePollTask!=null){
            gvoicePollTask.cancel();
        }
        if(gvoiceTimer!=null){
            gvoiceTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        GvoiceBusinsess.getInstance().setbEngineInit(false);
    }

    /**
     * Code 1 counts as joined: mic and speaker open and the room name is kept for clear; any other
     * code marks not joined, and the result is reported either way.
     */
    @Override
    public void OnJoinRoom(int code, String roomName, int memberID) {
        Logger.d( "Result of OnJoinRoom: " + "\n"
                + "Code: " + code + "\n"
                + "Room name: " + roomName + "\n"
                + "Member ID: " + memberID + "\n");
        //加入房间回调
        if (code == 1) {
            isJoinSucc = true;
            //打开麦克风、扬声器与其他成员通信
            GvoiceBusinsess.getInstance().openMic();
            GvoiceBusinsess.getInstance().openSpeaker();
            roomId=roomName;
        } else {//加入房间失败
            isJoinSucc = false;
        }
        // With a current activity in ActivityManager the status goes to GameBridge directly;
        // otherwise it is posted on EventBus for GvoiceEvent subscribers.
        if (ActivityManager.getInstance().getActivity() != null) {
            GameBridge.lianMaiStatusCallBack(isJoinSucc);
        } else {
            EventBus.getDefault().post(new GvoiceEvent(isJoinSucc));
        }

    }

    @Override
    public void OnEvent(int event, String room_name) {
    }

    @Override
    public void OnStatusUpdate(int status, String roomName, int memberID) {
        //房间状态更新回调
        Logger.d("Result of OnStatusUpdate: " + "\n"
                + "Status: " + status + "\n"
                + "Room name: " + roomName + "\n"
                + "Member ID: " + memberID + "\n");

        // Only these two statuses change the state and trigger a report; every other status is
        // just logged.
        if(status==5||status==22){//在房间中断开网络
            isJoinSucc=false;

            if (ActivityManager.getInstance().getActivity() != null) {
                GameBridge.lianMaiStatusCallBack(isJoinSucc);
            } else {
                EventBus.getDefault().post(new GvoiceEvent(isJoinSucc));
            }
        }
    }

    @Override
    public void OnQuitRoom(int code, String arg1) {
        //退出房间回调
        Logger.d("Result of OnQuitRoom: " + "\n"
                + "Code: " + code + "\n"
                + "Room name: " + arg1 + "\n");
        // Other quit codes leave isJoinSucc unchanged, but its current value is still reported.
        if(code==6){//不在房间中、无需再退出房间
                isJoinSucc=false;
        }
        if (ActivityManager.getInstance().getActivity() != null) {
            GameBridge.lianMaiStatusCallBack(isJoinSucc);
        } else {
            EventBus.getDefault().post(new GvoiceEvent(isJoinSucc));}
    }

    @Override
    public void OnMemberVoice(int[] members, int count) {
        //成员声音回调
        String result = "Result of OnMemberVoice: \n"
                + "Count: " + count + "\n";
        // Walks the array in pairs, skipping a trailing odd element; each line holds the two
        // indices run together, so i = 2 logs "Status of member 23".
        for (int i = 0; i < (members.length - 1); i += 2) {
            result += "Status of member " + i + ("" + (i + 1)) + "\n";
        }
        Logger.d( result);
    }

    @Override
    public void OnMemberVoice(String roomName, int uID, int status) {
    }

    @Override
    /**上传录音文件回调事件 **/
    public void OnUploadFile(int code, String filePath, String fileID) {
        Logger.d("Result of OnUploadFile: " + "\n"
                + "Code: " + code + "\n"
                + "file path: " + filePath + "\n"
                + "file ID: " + fileID + "\n");

        // A failed upload clears the flag but keeps the previous mFileID; getFileID hides it by
        // returning an empty string.
        if (code == 11) {//上传成功
            uploadSuccess = true;
            mFileID = fileID;
        } else {
            uploadSuccess = false;
        }
    }

    @Override
    /**下载录音文件回调事件 **/
    public void OnDownloadFile(int code, String filePath, String fileID) {
        Logger.d("Result of OnDownloadFile: " + "\n"
                + "Code: " + code + "\n"
                + "file path: " + filePath + "\n"
                + "file ID: " + fileID + "\n");

    }

    @Override
    /**播放录音文件回调事件  **/
    public void OnPlayRecordedFile(int code, String arg1) {
        Logger.d( "Result of OnPlayRecordedFile: \n" + "file path: " + arg1 + "\n");
    }

    @Override
    /** 申请消息密钥回调**/
    public void OnApplyMessageKey(int code) {
        Logger.d("Result of OnApplyMessageKey: " + "\n"
                + "Code: " + code + "\n");

    }

    @Override
    /** 语音转文字回调 **/
    public void OnSpeechToText(int code, String fileID, String result) {
        Logger.d("Result of OnQuitRoom: " + "\n"
                + "Code: " + code + "\n"
                + "fileID: " + fileID + "\n"
                + "result: " + result + "\n");

    }

    @Override
    /** 录音回调**/
    public void OnRecording(char[] arg0, int arg1) {
        Logger.d("Result of OnQuitRoom: " + "\n");
    }

    @Override
    /** 身份的转变回调**/
    public void OnRoleChanged(int arg0, String arg1, int arg2, int arg3) {
        String result = "";
        result += arg0;
        result += arg1;
        result += arg2;
        result += arg3 + "\n";
    }
    /**
     * Returns the id only when the latest upload callback had code 11, otherwise an empty string.
     */
    public String getFileID() {
        if (uploadSuccess) {
            return mFileID;
        } else {
            return "";
        }
    }

    @Override
    public void OnStreamSpeechToText(int code, int errno, String fileID, String result) {

    }


}
