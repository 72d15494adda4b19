/*
 * Shows a list of owners in arrears, fetched for kind 1 or kind 2 as chosen by two toggle buttons.
 * Tapping a row opens a confirmation dialog, and confirming requests a reminder text message for
 * that owner. Data moves from loadArrearageProperty into a fresh adapter and row listener. On a
 * click, the phone and name are read from the row's text views and the amount from the matching
 * list entry, and all are passed to sendArrearageMessage.
 */
package com.pelrolio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelrolio.adapter.PropertyPayRecordAdapter;
import com.pelrolio.model.PropertyPayBO;
import com.pelrolio.net.PRequestUrl;
import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.L;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.index.StaffBO;
import com.wj.property.R;

import java.util.List;

/**
 * 收费记录
 */
public class PropertyPayRecordActivity extends BaseActivity {

    @Bind(R.id.listView)
    ListView mListView;
    @Bind(R.id.payrecod_porperty)
    Button mPayrecodPorperty;
    @Bind(R.id.payrecod_parking)
    Button mPayrecodParking;
    @Bind(R.id.top_lin)
    LinearLayout mTopLin;
    StaffBO mStaffBO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay_record);
        ButterKnife.bind(this);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.otheractivity_titlebar_with_return);
        mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");
        setTitleBar("业主欠费记录");
        // The screen opens on kind 1, the same list the first button loads.
        loadArrearageProperty(1);
    }

    public void myClick(View v) {
        // Each branch swaps both buttons' backgrounds and then reloads with its kind. Any other
        // clicked id does nothing.
        switch (v.getId()) {
            case R.id.payrecod_porperty:
                mPayrecodParking.setBackgroundResource(R.drawable.parking_btn_on);
                mPayrecodPorperty.setBackgroundResource(R.drawable.property_btn_off);
                loadArrearageProperty(1);
                break;
            case R.id.payrecod_parking:
                mPayrecodParking.setBackgroundResource(R.drawable.parking_btn_off);
                mPayrecodPorperty.setBackgroundResource(R.drawable.property_btn_on);
                loadArrearageProperty(2);
                break;
        }
    }

    /**
     * 读取欠费物业记录
     * @param kind
     */
    public void loadArrearageProperty(int kind) {
        // Every load builds a new adapter and row listener, replacing the previous ones. Errors
        // are ignored, and only a response of kind 9915 updates the list.
        OkHttpClientManager.getAsyn(PRequestUrl.RequestLoadArrearageProperty(kind), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MyRespondBO response) {
                if (response.getKind() == 9915) {
                    final List<PropertyPayBO> list = JsonMananger.jsonToList(response.getData(), PropertyPayBO.class);
                    PropertyPayRecordAdapter mPropertyPayRecordAdapter = new PropertyPayRecordAdapter(PropertyPayRecordActivity.this);
                    mPropertyPayRecordAdapter.setItems(list);
                    mListView.setAdapter(mPropertyPayRecordAdapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The list captured from this response is the one given to the
                            // adapter, so row index i selects the entry that row displays.
                            final PropertyPayBO mPropertyPayBO = list.get(i);
                            final int accountId = mPropertyPayBO.getAccountId();
                            final String phone = ((TextView) view.findViewById(R.id.item_propertypay_record_phone)).getText().toString();
                            final String name = ((TextView) view.findViewById(R.id.item_propertypay_record_name)).getText().toString();
                            AlertDialog.Builder dialog = BaseDialog("您确定要发送物业费催缴提醒短信给该业主？");
                            dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The phone text loses its first four characters and the name
                                    // text its last two. A 15-character phone text keeps
                                    // characters 4 to 14, and a 6-character name keeps its first
                                    // 4. Shorter texts make substring throw. The amount gets a "元"
                                    // suffix, and the kind argument is the constant "1".
                                    sendArrearageMessage(phone.substring(4, phone.length()), name.substring(0, name.length() - 2), mPropertyPayBO.getLastMoney() + "元", "1", accountId);
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
        });
    }

    /**
     *  发送物业费催缴提醒
     * @param phone_number
     * @param room_name
     * @param money
     * @param kind
     */
    public void sendArrearageMessage(String phone_number, String room_name, String money, String kind, int accountId) {
        // Logs the outgoing parameters before the request is sent.
        L.getInstance().testerror("phone_number=" + phone_number + " room_name=" + room_name + " money=" + money);
        OkHttpClientManager.getAsyn(PRequestUrl.RequestSendArrearageMessage(phone_number, room_name, money, kind), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure shows a toast, while a response with any kind other than 7253
                // shows the failure message instead.
                ToastUtil.showShortToast(PropertyPayRecordActivity.this, "网络出错");
            }

            @Override
            public void onResponse(MyRespondBO response) {
                // Only kind 7253 counts as sent.
                if (response.getKind() == 7253) {
                    ToastUtil.showShortToast(PropertyPayRecordActivity.this, "催缴短信发送成功");
                } else {
                    ToastUtil.showShortToast(PropertyPayRecordActivity.this, "催缴短信发送失败");
                }
            }
        });
    }
}
