/*
 * Sets ClubSettingMarkActivity.mPlanName from the launching intent's "planName" string extra
 * whenever ARouter injection is run on that activity.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubSettingMarkActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ClubSettingMarkActivity, or the cast throws ClassCastException. If the
    // extra is absent, the field becomes null.
    ClubSettingMarkActivity substitute = (ClubSettingMarkActivity)target;
    substitute.mPlanName = substitute.getIntent().getStringExtra("planName");
  }
}
