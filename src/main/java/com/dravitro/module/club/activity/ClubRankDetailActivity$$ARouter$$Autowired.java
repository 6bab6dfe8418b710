/*
 * Copies the four string launch extras of ClubRankDetailActivity into its autowired fields when
 * ARouter injection runs on it. None has a default, so a missing extra leaves its field null, and
 * that null is then put into the request maps.
 */
package com.dravitro.module.club.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubRankDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClubRankDetailActivity substitute = (ClubRankDetailActivity)target;
    substitute.queryUserid = substitute.getIntent().getStringExtra("queryUserid");
    substitute.rangeType = substitute.getIntent().getStringExtra("rangeType");
    substitute.gameType = substitute.getIntent().getStringExtra("gameType");
    substitute.clubid = substitute.getIntent().getStringExtra("clubid");
  }
}
