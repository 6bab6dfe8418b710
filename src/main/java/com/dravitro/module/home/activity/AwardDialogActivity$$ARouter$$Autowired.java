/*
 * Copies the launching intent's extras into the target activity's fields, each keyed by the name
 * in its annotation. For numbers and flags, the field's current value is the default when an extra
 * is missing; nextAdAward becomes null instead. The target must be the activity whose intent is
 * read, as the cast requires.
 */
package com.dravitro.module.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AwardDialogActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AwardDialogActivity substitute = (AwardDialogActivity)target;
    substitute.mGoldNum = substitute.getIntent().getIntExtra("gold", substitute.mGoldNum);
    substitute.mLedouNum = substitute.getIntent().getIntExtra("ledou", substitute.mLedouNum);
    substitute.mShowAnim = substitute.getIntent().getBooleanExtra("showAnim", substitute.mShowAnim);
    substitute.mTitleResourceId = substitute.getIntent().getIntExtra("titleRes", substitute.mTitleResourceId);
    substitute.mIsAdAward = substitute.getIntent().getBooleanExtra("adAward", substitute.mIsAdAward);
    substitute.nextAdAward = substitute.getIntent().getStringExtra("nextAdAward");
  }
}
