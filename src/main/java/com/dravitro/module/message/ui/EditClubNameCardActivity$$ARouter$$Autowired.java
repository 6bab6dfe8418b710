/*
 * When ARouter injects the activity, this copies the "userid" and "clubid" string extras of its
 * launching intent into the matching fields. A missing extra leaves its field null, and the remark
 * field is not set here.
 */
package com.dravitro.module.message.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditClubNameCardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditClubNameCardActivity substitute = (EditClubNameCardActivity)target;
    substitute.userid = substitute.getIntent().getStringExtra("userid");
    substitute.clubid = substitute.getIntent().getStringExtra("clubid");
  }
}
