/*
 * Fills RechargeActivity.defaultPage from the launching intent's "defaultShowType" int extra when
 * ARouter injection runs on the activity. When the extra is absent, getIntExtra returns the
 * field's current value, so the field keeps its initial PAGE_LEDOU.
 */
package com.dravitro.module.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RechargeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RechargeActivity substitute = (RechargeActivity)target;
    substitute.defaultPage = substitute.getIntent().getIntExtra("defaultShowType", substitute.defaultPage);
  }
}
