/*
 * On ARouter injection, copies the club id, member user id and member user name extras into
 * ClubChoosePromoterActivity's fields; a missing extra leaves the field null.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubChoosePromoterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubChoosePromoterActivity substitute = (ClubChoosePromoterActivity)target;
    // Keys are the literal strings "clubid", "memberUserid" and "memberUserName", the same keys
    // the activity reads in initData.
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
    substitute.memberUserid = substitute.getIntent().getStringExtra("memberUserid");
    substitute.memberUserName = substitute.getIntent().getStringExtra("memberUserName");
  }
}
