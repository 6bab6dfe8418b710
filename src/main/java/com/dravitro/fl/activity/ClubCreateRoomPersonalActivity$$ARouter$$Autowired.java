/*
 * ARouter calls inject with the activity to copy the launching intent's "clubid" string extra into
 * mClubId. The target must be a ClubCreateRoomPersonalActivity or the cast fails, and a missing
 * extra leaves the field null.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubCreateRoomPersonalActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubCreateRoomPersonalActivity substitute = (ClubCreateRoomPersonalActivity)target;
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
  }
}
