/*
 * Copies launch extras into the fields of a ClubGameTypeDataActivity passed as target, using the
 * same extra keys the activity's startActivity helpers write. The two int fields use the field's
 * current value as the fallback, so a missing extra keeps it. A serialization service is also
 * looked up through ARouter.
 */
package com.dravitro.fl.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClubGameTypeDataActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast fails with ClassCastException if target is not a ClubGameTypeDataActivity.
    ClubGameTypeDataActivity substitute = (ClubGameTypeDataActivity)target;
    substitute.mClubId = substitute.getIntent().getStringExtra("clubid");
    substitute.mRangeType = substitute.getIntent().getStringExtra("rangeType");
    substitute.mGameType = substitute.getIntent().getStringExtra("gameType");
    substitute.mGameName = substitute.getIntent().getStringExtra("gameName");
    // getIntExtra falls back to the field's own value, so an int the intent lacks stays as it was
    // rather than becoming 0.
    substitute.mBigWinnerFilterScore = substitute.getIntent().getIntExtra("bigWinnerScore", substitute.mBigWinnerFilterScore);
    substitute.mUserCntFilter = substitute.getIntent().getIntExtra("userCnt", substitute.mUserCntFilter);
  }
}
