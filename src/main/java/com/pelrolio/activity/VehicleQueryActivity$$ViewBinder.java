/*
 * Wires a VehicleQueryActivity to its layout. bind looks up each required view by id and casts it
 * into the matching field. It also gives the search button a click listener that calls
 * target.search(). unbind clears the same ten fields. bind must run after the layout is set, as
 * VehicleQueryActivity.onCreate does.
 */
package com.pelrolio.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wj.property.R;

public class VehicleQueryActivity$$ViewBinder<T extends VehicleQueryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what views are looked up in, here the activity, and finder performs that lookup. The
   * local view is reused for each field in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent, findRequiredView fails with an error naming the quoted field and
    // method, so a renamed id breaks at bind time rather than later.
    view = finder.findRequiredView(source, R.id.vihicleSerachActivity_search_btn, "field 'mVihicleSerachActivitySearchBtn' and method 'search'");
    target.mVihicleSerachActivitySearchBtn = finder.castView(view, R.id.vihicleSerachActivity_search_btn, "field 'mVihicleSerachActivitySearchBtn'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not start
    // two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.consigneeactivity_phone_et, "field 'mConsigneeactivityPhoneEt'");
    target.mConsigneeactivityPhoneEt = finder.castView(view, R.id.consigneeactivity_phone_et, "field 'mConsigneeactivityPhoneEt'");
    view = finder.findRequiredView(source, R.id.vihicleSerachActivity_top, "field 'mVihicleSerachActivityTop'");
    target.mVihicleSerachActivityTop = finder.castView(view, R.id.vihicleSerachActivity_top, "field 'mVihicleSerachActivityTop'");
    view = finder.findRequiredView(source, R.id.vihicleSerachActivity_result_textview, "field 'mVihicleSerachActivityResultTextview'");
    // castView casts to the field's declared type, so the layout's view with this id must be an
    // EditText.
    target.mVihicleSerachActivityResultTextview = finder.castView(view, R.id.vihicleSerachActivity_result_textview, "field 'mVihicleSerachActivityResultTextview'");
    view = finder.findRequiredView(source, R.id.vehicle_name, "field 'mVehicleName'");
    target.mVehicleName = finder.castView(view, R.id.vehicle_name, "field 'mVehicleName'");
    view = finder.findRequiredView(source, R.id.vehicle_plate_number, "field 'mVehiclePlateNumber'");
    target.mVehiclePlateNumber = finder.castView(view, R.id.vehicle_plate_number, "field 'mVehiclePlateNumber'");
    view = finder.findRequiredView(source, R.id.vehicle_phone, "field 'mVehiclePhone'");
    target.mVehiclePhone = finder.castView(view, R.id.vehicle_phone, "field 'mVehiclePhone'");
    view = finder.findRequiredView(source, R.id.vehicle_phone_call_image, "field 'mVehiclePhoneCallImage'");
    target.mVehiclePhoneCallImage = finder.castView(view, R.id.vehicle_phone_call_image, "field 'mVehiclePhoneCallImage'");
    view = finder.findRequiredView(source, R.id.vehicle_state, "field 'mVehicleState'");
    target.mVehicleState = finder.castView(view, R.id.vehicle_state, "field 'mVehicleState'");
    view = finder.findRequiredView(source, R.id.vehicle_enter_time, "field 'mVehicleEnterTime'");
    target.mVehicleEnterTime = finder.castView(view, R.id.vehicle_enter_time, "field 'mVehicleEnterTime'");
  }

  /**
   * Only the fields are cleared; the listener set on the search button stays on that view and
   * still refers to the target.
   */
  @Override public void unbind(T target) {
    target.mVihicleSerachActivitySearchBtn = null;
    target.mConsigneeactivityPhoneEt = null;
    target.mVihicleSerachActivityTop = null;
    target.mVihicleSerachActivityResultTextview = null;
    target.mVehicleName = null;
    target.mVehiclePlateNumber = null;
    target.mVehiclePhone = null;
    target.mVehiclePhoneCallImage = null;
    target.mVehicleState = null;
    target.mVehicleEnterTime = null;
  }
}
