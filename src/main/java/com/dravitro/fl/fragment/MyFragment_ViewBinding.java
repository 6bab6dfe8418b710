/*
 * Binds the views of MyFragment's layout into the fragment's fields and connects click handlers on
 * some of them to fragment methods, using ButterKnife's helpers. The constructor looks up every id
 * under the given root view, casts it to the field's type where there is a field, and keeps each
 * clicked view in a private field of its own. unbind() later clears the fragment fields and
 * detaches those listeners, and a second unbind() throws. A binding is therefore used as construct
 * once, then unbind once.
 */
package com.dravitro.fl.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a null here means the bindings are already cleared and is what
   * makes a repeat unbind() throw.
   */
  private MyFragment target;

  /**
   * Each of these View fields exists only so unbind() can reach the view and remove the click
   * listener set on it; there is one per listener the constructor sets.
   */
  private View areaDouLayoutView;

  private View scoreLayoutView;

  private View ivHeadView;

  private View tvIntegralShopView;

  private View tvInviteCodeView;

  private View tvRecordView;

  private View tvAgencyView;

  private View btnSwitchEnvView;

  private View tvVipCardView;

  private View rvAboutUsView;

  private View btnLogoutView;

  private View rlSettingView;

  private View tvCardView;

  private View douLayoutView;

  private View coinsLayoutView;

  private View btnEditView;

  /**
   * Every lookup goes through the findRequired helpers, so a layout that lacks one of these ids,
   * or has it with an incompatible type, throws here rather than leaving a null field; the quoted
   * description names the field or method in that error.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view, so the same instance can go into the fragment
    // field, the private holder and the listener.
    View view;
    target.currencyLayout = Utils.findRequiredViewAsType(source, R.id.layout_currency, "field 'currencyLayout'", ViewGroup.class);
    target.mDouDot = Utils.findRequiredViewAsType(source, R.id.dou_dot, "field 'mDouDot'", ImageView.class);
    target.mAreaDouDot = Utils.findRequiredViewAsType(source, R.id.area_dou_dot, "field 'mAreaDouDot'", ImageView.class);
    target.mDouText = Utils.findRequiredViewAsType(source, R.id.dou_text, "field 'mDouText'", ShapeTextView.class);
    target.mAreaDouText = Utils.findRequiredViewAsType(source, R.id.area_dou_text, "field 'mAreaDouText'", ShapeTextView.class);
    // For views that are both a field and a click target, the view is found once and then cast, so
    // the field and the stored listener view are the same object.
    view = Utils.findRequiredView(source, R.id.area_dou_layout, "field 'mAreaDouLayout' and method 'recharge'");
    target.mAreaDouLayout = Utils.castView(view, R.id.area_dou_layout, "field 'mAreaDouLayout'", FrameLayout.class);
    areaDouLayoutView = view;
    // The debouncing listener filters rapid repeated clicks before doClick runs, so a double tap
    // does not start the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Three views (area_dou_layout, dou_layout, coins_layout) all call recharge, and the
        // clicked view v is the only thing that tells the fragment which one it was.
        target.recharge(v);
      }
    });
    target.mCoinsText = Utils.findRequiredViewAsType(source, R.id.coins_text, "field 'mCoinsText'", ShapeTextView.class);
    // score_layout and tv_integral_shop both call onClickIntegralShop, so both open the same
    // action.
    view = Utils.findRequiredView(source, R.id.score_layout, "field 'mScoreLayout' and method 'onClickIntegralShop'");
    target.mScoreLayout = Utils.castView(view, R.id.score_layout, "field 'mScoreLayout'", FrameLayout.class);
    scoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIntegralShop();
      }
    });
    target.mScoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'mScoreText'", ShapeTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClickHead'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHead();
      }
    });
    // shopLayout is stored as a plain View with no cast, so any view type with this id binds
    // without a type check.
    view = Utils.findRequiredView(source, R.id.tv_integral_shop, "field 'shopLayout' and method 'onClickIntegralShop'");
    target.shopLayout = view;
    tvIntegralShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIntegralShop();
      }
    });
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvUserid = Utils.findRequiredViewAsType(source, R.id.tv_userid, "field 'tvUserid'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'locationTextView'", TextView.class);
    target.constellationTextView = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'constellationTextView'", TextView.class);
    target.ageImageView = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'ageImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite_code, "field 'inviteInputLayout' and method 'inputInviteCode'");
    target.inviteInputLayout = Utils.castView(view, R.id.tv_invite_code, "field 'inviteInputLayout'", RelativeLayout.class);
    tvInviteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputInviteCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'recordLayout' and method 'showRecord'");
    target.recordLayout = Utils.castView(view, R.id.tv_record, "field 'recordLayout'", RelativeLayout.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agency, "field 'agencyLayout' and method 'showAgent'");
    target.agencyLayout = Utils.castView(view, R.id.tv_agency, "field 'agencyLayout'", RelativeLayout.class);
    tvAgencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAgent();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_env, "field 'switchEnvBtn' and method 'onClickEnv'");
    target.switchEnvBtn = Utils.castView(view, R.id.btn_switch_env, "field 'switchEnvBtn'", Button.class);
    btnSwitchEnvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEnv();
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_card, "field 'mVipCardLayout' and method 'onVipCardClick'");
    target.mVipCardLayout = Utils.castView(view, R.id.tv_vip_card, "field 'mVipCardLayout'", RelativeLayout.class);
    tvVipCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipCardClick();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", XTabLayout.class);
    // rv_about_us and btn_logout share onClickShenHe(v); the handler can only tell them apart
    // through the view passed in.
    view = Utils.findRequiredView(source, R.id.rv_about_us, "field 'aboutUsLayout' and method 'onClickShenHe'");
    target.aboutUsLayout = Utils.castView(view, R.id.rv_about_us, "field 'aboutUsLayout'", RelativeLayout.class);
    rvAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShenHe(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'logoutBtn' and method 'onClickShenHe'");
    target.logoutBtn = Utils.castView(view, R.id.btn_logout, "field 'logoutBtn'", Button.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShenHe(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'settingLayout' and method 'onClickSetting'");
    target.settingLayout = Utils.castView(view, R.id.rl_setting, "field 'settingLayout'", ViewGroup.class);
    rlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetting();
      }
    });
    // From here on the bindings are method-only: these views get a listener but no fragment field,
    // so the private holder is their only reference, used for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_card, "method 'onClickCard'");
    tvCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.dou_layout, "method 'recharge'");
    douLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coins_layout, "method 'recharge'");
    coinsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'editProfile'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editProfile();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and checked before anything is cleared, so a second call
    // fails with a clear message instead of a NullPointerException partway through.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields keeps the fragment from holding on to a view hierarchy it no
    // longer shows.
    target.currencyLayout = null;
    target.mDouDot = null;
    target.mAreaDouDot = null;
    target.mDouText = null;
    target.mAreaDouText = null;
    target.mAreaDouLayout = null;
    target.mCoinsText = null;
    target.mScoreLayout = null;
    target.mScoreText = null;
    target.tvName = null;
    target.ivHead = null;
    target.shopLayout = null;
    target.tvSignature = null;
    target.tvUserid = null;
    target.locationTextView = null;
    target.constellationTextView = null;
    target.ageImageView = null;
    target.inviteInputLayout = null;
    target.recordLayout = null;
    target.agencyLayout = null;
    target.switchEnvBtn = null;
    target.mTopLayout = null;
    target.mVipCardLayout = null;
    target.tabLayout = null;
    target.aboutUsLayout = null;
    target.logoutBtn = null;
    target.settingLayout = null;

    // Each anonymous listener captured the fragment as target, so removing the listeners drops the
    // views' references to the fragment; the holder fields are then nulled too.
    areaDouLayoutView.setOnClickListener(null);
    areaDouLayoutView = null;
    scoreLayoutView.setOnClickListener(null);
    scoreLayoutView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvIntegralShopView.setOnClickListener(null);
    tvIntegralShopView = null;
    tvInviteCodeView.setOnClickListener(null);
    tvInviteCodeView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    tvAgencyView.setOnClickListener(null);
    tvAgencyView = null;
    btnSwitchEnvView.setOnClickListener(null);
    btnSwitchEnvView = null;
    tvVipCardView.setOnClickListener(null);
    tvVipCardView = null;
    rvAboutUsView.setOnClickListener(null);
    rvAboutUsView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
    tvCardView.setOnClickListener(null);
    tvCardView = null;
    douLayoutView.setOnClickListener(null);
    douLayoutView = null;
    coinsLayoutView.setOnClickListener(null);
    coinsLayoutView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
  }
}
