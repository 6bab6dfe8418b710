/*
 * Copies the "userid" extra from the launching intent into FriendSettingActivity's userid field.
 * The target must be that activity class, and a missing extra leaves the field null.
 */
package com.dravitro.module.message.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FriendSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendSettingActivity substitute = (FriendSettingActivity)target;
    substitute.userid = substitute.getIntent().getStringExtra("userid");
  }
}
