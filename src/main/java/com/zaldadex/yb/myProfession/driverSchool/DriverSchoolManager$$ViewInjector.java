/*
 * Binds DriverSchoolManager's eighteen view fields from a layout source through ButterKnife's
 * Finder, and wires eight of them to forward clicks to target.onClick; reset sets all eighteen
 * back to null. inject must run after the layout is set, because every lookup is required. It
 * writes the fields directly, so they cannot be private in the target.
 */
package com.zaldadex.yb.myProfession.driverSchool;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldadex.yb.R;

public class DriverSchoolManager$$ViewInjector {
  /**
   * Each findRequiredView call fails when the id is absent from source and uses the quoted text to
   * name the field in its error, so one missing view stops the whole binding.
   */
  public static void inject(final ButterKnife.Finder finder, final DriverSchoolManager target, Object source) {
    View view;
    // The description names both the field and the click method bound to this id.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = (RelativeLayout) view;
    // The listener only forwards to the activity's onClick, which picks the action by view id.
    // back, rlBaby, rlOrder, rlMessage, rlIncome, rlStore, storeRl11 and submit each get one of
    // these.
    view.setOnClickListener(
      new android.view.View.OnClickListener() { //设置点击监听
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    // Views with no click method are only assigned to their fields.
    view = finder.findRequiredView(source, R.id.title_image, "field 'titleImage'");
    target.titleImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_right, "field 'shareRight'");
    target.shareRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_imageview, "field 'myImageview'");
    target.myImageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = (TextView) view;
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduce'");
    target.introduce = (TextView) view;
    view = finder.findRequiredView(source, R.id.today_deal, "field 'todayDeal'");
    target.todayDeal = (TextView) view;
    view = finder.findRequiredView(source, R.id.today_visit, "field 'todayVisit'");
    target.todayVisit = (TextView) view;
    view = finder.findRequiredView(source, R.id.today_order, "field 'todayOrder'");
    target.todayOrder = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_bikan, "field 'ivBikan'");
    target.ivBikan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_baby, "field 'rlBaby' and method 'onClick'");
    target.rlBaby = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { //设置点击监听
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder' and method 'onClick'");
    target.rlOrder = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { //设置点击监听
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onClick'");
    target.rlMessage = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { //设置点击监听
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_income, "field 'rlIncome' and method 'onClick'");
    target.rlIncome = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { //设置点击监听
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_store, "field 'rlStore' and method 'onClick'");
    target.rlStore = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { //设置点击监听
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.store_rl11, "field 'storeRl11' and method 'onClick'");
    target.storeRl11 = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { //设置点击监听
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { //设置点击监听
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops every view reference the target holds; it does not remove the click listeners set in
   * inject.
   */
  public static void reset(DriverSchoolManager target) {
    target.back = null;
    target.titleImage = null;
    target.shareRight = null;
    target.titlebar = null;
    target.myImageview = null;
    target.shopName = null;
    target.introduce = null;
    target.todayDeal = null;
    target.todayVisit = null;
    target.todayOrder = null;
    target.ivBikan = null;
    target.rlBaby = null;
    target.rlOrder = null;
    target.rlMessage = null;
    target.rlIncome = null;
    target.rlStore = null;
    target.storeRl11 = null;
    target.submit = null;
  }
}
