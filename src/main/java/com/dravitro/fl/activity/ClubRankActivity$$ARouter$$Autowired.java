/*
 * Fills ClubRankActivity's mClubId from the "clubid" string extra of the activity's launching
 * intent when inject is called. The target passed in must be a ClubRankActivity, or the cast
 * fails.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubRankActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubRankActivity substitute = (ClubRankActivity)target;
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
  }
}
