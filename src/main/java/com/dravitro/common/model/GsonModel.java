/*
 * Gson reply envelopes in which each nested class extends BaseModel, so every parsed reply has
 * code and errorMsg plus one payload field whose JSON key equals the field name. Generic
 * parameters let one envelope serve many payload types, so callers must pass a full Type, as with
 * TypeToken, for Gson to know T at runtime.
 */
package com.dravitro.common.model;

import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.UserInfo;

import java.util.List;

public class GsonModel {
    public static class BaseModel {
        /**
         * BalancePresenter treats code 1 as success and ignores a reply with any other value.
         */
        public int code;
        public String errorMsg;
    }

    public static class BalanceModel extends BaseModel {
        /**
         * Gson fills only the fixed fields of BalanceInfo, so any key not declared there, such as
         * one starting with Z, is dropped and must be read from the raw JSON.
         */
        public BalanceInfo balanceMap;
        public int gold;
    }

    public static class ResultListModel<T> extends BaseModel {
        public List<T> result;
    }

    public static class ResultModel<T> extends BaseModel {
        public T result;
    }

    public static class ClubInfoModel<T> extends BaseModel {
        public T club;
    }

    public static class DataModel<T> extends BaseModel {
        public T data;
    }

    public static class DataListModel<T> extends BaseModel {
        public List<T> data;
    }

    public static class QuestionModel<T> extends BaseModel {
        public T question;
    }

    public static class ProfileModel<T> extends BaseModel {
        public T profile;
    }

    public static class MiniGameStatusModel<T> extends BaseModel {
        public T roomStatus;
    }

    public static class MiniGameListModel<T> extends BaseModel {
        public T smallGameList;
    }

    public static class MiniGameCodeModel<T> extends BaseModel {
        public T yaoQingCode;
    }

    public static class GameModel<T> extends BaseModel {
        public T game;
    }

    /**
     * Inherits the profile payload of type T and adds a list of F, so one reply can carry both a
     * profile and a clubList.
     */
    public static class ClubListModel<T, F> extends ProfileModel<T> {
        public List<F> clubList;
    }

    public static class GameTypeModel extends BaseModel {
        public String gameType;
    }

    /**
     * Unlike the generic envelopes, the element types here are fixed to ClubInfo and UserInfo.
     */
    public static class QueryFriendModel extends BaseModel {
        public List<ClubInfo> clubList;
        public List<UserInfo> userList;
    }

    public static class FriendListModel<T> extends BaseModel {
        public List<T> friendList;
    }

    public static class AgentUserModel<T> extends BaseModel {
        public String inviteCode;
        public String proxyStatus;
        /**
         * Gson matches this field name to the JSON key exactly as written, so renaming it leaves
         * the field null.
         */
        public T agetUserResult;
    }
}
