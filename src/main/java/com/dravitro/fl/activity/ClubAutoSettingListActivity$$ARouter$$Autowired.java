/*
 * Copies the "clubid" intent extra into ClubAutoSettingListActivity.mClubID when ARouter injects
 * the target; the serialization service is fetched from ARouter but no field here needs it.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubAutoSettingListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubAutoSettingListActivity substitute = (ClubAutoSettingListActivity)target;
    substitute.mClubID = substitute.getIntent().getStringExtra("clubid");
  }
}
