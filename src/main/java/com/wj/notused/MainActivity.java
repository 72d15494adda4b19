/*
 * Screen that records a punch-clock sign-in when the user taps an animated image. onCreate reads
 * the device IMEI and the cached StaffBO; each debounced tap compares the staff code with the
 * IMEI. A mismatch goes out as an EventBus string and comes back to onEventMainThread as a toast,
 * while a match plays the animation and calls signIn, which sends the location from GSPManager
 * with kind 1. The other button only opens MapActivity.
 */
package com.wj.notused;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.sd.core.common.CacheManager;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.app.AppBaseActivity;
import com.wj.index.StaffBO;
import com.wj.location.GSPManager;
import com.wj.net.RequestUrl;
import com.wj.property.R;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MainActivity extends AppBaseActivity {
    @Bind(R.id.simpleImage)
    SimpleDraweeView mSimpleImage;
    @Bind(R.id.get_record_btn)
    Button mGetRecordBtn;
    StaffBO mStaffBO;
    private GSPManager mGSPManager;
    private String Imei;
    Uri uriClose = Uri.parse("res://com.wj.myhomeattendance/" + R.drawable.animation_close);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView inflates the SimpleDraweeView, or
        // inflation fails.
        Fresco.initialize(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mGSPManager = new GSPManager(this);
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Imei is what every tap compares against StaffBO.getCode(), so sign-in only proceeds on
        // the device whose id matches that code.
        Imei =  mTelephonyMgr.getDeviceId();
        mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");
        setSimpleDraweeView1(uriClose, 1, mSimpleImage);
        RxView.clicks(mGetRecordBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(MainActivity.this,MapActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Ignores every other string event; only the exact text posted by the tap handler shows the
     * toast, and it runs on the main thread.
     */
    public void onEventMainThread(String event){
        if("toast sorry".equals(event))
        ToastUtil.showShortToast(MainActivity.this,"对不起，请使用注册时的手机签到");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    public void signIn(StaffBO mStaffBO) {
        // getBDLocation() is read separately for each field and kind is fixed at 1; onResponse
        // toasts success only for the one kind, and other replies pass silently.
        OkHttpClientManager.getAsyn(RequestUrl.postPunchClockRecord(mStaffBO.getPersonnelId(), mGSPManager.getBDLocation().getLongitude(), mGSPManager.getBDLocation().getLatitude(), mGSPManager.getBDLocation().getRadius(), 1, mGSPManager.getBDLocation().getAddrStr()), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShortToast(MainActivity.this, "网络出错");
            }

            @Override
            public void onResponse(MyRespondBO response) {
                // 7295: punch-clock record accepted
                if (response.getKind() == 7295) {
                    ToastUtil.showShortToast(MainActivity.this, "签到成功");
                }
            }
        });
    }

    public void setSimpleDraweeView1( Uri opend, final int currentBtn , final SimpleDraweeView mSimpleDraweeView) {
        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(opend)
                .build();
        mSimpleDraweeView.setController(controller);
        // The debounce turns a burst of taps into one event, delivered a second after the last
        // tap; observeOn moves it back to the main thread because debounce emits on another
        // scheduler.
        RxView.clicks(mSimpleDraweeView).debounce(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                final Animatable animatable = controller.getAnimatable();
                // mStaffBO must be non-null here; if the cache held no StaffBO, this comparison
                // throws.
                if(!mStaffBO.getCode().equals(Imei)) {
                    EventBus.getDefault().post("toast sorry");
                } else {
                    // Fresco returns a null Animatable until an animated image has loaded, so
                    // start can throw; the catch keeps that from stopping signIn.
                    try {
                        playAnimotion(mSimpleDraweeView, animatable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    signIn(mStaffBO);
                }
            }
        });
    }
    public void playAnimotion(final SimpleDraweeView mSimpleDraweeView, final Animatable animatable){
        // Clicks are blocked while the animation runs; stopping it and re-enabling clicks happen
        // together after 1350 ms.
        mSimpleDraweeView.setClickable(false);
        animatable.start();
        mSimpleDraweeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animatable.stop();
                mSimpleDraweeView.setClickable(true);
            }
        }, 1350);

    }
}
