/*
 * Copies the three routing extras from the launching Intent into a RankListActivity's fields when
 * ARouter injects it.
 */
package com.dravitro.module.game.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RankListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RankListActivity substitute = (RankListActivity)target;
    substitute.dateType = substitute.getIntent().getStringExtra("rankDateType");
    substitute.gameType = substitute.getIntent().getStringExtra("rankGameType");
    // The field's current value serves as the default, so a missing extra leaves isFromHome
    // unchanged, while missing string extras become null.
    substitute.isFromHome = substitute.getIntent().getBooleanExtra("from_home_join", substitute.isFromHome);
  }
}
