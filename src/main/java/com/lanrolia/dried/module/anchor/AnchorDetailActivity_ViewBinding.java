/*
 * Connects AnchorDetailActivity's fourteen view fields to the views in its window, and clears them
 * on unbind. The one-argument constructor searches from the decor view, so the content view must
 * already be set or the first lookup throws; the two-argument form takes any root. unbind may run
 * only once and leaves every bound field null, after which the activity's click handlers and data
 * setters find no views.
 */
package com.lanrolia.dried.module.anchor;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.aries.ui.view.title.TitleBarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class AnchorDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  public AnchorDetailActivity target;

  @UiThread
  public AnchorDetailActivity_ViewBinding(AnchorDetailActivity target) {
    // Using the decor view as the search root lets ids anywhere in the window be found, including
    // the title bar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorDetailActivity_ViewBinding(AnchorDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of another class, throws, and the quoted
    // field name goes into that error message.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBar_headFastLib, "field 'titleBarView'", TitleBarView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.mediaBanner = Utils.findRequiredViewAsType(source, R.id.media_banner, "field 'mediaBanner'", BGABanner.class);
    target.onlineTv = Utils.findRequiredViewAsType(source, R.id.online_tv, "field 'onlineTv'", AppCompatTextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", AppCompatTextView.class);
    target.anchorNameTv = Utils.findRequiredViewAsType(source, R.id.anchor_name_tv, "field 'anchorNameTv'", AppCompatTextView.class);
    target.anchorAgeTv = Utils.findRequiredViewAsType(source, R.id.anchor_age_tv, "field 'anchorAgeTv'", AppCompatTextView.class);
    // appointmentBtn is looked up as Button and callBtn as LinearLayout, matching the activity's
    // field types. The layout must use those classes or subclasses for the cast to pass.
    target.appointmentBtn = Utils.findRequiredViewAsType(source, R.id.appointment_btn, "field 'appointmentBtn'", Button.class);
    target.signatureTv = Utils.findRequiredViewAsType(source, R.id.signature_tv, "field 'signatureTv'", AppCompatTextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.loveBtn = Utils.findRequiredViewAsType(source, R.id.love_btn, "field 'loveBtn'", AppCompatImageButton.class);
    target.callBtn = Utils.findRequiredViewAsType(source, R.id.call_btn, "field 'callBtn'", LinearLayout.class);
    target.imBtn = Utils.findRequiredViewAsType(source, R.id.im_btn, "field 'imBtn'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorDetailActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every view it bound, in the same set as the constructor.
    target.titleBarView = null;
    target.appBarLayout = null;
    target.mediaBanner = null;
    target.onlineTv = null;
    target.priceTv = null;
    target.anchorNameTv = null;
    target.anchorAgeTv = null;
    target.appointmentBtn = null;
    target.signatureTv = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.loveBtn = null;
    target.callBtn = null;
    target.imBtn = null;
  }
}
