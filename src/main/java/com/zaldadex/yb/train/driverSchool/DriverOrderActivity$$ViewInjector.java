/*
 * Binds twelve view fields of a DriverOrderActivity to views looked up by id, and routes clicks on
 * seven of them to the activity's single onClick. inject must run before the activity touches any
 * of these fields. reset sets every field back to null.
 */
package com.zaldadex.yb.train.driverSchool;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldadex.yb.R;

public class DriverOrderActivity$$ViewInjector {
  /**
   * Looks up each view in source through finder, casts it to the field's declared type and stores
   * it on target. If the layout holds a different widget type under an id, the cast throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldadex.yb.train.driverSchool.DriverOrderActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that failure. The one local view is reused for each lookup in turn.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = (RelativeLayout) view;
    // Each listener only forwards the clicked view to target.onClick, so the activity tells the
    // sources apart by view id. target is final so the anonymous listeners can capture it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zhongjiang, "field 'zhongjiang' and method 'onClick'");
    target.zhongjiang = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quanefan, "field 'quanefan' and method 'onClick'");
    target.quanefan = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_submit, "field 'orderSubmit' and method 'onClick'");
    target.orderSubmit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.name1, "field 'nameone' and method 'onClick'");
    target.nameone = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.name2, "field 'nametwo' and method 'onClick'");
    target.nametwo = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.money, "field 'money' and method 'onClick'");
    target.money = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // These five views are only stored on the target; they get no click listener.
    view = finder.findRequiredView(source, R.id.price, "field 'priceAll'");
    target.priceAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.hight_price, "field 'hight_price'");
    target.hight_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.low_price, "field 'low_price'");
    target.low_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.back_price, "field 'back_price'");
    target.back_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.rg_choose, "field 'rgChoose'");
    target.rgChoose = (RadioGroup) view;
  }

  /**
   * Clears the same twelve fields that inject sets, so the target keeps no view references
   * afterwards.
   */
  public static void reset(com.zaldadex.yb.train.driverSchool.DriverOrderActivity target) {
    target.back = null;
    target.zhongjiang = null;
    target.quanefan = null;
    target.orderSubmit = null;
    target.nameone = null;
    target.nametwo = null;
    target.money = null;
    target.priceAll = null;
    target.hight_price = null;
    target.low_price = null;
    target.back_price = null;
    target.rgChoose = null;
  }
}
