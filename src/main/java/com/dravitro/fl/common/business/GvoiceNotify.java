/*
 * Listens to voice engine callbacks for a chat screen: join, network-loss and quit callbacks
 * update isJoinSucc and pass it to the ChatPresenter's sendLianMaiMessage, while upload callbacks
 * keep the file id that getFileID returns. It neither polls the engine nor records the room, so
 * callbacks reach it only once it is set as the engine's notify and the engine is polled.
 */
package com.dravitro.fl.common.business;

import com.dravitro.module.message.presenter.ChatPresenter;
import com.orhanobut.logger.Logger;
import com.tencent.gcloud.voice.IGCloudVoiceNotify;

/**
 * 语音通信通知
 */
public class GvoiceNotify implements IGCloudVoiceNotify {
    private ChatPresenter mPresenter;
    private boolean isJoinSucc = false;

    private boolean uploadSuccess = false;
    private String mFileID;

    public GvoiceNotify(){

    }
    /**
     * The presenter receives every status report; with the no-argument constructor it stays null
     * and the state is only tracked.
     */
    public GvoiceNotify(ChatPresenter presenter){
        mPresenter=presenter;

    }

    public boolean isJoinSuccess(){
        return  isJoinSucc;
    }


    /**
     * Code 1 counts as joined and opens mic and speaker through the shared engine wrapper; any
     * other code marks not joined.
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
            GvoiceBusinsess.getInstance().openMic();//打开麦克风
            GvoiceBusinsess.getInstance().openSpeaker();//打开扬声器
        } else {//加入房间失败
            isJoinSucc = false;
        }
        // Reported on every join result, success or failure.
        if(mPresenter!=null) {
            mPresenter.sendLianMaiMessage(isJoinSucc);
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

        // Only statuses 5 and 22 change state and are reported; others are only logged.
        if(status==5||status==22){//在房间中断开网络
            isJoinSucc=false;
            if(mPresenter!=null) {
                mPresenter.sendLianMaiMessage(isJoinSucc);
            }
        }
    }

    @Override
    public void OnQuitRoom(int code, String arg1) {
        //退出房间回调
        Logger.d("Result of OnQuitRoom: " + "\n"
                + "Code: " + code + "\n"
                + "Room name: " + arg1+ "\n");
        // Other quit codes leave the state unchanged, but the current value is still sent to the
        // presenter.
        if(code==6){//不在房间中、无需再退出房间
            isJoinSucc=false;
        }
        if(mPresenter!=null) {
            mPresenter.sendLianMaiMessage(isJoinSucc);
        }
    }

    @Override
    public void OnMemberVoice(int[] members, int count) {
        //成员声音回调
        String result = "Result of OnMemberVoice: \n"
                + "Count: " + count + "\n";
        // Steps through members two at a time, skipping a trailing odd element; each line shows
        // the two indices run together, so i = 0 logs "Status of member 01".
        for (int i = 0; i < (members.length - 1); i += 2) {
            result += "Status of member " + i + ("" + (i + 1)) + "\n";
        }
        Logger.d( result);
    }

    @Override
    public void OnMemberVoice(String roomName, int count, int status) {
    }

    @Override
    /**上传录音文件回调事件 **/
    public void OnUploadFile(int code, String filePath, String fileID) {
        Logger.d("Result of OnUploadFile: " + "\n"
                + "Code: " + code + "\n"
                + "file path: " + filePath + "\n"
                + "file ID: " + fileID + "\n");

        // Code 11 counts as a successful upload; on failure the old mFileID stays, but getFileID
        // returns an empty string.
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
     * Yields the last uploaded file id only while the latest upload callback succeeded.
     */
    public String getFileID() {
        if (uploadSuccess) {
            return mFileID;
        } else {
            return "";
        }
    }

    @Override
    public void OnStreamSpeechToText(int arg0, int arg1, String arg2, String arg3) {

    }

}
