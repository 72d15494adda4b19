/*
 * Shows the signed-in staff member's profile and offers a logout. onCreateView binds the views and
 * reads the cached StaffBO; onStart and every hidden-state change fetch the profile by the staff
 * account. A usable profile reply fills phone and name and starts two more requests whose replies
 * fill the department and job names. Logout clears the whole cache and finishes the host activity.
 */
package com.wj.mine;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.squareup.okhttp.Request;
import com.wj.index.StaffBO;
import com.wj.login.LoginRespondBO;
import com.wj.net.RequestUrl;
import com.wj.property.R;

public class MineFragment extends Fragment {


    private View view;

    /**
     * Replaced by each accepted profile reply; it supplies the department and position IDs for the
     * follow-up requests.
     */
    LoginRespondBO mLoginRespondBO;

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView.
     */
    @Bind(R.id.mine_department_tv)
    TextView mMineDepartmentTv;
    @Bind(R.id.mine_job_tv)
    TextView mMineJobTv;
    @Bind(R.id.mine_phone_tv)
    TextView mMinePhoneTv;
    @Bind(R.id.mine_icon_iv)
    ImageView mMineIconIv;
    @Bind(R.id.mine_name_tv)
    TextView mMineNameTv;

    @Bind(R.id.fragment_mine_linlayout_logout)
    RelativeLayout mFragmentMineLinlayoutLogout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        // Must be read here, because onStart and onHiddenChanged use its account and onCreateView
        // runs before onStart.
        mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");

        mFragmentMineLinlayoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The profile is requested again on every start, so it refreshes whenever the screen
        // returns.
        getRegistInfoByPhone(mStaffBO.getAccount());
    }

    private StaffBO mStaffBO;

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您确认要退出么？");
        builder.setTitle("提示！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes every cached entry, including the StaffBO this screen and the map screen
                // read, before the activity closes.
                CacheManager.clearAll();
                getActivity().finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs both when the fragment is hidden and when it is shown, so a request goes out in
        // each case.
        getRegistInfoByPhone(mStaffBO.getAccount());

    }


    /**
     * Network errors are ignored and the views keep whatever they showed before.
     */
    public void getRegistInfoByPhone(String phone) {
        OkHttpClientManager.getAsyn(RequestUrl.loadUserInfoByPhone(phone), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MyRespondBO response) {
                // Only this kind with non-empty data updates the screen, and only while its views
                // are bound. Anything else leaves the old values in place.
                if (response.getKind() == 7304 && mMinePhoneTv != null) {
                    if (response.getData().length() == 0) {
                        return;
                    }
                    // The two follow-up requests run independently, so department and job may fill
                    // in either order, and a failure of one leaves only that view unchanged.
                    mLoginRespondBO = JsonMananger.jsonToBean(response.getData(), LoginRespondBO.class);
                    loadDepartmentById(mLoginRespondBO.getDepartmentId());
                    loadJobById(mLoginRespondBO.getPositionId());

                    mMinePhoneTv.setText(mLoginRespondBO.getPhone());
                    mMineNameTv.setText(mLoginRespondBO.getName());
                }
            }
        });
    }


    /**
     * Kind 7332 with non-empty data sets the department name; any other reply, or a reply after
     * unbinding, changes nothing.
     */
    public void loadDepartmentById(int id) {
        OkHttpClientManager.getAsyn(RequestUrl.loadDepartmentById(id), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MyRespondBO response) {
                if (response.getKind() == 7332 && mMineDepartmentTv != null) {
                    if (response.getData().length() > 0) {
                        DepartmentBO mDepartmentBO = JsonMananger.jsonToBean(response.getData(), DepartmentBO.class);
                        mMineDepartmentTv.setText(mDepartmentBO.getName());
                    }
                }
            }
        });
    }
    /**
     * Kind 7333 with non-empty data sets the job name; other kinds and empty data are ignored.
     */
    public void loadJobById(int id) {
        OkHttpClientManager.getAsyn(RequestUrl.loadJobById(id), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MyRespondBO response) {
                if (response.getKind() == 7333 && mMineJobTv != null) {
                    if (response.getData().length() > 0) {
                        JobBO mJobBO = JsonMananger.jsonToBean(response.getData(), JobBO.class);
                        mMineJobTv.setText(mJobBO.getName());
                    }
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view to null, so the views are usable only between
        // onCreateView and onDestroyView; a reply that comes later is dropped.
        ButterKnife.unbind(this);
    }

}
