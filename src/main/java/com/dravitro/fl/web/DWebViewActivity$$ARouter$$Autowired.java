/*
 * Copies the url, startParams, gameName, gameType and gameLogo Intent extras into the matching
 * DWebViewActivity fields when the router injects the activity.
 */
package com.dravitro.fl.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DWebViewActivity substitute = (DWebViewActivity)target;
    // Each value comes from the extra named in the field's @Autowired annotation; an extra that is
    // missing leaves its field null.
    substitute.mUrl = substitute.getIntent().getStringExtra("url");
    substitute.mStartParams = substitute.getIntent().getStringExtra("startParams");
    substitute.mGameName = substitute.getIntent().getStringExtra("gameName");
    substitute.mGameType = substitute.getIntent().getStringExtra("gameType");
    substitute.mGameLogo = substitute.getIntent().getStringExtra("gameLogo");
  }
}
