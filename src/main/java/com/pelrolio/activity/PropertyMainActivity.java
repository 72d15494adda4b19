/*
 * Runs the staff home screen. In onCreate it binds the views, fills a grid of feature tiles and
 * routes tile clicks to other screens by tile label, and registers with EventBus. It then uses the
 * cached StaffBO account to fetch and show the area name, sets up a drawer with a scale-and-fade
 * slide effect, and starts a blocking Redis subscription on a pool thread. onDestroy undoes both
 * the EventBus registration and the subscription. The drawerLayout field links initDrawerLayout,
 * slideAnim and onClick, and pub_sub_listener links initRedis and onDestroy.
 */
package com.pelrolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.view.ViewHelper;
import com.pelrolio.redis.jedis_control;
import com.pelrolio.redis.jedis_pub_sub_listener;
import com.pelrolio.ui.gridview.MyGridAdapter;
import com.pelrolio.ui.gridview.MyGridView;
import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.MyMessage;
import com.sd.core.utils.me.ThreadPool;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.app.AppBaseActivity;
import com.wj.index.Main2Activity;
import com.wj.index.StaffBO;
import com.wj.login.LoginRespondBO;
import com.wj.net.RequestUrl;
import com.wj.property.R;

import de.greenrobot.event.EventBus;

import redis.clients.jedis.Jedis;

/**
 * 物业
 */
public class PropertyMainActivity extends AppBaseActivity {
    @Bind(R.id.fragment_mine_icon)
    SimpleDraweeView mFragmentMineIcon;
    @Bind(R.id.property_mian_areaname)
    TextView mPropertyMianAreaname;
    private MyGridView mGridView;
    private DrawerLayout drawerLayout;
    @Bind(R.id.property_activity_gridview)
    MyGridView mPropertyActivityGridview;
    @Bind(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_main);
        ButterKnife.bind(this);
        // The grid is set up before the network call and the Redis thread start, so tiles are
        // usable at once.
        setGridView();
        // Registering needs a public onEventMainThread method, which this class provides. That
        // method is matched by its MyMessage parameter.
        EventBus.getDefault().register(this);
        // A StaffBO must already be cached under this key before the screen opens. getAccount is
        // called on the result directly, with no null check.
        StaffBO mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");
        getRegistInfoByPhone(mStaffBO.getAccount());
        initDrawerLayout();
        initRedis();
    }
    /**
     * One listener instance is shared: the pool thread subscribes with it and onDestroy
     * unsubscribes through it. Its isSubscribed flag is the only signal between the two.
     */
    private final jedis_pub_sub_listener pub_sub_listener = new jedis_pub_sub_listener();

    /**
     * 初始化Redis
     */
    public void initRedis() {
        // Jedis.subscribe blocks its thread until the subscription ends, so it runs on a pool
        // thread and keeps that thread busy for as long as the subscription lives; onDestroy ends
        // it and the connection is closed.
        ThreadPool.getThreadPool().execute(new Runnable() {
            public void run() {
                // The connection comes from the shared jedis_control singleton. It is closed only
                // after subscribe returns, so it stays held for the screen's lifetime.
                jedis_control redis_util = jedis_control.get_singleton();
                Jedis jedis = redis_util.get_connection();
                jedis.subscribe(pub_sub_listener, "ihomeplatform");
                jedis.close();
            }
        });
    }
    /**
     * EventBus调用的方法，取到数据
     *
     * @param ms
     */
    public void onEventMainThread(MyMessage ms) {
        // Only messages whose type is "close_app" are acted on; any other type is ignored. The
        // cache is cleared before finish, so the cached StaffBO and LoginRespondBO are gone for
        // the next screen.
        if (ms.getType().equals("close_app")) {
            CacheManager.clearAll();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unsubscribing goes through the Redis connection, so it is posted to the pool rather than
        // run on the main thread. The isSubscribed check skips the call if the subscription never
        // started or has already ended.
        ThreadPool.getThreadPool().execute(new Runnable() {
            public void run() {
                if (pub_sub_listener.isSubscribed()) pub_sub_listener.unsubscribe();
            }
        });
    }

    /**
     * DrawerLayout监听事件
     */
    private void initDrawerLayout() {
        // This assignment must happen before slideAnim or onClick runs, because both dereference
        // drawerLayout. The same view is also bound into mDrawerLayout by ButterKnife.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                Log.i("lenve", "onDrawerStateChanged");
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset runs from 0 when the drawer is closed to 1 when it is fully open.
                // Every frame of the drag recomputes the transforms from it.
                slideAnim(drawerView, slideOffset);
                // 缩放侧滑 menu 侧滑
                Log.i("lenve", "onDrawerSlide");
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("lenve", "onDrawerOpened");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Log.i("lenve", "onDrawerClosed");
            }
        });
    }

    /**
     * 侧滑放大缩小动画
     *
     * @param drawerView
     * @param slideOffset
     */
    private void slideAnim(View drawerView, float slideOffset) {
        // Child 0 of the drawer layout is the main content. The drawer view scales up and
        // brightens while the content shrinks and slides right by the drawer's width times the
        // offset. At offset 0.5: scale = 0.5, content scale = 0.8 + 0.1 = 0.9, drawer scale = 1 -
        // 0.15 = 0.85, drawer alpha = 0.6 + 0.2 = 0.8, and the content moves half the drawer's
        // width. At offset 1 the content sits at 0.8 and the drawer at full size and opacity. At
        // offset 0 the content sits at 1 and the drawer at 0.7 scale and 0.6 alpha.
        View mContent = drawerLayout.getChildAt(0);
        float scale = 1 - slideOffset;
        float rightScale = 0.8f + scale * 0.2f;
        float leftScale = 1 - 0.3f * scale;
        ViewHelper.setScaleX(drawerView, leftScale);
        ViewHelper.setScaleY(drawerView, leftScale);
        ViewHelper.setAlpha(drawerView, 0.6f + 0.4f * (1 - scale));
        ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth()
                * (1 - scale));
        // With the pivot at the content's left edge and vertical centre, shrinking keeps that edge
        // fixed where the translation put it. The content therefore stays flush against the
        // drawer's right side.
        ViewHelper.setPivotX(mContent, 0);
        ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
        mContent.invalidate();
        ViewHelper.setScaleX(mContent, rightScale);
        ViewHelper.setScaleY(mContent, rightScale);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onClick(View v) {
        // The clicked view is ignored: any view routed here opens the left drawer. It relies on
        // initDrawerLayout having set drawerLayout.
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Tile clicks are routed by the exact text of the tile's tv_item TextView, not by position.
     * Renaming a label in the adapter silently sends that tile to the no-permission toast in the
     * final else branch. Two of the targets also receive their label as the "type" extra.
     */
    public void setGridView() {
        mGridView = (MyGridView) findViewById(R.id.property_activity_gridview);
        mGridView.setAdapter(new MyGridAdapter(this));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tv = ((TextView) view.findViewById(R.id.tv_item)).getText().toString();
                if ("报事报修".equals(tv)) {
                    Intent intent = new Intent(PropertyMainActivity.this, RepairActivity.class);
                    startActivity(intent);
                } else if ("员工考勤".equals(tv)) {
                    Intent intent = new Intent(PropertyMainActivity.this, Main2Activity.class);
                    startActivity(intent);
                } else if ("发布公告".equals(tv)) {
                    Intent intent = new Intent(PropertyMainActivity.this, PostNoticeActivity.class);
                    intent.putExtra("type", "发布公告");
                    startActivity(intent);
                } else if ("收件".equals(tv)) {
                    Intent intent = new Intent(PropertyMainActivity.this, ConsigneeActivity.class);
                    intent.putExtra("type", "收件");
                    startActivity(intent);
                } else if ("收费".equals(tv)) {
                    Intent intent = new Intent(PropertyMainActivity.this, PropertyPayRecordActivity.class);
                    startActivity(intent);
                } else if ("信息通".equals(tv)) {
                    ToastUtil.showShortToast(PropertyMainActivity.this, "功能开发中");
                } else if ("访客登记".equals(tv)) {
                    Intent intent = new Intent(PropertyMainActivity.this, VisitoRegistrationActivity.class);
                    startActivity(intent);
                } else if ("车辆查询".equals(tv)) {
                    Intent intent = new Intent(PropertyMainActivity.this, VehicleQueryActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(PropertyMainActivity.this, "对不起，您没有该功能的权限");
                }
            }
        });
    }

    /**
     * 获取用户小区wei
     * @param phone
     */
    public void getRegistInfoByPhone(String phone) {
        // Network errors are ignored, so the area name simply stays unset. Only a response of kind
        // 7304 with non-empty data is parsed. The parsed result is cached under "LoginRespondBO"
        // before its area name is shown.
        OkHttpClientManager.getAsyn(RequestUrl.loadUserInfoByPhone(phone), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(MyRespondBO response) {
                if (response.getKind() == 7304 && response.getData().length() != 0) {
                    LoginRespondBO mLoginRespondBO = JsonMananger.jsonToBean(response.getData(), LoginRespondBO.class);
                    CacheManager.writeObject(mLoginRespondBO, "LoginRespondBO");
                    mPropertyMianAreaname.setText(mLoginRespondBO.getAreaName());
                }
            }
        });
    }
}
