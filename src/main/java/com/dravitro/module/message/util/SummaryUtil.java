/*
 * Builds a short one-line preview string for a chat message by looking only at its first element.
 * getSummary puts the given name before a bracketed label chosen by the element type. Custom
 * elements go to getCustomDesc, which decodes the element's bytes as UTF-8 JSON and picks a label
 * from the "cusType" field. "cusTip" payloads are passed on to getCusTip for friend, club and
 * voice-link notices. isCusTip reads the same JSON field on its own so callers can detect tip
 * messages, and unrecognized or failed cases yield an empty string rather than null.
 */
package com.dravitro.module.message.util;

import com.dravitro.module.message.model.Message;
import com.dravitro.module.message.model.MiniGame;
import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONObject;

public class SummaryUtil {

    /**
     * 获取会话摘要
     */
    public static String getSummary(TIMMessage msg, String name) {
        // Only element 0 is inspected, so a message that mixes text and an image is summarized by
        // whichever element comes first; Text and Face both use Message's text extraction.
        switch (msg.getElement(0).getType()) {
            case Text:
                return name + new Message(msg).getText();
            case Face:
                return name + new Message(msg).getText();
            case Image:
                return name + "[图片]";
            case Sound:
                return name + "[语音]";
            case Custom:
                // If getCustomDesc returns an empty string, the summary is just the name with no
                // label.
                return name + getCustomDesc(msg);
            case File:
                return name + "[文件]";
            // Group tips return an empty string without the name prefix, the same as any type not
            // listed here.
            case GroupTips:
                return "";
            case Video:
                return name + "[视频]";
            default:
                return "";
        }
    }

    private static String getCustomDesc(TIMMessage msg) {
        TIMCustomElem elem = (TIMCustomElem) msg.getElement(0);
        if (elem != null) {
            try {
                // The payload is decoded as UTF-8 JSON; any exception in this block is printed,
                // and the method then falls through to the empty-string return.
                String customJson = new String(elem.getData(), "UTF-8");
                JSONObject jsonObject = new JSONObject(customJson);
                // optString gives an empty string when cusType is absent, which matches no branch.
                String cusType = jsonObject.optString("cusType");
                if ("littleGame".equals(cusType)) {
                    JSONObject gameInfo = jsonObject.optJSONObject("gameInfo");
                    Gson gson = new Gson();
                    // The gameInfo sub-object is turned back into a JSON string and mapped through
                    // Gson into GameBean to read the game name.
                    MiniGame.GameBean bean = gson.fromJson(gameInfo.toString(), MiniGame.GameBean.class);
                    return "【游戏邀请】" + bean.getGameName();
                } else if ("mainGame".equals(cusType)){
                    return "【游戏邀请】" + jsonObject.optString("title");
                } else if ("question".equals(cusType)) {
                    return "[问答]";
                } else if ("userCard".equals(cusType)) {
                    return "[名片]";
                } else if ("cusTip".equals(cusType)) {
                    Object type = jsonObject.opt("tipType");
                    Object intimacy = jsonObject.opt("intimacy");
                    Object content = jsonObject.opt("content");
                    return getCusTip(type, intimacy, content, msg);
                } else if ("cusSys".equals(cusType)) {
                    // Unlike the optString branches, getString throws when "title" is missing,
                    // which lands in the catch and yields an empty string.
                    return jsonObject.getString("title");
                } else if ("gameRecord".equals(cusType)) {
                    return "【战绩】" + jsonObject.optString("gameName");
                } else if ("leitaipk".equals(cusType)) {
                    return "【游戏邀请】" + jsonObject.optString("gameName") + "娱乐场";
                } else if ("clubpk".equals(cusType)) {
                    return "【游戏邀请】" + jsonObject.optString("gameName");
                } else if ("friendpk".equals(cusType)) {
                    return "【游戏邀请】" + jsonObject.optString("gameName");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    public static String getCusTip(Object type, Object intimacy, Object content, TIMMessage msg) {
        // String.valueOf makes the integer 1 and the string "1" compare alike; a null type becomes
        // "null", matches nothing and gives an empty string.
        String tipType = String.valueOf(type);
        if ("1".equals(tipType)) {
            // isSelf picks the sender's or the receiver's wording, so a type-1 tip sent by the
            // current user reads as a request sent.
            if (msg.isSelf()) {
                return "发送好友申请成功";
            } else {
                return "对方申请加你为好友";
            }
        } else if ("2".equals(tipType)) {
            if (msg.isSelf()) {
                return "你同意了对方的好友申请";
            } else {
                return "对方同意了你的好友申请";
            }
        } else if ("3".equals(tipType)) {
            if (msg.isSelf()) {
                return "你拒绝了对方的好友申请";
            } else {
                return "对方拒绝了你的好友申请";
            }
        } else if ("4".equals(tipType)) {
            return "你们已经成为好友了";
        } else if ("kickClub".equals(tipType)) {
            // Kick and exit tips show the payload's content as it is; a null content becomes the
            // text "null".
            return String.valueOf(content);
        } else if ("exitClub".equals(tipType)) {
            return String.valueOf(content);
        } else if ("joinClub".equals(tipType)) {
            return "";
        } else if ("lianMaiOpen".equals(tipType)) {
            if (msg.isSelf()) {
                return "您已开启连麦";
            } else {
                return "对方已开启连麦";
            }
        } else if ("lianMaiClose".equals(tipType)) {
            if (msg.isSelf()) {
                return "您已关闭连麦";
            } else {
                return "对方已关闭连麦";
            }
        }
        return "";
    }

    public static boolean isCusTip(TIMMessage msg) {
        // The instanceof guard makes non-custom messages return false instead of failing on the
        // cast.
        if (msg.getElement(0) instanceof TIMCustomElem) {
            TIMCustomElem elem = (TIMCustomElem) msg.getElement(0);
            if (elem != null) {
                try {
                    String customJson = new String(elem.getData(), "UTF-8");
                    JSONObject jsonObject = new JSONObject(customJson);
                    String cusType = jsonObject.optString("cusType");
                    // Only cusType is checked, so any cusTip payload counts, even one whose
                    // tipType getCusTip would turn into an empty string.
                    if ("cusTip".equals(cusType)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return false;
    }
}
