/*
 * Copies four string extras from the target activity's launching intent into its fields: remark,
 * userid, clubid and inClubid. The target must be a FriendProfileActivity, otherwise the cast
 * throws ClassCastException.
 */
package com.dravitro.module.message.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FriendProfileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendProfileActivity substitute = (FriendProfileActivity)target;
    // getStringExtra returns null for an absent key, so a missing extra leaves the matching field
    // null.
    substitute.remark = substitute.getIntent().getStringExtra("remark");
    substitute.userid = substitute.getIntent().getStringExtra("userid");
    substitute.clubid = substitute.getIntent().getStringExtra("clubid");
    substitute.inClubid = substitute.getIntent().getStringExtra("inClubid");
  }
}
