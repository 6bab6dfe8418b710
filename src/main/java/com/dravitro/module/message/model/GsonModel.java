/*
 * Response shapes for JSON parsing. Every class extends BaseModel, which carries code and
 * errorMsg, and adds payload fields whose names must match the response keys, with T choosing the
 * payload type.
 */
package com.dravitro.module.message.model;

import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.UserInfo;

import java.util.List;

public class GsonModel {
    public static class BaseModel{
        /**
         * Public fields with no accessors, so callers check code and errorMsg on the parsed object
         * directly.
         */
        public int code;
        public String errorMsg;
    }
    public static class ResultModel<T> extends BaseModel{
        public T result;
    }
    /**
     * Takes no type parameter because the user and club lists have fixed element types.
     */
    public static class QueryFriendModel  extends BaseModel{
        public List<UserInfo>  userList;
        public List<ClubInfo>  clubList;
    }
    public static class QuestionModel<T> extends BaseModel{
        public T question;
    }
    public static class ResultListModel<T> extends BaseModel{
        public List<T> result;
    }
    public static class ProfileModel<T> extends BaseModel{
        public T  profile;
    }
    public static class MiniGameCodeModel<T> extends BaseModel{
        public T  yaoQingCode;
    }
    public static class ClubInfoModel<T> extends BaseModel{
        public T  club;
    }
    public static class GameModel<T> extends BaseModel{
        public T  game;
    }
    public static class MiniGameListModel<T> extends BaseModel{
        public T  smallGameList;
    }
    public static class MiniGameStatusModel<T> extends BaseModel{
        public T  roomStatus;
    }
    public static class AgentUserModel<T>  extends BaseModel{
        public T  agetUserResult;
        public String  inviteCode;
        public String proxyStatus;
    }
    /**
     * Inherits profile as T from ProfileModel and adds a list of F under clubList, so one response
     * carries both.
     */
    public static class ClubListModel<T, F>  extends ProfileModel<T>{
        public List<F> clubList;
    }
}
