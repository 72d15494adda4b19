/*
 * Binds and releases the three view fields of ConsigneeActivity for ButterKnife: bind looks up
 * each view by its layout id in the source and casts it into the matching field on the target, and
 * unbind sets those same fields back to null.
 */
package com.pelrolio.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.wj.property.R;

public class ConsigneeActivity$$ViewBinder<T extends ConsigneeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id lets ButterKnife report a missing or mistyped view
   * by its field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.consigneeactivity_search_btn, "field 'mConsigneeactivitySearchBtn'");
    target.mConsigneeactivitySearchBtn = finder.castView(view, R.id.consigneeactivity_search_btn, "field 'mConsigneeactivitySearchBtn'");
    view = finder.findRequiredView(source, R.id.consigneeactivity_phone_et, "field 'mConsigneeactivityPhoneEt'");
    target.mConsigneeactivityPhoneEt = finder.castView(view, R.id.consigneeactivity_phone_et, "field 'mConsigneeactivityPhoneEt'");
    view = finder.findRequiredView(source, R.id.consignee_activity_listview, "field 'mConsigneeActivityListview'");
    target.mConsigneeActivityListview = finder.castView(view, R.id.consignee_activity_listview, "field 'mConsigneeActivityListview'");
  }

  /**
   * Clears the same three fields that bind fills, so the target keeps no views after it runs.
   */
  @Override public void unbind(T target) {
    target.mConsigneeactivitySearchBtn = null;
    target.mConsigneeactivityPhoneEt = null;
    target.mConsigneeActivityListview = null;
  }
}
