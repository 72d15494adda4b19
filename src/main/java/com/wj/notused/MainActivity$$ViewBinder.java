/*
 * Connects MainActivity's two view fields to its layout: bind looks each id up with
 * findRequiredView, which reports the field description when the view is missing, and casts it
 * into the field; unbind sets both fields back to null.
 */
package com.wj.notused;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wj.property.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.simpleImage, "field 'mSimpleImage'");
    target.mSimpleImage = finder.castView(view, R.id.simpleImage, "field 'mSimpleImage'");
    view = (View) finder.findRequiredView(source, R.id.get_record_btn, "field 'mGetRecordBtn'");
    target.mGetRecordBtn = finder.castView(view, R.id.get_record_btn, "field 'mGetRecordBtn'");
  }

  @Override public void unbind(T target) {
    target.mSimpleImage = null;
    target.mGetRecordBtn = null;
  }
}
