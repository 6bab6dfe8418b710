/*
 * Adapts a Tencent IM message into a list item. The constructor classifies the message by its
 * first element into one of the int constants, and getItemType returns that value so a multi-type
 * adapter can choose a layout. Custom elements are decoded from UTF-8 JSON and mapped by cusType,
 * using the same keys as Conversation's preview. getText joins the text and face elements and also
 * serves Conversation's summary. isSelf covers messages that have no sender.
 */
package com.dravitro.module.message.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravitro.fl.manager.LoginManager;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * 消息类型
 */

public class Message implements MultiItemEntity {
    /**
     * These values double as adapter item types. ERROR marks custom messages whose payload cannot
     * be parsed or whose cusType is empty or unknown.
     */
    public static final int ERROR        = -1;
    public static final int TEXT         = 1;
    public static final int VOICE        = 2;
    public static final int IMAGE        = 3;
    public static final int NAMECARD     = 4;
    public static final int MINIGAME     = 5;
    public static final int QIPAIGAME    = 6;
    public static final int CUSTIP       = 7;
    public static final int QUESTION     = 8;
    public static final int SYSTIP       = 9;
    public static final int GAMERECORD   = 10;
    public static final int FRIENDPK     = 11;
    public static final int CLUBPK       = 12;
    public static final int LEITAIPK     = 13;
    protected TIMMessage message;
    protected int msgType;
    protected String desc;

    /**
     * Defaults to showing the time; callers switch it off with setHasTime.
     */
    protected boolean hasTime = true;
    /**
     * Needs at least one element, and only element 0 is inspected. GroupTips, File and Video leave
     * msgType at 0, which matches no constant; Face and unlisted types count as TEXT, since
     * getText renders face data as text.
     */
    public Message(TIMMessage msg){
        message = msg;
        switch(msg.getElement(0).getType()){
            case GroupTips:
                break;
            case Text:
                msgType = TEXT;
                break;
            case Sound:
                msgType = VOICE;
                break;
            case Image:
                msgType = IMAGE;
                break;
            case Custom:
                msgType = getCustomType(msg);
                break;
            case Face:
                msgType = TEXT;
                break;
            case File:
                break;
            case Video:
                break;
            default:
                msgType = TEXT;
                break;
        }
    }
    /**
     * cusType is read with getString, which throws when the key is absent; the exception is
     * caught, cusType stays "" and ERROR is returned. Example: {"cusType":"clubpk"} gives CLUBPK
     * (12), while {"x":1} gives ERROR.
     */
    private int getCustomType(TIMMessage msg) {

        TIMCustomElem custom_elem = (TIMCustomElem) msg.getElement(0);
        if(null!=custom_elem){
            JSONObject jSONObject = null;
            String cusType = "";
            try{
                String data_str = new String(custom_elem.getData(), "UTF-8");
                jSONObject = new JSONObject(data_str);
                cusType = jSONObject.getString("cusType");
            }catch (Exception e){
                e.printStackTrace();
            }
            if(null!=jSONObject&& !TextUtils.isEmpty(cusType)){

                if ("littleGame".equals(cusType)) {
                    return MINIGAME;
                } else if ("mainGame".equals(cusType)) {
                    return QIPAIGAME;
                }else if ("question".equals(cusType)) {
                    return QUESTION;
                }else if ("userCard".equals(cusType)) {
                    return NAMECARD;
                }else if ("cusTip".equals(cusType)) {
                    return CUSTIP;
                }else if("cusSys".equals(cusType)){
                    return SYSTIP;
                }else if("gameRecord".equals(cusType)){
                    return GAMERECORD;
                }else if("friendpk".equals(cusType)){
                    return FRIENDPK;
                }else if("clubpk".equals(cusType)){
                    return CLUBPK;
                }else if("leitaipk".equals(cusType)){
                    return LEITAIPK;
                }
            }
        }
        return ERROR;

    }
    public  int getMsgType(){
        return msgType;
    }

    /**
     * Overrides the constructor's classification, and getItemType follows the new value.
     */
    public void setMsgType(int type){
        msgType = type;
    }
    /**
     * 消息对应的TIM实例
     * @return
     */
    public TIMMessage getMessage(){
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 是否显示消息时间
     * @return
     */
    public boolean isHasTime(){return hasTime;}
    public void setHasTime(boolean time){hasTime = time;}
    /**
     * For a message without a sender, "self" means its custom string equals the logged-in user's
     * id; otherwise the SDK's own flag is used.
     */
    public boolean isSelf(){
        if(TextUtils.isEmpty(message.getSender()))//自有系统消息
            return message.getCustomStr().equals(LoginManager.getInstance().getCurUserInfo().userid);
        else return message.isSelf();
    }
    @Override
    public int getItemType() {
        return msgType;
    }

    /**
     * 文本消息对应的文本
     * @return
     */
    public String getText(){
        // Walks every element in order. Text elements are appended, face data is decoded as UTF-8
        // and appended when non-null, and all other types add nothing. Example: two text elements
        // "hi" and "there" give "hithere", with no separator.
        StringBuilder response = new StringBuilder();
        for (int index = 0; index < message.getElementCount(); ++index){
            TIMElem elem = message.getElement(index);
            switch (elem.getType()){
                case GroupTips:
                    break;
                case Text:
                    response.append( ((TIMTextElem) elem).getText());
                    break;
                case Image:
                    break;
                case Face:
                    byte[] faceData = ((TIMFaceElem)elem).getData();
                    if (faceData != null){
                        response.append(new String(faceData, Charset.forName("UTF-8")));
                    }
                    break;
            }
        }
        return response.toString();
    }
}
