/*
 * Holds a list of user messages: each Msg has a sender account, a timestamp kept as a string and a
 * list of bodies, and each body pairs a type string with one MsgContent covering text, sound and
 * other payload fields.
 */
package com.dravitro.fl.response;

import java.util.List;

public class TimMessageResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Msg> userMsgs;
    }

    public class Msg { //user message
        public String From_Account;
        public String MsgTimeStamp;
        public List<MsgBody> MsgBody;
    }

    public class MsgBody {
        public String MsgType;
        public MsgContent MsgContent;
    }

    public class MsgContent {
        public String Text;
        public String UUID;
        public String Desc;
        public String Ext;
        public String Sound;
        public int Size;
        public int Second;
        public String Data;
    }
}
