/*
 * Static entry points let Cocos Lua scripts drive the instant-messaging SDK, and static callbacks
 * push SDK events back into Lua. Lua passes its functions as int handles. Most entry points retain
 * the handle, post the work to the Android thread through ActivityManager, and leave the reply to
 * the message, conversation, friend or group business classes. Event handles stored by
 * registerIMListener, login and getConversationList sit in static fields, and the later event
 * pushes read them, so a push only reaches a Lua function after its registration call.
 * sendFailCallBackLua and sendSuccessCallBackLua answer on the Cocos thread and then release the
 * handle.
 */
package com.dravitro.fl.bridge;

import com.dravitro.fl.imsdk.FriendsBusiness;
import com.dravitro.fl.imsdk.GroupBusiness;
import com.dravitro.fl.imsdk.MessageBusiness;
import com.dravitro.fl.model.Conversation;
import com.dravitro.fl.model.CustomMessage;
import com.dravitro.fl.model.ImageMessage;
import com.dravitro.fl.model.Message;
import com.dravitro.fl.model.NormalConversation;
import com.dravitro.fl.model.TIMType;
import com.dravitro.fl.model.TextMessage;
import com.dravitro.fl.model.VoiceMessage;
import com.dravitro.fl.util.ActivityManager;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.FileUtil;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.event.FriendshipEvent;
import com.dravitro.module.message.event.GroupEvent;
import com.tencent.TIMConversation;
import com.tencent.TIMImage;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMSoundElem;
import com.tencent.mm.opensdk.utils.Log;

import java.io.File;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CocosLuaJavaBridge
 */
public class IMBridge {

    /**
     * Set together by registerIMListener; sendMsgToCocos and onRecMessage deliver incoming
     * messages to this handle, and 0 means nothing has been registered yet.
     */
    private static String privateGroupId;
    private static int privateGroupListener;
    /**
     * Stored and retained by login; groupIMCallback receives onRecGroupEvent and friendsIMCallback
     * receives onRecFriendsShipEvent.
     */
    private static int groupIMCallback;
    private static int friendsIMCallback;
    private static int messageIMCallback;
    private static int loginIMCallback;
    private static int connectIMCallback;
    /**
     * Stored and retained by getConversationList and reused by refreshConversationLastMessage and
     * refreshConversationList; both stay 0 until that call.
     */
    private static int lastMessageCallback;
    private static int conversationCallback;
    private static int sendSoundCallback;

    /**
     * Replaces any earlier group id and listener in one step; the handle is stored as given, with
     * no retainLuaFunction call here.
     */
    public static void registerIMListener(String groupId, int listener) {
        privateGroupId = groupId;
        privateGroupListener = listener;
    }

    public static String getPrivateGroupId() {
        return privateGroupId;
    }

    public static void setPrivateGroupId(String privateGroupId) {
        IMBridge.privateGroupId = privateGroupId;
    }

    public static void setPrivateGroupListener(int privateGroupListener) {
        IMBridge.privateGroupListener = privateGroupListener;
    }

    /**
     * A zero listener means no registration, so the message is dropped before any JSON conversion;
     * otherwise it is converted by MessageBusiness.messageToJSON and delivered through
     * CommonUtil.callbackCocos on the caller's thread.
     */
    public static void sendMsgToCocos(TIMMessage message) {
        if (privateGroupListener == 0) {
            return;
        }
        JSONObject object = MessageBusiness.messageToJSON(message);

        CommonUtil.callbackCocos(privateGroupListener, object.toString());
    }

    /**
     * Both values are turned into strings by concatenation, so errCode -1 with errStr "boom" gives
     * {"method":"fail","errCode":"-1","errStr":"boom"}, and a null errStr becomes "null".
     */
    public static void sendFailCallBackLua(final int listener, int errCode, String errStr) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method","fail");
            jsonObject.put("errCode",""+errCode);
            jsonObject.put("errStr",""+errStr);
            // The JSON is complete before the task is posted. If a put throws JSONException,
            // nothing is posted and the handle keeps its retain.
            ActivityManager.getInstance().runCocosThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,jsonObject.toString());
                    // Releasing right after the call makes the handle single-use, matching the
                    // retain the entry point took before starting the work.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(listener);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the fail reply, with the payload {"method":"succ"} only; Lua is called on
     * the Cocos thread and the handle is released afterwards.
     */
    public static void sendSuccessCallBackLua(final int listener) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method","succ");
            ActivityManager.getInstance().runCocosThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener, jsonObject.toString());
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(listener);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All five handles are stored and retained on the calling thread before the init task is
     * posted, so the static fields are already set when FriendshipEvent and GroupEvent are
     * initialised on the Android thread.
     */
    public static void login(final String identify, final String userSig,
                             int loginIMCallback,
                             int messageIMCallback,
                             int friendsIMCallback,
                             int groupIMCallback,
                             int connectIMCallback) {
        IMBridge.loginIMCallback = loginIMCallback;
        IMBridge.messageIMCallback = messageIMCallback;
        IMBridge.friendsIMCallback = friendsIMCallback;
        IMBridge.groupIMCallback = groupIMCallback;
        IMBridge.connectIMCallback = connectIMCallback;

        Cocos2dxLuaJavaBridge.retainLuaFunction(loginIMCallback);
        Cocos2dxLuaJavaBridge.retainLuaFunction(messageIMCallback);
        Cocos2dxLuaJavaBridge.retainLuaFunction(friendsIMCallback);
        Cocos2dxLuaJavaBridge.retainLuaFunction(groupIMCallback);
        Cocos2dxLuaJavaBridge.retainLuaFunction(connectIMCallback);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                Log.i("loginInfo", identify);
                FriendshipEvent.getInstance().init();
                GroupEvent.getInstance().init();
            }
        });

    }

    /**
     * Stores and retains both handles for later refresh pushes, then sends the full list once, as
     * a single JSON array, to conversationCallback; an empty list arrives as "[]".
     */
    public static void getConversationList(
            int conversationCallback,
            int lastMessageCallback) {
        IMBridge.conversationCallback = conversationCallback;
        IMBridge.lastMessageCallback = lastMessageCallback;
        Cocos2dxLuaJavaBridge.retainLuaFunction(conversationCallback);
        Cocos2dxLuaJavaBridge.retainLuaFunction(lastMessageCallback);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                // The fully qualified imsdk ConversationBusiness is needed because the imported
                // module.message.business.ConversationBusiness has the same simple name.
                List<Conversation> list = com.dravitro.fl.imsdk.ConversationBusiness.getInstance().getConversationList();
                JSONArray jsonArray = new JSONArray();
                for (Conversation conversation : list) {
                    jsonArray.put(com.dravitro.fl.imsdk.ConversationBusiness.conversationToJSON(conversation));
                }
                CommonUtil.callbackCocos(IMBridge.conversationCallback, jsonArray.toString());
            }
        });

    }

    /**
     * Runs on the caller's thread and sends one message's JSON; before getConversationList has
     * run, the handle is still 0.
     */
    public static void refreshConversationLastMessage(TIMMessage message) {
        CommonUtil.callbackCocos(lastMessageCallback, MessageBusiness.messageToJSON(message).toString());
    }

    /**
     * Reads the local conversation list synchronously on the caller's thread. Every entry is cast
     * to NormalConversation, so any other Conversation subtype throws ClassCastException.
     */
    public static void refreshConversationList() {
        List<Conversation> list = com.dravitro.fl.imsdk.ConversationBusiness.getInstance().getLocalConversationList();
        JSONArray jsonArray = new JSONArray();
        Conversation conversation;
        for (Conversation ecachedConversation : list) {
            conversation = ecachedConversation;
            Message message = ((NormalConversation) conversation).getLastMessage();
            // The array can mix two shapes: with two conversations where only the second has a
            // last message, the result is [conversationJSON, lastMessageJSON].
            if (message == null) {
                jsonArray.put(com.dravitro.fl.imsdk.ConversationBusiness.conversationToJSON(conversation));
            } else {
                JSONObject lastMessage = MessageBusiness.messageToJSON(message.getMessage());
                jsonArray.put(lastMessage);
            }

        }
        CommonUtil.callbackCocos(conversationCallback, jsonArray.toString());
    }

    /**
     * The retained listener goes to imsdk ConversationBusiness.deleteConversation, which is
     * responsible for answering it.
     */
    public static void deleteConversation(final int listener,
                                          final int type, final String identify, final boolean isDeleteMessages) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                com.dravitro.fl.imsdk.ConversationBusiness.getInstance().deleteConversation(listener, type, identify, isDeleteMessages);
            }
        });

    }
    /**
     * Gives no reply to Lua. The int type is mapped through TIMType.intToConversationType to find
     * the SDK conversation, and all of its messages are then marked read.
     */
    public static void readConversationAllMessage(final int type, final String identify) {
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                TIMConversation conversation = TIMManager.getInstance().getConversation(
                        TIMType.intToConversationType(type),
                        identify);
                conversation.setReadMessage();
            }
        });

    }

    /**
     * 获取会话消息列表
     *
     * @param listener
     * @param type
     * @param identify
     * @param endMsgId
     * @param pageSize
     */
    public static void getMessageList(final int listener, final int type, final String identify, final String endMsgId, final int pageSize) {
        // Retaining before posting keeps the handle valid until MessageBusiness answers from the
        // Android thread; endMsgId and pageSize are passed on unchanged.
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                MessageBusiness.getInstance().getMessageList(listener, type, identify, endMsgId, pageSize);
            }
        });
    }


    /**
     * A non-TIMMessage argument throws ClassCastException at the cast, before the null check runs.
     * The local conversation is refreshed, with the flag false, before Lua is told about the
     * message.
     */
    public static void onRecMessage(Object object) {
        TIMMessage message = (TIMMessage) object;
        if (message == null) {
            return;
        }
        com.dravitro.fl.imsdk.ConversationBusiness.getInstance().refreshLocalConversation(message, false);
        CommonUtil.callbackCocos(privateGroupListener, MessageBusiness.messageToJSON(message).toString());
    }

    /**
     * 发送文本消息
     *
     * @param listener
     * @param type
     * @param identify
     * @param text
     */
    public static void sendTextMessage(final int listener, final int type, final String identify, final String text) {
        // The TextMessage is built on the Android thread, and MessageBusiness.sendMessage gets the
        // listener so it can report the outcome.
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                TextMessage message = new TextMessage(text);
                MessageBusiness.getInstance().sendMessage(listener, type, identify, message);
            }
        });


    }

    /**
     * 发送语音消息
     *
     */
    public static void sendSoundMessage(final int listener, final int type, final String identify) {
        // Record's duration and path are read when the task runs, not when this method is called.
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                Log.i("voice", Record.getTime()+"----"+Record.getPath());
                VoiceMessage message = new VoiceMessage(Record.getTime(), Record.getPath());
                MessageBusiness.getInstance().sendMessage(listener, type, identify, message);
            }
        });

    }

    /**
     * 发送图片消息
     *
     * @param listener
     * @param type
     * @param identify
     * @param path
     * @param isUseOriginal
     */
    public static void sendImageMessage(final int listener, final int type, final String identify, final String path, final boolean isUseOriginal) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                // A file that is missing or 0 bytes long gets code 400. A file above 10 * 1024 *
                // 1024 = 10,485,760 bytes gets code 401, while exactly 10,485,760 bytes passes.
                // Both failures return without sending.
                File imageFile = new File(path);
                if (!imageFile.exists() || imageFile.length() <= 0) {
                    CommonUtil.callbackCocos(listener, "fail", 400, "文件不存在");
                    return;
                } else if (imageFile.length() > 10 * 1024 * 1024) {
                    CommonUtil.callbackCocos(listener, "fail", 401, "文件太大");
                    return;
                }
                ImageMessage message = new ImageMessage(path, isUseOriginal);
                MessageBusiness.getInstance().sendMessage(listener, type, identify, message);
            }
        });

    }

    /**
     * 发送某个自定义消息
     *
     * @param listener
     * @param type
     * @param identify
     * @param json
     */
    public static void sendCustomMessage(final int listener, final int type, final String identify, final String json) {
        // Retained here and passed on, so both sendMessage and the fail path in the task below can
        // answer it.
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                // An exception while building or sending the custom message is printed, and the
                // Lua listener gets a fail reply on that path.
                try {
                    CustomMessage message = new CustomMessage(json);
                    MessageBusiness.getInstance().sendMessage(listener, type, identify, message);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendFailCallBackLua(listener, -1, e.getMessage());
                }
            }
        });

    }

    /**
     * Sends through the imported module.message.business.ConversationBusiness, not the imsdk one.
     * The catch only covers storing, retaining and posting; an exception inside the task is not
     * caught here.
     */
    public static void sendSoundMsg(final int userType,final String userid,String s,int listener){
        try {
            // The handle goes into a static field, but the task sends with the handle captured
            // for this call. Record is read at run time.
            sendSoundCallback=listener;
            final int callback = listener;
            Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
            ActivityManager.getInstance().runAndroidThread(new Runnable() {
                @Override
                public void run() {
                    ConversationBusiness.getInstance().sendVoiceMessage(Record.getTime(), Record.getPath(), userid, userType,callback);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Looks up the sound element by uuid and userid. If it is found, it is downloaded to the sound
     * path named by uuid; otherwise the listener gets a fail reply with code -1. No cached file is
     * checked first.
     */
    public static void getSoundPath(final String userid, final String uuid, String s,int listener){
        try {
            Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
            ActivityManager.getInstance().runAndroidThread(new Runnable() {
                @Override
                public void run() {
                    TIMSoundElem soundElem=CommonUtil.getSoundMessage(uuid,userid);
                    if(soundElem!=null){
                        MessageBusiness.getInstance().downloadSoundToFile(listener,soundElem,FileUtil.getSoundFilePath(uuid));
                    }else {
                        CommonUtil.callbackCocos(listener, "fail", -1, "没有找到该语音消息");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 根据消息的Id获取语音的路径
     *
     * @param listener
     */
    public static void getVoicePath(final int listener, final String msgId,final String username) {
        // Works like getSoundPath, with msgId as both the lookup key and the file name for the
        // download.
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                TIMSoundElem soundElem=CommonUtil.getSoundMessage(msgId,username);
                if(soundElem!=null){
                    MessageBusiness.getInstance().downloadSoundToFile(listener,soundElem,FileUtil.getSoundFilePath(msgId));
                }else {
                    CommonUtil.callbackCocos(listener, "fail", -1, "没有找到该语音消息");
                }
            }
        });

    }

    /**
     * 获取语音的路径
     *
     * @param listener
     * @param type
     * @param identify
     * @param msgId
     * @param timeStamp
     */
    public static void getVoicePath(final int listener, final int type, final String identify, final String msgId,
                                    final String timeStamp, final String rand, String seq, final boolean isSelf, String seq1, String timeStamp1, String rand1) {
        // Answers from the cache when a sound file for msgId exists. Otherwise it parses
        // timeStamp, rand and seq with Long.parseLong (for example "42" becomes 42L) and lets
        // findMessagesAndDownload locate and download the sound.
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                String voiceFilePath = FileUtil.getSoundFilePath(msgId);
                if (!FileUtil.isFileExist(voiceFilePath)) {
                    // A non-numeric timeStamp, rand or seq throws NumberFormatException inside the
                    // task, where nothing catches it.
                    MessageBusiness.getInstance().findMessagesAndDownload(listener, type, identify,
                                    Long.parseLong(timeStamp), Long.parseLong(rand), Long.parseLong(seq), isSelf);
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        // The cached path is passed through CommonUtil.utfEncode; the image path
                        // in getImagePath is sent without this step.
                        object.put("soundPath",CommonUtil.utfEncode(voiceFilePath));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommonUtil.callbackCocos(listener, object.toString(), true);
                }
            }
        });

    }

    /**
     * The int type picks an image type name, and uuid plus that name form the cache file name. A
     * cached file is reported at once; otherwise the TIMImage found by uuid, identify and key is
     * downloaded to the same path, or the listener gets a fail reply with code -1.
     */
    public static void getImagePath(final int listener, final String uuid, final String identify, final String key, final int type) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                String imageTypeName = TIMType.getImageTypeName(type);
                String imageFileName = FileUtil.getImageFileName(uuid, imageTypeName);
                if (FileUtil.isCacheFileExist(imageFileName)) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("imagePath", FileUtil.getImageFilePath(uuid, imageTypeName));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommonUtil.callbackCocos(listener, object.toString(), true);
                } else {
                    TIMImage image = MessageBusiness.getInstance().getImageMessage(uuid, identify, key);
                    if(image!=null){
                        MessageBusiness.getInstance().downloadImageToFile(listener, image, FileUtil.getImageFilePath(uuid, TIMType.getImageTypeName(type)));
                    }else {
                        CommonUtil.callbackCocos(listener, "fail", -1,"没有找到该图片消息");
                    }
                }
            }
        });

    }

    /**
     * 读取或者设置自定义信息
     *
     * @param listener
     * @param type
     * @param identify
     * @param timeStamp
     * @param customInt
     * @param customStr
     */
    public static void setCustomInfo(final int listener, final int type, final String identify,
                                     final String timeStamp, final String rand, final String seq, final boolean isSelf, final int customInt, final String customStr) {
        // The three strings are parsed to long on the Android thread, so bad input throws
        // NumberFormatException there, and the listener is never reached from this method.
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                MessageBusiness.getInstance().setMessageCustomInfo(listener, type, identify,
                        Long.parseLong(timeStamp), Long.parseLong(rand), Long.parseLong(seq),
                        isSelf, customInt, customStr);
            }
        });

    }

    //--------------------friends related----------------------

    /**
     * 获取好友信息
     *
     * @param listener
     */
    public static void getFriendsList(final int listener) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                // The listener is passed together with the flag true, and FriendsBusiness answers
                // it.
                FriendsBusiness.getInstance().getFriendsList(listener, true);
            }
        });

    }

    /**
     * notifyType is the enum ordinal, so reordering the constants of the type enum changes the
     * numbers Lua receives. cmd.data must be a List, or null, to pass the cast.
     */
    public static void onRecFriendsShipEvent(FriendshipEvent.NotifyCmd cmd) {
        JSONObject object = new JSONObject();
        try {
            object.put("notifyType", cmd.type.ordinal());
            List cmdList = (List) cmd.data;
            if (cmdList != null && cmdList.size() > 0) {
                // Only the first element picks the branch. A list that starts with a
                // TIMSNSChangeInfo but holds other types later throws ClassCastException in the
                // loop, and an empty list or an unknown element type sends notifyType alone.
                if (cmdList.get(0) instanceof TIMSNSChangeInfo) {
                    JSONArray jsonArray = new JSONArray();
                    for (TIMSNSChangeInfo changeInfo : (List<TIMSNSChangeInfo>) cmdList) {
                        jsonArray.put(FriendsBusiness.snsChangeInfoToJSON(changeInfo));
                    }
                    // The array goes in as a string, so Lua must decode twice:
                    // {"notifyType":n,"deleteList":"[\"a\",\"b\"]"}.
                    object.put("reqAddList", jsonArray.toString());
                } else if (cmdList.get(0) instanceof String) {
                    JSONArray jsonArray = new JSONArray();
                    for (Object username : cmdList) {
                        jsonArray.put(username);
                    }
                    object.put("deleteList", jsonArray.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a JSONException, so Lua may get a partly filled object.
        CommonUtil.callbackCocos(friendsIMCallback, object.toString());
    }

    /**
     * 添加好友
     *
     * @param listener
     * @param identify
     * @param name
     * @param group
     * @param msg
     */
    public static void addFriends(final int listener, final String identify, final String name, final String group, final String msg) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                FriendsBusiness.getInstance().addFriends(listener, identify, name, group, msg);
            }
        });

    }

    /**
     * 同意好友请求
     *
     * @param listener
     * @param identify
     */
    public static void acceptFriendRequest(final int listener, final String identify) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                FriendsBusiness.getInstance().acceptFriendRequest(listener, identify);
            }
        });

    }

    /**
     * 拒绝好友请求
     *
     * @param listener
     * @param username
     */
    public static void refuseFriendRequest(final int listener, final String username) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                FriendsBusiness.getInstance().refuseFriendRequest(listener, username);
            }
        });

    }

    //收到的好友申请
    public static void isPendencyInByIdentify(final int listener, final String identify, final int expireTime) {
        // The only difference from isPendencyOutByIdentify is the constant 1 passed here, where
        // that method passes 2.
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                FriendsBusiness.getInstance().getFriendshipPendencyMessage(listener, 1, identify, expireTime);
            }
        });

    }

    //我的好友申请列表
    public static void isPendencyOutByIdentify(final int listener, final String identify, final int expireTime) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                FriendsBusiness.getInstance().getFriendshipPendencyMessage(listener, 2, identify, expireTime);
            }
        });

    }

    public static void getFriendshipUnReadNum(final int listener) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                // FriendsBusiness reads the unread count and answers the retained listener.
                FriendsBusiness.getInstance().getFriendshipUnReadCnt(listener);
            }
        });

    }

    //--------------------group related----------------------

    /**
     * 获取群信息
     *
     * @param listener
     */
    public static void getGroupList(final int listener) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                GroupBusiness.getInstance().getGroupList(listener, true);
            }
        });

    }

    /**
     * Wraps the int as {"notifyType": n} and sends it to the handle stored by login.
     */
    public static void onRecGroupEvent(int notifyType) {
        CommonUtil.callbackCocosJson(groupIMCallback, "notifyType", notifyType);
    }

    /**
     * 设置群消息接收选项
     *
     * @param listener
     * @param identify
     * @param option
     */
    public static void setReceiveMessageOpt(final int listener, final String identify, final int option) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(listener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                // identify and option are passed on unchanged, and GroupBusiness answers the
                // listener.
                GroupBusiness.getInstance().setReceiveMessageOpt(listener, identify, option);
            }
        });

    }

    /**
     * Answers synchronously on the caller's thread, with no Lua handle and no thread switch.
     */
    public static boolean isFriend(String userId) {
        return FriendShipBusiness.getInstance().isFriend(userId);
    }


}
