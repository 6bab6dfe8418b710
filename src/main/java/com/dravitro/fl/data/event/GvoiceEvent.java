/*
 * Carries one isJoin flag, set once at construction for receivers.
 */
package com.dravitro.fl.data.event;

public class GvoiceEvent {
    public boolean isJoin;

    public GvoiceEvent(boolean isJoin){
        this.isJoin = isJoin;
    }
}
