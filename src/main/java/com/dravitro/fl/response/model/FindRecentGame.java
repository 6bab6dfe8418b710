/*
 * Maps one recent-game entry from JSON with Gson: display pictures, name, type code and an in-app
 * address. Each field carries an explicit SerializedName, so a field can be renamed without
 * changing the JSON key it reads.
 */
package com.dravitro.fl.response.model;

import com.google.gson.annotations.SerializedName;

public class FindRecentGame {
    /**
     * iconPic : /pic/billiards_icon.png
     * backgroudPic : /pic/billiards_bg.png
     * gameName : 台球
     * gameType : FB
     * urlPic : /pic/preview_billiards_photo_button.png
     * gameAddress : /pages/billiards/billiards
     */

    @SerializedName("iconPic")
    public String iconPic;
    @SerializedName("backgroudPic")
    public String backgroudPic;
    @SerializedName("gameName")
    public String gameName;
    @SerializedName("gameType")
    public String gameType;
    @SerializedName("urlPic")
    public String urlPic;
    @SerializedName("gameAddress")
    public String gameAddress;
}
