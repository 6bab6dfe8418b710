/*
 * Copies the launching intent's "clubid" string and "isFromClub" boolean extras into the matching
 * RecordActivity fields when ARouter injects the activity. A missing flag extra leaves the field's
 * current value, and a missing id gives null.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordActivity substitute = (RecordActivity)target;
    substitute.mClubid = substitute.getIntent().getStringExtra("clubid");
    substitute.isClub = substitute.getIntent().getBooleanExtra("isFromClub", substitute.isClub);
  }
}
