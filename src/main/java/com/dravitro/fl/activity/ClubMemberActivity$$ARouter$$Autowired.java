/*
 * Copies the "clubid" string extra from a ClubMemberActivity's launch intent into its mClubId
 * field, after fetching a SerializationService from ARouter into its own field.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubMemberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubMemberActivity substitute = (ClubMemberActivity)target;
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
  }
}
