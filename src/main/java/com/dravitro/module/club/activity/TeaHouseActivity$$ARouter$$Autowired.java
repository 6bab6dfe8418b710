/*
 * Generated ARouter injector that fills a TeaHouseActivity's club id from its launching intent
 * when ARouter injection runs on that activity.
 */
package com.dravitro.module.club.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TeaHouseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TeaHouseActivity substitute = (TeaHouseActivity)target;
    // The target is cast without checks, so the injector must be given a TeaHouseActivity; a
    // missing "clubid" extra leaves mClubId null.
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
  }
}
