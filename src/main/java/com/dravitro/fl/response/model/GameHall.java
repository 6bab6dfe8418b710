/*
 * Models the game hall reply, bound from JSON by Gson through SerializedName keys and passed
 * between Android components as a Parcel. The top level holds one featured game, a result code
 * with error text, and four game lists for the small, main, recent and single-game sections. Each
 * list element is a GamesEntity, which adds a background picture and an online count to the
 * featured game's fields. GameHall and both nested types read fields in the order they write them,
 * and GamesEntity defines equality by gameType alone, so the same game in two sections compares
 * equal.
 */
package com.dravitro.fl.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GameHall implements Parcelable {


    /**
     * recommendGame : {"clickEffect":0,"gameAddress":"page/billiards/index","gameName":"台球","gameType":"FB","helpAddress":"/pages/help/billiard/index","iconPic":"/pic/billiards_icon.png","pageAddress":"page/billiards/index"}
     * errorMsg :
     * code : 0
     * smallRecommend : [{"backgroudPic":"/pic/billiards_bg.png","clickEffect":0,"gameAddress":"/pages/billiards/billiards","gameName":"台球","gameType":"FB","helpAddress":"/pages/help/billiard/index","iconPic":"/pic/billiards_icon.png","onlineNum":4,"pageAddress":"page/billiards/index"},{"backgroudPic":"/pic/FBI_bg.png","clickEffect":4,"gameAddress":"/pages/FBI/FBI","gameName":"找狼人","gameType":"FBI","helpAddress":"","iconPic":"/pic/FBI_icon.png","onlineNum":1,"pageAddress":"/pages/FBI/FBI"}]
     * mainRecommend : [{"backgroudPic":"/pic/PJH5700_bg.png","clickEffect":0,"gameAddress":"/pages/hblhhs/index?gameType=3&gameName=幸运5700","gameName":"幸运5700","gameType":"5700","helpAddress":"/pages/help/fc5700/index","iconPic":"/pic/Hbl_icon.png","onlineNum":0,"pageAddress":""},{"backgroudPic":"/pic/PJH1055K_bg.png","clickEffect":0,"gameAddress":"/pages/hblhhs/index?gameType=4&gameName=时时快3","gameName":"时时快3","gameType":"HBLHHQKL","helpAddress":"/pages/help/fckuai3/index","iconPic":"/pic/Kuai3_icon.png","onlineNum":0,"pageAddress":""}]
     * recentGames : [{"backgroudPic":"/pic/PJHKLPK_bg.png","clickEffect":0,"gameAddress":"pages/klpk/index","gameName":"快乐跑胡子","gameType":"KLPK","helpAddress":"/pages/help/fckp/index","iconPic":"/pic/Klpk_icon.png","onlineNum":0,"pageAddress":""},{"backgroudPic":"/pic/billiards_bg.png","clickEffect":0,"gameAddress":"/pages/billiards/billiards","gameName":"台球","gameType":"FB","helpAddress":"/pages/help/billiard/index","iconPic":"/pic/billiards_icon.png","onlineNum":4,"pageAddress":"page/billiards/index"}]
     * singleGameRecommend : [{"backgroudPic":"/pic/PJHKLPK_bg.png","clickEffect":0,"gameAddress":"pages/klpk/index","gameName":"快乐跑胡子","gameType":"KLPK","helpAddress":"/pages/help/fckp/index","iconPic":"/pic/Klpk_icon.png","onlineNum":0,"pageAddress":""},{"backgroudPic":"/pic/billiards_bg.png","clickEffect":0,"gameAddress":"/pages/billiards/billiards","gameName":"台球","gameType":"FB","helpAddress":"/pages/help/billiard/index","iconPic":"/pic/billiards_icon.png","onlineNum":4,"pageAddress":"page/billiards/index"},{"backgroudPic":"/pic/P33Y_bg.png","clickEffect":0,"gameAddress":"/pages/p33/index","gameName":"气球","gameType":"P33","helpAddress":"/pages/help/fq/index","iconPic":"/pic/P33Y_icon.png","onlineNum":0,"pageAddress":""}]
     */

    @SerializedName("recommendGame")
    public RecommendGameEntity recommendGame;
    @SerializedName("errorMsg")
    public String errorMsg;
    @SerializedName("code")
    public int code;
    @SerializedName("smallRecommend")
    public ArrayList<GamesEntity> smallRecommend;
    @SerializedName("mainRecommend")
    public ArrayList<GamesEntity> mainRecommend;
    @SerializedName("recentGames")
    public ArrayList<GamesEntity> recentGames;
    @SerializedName("singleGameRecommend")
    public ArrayList<GamesEntity> singleGameRecommend;

    /**
     * The read order must match writeToParcel exactly: featured game, error text, code, then the
     * four lists in the order small, main, recent, single. Moving one step on either side without
     * the other shifts every later value.
     */
    protected GameHall(Parcel in) {
        // writeParcelable records the class name ahead of the data; passing the nested class's
        // loader lets this call resolve that name back to RecommendGameEntity, and a null written
        // there reads back as null.
        recommendGame = in.readParcelable(RecommendGameEntity.class.getClassLoader());
        errorMsg = in.readString();
        code = in.readInt();
        // Each list is rebuilt with GamesEntity.CREATOR, so elements come back as new instances
        // that equal the originals by gameType; a list written as null stays null.
        smallRecommend = in.createTypedArrayList(GamesEntity.CREATOR);
        mainRecommend = in.createTypedArrayList(GamesEntity.CREATOR);
        recentGames = in.createTypedArrayList(GamesEntity.CREATOR);
        singleGameRecommend = in.createTypedArrayList(GamesEntity.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels a GameHall, whether
     * directly or through readParcelable in an enclosing object.
     */
    public static final Creator<GameHall> CREATOR = new Creator<GameHall>() {
        @Override
        public GameHall createFromParcel(Parcel in) {
            return new GameHall(in);
        }

        @Override
        public GameHall[] newArray(int size) {
            return new GameHall[size];
        }
    };

    /**
     * Nothing written holds a file descriptor, so the content flags are zero; the nested types
     * return zero for the same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passing flags on gives the nested writeToParcel the same write context as this call.
        dest.writeParcelable(recommendGame, flags);
        dest.writeString(errorMsg);
        dest.writeInt(code);
        // writeTypedList writes the element count and then each element's own fields with no class
        // names, which is why the reader has to supply GamesEntity.CREATOR; a null list is
        // recorded so that it reads back as null.
        dest.writeTypedList(smallRecommend);
        dest.writeTypedList(mainRecommend);
        dest.writeTypedList(recentGames);
        dest.writeTypedList(singleGameRecommend);
    }

    /**
     * The single featured game. Its fields match GamesEntity minus the background picture and
     * online count, and it defines no equals or hashCode, so two instances compare by identity.
     */
    public static class RecommendGameEntity implements Parcelable {
        /**
         * clickEffect : 0
         * gameAddress : page/billiards/index
         * gameName : 台球
         * gameType : FB
         * helpAddress : /pages/help/billiard/index
         * iconPic : /pic/billiards_icon.png
         * pageAddress : page/billiards/index
         */

        @SerializedName("clickEffect")
        public int clickEffect;
        @SerializedName("gameAddress")
        public String gameAddress;
        @SerializedName("gameName")
        public String gameName;
        @SerializedName("gameType")
        public String gameType;
        @SerializedName("helpAddress")
        public String helpAddress;
        @SerializedName("iconPic")
        public String iconPic;
        @SerializedName("pageAddress")
        public String pageAddress;


        /**
         * Reads the seven fields in the order writeToParcel writes them: clickEffect first as an
         * int, then six strings.
         */
        protected RecommendGameEntity(Parcel in) {
            clickEffect = in.readInt();
            gameAddress = in.readString();
            gameName = in.readString();
            gameType = in.readString();
            helpAddress = in.readString();
            iconPic = in.readString();
            pageAddress = in.readString();
        }

        public static final Creator<RecommendGameEntity> CREATOR = new Creator<RecommendGameEntity>() {
            @Override
            public RecommendGameEntity createFromParcel(Parcel in) {
                return new RecommendGameEntity(in);
            }

            @Override
            public RecommendGameEntity[] newArray(int size) {
                return new RecommendGameEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(clickEffect);
            dest.writeString(gameAddress);
            dest.writeString(gameName);
            dest.writeString(gameType);
            dest.writeString(helpAddress);
            dest.writeString(iconPic);
            dest.writeString(pageAddress);
        }
    }

    /**
     * One game tile in any of the four lists. The public no-arg constructor lets code build tiles
     * directly, and Gson uses it before filling the annotated fields.
     */
    public static class GamesEntity implements Parcelable {
        /**
         * backgroudPic : /pic/billiards_bg.png
         * clickEffect : 0
         * gameAddress : /pages/billiards/billiards
         * gameName : 台球
         * gameType : FB
         * helpAddress : /pages/help/billiard/index
         * iconPic : /pic/billiards_icon.png
         * onlineNum : 4
         * pageAddress : page/billiards/index
         */

        @SerializedName("backgroudPic")
        public String backgroudPic;
        @SerializedName("clickEffect")
        public int clickEffect;
        @SerializedName("gameAddress")
        public String gameAddress;
        @SerializedName("gameName")
        public String gameName;
        @SerializedName("gameType")
        public String gameType;
        @SerializedName("helpAddress")
        public String helpAddress;
        @SerializedName("iconPic")
        public String iconPic;
        /**
         * An int, so a reply without this key leaves it at 0 after Gson binding.
         */
        @SerializedName("onlineNum")
        public int onlineNum;
        @SerializedName("pageAddress")
        public String pageAddress;

        public GamesEntity() {

        }

        /**
         * Reads nine values in write order, strings with two ints, clickEffect second and
         * onlineNum eighth; putting an int where a string was written would misread every later
         * field.
         */
        protected GamesEntity(Parcel in) {
            backgroudPic = in.readString();
            clickEffect = in.readInt();
            gameAddress = in.readString();
            gameName = in.readString();
            gameType = in.readString();
            helpAddress = in.readString();
            iconPic = in.readString();
            onlineNum = in.readInt();
            pageAddress = in.readString();
        }

        public static final Creator<GamesEntity> CREATOR = new Creator<GamesEntity>() {
            @Override
            public GamesEntity createFromParcel(Parcel in) {
                return new GamesEntity(in);
            }

            @Override
            public GamesEntity[] newArray(int size) {
                return new GamesEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(backgroudPic);
            dest.writeInt(clickEffect);
            dest.writeString(gameAddress);
            dest.writeString(gameName);
            dest.writeString(gameType);
            dest.writeString(helpAddress);
            dest.writeString(iconPic);
            dest.writeInt(onlineNum);
            dest.writeString(pageAddress);
        }

        /**
         * Equal references return true at once; any other object that is not a GamesEntity,
         * including null because instanceof is false for null, is unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof GamesEntity)) {
                return false;
            }
            GamesEntity gamesEntity = (GamesEntity) obj;
            // Only gameType decides equality: two tiles with the same gameType but onlineNum 4 and
            // 0 are equal, and two tiles with null gameType are equal too.
            return gameType == null ? gamesEntity.gameType == null : gameType.equals(gamesEntity.gameType);
        }

        @Override
        public int hashCode() {
            // The hash follows equals: tiles with the same gameType share a hash and a null type
            // maps to 0, so a HashSet of tiles keeps one tile per gameType.
            return gameType == null ? 0 : gameType.hashCode();
        }
    }

}
