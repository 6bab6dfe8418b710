/*
 * Copies the intent's "shareinfo" and "openhongbao" string extras into the red-pack activity's
 * matching fields when ARouter injection runs, after first looking up the router's serialization
 * service.
 */
package com.dravitro.module.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RedPackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RedPackActivity substitute = (RedPackActivity)target;
    substitute.mShareInfo = substitute.getIntent().getStringExtra("shareinfo");
    substitute.autoSetWord = substitute.getIntent().getStringExtra("openhongbao");
  }
}
