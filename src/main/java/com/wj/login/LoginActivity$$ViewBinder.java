/*
 * Fills LoginActivity's six annotated fields (two buttons, two text inputs and two labels) from
 * the layout, and clears them again. The finder looks up each view by id, requires it to exist,
 * and casts it to the field's declared type. A missing id or a view of another class therefore
 * fails during bind, with the quoted field name in the message. Fields are resolved in a fixed
 * order, and the first failure stops the rest.
 */
package com.wj.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wj.property.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends com.wj.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loginactivity_getIdentify_btn, "field 'mLoginactivityGetIdentifyBtn'");
    target.mLoginactivityGetIdentifyBtn = finder.castView(view, R.id.loginactivity_getIdentify_btn, "field 'mLoginactivityGetIdentifyBtn'");
    view = finder.findRequiredView(source, R.id.loginactivity_pwd_et, "field 'mLoginactivityPwdEt'");
    target.mLoginactivityPwdEt = finder.castView(view, R.id.loginactivity_pwd_et, "field 'mLoginactivityPwdEt'");
    view = finder.findRequiredView(source, R.id.loginactivity_pwd_tv, "field 'mLoginactivityPwdTv'");
    target.mLoginactivityPwdTv = finder.castView(view, R.id.loginactivity_pwd_tv, "field 'mLoginactivityPwdTv'");
    view = finder.findRequiredView(source, R.id.loginactivity_phone_et, "field 'mLoginactivityPhoneEt'");
    target.mLoginactivityPhoneEt = finder.castView(view, R.id.loginactivity_phone_et, "field 'mLoginactivityPhoneEt'");
    view = finder.findRequiredView(source, R.id.loginactivity_phone_tv, "field 'mLoginactivityPhoneTv'");
    target.mLoginactivityPhoneTv = finder.castView(view, R.id.loginactivity_phone_tv, "field 'mLoginactivityPhoneTv'");
    view = finder.findRequiredView(source, R.id.loginactivity_login_btn, "field 'mLoginactivityLoginBtn'");
    target.mLoginactivityLoginBtn = finder.castView(view, R.id.loginactivity_login_btn, "field 'mLoginactivityLoginBtn'");
  }

  /**
   * Nulls the same six fields so the activity drops its view references; keep this list matching
   * bind.
   */
  @Override public void unbind(T target) {
    target.mLoginactivityGetIdentifyBtn = null;
    target.mLoginactivityPwdEt = null;
    target.mLoginactivityPwdTv = null;
    target.mLoginactivityPhoneEt = null;
    target.mLoginactivityPhoneTv = null;
    target.mLoginactivityLoginBtn = null;
  }
}
