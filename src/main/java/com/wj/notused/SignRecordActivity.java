/*
 * Screen that fetches the cached staff member's attendance records once on creation and shows them
 * in a list. onCreate binds views and reads the cached StaffBO before calling loadSignRecord. The
 * reply is parsed into RecordBO objects, which are handed to a new adapter.
 */
package com.wj.notused;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.DateUtil;
import com.squareup.okhttp.Request;
import com.wj.app.AppBaseActivity;
import com.wj.index.StaffBO;
import com.wj.net.RequestUrl;
import com.wj.property.R;
import com.wj.record.RecordBO;

import java.util.List;

public class SignRecordActivity extends AppBaseActivity {

    @Bind(R.id.sign_record_list)
    ListView mSignRecordList;
    StaffBO mStaffBO;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_sign_record);
        ButterKnife.bind( this );
        mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");
        loadSignRecord( );
    }
    public void loadSignRecord() {
        // The range runs from DateUtil.getTime with an extra argument of 30 up to the current
        // time, and the request asks for page_index 0 with 100 records; failures are dropped
        // without any message.
        OkHttpClientManager.getAsyn(RequestUrl.loadSignRecord(mStaffBO.getPersonnelId(), DateUtil.getTime(System.currentTimeMillis(),30 ), DateUtil.getTime(System.currentTimeMillis()), 0, 100), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(MyRespondBO response) {
                // 7307: server reply with the attendance record list
                if (response.getKind() == 7307) {
                    // response.getData() is parsed as a RecordBO list only for the matching kind;
                    // for any other reply no adapter is set and the list shows nothing.
                    List<RecordBO>  mRecordBOList = JsonMananger.jsonToList(response.getData(), RecordBO.class);
                    setListData(mRecordBOList);
                }
            }
        });
    }

    public void setListData(List<RecordBO>  mRecordBOList ) {
        // A fresh adapter is built for each result instead of updating an existing one.
        SignRecordAdapter mSignRecordAdapter = new SignRecordAdapter( this );
        mSignRecordAdapter.setItems(mRecordBOList);
        mSignRecordList.setAdapter(mSignRecordAdapter);
    }
}
