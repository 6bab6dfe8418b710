/*
 * When ARouter injects the activity, this copies the "remark" and "userid" string extras of its
 * launching intent into currentRemark and userid. A missing extra leaves its field null.
 */
package com.dravitro.module.message.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditRemarkActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditRemarkActivity substitute = (EditRemarkActivity)target;
    substitute.currentRemark = substitute.getIntent().getStringExtra("remark");
    substitute.userid = substitute.getIntent().getStringExtra("userid");
  }
}
