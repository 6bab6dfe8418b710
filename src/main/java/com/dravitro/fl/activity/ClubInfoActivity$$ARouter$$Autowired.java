/*
 * Copies the launching Intent's "clubid" string extra into ClubInfoActivity's mClubId when ARouter
 * injection runs. The target must be a ClubInfoActivity, or the cast fails.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubInfoActivity substitute = (ClubInfoActivity)target;
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
  }
}
