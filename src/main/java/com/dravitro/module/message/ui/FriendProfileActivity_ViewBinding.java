/*
 * Wires FriendProfileActivity's view fields and two click handlers to views found under a root
 * view, and reverses that wiring in unbind. The constructor looks up every field by id. The
 * say-hello button and the name card layout also get debouncing click listeners that call sayHello
 * and onNameCardClicked. unbind nulls the fields and detaches those two listeners, and it may run
 * only once.
 */
package com.dravitro.module.message.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class FriendProfileActivity_ViewBinding implements Unbinder {
    private FriendProfileActivity target;

    /**
     * These references are kept only so that unbind can detach the click listeners.
     */
    private View sayHelloButtonView;
    private View nameCardLayoutView;

    @UiThread
    public FriendProfileActivity_ViewBinding(FriendProfileActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendProfileActivity_ViewBinding(final FriendProfileActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted description names the field in that error.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
        target.useridText = Utils.findRequiredViewAsType(source, R.id.tv_userid, "field 'useridText'", TextView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nameText'", TextView.class);
        target.headView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headView'", ImageView.class);
        target.sexAgeView = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'sexAgeView'", ImageView.class);
        target.constellationView = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'constellationView'", TextView.class);
        target.signatureView = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'signatureView'", TextView.class);
        target.clubGrid = Utils.findRequiredViewAsType(source, R.id.gv_club, "field 'clubGrid'", GridView.class);
        target.clubView = Utils.findRequiredViewAsType(source, R.id.rl_club, "field 'clubView'", RelativeLayout.class);
        target.gameGrid = Utils.findRequiredViewAsType(source, R.id.gv_game, "field 'gameGrid'", GridView.class);
        target.gameView = Utils.findRequiredViewAsType(source, R.id.rl_game, "field 'gameView'", RelativeLayout.class);

        View sayHelloButton;
        // The description names both the field and the method, because this one view supplies the
        // sayHelloView field and triggers sayHello.
        sayHelloButton = Utils.findRequiredView(source, R.id.btn_say_hello, "field 'sayHelloView' and method 'sayHello'");
        target.sayHelloView = Utils.castView(sayHelloButton, R.id.btn_say_hello, "field 'sayHelloView'", ClickButtonView.class);
        sayHelloButtonView = sayHelloButton;
        // DebouncingOnClickListener drops a further click that arrives before the previous one has
        // been released on the main thread.
        sayHelloButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sayHello();
            }
        });

        target.mTvNameCard = Utils.findRequiredViewAsType(source, R.id.tv_name_card, "field 'mTvNameCard'", TextView.class);
        View nameCardLayout;
        nameCardLayout = Utils.findRequiredView(source, R.id.club_name_card_layout, "field 'mClubNameCardLayout' and method 'onNameCardClicked'");
        target.mClubNameCardLayout = Utils.castView(nameCardLayout, R.id.club_name_card_layout, "field 'mClubNameCardLayout'", RelativeLayout.class);
        nameCardLayoutView = nameCardLayout;
        nameCardLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNameCardClicked();
            }
        });

        target.mNameCardArrow = Utils.findRequiredViewAsType(source, R.id.arrow_name_card, "field 'mNameCardArrow'", ImageView.class);
        target.mClubGameInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_club_game_info, "field 'mClubGameInfoLayout'", LinearLayout.class);
        target.mTotalGameNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_total_gamenum, "field 'mTotalGameNumTextView'", TextView.class);
        target.mLastGameTime = Utils.findRequiredViewAsType(source, R.id.tv_last_gametime, "field 'mLastGameTime'", TextView.class);
        target.mClubJoinTime = Utils.findRequiredViewAsType(source, R.id.tv_club_jointime, "field 'mClubJoinTime'", TextView.class);
    }

    @Override
    public void unbind() {
        FriendProfileActivity target = this.target;
        if (target == null) {
            // A second unbind fails here because target was already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what lets a repeated call be detected.
        this.target = null;

        target.titleBarView = null;
        target.useridText = null;
        target.nameText = null;
        target.headView = null;
        target.sexAgeView = null;
        target.constellationView = null;
        target.signatureView = null;
        target.clubGrid = null;
        target.clubView = null;
        target.gameGrid = null;
        target.gameView = null;
        target.sayHelloView = null;
        target.mTvNameCard = null;
        target.mClubNameCardLayout = null;
        target.mNameCardArrow = null;
        target.mClubGameInfoLayout = null;
        target.mTotalGameNumTextView = null;
        target.mLastGameTime = null;
        target.mClubJoinTime = null;

        // Detaching the listeners stops the views from keeping the activity reachable through the
        // anonymous listener objects.
        sayHelloButtonView.setOnClickListener(null);
        sayHelloButtonView = null;
        nameCardLayoutView.setOnClickListener(null);
        nameCardLayoutView = null;
    }
}
