/*
 * Binds four views of PropertyPayRecordActivity's layout, the list and its two filter buttons plus
 * the top bar, to that activity's fields, and nulls them on unbind. Each id must be present in the
 * inflated layout with a view castable to the field's type.
 */
package com.pelrolio.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.wj.property.R;

public class PropertyPayRecordActivity$$ViewBinder<T extends com.pelrolio.activity.PropertyPayRecordActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookup and cast run in pairs. The quoted field name only labels the ButterKnife error when a
     * required view is missing or mistyped.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.payrecod_porperty, "field 'mPayrecodPorperty'");
        target.mPayrecodPorperty = finder.castView(view, R.id.payrecod_porperty, "field 'mPayrecodPorperty'");
        view = finder.findRequiredView(source, R.id.payrecod_parking, "field 'mPayrecodParking'");
        target.mPayrecodParking = finder.castView(view, R.id.payrecod_parking, "field 'mPayrecodParking'");
        view = finder.findRequiredView(source, R.id.top_lin, "field 'mTopLin'");
        target.mTopLin = finder.castView(view, R.id.top_lin, "field 'mTopLin'");
    }

    /**
     * Clearing the fields releases the activity's hold on the unbound views.
     */
    @Override public void unbind(T target) {
        target.mListView = null;
        target.mPayrecodPorperty = null;
        target.mPayrecodParking = null;
        target.mTopLin = null;
    }
}
