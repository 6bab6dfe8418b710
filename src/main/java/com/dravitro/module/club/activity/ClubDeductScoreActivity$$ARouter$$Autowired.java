/*
 * Copies launch extras from the activity's Intent into ClubDeductScoreActivity's autowired fields
 * when ARouter injection runs on it. The two flags keep their current field values when their
 * extra is absent, while the three score strings become null.
 */
package com.dravitro.module.club.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubDeductScoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubDeductScoreActivity substitute = (ClubDeductScoreActivity)target;
    // Passing the field itself as the default means a missing flag stays false, its Java default.
    substitute.showTimeOutDeduct = substitute.getIntent().getBooleanExtra("showTimeOutDeduct", substitute.showTimeOutDeduct);
    substitute.showDissolveDeduct = substitute.getIntent().getBooleanExtra("showDissolveDeduct", substitute.showDissolveDeduct);
    substitute.singleTimeoutScore = substitute.getIntent().getStringExtra("singleTimeoutScore");
    substitute.totalTimeoutScore = substitute.getIntent().getStringExtra("totalTimeoutScore");
    substitute.dissolveScore = substitute.getIntent().getStringExtra("dissolveScore");
  }
}
