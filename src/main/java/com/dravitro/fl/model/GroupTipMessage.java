/*
 * Turns a group tips element into a summary: a join lists every joined user id, a quit names the
 * operating user, and any other tip type gives an empty string.
 */
package com.dravitro.fl.model;

import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 群提示消息（有人加入、退出群）
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        TIMGroupTipsElem elem = (TIMGroupTipsElem) message.getElement(0);
        switch (elem.getTipsType()) {
            case Join:
                return joinUsers(elem.getUserList()) + "加入群";
            case Quit:
                return elem.getOpUser() + "退出群";
            default:
                return "";
        }
    }

    private String joinUsers(List<String> users) {
        StringBuilder sb = new StringBuilder();
        if (users != null) {
            for (String user : users) {
                if (sb.length() > 0) {
                    // The separator goes before every name except the first, so [a, b, c] becomes
                    // a、b、c.
                    sb.append("、");
                }
                sb.append(user);
            }
        }
        return sb.toString();
    }
}
