/*
 * Process-wide holder of the most recently queried tea-house table model, from which the floor,
 * floor position and page count are derived. setThTableInfo either replaces the model or merges a
 * per-floor result into it, and clearFloorInfo or clear reset it. getPageNum depends on the
 * screen: the row counts from getRowNum and getDatingRowNum grow on taller displays, and each page
 * holds rows times two seats.
 */
package com.dravitro.module.club.business;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dravitro.fl.App;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.module.club.model.ClubModel;
import com.dravitro.module.club.model.ClubSeatDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 茶馆业务层
 */
public class TeaHouseBusiness {

    /**
     * Volatile plus the double check in getInstance ensures one instance is created across threads
     * and is seen fully built.
     */
    private static volatile TeaHouseBusiness instance = null;
    private ClubModel.QueryTHTableModel thTableInfo;
    private int defaultPageNum = 3;

    public static TeaHouseBusiness getInstance() {
        if (instance == null) {
            synchronized (TeaHouseBusiness.class) {
                if (instance == null) {
                    instance = new TeaHouseBusiness();
                }
            }
        }
        return instance;
    }

    public ClubModel.QueryTHTableModel getThTableInfo() {
        return thTableInfo;
    }

    /**
     * A negative floor replaces the whole model; otherwise only rule detail and seat list are
     * copied into the existing model, which must already be set. In both cases the room counts and
     * game names are then copied, onto itself in the replace case.
     */
    public void setThTableInfo(ClubModel.QueryTHTableModel thTableInfo, int floor) {
        if (floor < 0){
            this.thTableInfo = thTableInfo;
        }else {
            this.thTableInfo.clubRuleDetail = thTableInfo.clubRuleDetail;
            this.thTableInfo.clubSeatList = thTableInfo.clubSeatList;
        }
        this.thTableInfo.allRoomCount = thTableInfo.allRoomCount;
        this.thTableInfo.gamingRoomCount = thTableInfo.gamingRoomCount;
        this.thTableInfo.gameNames = thTableInfo.gameNames;
    }

    /**
     * Returns -1 when no model is held; otherwise parses the floor string, and Integer.parseInt
     * throws NumberFormatException if it is not numeric.
     */
    public int getFloor() {
        if (this.thTableInfo == null)
            return -1;
        return Integer.parseInt(thTableInfo.floor);
    }

    /**
     * Finds the current floor in floorList with -1 put in front: for floors [1, 2], floor 2 gives
     * 2 and floor -1 gives 0; a floor not in the list also gives 0.
     */
    public int getFloorIndex() {
        if (this.thTableInfo != null && this.thTableInfo.floorList != null) {
            List<Integer> floorList = new ArrayList<>(this.thTableInfo.floorList);
            floorList.add(0, -1);
            for (int i = 0; i < floorList.size(); i++) {
                if (floorList.get(i) == getFloor())
                    return i;
            }
        }
        return 0;
    }

    /**
     * On floor -1 seats fill pages of getDatingRowNum times two; with 2 rows and 9 seats that is
     * (9 - 1) / 4 + 1 = 3. Integer division already floors, and an empty or missing list gives 1
     * page.
     */
    public int getPageNum() {
        if (getFloor() == -1) {
            if (this.thTableInfo == null || this.thTableInfo.clubSeatList == null || this.thTableInfo.clubSeatList.size() <= 0)
                return 1;
            return (int)Math.floor((this.thTableInfo.clubSeatList.size() - 1) / (getDatingRowNum(App.getContext()) * 2)) + 1;
        }else {
            // Without a seat list a numbered floor reports 3 pages.
            if (this.thTableInfo == null || this.thTableInfo.clubSeatList == null)
                return 3;
            // There are at least defaultPageNum pages. The first seat in list order whose number
            // is past that capacity sets the count: 3 rows, seat 20 gives (20 - 1) / 6 + 1 = 4.
            for (ClubSeatDetail seatDetail : this.thTableInfo.clubSeatList){
                if (seatDetail.getNumber() <= defaultPageNum*(getRowNum(App.getContext()) * 2))
                    continue;
                return (int)Math.floor((seatDetail.getNumber() - 1)/(getRowNum(App.getContext()) * 2)) + 1;
            }
        }
        // Reached when every seat number fits within the default page capacity.
        return defaultPageNum;
    }

    /**
     * Drops only the seat list and rule detail, keeping floor, floor list and room counts.
     */
    public void clearFloorInfo(){
        if (this.thTableInfo != null){
            this.thTableInfo.clubSeatList = null;
            this.thTableInfo.clubRuleDetail = null;
        }
    }

    public void clear() {
        this.thTableInfo = null;
    }

    /**
     * Rows come from screen height in dp: 1920 px at density 3 is 640 dp, not above 640, so 3
     * rows; taller gives 4, and unknown metrics give 4.
     */
    public int getRowNum(Context context) {
        DisplayMetrics dm = ScreenUtil.getRealDisplayMetrics(context);
        // 当前屏幕分辨率
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (width > 0 && height > 0) {
            float dpi = dm.density;
            float d = height/dpi;
            if (d > 640f){
                return 4;
            }
            return 3;
        }
        return 4;
    }

    /**
     * The same 640 dp threshold gives one row fewer than getRowNum: 3 or 2, and 3 when metrics are
     * unknown.
     */
    public int getDatingRowNum(Context context){
        DisplayMetrics dm = ScreenUtil.getRealDisplayMetrics(context);
        // 当前屏幕分辨率
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (width > 0 && height > 0) {
            float dpi = dm.density;
            float d = height/dpi;
            if (d > 640f){
                return 3;
            }
            return 2;
        }
        return 3;
    }
}
