/*
 * Caches profiles of users outside the friend list and fetches missing ones from the friendship
 * manager. getStrangerProfile answers from the map or calls queryStrangerProfile, which marks the
 * id with an empty placeholder until the request ends. Results replace the placeholder and are
 * passed to the single registered ProfileListener. The map keeps insertion order and is held to
 * 500 entries by dropping the earliest.
 */
package com.dravitro.module.message.business;

import android.text.TextUtils;
import android.util.Log;

import com.dravitro.module.message.model.FriendProfile;
import com.dravitro.module.message.model.ProfileSummary;
import com.orhanobut.logger.Logger;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 陌生人业务类，用于查询陌生人资料
 */

public class StrangerBusiness {

    private static volatile StrangerBusiness instance;

    private ProfileListener profileListener;
    private final static int maxNum = 500;

    private Map<String, TIMUserProfile> userInfos = new LinkedHashMap<>();

    public static StrangerBusiness getInstance() {
        if (instance == null) {
            synchronized (StrangerBusiness.class) {
                if (instance == null) {
                    instance = new StrangerBusiness();
                }
            }
        }
        return instance;
    }

    //注册监听
    public void registerProfileListener(ProfileListener listener) {
        // Holds one listener; registering another replaces it.
        this.profileListener = listener;
    }

    //获取陌生人的资料
    public ProfileSummary getStrangerProfile(String identify) {
        // A pending query's placeholder is non-null too, so during a fetch this returns a
        // FriendProfile built from the empty placeholder rather than null.
        TIMUserProfile userProfile = userInfos.get(identify);
        if (userProfile == null) {
            queryStrangerProfile(identify);
            return null;
        } else {
            return new FriendProfile(userProfile);
        }
    }

    public void queryStrangerProfile(final String identify) {
        // An id already in the map, placeholder included, is not queried again, so repeated calls
        // during a fetch send one request.
        if (TextUtils.isEmpty(identify) || userInfos.get(identify) != null) {
            return;
        }
        userInfos.put(identify, new TIMUserProfile(null));

        List<String> users = new ArrayList<>();
        users.add(identify);
        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                LoginBusiness.checkTIMStatus(code);
                // Dropping the placeholder lets a later call retry; before that, checkTIMStatus
                // logs in again for the session error codes.
                userInfos.remove(identify);
                Logger.e("getUsersProfile failed: " + code + " desc: " + desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                Log.i("stranger", "getUsersProfile succ" + identify);
                // The placeholder is removed first, so the returned profile is re-inserted at the
                // end of the insertion order.
                userInfos.remove(identify);
                for (TIMUserProfile userProfile : timUserProfiles) {

                    userInfos.put(userProfile.getIdentifier(), userProfile);
                    // Checked after each profile, so the map holds at most 500 entries after the
                    // loop; the 501st insert pushes out the earliest one still present.
                    if (userInfos.size() > maxNum) {
                        // evict the oldest cached profile
                        userInfos.remove(userInfos.entrySet().iterator().next().getKey());
                    }
                }

                // Only the first profile is reported, and only when the list is non-empty.
                if (StrangerBusiness.this.profileListener != null && timUserProfiles.size() > 0) {
                    StrangerBusiness.this.profileListener.refreshUserProfile(timUserProfiles.get(0));
                }
            }
        });
    }

    public interface ProfileListener {
        void refreshUserProfile(TIMUserProfile userProfile);
    }

}
