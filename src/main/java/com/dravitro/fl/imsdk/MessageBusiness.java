/*
 * Connects the Tencent IM SDK to a Cocos script layer. It loads, sends, finds and downloads
 * messages for a conversation chosen by an int type and an identify string, and reports each
 * outcome through CommonUtil.callbackCocos with the caller's integer listener. messageToJSON
 * flattens a TIMMessage into a JSON object whose keys depend on the conversation type and on which
 * Message subclass MessageFactory returns, and getMessageList runs it over each filtered page. The
 * paging cursor lives in instance state, so pages continue only through the same instance. The
 * locator-based methods look up one message by the time, rand, seq and isSelf values that
 * messageToJSON exports.
 */
package com.dravitro.fl.imsdk;

import com.dravitro.fl.model.CustomMessage;
import com.dravitro.fl.model.GroupInfo;
import com.dravitro.fl.model.GroupTipMessage;
import com.dravitro.fl.model.ImageMessage;
import com.dravitro.fl.model.Message;
import com.dravitro.fl.model.MessageFactory;
import com.dravitro.fl.model.NormalConversation;
import com.dravitro.fl.model.TIMType;
import com.dravitro.fl.model.TextMessage;
import com.dravitro.fl.model.VoiceMessage;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.FileUtil;
import com.dravitro.module.message.event.MessageEvent;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageLocator;
import com.tencent.TIMSoundElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.mm.opensdk.utils.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the paging cursor per instance; the voice list is shared by every instance through a
 * static field.
 */
public class MessageBusiness {
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * object.
     */
    private static volatile MessageBusiness instance;
    private static final String TAG = MessageBusiness.class.getSimpleName();
    /**
     * Cursor for getMessageList: null until a page has produced at least one kept message, and
     * shared by all conversations on this instance.
     */
    private TIMMessage lastTIMMessage;

    /**
     * Written only by messageToJSON; because it is static, conversions run from any instance or
     * from the static method itself update the same list.
     */
    private static List<TIMMessage> voiceQueue = new ArrayList<>();

    /**
     * Public, so objects can also be made outside getInstance; each such object has its own cursor
     * but shares voiceQueue.
     */
    public MessageBusiness() {

    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static MessageBusiness getInstance() {
        if (instance == null) {
            synchronized (MessageBusiness.class) {
                if (instance == null) {
                    instance = new MessageBusiness();
                }
            }
        }
        return instance;
    }


    /**
     * Returns an empty object when MessageFactory yields null. Any exception while filling is
     * printed, and the partly filled object is returned instead of being thrown.
     */
    public static JSONObject messageToJSON(TIMMessage timMessage) {

        Message message = MessageFactory.getMessage(timMessage);
        JSONObject messageJSON = new JSONObject();
        if (message == null) {
            return messageJSON;
        }
        try {
            // Long values such as time, rand and seq are stored as strings through concatenation,
            // while status is stored as the enum ordinal, so its number depends on the SDK enum
            // order.
            messageJSON.put("time", timMessage.timestamp() + "");
            messageJSON.put("sender", timMessage.getSender());
            messageJSON.put("isSelf", timMessage.isSelf());
            messageJSON.put("msgId", timMessage.getMsgId());
            messageJSON.put("status", timMessage.status().ordinal());
            messageJSON.put("rand", timMessage.getRand() + "");
            messageJSON.put("seq", timMessage.getSeq() + "");
            messageJSON.put("customInt", timMessage.getCustomInt());
            messageJSON.put("customStr", timMessage.getCustomStr());
            // Wrapping the conversation and setting this message as its last message makes
            // lastMessage below the summary of this very message.
            NormalConversation normalConv = new NormalConversation(timMessage.getConversation());
            normalConv.setLastMessage(message);
            TIMConversationType convType = normalConv.getConversationType();
            if (convType == TIMConversationType.C2C) {
                TIMUserProfile sendProfile = timMessage.getSenderProfile();
                if (sendProfile != null) {
                    // Concatenating with an empty string turns a null profile field into the text
                    // "null", not a JSON null.
                    messageJSON.put("nickName", sendProfile.getNickName() + "");
                    messageJSON.put("remark", sendProfile.getRemark() + "");
                    messageJSON.put("headPic", sendProfile.getFaceUrl() + "");
                    messageJSON.put("signature", sendProfile.getSelfSignature() + "");
                    messageJSON.put("sex", sendProfile.getGender().ordinal() + "");
                    messageJSON.put("birthday", sendProfile.getBirthday() + "");
                    messageJSON.put("language", sendProfile.getLanguage() + "");
                    messageJSON.put("location", sendProfile.getLocation() + "");
                }
            } else if (convType == TIMConversationType.Group) {
                // The receive option comes from the GroupInfo singleton, looked up by the group's
                // identify.
                messageJSON.put("recvMsgOption", GroupInfo.getInstance().getMessageOpt(normalConv.getIdentify()).ordinal());
                TIMGroupMemberInfo sendProfile = timMessage.getSenderGroupMemberProfile();
                if (sendProfile != null) {
                    messageJSON.put("nameCard", sendProfile.getNameCard() + "");
                    messageJSON.put("user", sendProfile.getUser() + "");
                    messageJSON.put("joinTime", sendProfile.getJoinTime() + "");
                    messageJSON.put("silenceSeconds", sendProfile.getSilenceSeconds() + "");
                    messageJSON.put("role", TIMType.groupMemberRoleTypeToInt(sendProfile.getRole()));
                }
            }
            messageJSON.put("conversationType", TIMType.conversationTypeToInt(convType));
            messageJSON.put("identify", normalConv.getIdentify() + "");
            messageJSON.put("lastMessage", normalConv.getLastMessageSummary() + "");
            messageJSON.put("unReadNum", normalConv.getUnreadNum() + "");
            if (message instanceof TextMessage) {
                messageJSON.put("msgType", "TIMTextElem");
                messageJSON.put("text", message.getSummary());
            } else if (message instanceof ImageMessage) {
                messageJSON.put("msgType", "TIMImageElem");
                // Assumes the image element is the message's first element.
                TIMImageElem timImageElem = (TIMImageElem) timMessage.getElement(0);
                messageJSON.put("imagePath", timImageElem.getPath() + "");
                // A list shorter than three is only logged; conversion carries on with whatever
                // images exist.
                if (timImageElem.getImageList().size() < 3) {
                    Log.e("imageError", "图片错误" + timImageElem.getImageList().size());
                }
                // Each image writes its own prefixed keys, so Original, Thumb and Large give
                // originalImageUrl, thumbImageUrl and largeImageUrl side by side. imageType and
                // imageUuid are overwritten each pass and end up describing the last image. An
                // image of any other type keeps the previous type name and overwrites that type's
                // keys.
                String type = "original";
                for (TIMImage image : timImageElem.getImageList()) {
                    if (image.getType() == TIMImageType.Original) {
                        type = "original";
                    } else if (image.getType() == TIMImageType.Thumb) {
                        type = "thumb";
                    } else if (image.getType() == TIMImageType.Large) {
                        type = "large";
                    }
                    messageJSON.put("imageType", type);
                    messageJSON.put("imageUuid", image.getUuid());
                    messageJSON.put(type + "ImageUrl", image.getUrl());
                    messageJSON.put(type + "ImageSize", image.getSize() + "");
                    messageJSON.put(type + "ImageHeight", image.getHeight());
                    messageJSON.put(type + "ImageWidth", image.getWidth());
                }
            } else if (message instanceof VoiceMessage) {
                // Like images, the sound element is read from index 0.
                TIMSoundElem timSoundElem = (TIMSoundElem) timMessage.getElement(0);
                messageJSON.put("msgType", "TIMSoundElem");
                messageJSON.put("soundUuid", timSoundElem.getUuid() + "");
                messageJSON.put("duration", timSoundElem.getDuration() + "");
                // Each converted voice message replaces the content of the static voiceQueue,
                // so the newest conversion sits at index 0. This happens on every call, including
                // history loads.
                voiceQueue.clear();
                voiceQueue.add(timMessage);
            } else if (message instanceof GroupTipMessage) {
                TIMGroupTipsElem timGroupTipsElem = (TIMGroupTipsElem) timMessage.getElement(0);
                messageJSON.put("msgType", "TIMGroupTipsElem");
                messageJSON.put("tipType", TIMType.tipTypeToInt(timGroupTipsElem.getTipsType()));
                messageJSON.put("opUser", timGroupTipsElem.getOpUser());
                messageJSON.put("groupName", timGroupTipsElem.getGroupName());
                // The member IDs are collected into an array, but the array is stored as its
                // string form rather than as a nested array.
                JSONArray userIDList = new JSONArray();
                Iterator<String> iterator = timGroupTipsElem.getUserList().iterator();
                while (iterator.hasNext()) {
                    String user = iterator.next();
                    userIDList.put(user);
                }
                messageJSON.put("userList", userIDList.toString());
            } else if (message instanceof CustomMessage) {
                messageJSON.put("msgType", "TIMCustomElem");
                // Custom payload is taken from getSummary, not read from the element directly.
                messageJSON.put("data", message.getSummary());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return messageJSON;
    }

    /**
     * msgID only acts as a flag, and its value is never compared. When it is non-empty and a
     * cursor with a non-empty id exists, the page continues after lastTIMMessage; otherwise the
     * latest num messages are requested.
     */
    public void getMessageList(final int listener, int conversationType, String identify, String msgID, int num) {
        TIMConversationType convType = TIMType.intToConversationType(conversationType);
        TIMConversation timConversation = TIMManager.getInstance().getConversation(
                convType,
                identify);
        TIMMessage msg = null;
        if (!CommonUtil.isEmpty(msgID) && lastTIMMessage != null && !CommonUtil.isEmpty(lastTIMMessage.getMsgId())) {
            msg = lastTIMMessage;
        }
        //获取此会话的消息
        timConversation.getMessage(num, msg, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("IM", "get message error" + desc);
                // Failures use the "fail", code, desc form; success instead passes the JSON text
                // with true.
                CommonUtil.callbackCocos(listener, "fail", code, desc);

            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                //获取此会话的消息
                List<TIMMessage> lastMsgs = new ArrayList<>();
                if (msgs != null && msgs.size() > 0) {
                    for (TIMMessage msg : msgs) {
                        Message message = MessageFactory.getMessage(msg);
                        // Messages whose type is not one of the five handled kinds are skipped,
                        // including a null from MessageFactory, since instanceof is false for
                        // null.
                        if(!( message instanceof TextMessage
                                || message instanceof VoiceMessage
                                || message instanceof CustomMessage
                                || message instanceof ImageMessage
                                || message instanceof GroupTipMessage )){
                            continue;
                        }
                        // Stores the TIMMessage wrapped by the Message, so messageToJSON below
                        // reconverts it.
                        lastMsgs.add(message.getMessage());
                    }
                    if (lastMsgs.size() > 0) {
                        // The saved cursor is the last message of msgs (the raw page), and it is
                        // overwritten only when at least one message passed the filter.
                        lastTIMMessage = msgs.get(msgs.size() - 1);
                    }
                }
                // The listener always gets an array, which is "[]" when the page was null, empty
                // or fully filtered out.
                JSONArray array = new JSONArray();
                try {
                    for (TIMMessage msg : lastMsgs) {
                        // For voice messages this also replaces voiceQueue, so after a page it
                        // holds the last voice message in page order.
                        JSONObject jsonObject = messageToJSON(msg);
                        array.put(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CommonUtil.callbackCocos(listener, array.toString(), true);
            }
        });
    }

    /**
     * Sends the SDK message wrapped by the given Message into the conversation looked up by type
     * and identify.
     */
    public void sendMessage(final int listener, int conversationType, String identify, Message message) {
        TIMConversationType convType = TIMType.intToConversationType(conversationType);
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                convType,
                identify);
        conversation.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                CommonUtil.callbackCocos(listener, "fail", code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // The listener is told first, and then the sent message is passed to MessageEvent
                // as a new message, so the sender's own message reaches the same path as incoming
                // ones.
                CommonUtil.callbackCocos(listener, "succ", 1, "succ");

                MessageEvent.getInstance().onNewMessage(msg);
            }
        });
    }


    /**
     * Builds a sound element without an SDK source by calling the no-argument constructor through
     * reflection and writing private fields. Checked reflection errors are printed: the result is
     * null if construction failed, or an object with fields unset if a later field step failed.
     */
    public static TIMSoundElem getSoundMessage(String uuid, String identifier) {
        TIMSoundElem sound = null;
        try {
            Class<?> timSoundElemClazz = Class.forName("com.tencent.TIMSoundElem");
            sound = (TIMSoundElem) timSoundElemClazz.newInstance();
            Field uuidField = timSoundElemClazz.getDeclaredField("uuid");
            uuidField.setAccessible(true);
            uuidField.set(sound, uuid);
            // getDeclaredField finds only fields declared on that exact class, so identifier,
            // which lives on the direct superclass, must be looked up there.
            Class<?> timElemClazz = timSoundElemClazz.getSuperclass();
            Field fileField = timElemClazz.getDeclaredField("identifier");
            fileField.setAccessible(true);
            fileField.set(sound, identifier);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return sound;
    }

    /**
     * Same reflective approach as getSoundMessage, but all three fields are declared on TIMImage
     * itself, and path is written into the url field.
     */
    public TIMImage getImageMessage(String uuid, String identifier, String path) {
        TIMImage image = null;
        try {
            Class<?> timImageClass = Class.forName("com.tencent.TIMImage");
            image = (TIMImage) timImageClass.newInstance();
            Field uuidField = timImageClass.getDeclaredField("uuid");
            uuidField.setAccessible(true);
            uuidField.set(image, uuid);
            Field fileField = timImageClass.getDeclaredField("identifier");
            fileField.setAccessible(true);
            fileField.set(image, identifier);
            Field urlField = timImageClass.getDeclaredField("url");
            urlField.setAccessible(true);
            urlField.set(image, path);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * On success the listener receives a JSON object with the encoded file path under soundPath;
     * on failure it receives the SDK's code and text.
     */
    public void downloadSoundToFile(final int listener, TIMSoundElem soundElem, final String filePath) {
        soundElem.getSoundToFile(filePath, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                CommonUtil.callbackCocos(listener, "fail", i, s);
            }

            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("soundPath", CommonUtil.utfEncode(filePath));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommonUtil.callbackCocos(listener, jsonObject.toString(), true);
            }
        });
    }

    /**
     * Mirrors downloadSoundToFile, but reports the path under imagePath.
     */
    public void downloadImageToFile(final int listener, TIMImage image, final String filePath) {
        image.getImage(filePath, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                CommonUtil.callbackCocos(listener, "fail", i, s);
            }

            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("imagePath", CommonUtil.utfEncode(filePath));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommonUtil.callbackCocos(listener, jsonObject.toString(), true);

            }
        });
    }

    /**
     * Locates one message from the values messageToJSON exports. Only the first result is
     * examined; if it is a voice message its sound is saved to a path derived from its uuid, and
     * the download callback then reports to the listener.
     */
    public void findMessagesAndDownload(final int listener, int conversationType, String identify, long timestamp, long rand, long seq, boolean isSelf) {
        TIMMessageLocator timMessageLocator = new TIMMessageLocator();
        timMessageLocator.setTimestamp(timestamp);
        timMessageLocator.setRand(rand);
        timMessageLocator.setSeq(seq);
        timMessageLocator.setSelf(isSelf);
        TIMConversationType convType = TIMType.intToConversationType(conversationType);
        TIMConversation timConversation = TIMManager.getInstance().getConversation(
                convType,
                identify);
        List<TIMMessageLocator> locators = new ArrayList<>();
        locators.add(timMessageLocator);
        timConversation.findMessages(locators, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                CommonUtil.callbackCocos(listener, "fail", i, s);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                if (timMessages != null && timMessages.size() > 0) {
                    Message message = MessageFactory.getMessage(timMessages.get(0));
                    if (message instanceof VoiceMessage) {
                        TIMSoundElem timSoundElem = (TIMSoundElem) message.getMessage().getElement(0);
                        // Returning here keeps the listener to one call, since the download
                        // reports the outcome itself.
                        downloadSoundToFile(listener, timSoundElem, FileUtil.getSoundFilePath(timSoundElem.getUuid()));
                        return;
                    }
                }
                // Reached both when nothing is found and when the first match is not a voice
                // message.
                CommonUtil.callbackCocos(listener, "fail", -1, "没有找到该语音消息");
            }
        });
    }

    /**
     * Finds one message by the same locator fields and sets its customInt and customStr, which
     * messageToJSON later exports under the same keys.
     */
    public void setMessageCustomInfo(final int listener, int conversationType, String identify, long timestamp, long rand, long seq, boolean isSelf, final int customInt, final String customStr) {
        TIMMessageLocator timMessageLocator = new TIMMessageLocator();
        timMessageLocator.setTimestamp(timestamp);
        timMessageLocator.setRand(rand);
        timMessageLocator.setSeq(seq);
        timMessageLocator.setSelf(isSelf);
        TIMConversationType convType = TIMType.intToConversationType(conversationType);
        TIMConversation timConversation = TIMManager.getInstance().getConversation(
                convType,
                identify);
        List<TIMMessageLocator> locators = new ArrayList<>();
        locators.add(timMessageLocator);
        timConversation.findMessages(locators, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                CommonUtil.callbackCocos(listener, "fail", i, s);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                if (timMessages != null && timMessages.size() > 0) {
                    TIMMessage msg = timMessages.get(0);
                    // Guards against a null entry in a non-empty result list; either way the
                    // listener is called exactly once.
                    if (msg != null) {
                        msg.setCustomInt(customInt);
                        msg.setCustomStr(customStr);
                        CommonUtil.callbackCocos(listener, "succ", 1, "succ");
                        return;
                    }
                }
                CommonUtil.callbackCocos(listener, "fail", -1, "没有找到该消息");
            }
        });
    }
}
