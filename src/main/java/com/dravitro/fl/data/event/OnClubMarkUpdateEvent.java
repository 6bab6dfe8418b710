/*
 * Carries one string, content, taken unchanged from the markInfo argument.
 */
package com.dravitro.fl.data.event;

public class OnClubMarkUpdateEvent {
   public String content;
    public OnClubMarkUpdateEvent(String markInfo){
        content = markInfo;
    }
}
