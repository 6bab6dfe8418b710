/*
 * Reports a location lookup outcome: code holds SUCC or FAIL. cityInfo is filled only by the
 * two-argument constructor and stays null with the one-argument form.
 */
package com.dravitro.fl.data.event;

import com.dravitro.fl.response.model.CityInfo;

public class GetLocationEvent {
    public static final int SUCC = 1;
    public static final int FAIL = 2;
    public int code;
    public CityInfo cityInfo;


    public GetLocationEvent(int code,CityInfo city){
        this.code = code;
        cityInfo = city;
    }

    public GetLocationEvent(int code){
        this.code = code;
    }
}
