/*
 * ARouter injector that copies the launching intent's "clubid" string extra into
 * ClubHistoryDataActivity.mClubId. It fetches the serialization service from ARouter first, then
 * casts the target, so the target must be that activity.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubHistoryDataActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubHistoryDataActivity substitute = (ClubHistoryDataActivity)target;
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
  }
}
