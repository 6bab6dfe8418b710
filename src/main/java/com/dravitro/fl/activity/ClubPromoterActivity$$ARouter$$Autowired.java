/*
 * When ARouter injects ClubPromoterActivity, this sets its mClubId from the "clubid" intent extra,
 * after fetching ARouter's SerializationService into a field.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubPromoterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ClubPromoterActivity, or the cast throws ClassCastException.
    ClubPromoterActivity substitute = (ClubPromoterActivity)target;
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
  }
}
