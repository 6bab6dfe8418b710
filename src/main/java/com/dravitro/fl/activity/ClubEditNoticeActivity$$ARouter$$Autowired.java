/*
 * ARouter injector for ClubEditNoticeActivity: inject casts the target to that activity and sets
 * its mClubId from the intent extras.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubEditNoticeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        ClubEditNoticeActivity substitute = (ClubEditNoticeActivity)target;
        // The key matches INTENT_KEY_CLUB_ID, and an absent extra yields null.
        substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
    }
}
