/*
 * Binds four views of PropertyMainActivity's layout to that activity's package-visible fields, and
 * clears them again on unbind. Each field's view is looked up by resource id through the Finder
 * and then cast to the field's declared type, so the id must exist in the inflated layout and hold
 * a view of a matching type.
 */
package com.pelrolio.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrolio.ui.gridview.MyGridView;
import com.wj.property.R;

public class PropertyMainActivity$$ViewBinder<T extends com.pelrolio.activity.PropertyMainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted field name is only the label ButterKnife puts in its error if a view is missing
     * or has the wrong type. The drawer layout bound here is the same view the activity fetches
     * again by id into its own drawerLayout field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_mine_icon, "field 'mFragmentMineIcon'");
        target.mFragmentMineIcon = finder.castView(view, R.id.fragment_mine_icon, "field 'mFragmentMineIcon'");
        view = finder.findRequiredView(source, R.id.property_mian_areaname, "field 'mPropertyMianAreaname'");
        target.mPropertyMianAreaname = finder.castView(view, R.id.property_mian_areaname, "field 'mPropertyMianAreaname'");
        view = finder.findRequiredView(source, R.id.property_activity_gridview, "field 'mPropertyActivityGridview'");
        target.mPropertyActivityGridview = finder.castView(view, R.id.property_activity_gridview, "field 'mPropertyActivityGridview'");
        view = finder.findRequiredView(source, R.id.drawerLayout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, R.id.drawerLayout, "field 'mDrawerLayout'");
    }

    /**
     * Nulling the fields after unbinding drops the activity's references to the views, so a
     * torn-down view tree is not held through them.
     */
    @Override public void unbind(T target) {
        target.mFragmentMineIcon = null;
        target.mPropertyMianAreaname = null;
        target.mPropertyActivityGridview = null;
        target.mDrawerLayout = null;
    }
}
