/*
 * Phone-number login with an SMS code generated on the device. If a staff object is already
 * cached, onCreate goes straight to the main property screen. Otherwise the code button makes a
 * four-digit code and asks the server to text it. On success it remembers the code and phone and
 * counts the button down from 60 through MyMessage events. The login button checks both against
 * the inputs, then doLogin fetches staff info. If the server reports the account missing,
 * getRegistInfoByPhone looks the phone up and doRegister links it to this device id before doLogin
 * runs again.
 */
package com.wj.login;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelrolio.activity.PropertyMainActivity;
import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.L;
import com.sd.core.utils.me.MyMessage;
import com.sd.core.utils.me.ReflashUtils;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.app.AppBaseActivity;
import com.wj.app.AppConfig;
import com.wj.index.StaffBO;
import com.wj.net.RequestUrl;
import com.wj.property.R;

import java.security.SecureRandom;

import de.greenrobot.event.EventBus;

public class LoginActivity extends AppBaseActivity {

    @Bind(R.id.loginactivity_getIdentify_btn)
    Button mLoginactivityGetIdentifyBtn;
    @Bind(R.id.loginactivity_pwd_et)
    EditText mLoginactivityPwdEt;
    @Bind(R.id.loginactivity_pwd_tv)
    TextView mLoginactivityPwdTv;
    @Bind(R.id.loginactivity_phone_et)
    EditText mLoginactivityPhoneEt;
    @Bind(R.id.loginactivity_phone_tv)
    TextView mLoginactivityPhoneTv;
    @Bind(R.id.loginactivity_login_btn)
    Button mLoginactivityLoginBtn;

    String target = "com.wj.index.Main2Activity";
    private String TAG = "LoginActivity Tag";
    private String Imei;
    private String identifyingCode;
    private String identifyingPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        //注册eventBus
        EventBus.getDefault().register(this);

        // Set here as in the Application, so readObject below and writeObject in doLogin use the
        // app cache directory.
        CacheManager.setSysCachePath(getCacheDir().getPath());

        //隐藏标题栏返回按钮
        findViewById(R.id.activity_titlebar_leftText).setVisibility(View.GONE);
        //设置标题栏
        ((TextView) (findViewById(R.id.activity_titlebar_title))).setText("我家物业");

        //获取手机序列号
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Device id later passed to getRegistInfoByPhone and sent when registering the phone.
        Imei = tm.getDeviceId();

        if (AppConfig.isLoginTest) {
            mLoginactivityPwdEt.setText(identifyingCode);
            mLoginactivityPhoneEt.setText("123456");
        }

        mLoginactivityLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Until a code request succeeds, both stored values are null, so equals fails and
                // only the error toast shows. The phone is compared trimmed but passed to doLogin
                // as typed.
                if (mLoginactivityPwdEt.getText().toString().equals(identifyingCode)
                        && mLoginactivityPhoneEt.getText().toString().trim().equals(identifyingPhone)){
                    doLogin(mLoginactivityPhoneEt.getText().toString(),
                            "YOUR_LOGIN_PASSWORD");
                }else {
                    ToastUtil.showShortToast(LoginActivity.this,
                            "验证码错误");
                }

            }
        });

        mLoginactivityGetIdentifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Length is checked on the untrimmed text, while the request sends the trimmed
                // number.
                if (mLoginactivityPhoneEt.getText().length() != 11) {
                    ToastUtil.showShortToast(LoginActivity.this,
                            "请输入正确的手机号");
                } else {
                    // nextInt(9000) yields 0 to 8999, so the code is always 1000 to 9999, four
                    // digits; a draw of 4321 gives 5321.
                    int verification = new SecureRandom().nextInt(9000) + 1000;
                    getIdentifyingCode(
                            mLoginactivityPhoneEt.getText().toString().trim(),
                            "" + verification,
                            "示例科技");
                }

            }
        });

        // doLogin caches this object on success, so a later start skips the form and opens the
        // main screen.
        StaffBO mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");

        if (mStaffBO != null) {
            startToIndexActivity();
        }
    }

    /**
     * Receives the countdown messages on the main thread and shows each number on the button. At 0
     * the button becomes clickable again with its original label; other message types are ignored.
     */
    public void onEventMainThread(MyMessage ms) {
        if (ms.getType().equals("update_register_time")) {
            mLoginactivityGetIdentifyBtn.setText(ms.getData() + "");
            if ("0".equals(ms.getData())) {
                mLoginactivityGetIdentifyBtn.setClickable(true);
                mLoginactivityGetIdentifyBtn.setText("获取验证码");
            }

        }
    }

    /**
     * Finishes this activity so that going back from the main screen does not return to login.
     */
    public void startToIndexActivity() {
        Intent intent = new Intent(this,
                PropertyMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The code is created on the device and sent along with the phone and company name; it is kept
     * only if the server answers with kind 7253.
     */
    public void getIdentifyingCode(final String phone_number, final String verification, final String company) {

        OkHttpClientManager.getAsyn(RequestUrl.RequestgetIdentifyingCode(phone_number, verification, company),
                new OkHttpClientManager.ResultCallback<MyRespondBO>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShortToast(LoginActivity.this, "网络出错");
                    }

                    @Override
                    public void onResponse(MyRespondBO response) {

                        if (response != null && response.getKind() == 7253) {

                            // Stored only after a successful send, so the login check compares
                            // against the code that was actually texted; a later request replaces
                            // both.
                            identifyingCode = verification;
                            identifyingPhone = phone_number;

                            ToastUtil.showShortToast(LoginActivity.this,
                                    "短信已发送，请查收");

                            //点击验证码按钮
                            //开启自动倒计时获取手机验证码

                            mLoginactivityGetIdentifyBtn.setClickable(false);

                            // Posts 61 messages, 60 down to 0, one second apart, from a background
                            // thread so the sleeps do not block the UI. onEventMainThread applies
                            // them, and the final 0 re-enables the button disabled above.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //开启倒计时
                                    for (int i = 60; i >= 0; i--) {
                                        ReflashUtils.sendFlash(new MyMessage(
                                                "update_register_time",
                                                i + ""
                                        ));
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                        } else {
                            // On failure nothing is stored and the button stays clickable.
                            L.getInstance().verbose("短信发送失败");
                        }

                    }
                });
   }


    /**
     * Links the staff id and phone to this device id. Kind 7297 means success and retries login,
     * and 7296 means failure. Any other kind is shown as the phone already being bound to an
     * employee.
     */
    public void doRegister(final int personnelId,
                           final String phone, String iemi) {

        String addr = RequestUrl.postUserAccount(personnelId, phone, iemi);

        OkHttpClientManager.getAsyn(addr,
                new OkHttpClientManager.ResultCallback<MyRespondBO>() {

                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(MyRespondBO response) {
                        if (response.getKind() == 7297) {
                            //跳转
                            doLogin(phone, "YOUR_LOGIN_PASSWORD");
                        } else if (response.getKind() == 7296) {
                            ToastUtil.showShortToast(LoginActivity.this,
                                    "注册失败");
                        } else {
                            ToastUtil.showShortToast(LoginActivity.this,
                                    "该手机已经注册过员工，请先解绑");
                        }
                    }

                });

    }

    /**
     * Loads staff info for the account. Kind 7306 caches the parsed StaffBO under the key that
     * onCreate and Main2Activity read, then opens the main screen. Kind 7305 starts the
     * register-by-phone path, and other kinds do nothing.
     */
    public void doLogin(final String account, String password) {

        String addr = RequestUrl.loadPersionnelInfo(account, password);

        OkHttpClientManager.getAsyn(addr,
                new OkHttpClientManager.ResultCallback<MyRespondBO>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShortToast(LoginActivity.this, "网络出错");
                    }

                    @Override
                    public void onResponse(MyRespondBO response) {

                        if (response.getKind() == 7306) {

                            //登录成功 本地Cache
                            CacheManager.writeObject(
                                    JsonMananger.jsonToBean(
                                            response.getData(),
                                            StaffBO.class), "StaffBO");

                            startToIndexActivity();
                        } else if (response.getKind() == 7305) {
                            getRegistInfoByPhone(Imei, account);
                        }
                    }

                });
    }

    /**
     * Looks up the staff record for the phone. With kind 7304 and non-empty data, it registers
     * that record's id and phone against the device id; with empty data, it reports that the
     * employee does not exist.
     */
    public void getRegistInfoByPhone( final String iemi, final String phone) {

        String addr = RequestUrl.loadUserInfoByPhone(phone);

        OkHttpClientManager.getAsyn(addr,
                new OkHttpClientManager.ResultCallback<MyRespondBO>() {

                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(MyRespondBO response) {
                        if (response.getKind() == 7304) {

                            if (response.getData().length() != 0) {

                                LoginRespondBO mLoginRespondBO = JsonMananger.jsonToBean(response.getData(), LoginRespondBO.class);

                                doRegister(mLoginRespondBO.getId(),
                                        mLoginRespondBO.getPhone(),
                                        iemi
                                );

                            } else {

                                ToastUtil.showShortToast(LoginActivity.this, "不存在该员工");

                                L.getInstance().testerror("not find this user");

                            }

                        }
                    }

                });
    }
}
