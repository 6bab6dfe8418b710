/*
 * Keeps one process-wide wrapper around the voice engine, created lazily by getInstance.
 * initGvoice configures the engine once with the stored user id, guarded by bEngineInit, which
 * GameGvoiceBusiness.clear resets so the next call configures it again. The mic, speaker and room
 * methods pass straight to the engine and need initGvoice to have run first, while resume and
 * pause do nothing before it.
 */
package com.dravitro.fl.common.business;

import android.app.Activity;
import android.content.Context;

import com.dravitro.fl.App;
import com.dravitro.fl.common.Constant;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

public class GvoiceBusinsess {
    private static GvoiceBusinsess instance;

    /**声音引擎**/
    private GCloudVoiceEngine mVoiceEngine;
    private Context mContext;
    private Activity mActivity;
    private boolean bEngineInit = false;
    private static String openID;
    /**
     * Passed as the timeout to every join and quit call.
     */
    private int GVoice_Timeout=8000;

    public static GvoiceBusinsess getInstance() {
        if (instance == null) {
            instance = new GvoiceBusinsess();
        }
        return instance;
    }

    public void initGvoice(Context context,Activity activity){
        // openID is re-read from preferences each time setup runs, so after a reset the current
        // user's id is used.
        if(!bEngineInit) {
            openID = UserInfoPrefrence.getUserID(App.getContext());
            bEngineInit = true;
            mContext=context;
            mActivity=activity;

            mVoiceEngine = GCloudVoiceEngine.getInstance();
            mVoiceEngine.init(mContext, mActivity);
            mVoiceEngine.SetAppInfo(Constant.GVOICE_APPID, Constant.GVOICE_APPKEY, openID);
            mVoiceEngine.Init();
        }

    }
    public GCloudVoiceEngine getVoiceEngine(){
        return mVoiceEngine;
    }

    public void setbEngineInit(boolean engineInit) {
        bEngineInit = engineInit;

    }
    public boolean isEngineInit() {
        return bEngineInit;
    }

    public void resumeGVoice(){
        if(mVoiceEngine!=null) {
            mVoiceEngine.Resume();
        }
    }

    public void pauseGVoice(){
        if(mVoiceEngine!=null){
            mVoiceEngine.Pause();
        }
    }

    public void openMic(){
        mVoiceEngine.OpenMic();
    }
    public void closeMic(){
        mVoiceEngine.CloseMic();
    }


    public void openSpeaker(){
        mVoiceEngine.OpenSpeaker();
    }

    public void closeSpeaker(){
        mVoiceEngine.CloseSpeaker();
    }


    public void quitRoom(String roomId){
        mVoiceEngine.QuitRoom(roomId,GVoice_Timeout);
    }

    public void joinTeamRoom(String roomId){
        mVoiceEngine.JoinTeamRoom(roomId,GVoice_Timeout);
    }

    private GvoiceBusinsess() {
    }
}
