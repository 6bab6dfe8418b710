/*
 * Binds TeaHouseActivity's views, four click handlers and one color into the activity, and undoes
 * the view part on unbind. The constructor fills the activity's fields by id, hooks the settings
 * button, the floor switch icon, the marquee layout and the marquee view to the activity's
 * onViewClick through debouncing listeners, and reads a color resource through the root view's
 * context. unbind nulls the view fields and detaches those listeners but leaves the color value in
 * place.
 */
package com.dravitro.module.club.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.module.club.widget.THHeaderView;
import com.dravitro.module.home.widget.MarqueeView;
import com.dravitro.module.message.widget.DragBadgeView;

public class TeaHouseActivity_ViewBinding implements Unbinder {
  private TeaHouseActivity target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners.
   */
  private View settingView;

  private View switchFloorView;

  private View marqueeLayoutView;

  private View marqueeView;

  /**
   * The decor view root means the activity's content view must already be set before this
   * constructor runs.
   */
  public TeaHouseActivity_ViewBinding(TeaHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeaHouseActivity_ViewBinding(final TeaHouseActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.floor_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderContainer'", THHeaderView.class);
    target.mExceptionLayout = Utils.findRequiredViewAsType(source, R.id.exception_view, "field 'mExceptionLayout'", ExceptionLayout.class);
    // Views that are both fields and click targets are looked up once, then cast to the field type
    // with castView, which throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'mSettingRoomBtn' and method 'onViewClick'");
    target.mSettingRoomBtn = Utils.castView(view, R.id.btn_setting, "field 'mSettingRoomBtn'", Button.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Kept as a plain View, so any view type with this id is accepted.
    target.mLanganView = Utils.findRequiredView(source, R.id.view_langan, "field 'mLanganView'");
    target.mRoomNumView = Utils.findRequiredViewAsType(source, R.id.tv_room_num, "field 'mRoomNumView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_floor, "field 'mSwitchFloorView' and method 'onViewClick'");
    target.mSwitchFloorView = Utils.castView(view, R.id.iv_switch_floor, "field 'mSwitchFloorView'", ImageView.class);
    switchFloorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.lingLedouLayout = Utils.findRequiredViewAsType(source, R.id.layout_ling_ledou, "field 'lingLedouLayout'", RelativeLayout.class);
    target.lightView = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'lightView'", ImageView.class);
    target.mLedouImageView = Utils.findRequiredViewAsType(source, R.id.iv_ledou, "field 'mLedouImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_marquee, "field 'mMarqueeLayout' and method 'onViewClick'");
    target.mMarqueeLayout = Utils.castView(view, R.id.layout_marquee, "field 'mMarqueeLayout'", RelativeLayout.class);
    marqueeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The marquee layout and the marquee view both forward to onViewClick, so the handler may
    // receive either id.
    view = Utils.findRequiredView(source, R.id.marqueeView, "field 'mMarqueeView' and method 'onViewClick'");
    target.mMarqueeView = Utils.castView(view, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
    marqueeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.emptyMarqueeView = Utils.findRequiredView(source, R.id.empty_view_marquee, "field 'emptyMarqueeView'");
    target.mUnreadNumView = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'mUnreadNumView'", DragBadgeView.class);
    // The color is stored as an int value at bind time, so unbind has nothing to clear for it.
    Context context = source.getContext();
    target.marqueeTypeColor = ContextCompat.getColor(context, R.color.color_msg_type_club);
  }

  @Override
  public void unbind() {
    TeaHouseActivity target = this.target;
    // A second unbind throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mHeaderContainer = null;
    target.mExceptionLayout = null;
    target.mSettingRoomBtn = null;
    target.mLanganView = null;
    target.mRoomNumView = null;
    target.mSwitchFloorView = null;
    target.lingLedouLayout = null;
    target.lightView = null;
    target.mLedouImageView = null;
    target.mMarqueeLayout = null;
    target.mMarqueeView = null;
    target.emptyMarqueeView = null;
    target.mUnreadNumView = null;

    // Removing the listeners drops their references to the activity.
    settingView.setOnClickListener(null);
    settingView = null;
    switchFloorView.setOnClickListener(null);
    switchFloorView = null;
    marqueeLayoutView.setOnClickListener(null);
    marqueeLayoutView = null;
    marqueeView.setOnClickListener(null);
    marqueeView = null;
  }
}
