/*
 * Wraps one Tencent IM conversation and its latest message so a conversation list can show name,
 * avatar, unread count, preview text and order. The preview (getSummary) and the sort time
 * (getLastMessageTime) use the same rule: the draft wins only when it is strictly newer than the
 * last message. Custom messages carry a UTF-8 JSON payload whose cusType picks the preview label,
 * using the same keys as the type switch in Message. The last message comes from outside through
 * setMessage; until then, preview and time fall back to the draft, or to an empty string and 0.
 */
package com.dravitro.module.message.model;

import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.business.GroupBusiness;
import com.dravitro.module.message.business.StrangerBusiness;
import com.google.gson.Gson;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import org.json.JSONObject;

import java.util.List;

/**
 * 会话信息
 */
public class Conversation implements Comparable{

    /**
     * Peer id copied from the SDK conversation; getProfile uses it as the lookup key for group,
     * friend and stranger profiles.
     */
    protected String identify;
    protected TIMConversationType type;
    private TIMMessage lastMessage;
    private TIMConversation conversation;

    public TIMConversationType getType() {
        return type;
    }
    public String getIdentify() {
        return identify;
    }
    /**
     * identify and type are copied once here, so a later setConversation replaces the SDK object
     * but leaves both fields unchanged.
     */
    public Conversation(TIMConversation conversation){
        this.conversation = conversation;
        this.identify = conversation.getPeer();
        this.type = conversation.getType();
    }

    public TIMConversation getConversation() {
        return conversation;
    }
    public void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public TIMMessage getMessage() {
        return lastMessage;
    }

    /**
     * The last message is supplied by the caller and may stay null; getSummary and
     * getLastMessageTime both handle null.
     */
    public void setMessage(TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Asks the SDK conversation on every call rather than caching the count.
     */
    public long getUnReadNum(){
        return conversation.getUnreadMessageNum();
    }

    /**
     * Groups are resolved through the group business. Anything else is looked up in the friend
     * list first, and only when that gives null is the stranger lookup's result returned.
     */
    public ProfileSummary getProfile(){
        if(type == TIMConversationType.Group){
            return GroupBusiness.getInstance().getGroupProfile(identify);
        }else{
            ProfileSummary summary = FriendShipBusiness.getInstance().getProfile(identify);
            if (summary == null) summary = StrangerBusiness.getInstance().getStrangerProfile(identify);
            return summary;
        }
    }

    /**
     * 会话摘要，草稿比最后一条消息新时显示草稿
     */
    public String getSummary(String strContent){
        // Without a last message or a draft the summary is empty.
        if(lastMessage == null && !conversation.hasDraft()) return "";
        // The draft's elements are copied into a fresh TIMMessage so Message.getText can render
        // them. Example: last message at 100 and draft at 120 gives the red "[草稿]" prefix (an HTML
        // font tag) plus the draft text; at equal times the last message is shown instead.
        if (conversation.hasDraft()){
            TIMMessage draftMsg = new TIMMessage();
                List<TIMElem> elemList = conversation.getDraft().getElems();
                for (TIMElem elem : elemList){
                    draftMsg.addElement(elem);
                }
            if (lastMessage == null || lastMessage.timestamp() < conversation.getDraft().getTimestamp())
                return  "<font color=\"#FF0000\">[草稿] </font>"+ new Message(draftMsg).getText();
        }

        // lastMessage is non-null here, because a null lastMessage returns either through the
        // first check or through the draft branch. Only element 0 decides the label, and
        // strContent is prepended except for GroupTips and unlisted types, which give "".
        switch (lastMessage.getElement(0).getType()){
            case Text:
            case Face:
                return strContent + new Message(lastMessage).getText();
            case Image:
                return  strContent + "[图片]";
            case Sound:
                return  strContent + "[语音]";
            case Video:
                return  strContent + "[视频]";
            case GroupTips:
                return "";
            case File:
                return strContent + "[文件]";
            case Custom:
                return strContent + getCustomDesc(lastMessage);
            default:
                return "";
        }
    }

    /**
     * Reads element 0 as a custom element and parses its UTF-8 JSON. Any exception while decoding,
     * for example malformed JSON, a missing gameInfo object or a missing title for cusSys
     * (getString throws), is printed and yields "". An unknown cusType also yields "".
     */
    private String getCustomDesc(TIMMessage lastMessage) {
        TIMCustomElem custom_elem = (TIMCustomElem) lastMessage.getElement(0);
        if(null!=custom_elem){
            try{

                String data_str = new String(custom_elem.getData(), "UTF-8");
                JSONObject contentJson = new JSONObject(data_str);
                String cusType = contentJson.optString("cusType");
                if ("littleGame".equals(cusType)) {
                    JSONObject gameInfo = contentJson.optJSONObject("gameInfo");
                    // gameInfo is mapped onto MiniGame.GameBean with Gson, and only its game name
                    // is used.
                    return "【游戏邀请】"+ new Gson().fromJson(gameInfo.toString(), MiniGame.GameBean.class).getGameName();
                } else if ("mainGame".equals(cusType)) {
                    return "【游戏邀请】" + contentJson.optString("title");
                }else if("question".equals(cusType)){
                    return "[问答]";
                }else if("userCard".equals(cusType)){
                    return "[名片]";
                }else if("cusTip".equals(cusType)){
                    return getCusTip(contentJson.opt("tipType"),contentJson.opt("intimacy"),contentJson.opt("content"),lastMessage);
                }else if("cusSys".equals(cusType)){
                    return  contentJson.getString("title");
                }else if("gameRecord".equals(cusType)){
                    return  "【战绩】"+contentJson.optString("gameName");
                }else if("leitaipk".equals(cusType)){
                    return  "【游戏邀请】"+contentJson.optString("gameName")+"娱乐场";
                }else if("friendpk".equals(cusType)){
                    return  "【游戏邀请】"+contentJson.optString("gameName");
                }else if("clubpk".equals(cusType)){
                    return  "【游戏邀请】"+contentJson.optString("gameName");
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";

    }

    /**
     * tipType is compared by its string form, so the number 1 and the string "1" both match; a
     * null tipType becomes "null" and falls through to "". For the friend and mic tips, the
     * wording depends on whether the message was sent by the current user. For kickClub, exitClub
     * and roomInOut the content is shown as is, so a null content shows as "null".
     */
    public static String getCusTip(Object tipType, Object intimacy,Object content,TIMMessage timMessage) {

        String tipTypeStr = String.valueOf(tipType);
        if ("1".equals(tipTypeStr)) {
            if (timMessage.isSelf()) {
                return "发送好友申请成功";
            } else {
                return "对方申请加你为好友";
            }
        }

        if ("2".equals(tipTypeStr)) {
            if (timMessage.isSelf()) {
                return "你同意了对方的好友申请";
            } else {
                return "对方同意了你的好友申请";
            }
        }

        if ("3".equals(tipTypeStr)) {
            if (timMessage.isSelf()) {
                return "你拒绝了对方的好友申请";
            } else {

                return "对方拒绝了你的好友申请";
            }
        }

        if ("4".equals(tipTypeStr)) {
            return "你们已经成为好友了";
        }
        if ("kickClub".equals(tipTypeStr)) {
            return String.valueOf(content);
        }
        if ("exitClub".equals(tipTypeStr)) {
            return String.valueOf(content);
        }
        if ("joinClub".equals(tipTypeStr)) {
            return "";
        }
        if ("lianMaiOpen".equals(tipTypeStr)) {
            if (timMessage.isSelf()) {
                return "您已开启连麦";
            } else {
                return "对方已开启连麦";
            }
        }

        if ("lianMaiClose".equals(tipTypeStr)) {
            if (timMessage.isSelf()) {
                return "您已关闭连麦";
            } else {
                return "对方已关闭连麦";
            }
        }

        if ("roomInOut".equals(tipTypeStr)) {

            return String.valueOf(content);
        }
        return "";
    }

    /**
     * Uses the same strictly-newer draft rule as getSummary, so the preview and the sort key
     * always refer to the same item; returns 0 when there is neither a draft nor a message.
     */
    public long getLastMessageTime(){
        if(conversation.hasDraft()){
            if(lastMessage == null || lastMessage.timestamp() < conversation.getDraft().getTimestamp())
                return conversation.getDraft().getTimestamp();
            else
                return lastMessage.timestamp();
        }else {
            if(lastMessage == null) return 0;
            else return lastMessage.timestamp();
        }
    }
    /**
     * 是否为系统消息
     */
    public boolean isSystemMsg(TIMMessage message){
        return  false;
    }

    @Override
    public int compareTo(Object other){

        // Any argument that is not a Conversation is rejected with ClassCastException.
        if( !(other instanceof Conversation) ) throw new ClassCastException();
        long otherLastTime = ((Conversation)other).getLastMessageTime();
        // Sorts newest first. Example: this at 100 and other at 200 gives 100 > 0, so 1 is
        // returned and this sorts after other; equal times give 0.
        long tInoff = otherLastTime - getLastMessageTime();

        if(tInoff > 0) {
            return 1;
        }
        else if (tInoff < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    //设置已读消息
    public void readAllMessages(){
        // Marks the conversation as read on the SDK side; the unread count comes from the SDK, so
        // getUnReadNum reflects it only after the SDK updates.
        conversation.setReadMessage();
    }
}
