/*
 * Binds SignRecordActivity's list field to sign_record_list, failing with the field description if
 * the layout lacks it, and clears the field on unbind.
 */
package com.wj.notused;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.wj.property.R;

public class SignRecordActivity$$ViewBinder<T extends SignRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sign_record_list, "field 'mSignRecordList'");
    target.mSignRecordList = finder.castView(view, R.id.sign_record_list, "field 'mSignRecordList'");
  }

  @Override public void unbind(T target) {
    target.mSignRecordList = null;
  }
}
