/*
 * Helpers for the message screens. They turn a message time given in seconds into a label for the
 * chat page or the conversation list, build an endlessly spinning animation, look up a profile
 * from the friend list and then the stranger cache, and flatten a message draft into plain text.
 * Both time methods apply the same age thresholds against the current clock and differ only in how
 * much they show. No state is kept beyond the weekday name table.
 */
package com.dravitro.module.message.business;

import android.text.SpannableStringBuilder;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.dravitro.module.message.model.ProfileSummary;
import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 消息的业务类
 */

public class MessageBusiness {
    /**
     * Indexed 0 to 6 with Sunday first, matching Calendar.DAY_OF_WEEK minus one.
     */
    private static String[] weeks = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getWeek(int index) {
        // An index outside 0..6 throws ArrayIndexOutOfBoundsException.
        return weeks[index];
    }

    /**
     * 获取聊天页面消息发送时间
     *
     * @param utc 10位数的 时间 秒值
     */
    public static String getChatTime(long utc) {
        // Converts seconds to milliseconds, for example 1,700,000,000 s becomes 1,700,000,000,000
        // ms.
        long msgTime = utc * 1000;
        long currTime = System.currentTimeMillis();
        Calendar msgCnalendar = Calendar.getInstance();
        msgCnalendar.setTimeInMillis(msgTime);
        Calendar currCalendar = Calendar.getInstance();
        String result;
        long timeGap = currTime - msgTime;
        // More than 7 days old (604,800,000 ms) shows the full date and time. From 1 to 7 days
        // shows the weekday and time; a Monday gives DAY_OF_WEEK 2, index 1. Under a day, a
        // message from the previous calendar day shows 昨天 plus the time: sent at 23:30 and read at
        // 08:00 the next day, the gap is 8.5 h and day-of-year differs by 1.
        if (timeGap > 7 * 24 * 3600 * 1000) {
            // SimpleDateFormat built from a pattern alone uses the device's default locale and
            // time zone, as the Calendar instances do.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            result = sdf.format(msgCnalendar.getTimeInMillis());
        } else if (timeGap > 24 * 3600 * 1000) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            result = getWeek(msgCnalendar.get(Calendar.DAY_OF_WEEK) - 1) + " " + sdf2.format(msgCnalendar.getTimeInMillis());
        } else if (currCalendar.get(Calendar.DAY_OF_YEAR) - msgCnalendar.get(Calendar.DAY_OF_YEAR) == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            result = "昨天" + " " + sdf.format(msgCnalendar.getTimeInMillis());

        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // A message from the same calendar day, or one whose gap is negative because the
            // timestamp is ahead of the clock, shows only hours and minutes.
            result = sdf.format(msgCnalendar.getTimeInMillis());
        }
        return result;
    }

    /**
     * 获取会话列表时间显示
     *
     * @param utc 10位数的时间秒值
     */
    public static String getConversationTime(long utc) {
        long msgTime = utc * 1000;
        long currTime = System.currentTimeMillis();
        Calendar msgCnalendar = Calendar.getInstance();
        msgCnalendar.setTimeInMillis(msgTime);
        Calendar currCalendar = Calendar.getInstance();
        String result;
        long timeGap = currTime - msgTime;
        // Uses the same thresholds as getChatTime with shorter labels: the date alone past 7 days,
        // the weekday alone between 1 and 7 days, 昨天 alone for the previous calendar day within 24
        // hours, and HH:mm otherwise.
        if (timeGap > 7 * 24 * 3600 * 1000) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            result = sdf.format(msgCnalendar.getTimeInMillis());
        } else if (timeGap > 24 * 3600 * 1000) {
            result = getWeek(msgCnalendar.get(Calendar.DAY_OF_WEEK) - 1);
        } else if (currCalendar.get(Calendar.DAY_OF_YEAR) - msgCnalendar.get(Calendar.DAY_OF_YEAR) == 1) {
            result = "昨天";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            result = sdf.format(msgCnalendar.getTimeInMillis());
        }
        return result;
    }

    public static RotateAnimation getRotateAnim() {
        // Rotates through a full turn about the view's own centre, at 0.5 and 0.5 relative to
        // itself.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // -1 is Animation.INFINITE, so with RESTART and a linear interpolator the view turns at a
        // constant speed, once every 500 ms, until the animation is cleared.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }

    public static ProfileSummary getUserProfile(String identify) {
        // A friend profile always wins. Only when the friend list has no entry is the stranger
        // cache asked, and on a cache miss that call starts a fetch and returns null, so callers
        // must handle null.
        ProfileSummary profileSummary = FriendShipBusiness.getInstance().getProfile(identify);
        if (profileSummary == null) {
            profileSummary = StrangerBusiness.getInstance().getStrangerProfile(identify);
        }
        return profileSummary;
    }

    /**
     * Only Text elements and Face elements (their data read as UTF-8) add text. Other types are
     * dropped, and a draft with no elements gives "".
     */
    public static String getDraftText(TIMMessageDraft messageDraft) {
        // Text is collected in a SpannableStringBuilder but returned through toString, so no spans
        // survive.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        List<TIMElem> elems = messageDraft.getElems();
        for (int i = 0; i < elems.size(); i++) {
            switch (elems.get(i).getType()) {
                case Text:
                    TIMTextElem timTextElem = (TIMTextElem) elems.get(i);
                    spannableString.append(timTextElem.getText());
                    break;
                case Face:
                    byte[] faceData = ((TIMFaceElem) elems.get(i)).getData();
                    if (faceData != null) {
                        spannableString.append(new String(faceData, Charset.forName("UTF-8")));
                    }
                    break;
                default:
                    break;
            }
        }
        return spannableString.toString();
    }
}
