/*
 * Fills Main2Activity's five annotated view fields from its inflated layout and clears them again.
 * The finder looks up each field by id and requires the view to be present, then casts it to the
 * field's type. If either step fails, the quoted field name goes into the error.
 */
package com.wj.index;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wj.property.R;

// Generated code from Butter Knife. Do not modify!
public class Main2Activity$$ViewBinder<T extends com.wj.index.Main2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.frame_layout, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.index_record_iv, "field 'mIndexRecordIv'");
    target.mIndexRecordIv = finder.castView(view, R.id.index_record_iv, "field 'mIndexRecordIv'");
    view = finder.findRequiredView(source, R.id.index_sign_iv, "field 'mIndexSignIv'");
    target.mIndexSignIv = finder.castView(view, R.id.index_sign_iv, "field 'mIndexSignIv'");
    view = finder.findRequiredView(source, R.id.index_mine_iv, "field 'mIndexMineIv'");
    target.mIndexMineIv = finder.castView(view, R.id.index_mine_iv, "field 'mIndexMineIv'");
    view = finder.findRequiredView(source, R.id.activity_titlebar_title, "field 'mActivityTitlebarTitle'");
    target.mActivityTitlebarTitle = finder.castView(view, R.id.activity_titlebar_title, "field 'mActivityTitlebarTitle'");
  }

  /**
   * Nulls the same fields that bind set, so the activity no longer references its views; any field
   * added to bind must be cleared here too.
   */
  @Override public void unbind(T target) {
    target.mFrameLayout = null;
    target.mIndexRecordIv = null;
    target.mIndexSignIv = null;
    target.mIndexMineIv = null;
    target.mActivityTitlebarTitle = null;
  }
}
