/*
 * Copies the "clubid" and "isAllClub" intent extras into a ClubApplyManageActivity through
 * ARouter's ISyringe inject hook.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubApplyManageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubApplyManageActivity substitute = (ClubApplyManageActivity)target;
    // Stays null when the intent has no "clubid" extra.
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
    // The field's current value is the default, so a missing extra leaves mShowAllClubApply
    // unchanged.
    substitute.mShowAllClubApply = substitute.getIntent().getBooleanExtra("isAllClub", substitute.mShowAllClubApply);
  }
}
