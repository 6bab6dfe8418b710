/*
 * Copies the "clubid" string extra from the launching intent of the target ClubSettingActivity
 * into its mClubId field each time inject is called, after first looking up ARouter's
 * SerializationService.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubSettingActivity substitute = (ClubSettingActivity)target;
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
  }
}
