/*
 * Loads the attendance list for the meeting named by the "meetingId" and "type" intent extras,
 * shows it in a ListView, and fills four summary counters. onCreate wires the views and, if the
 * network is up, calls initData; otherwise it shows the no-network overlay. initData posts one
 * request, and its callback either fills the adapter and counters or shows the reload overlay.
 * Tapping any visible overlay hides it and calls initData again, but only if the network is
 * available.
 */
package party.potevio.com.partydemoapp.activity.branch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.branch.KaoqinAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.GetAttendenceReq;
import party.potevio.com.partydemoapp.bean.branch.GetAttendenceRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 考勤
 */
public class KaoQinActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private KaoqinAdapter adapter;
    private ImageView back;
    /**
     * Holds the most recent parsed response; each successful load replaces it.
     */
    private GetAttendenceRsp infoRsp;
    private String meetingId;
    private TextView title;
    /**
     * Defaults to 0 when the extra is missing and is sent unchanged in the request.
     */
    private int type;
    private TextView tv_yingdao,tv_shidao,tv_qingjia,tv_queqin;
    /**
     * Each of the three overlays (reload after failure, empty list, no network) is also a tap
     * target for retrying; see onClick.
     */
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin);
        meetingId=getIntent().getStringExtra("meetingId");
        type=getIntent().getIntExtra("type",0);
        listView = (ListView) findViewById(R.id.lv_kaoqin);
        adapter = new KaoqinAdapter(this);
        listView.setAdapter(adapter);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("考勤");
        tv_yingdao = (TextView) findViewById(R.id.tv_yingdao);
        tv_shidao = (TextView) findViewById(R.id.tv_shidao);
        tv_queqin = (TextView) findViewById(R.id.tv_queqin);
        tv_qingjia = (TextView) findViewById(R.id.tv_qingjia);
        include_load= (LinearLayout) findViewById(R.id.include_load);
        include_no_data= (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network= (RelativeLayout) findViewById(R.id.include_no_network);
        back = (ImageView) findViewById(R.id.iv_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setOnclickListener();
        if (isNetworkAvailable(this)) {
            // All overlays are hidden before loading, so only the callback's outcome decides which
            // one appears.
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            initData();
        } else {
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setOnclickListener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }

    private void initData() {
        //活动考勤信息
        getLoadingDialog("正在加载人员列表1").show();
        GetAttendenceReq req = new GetAttendenceReq();
        // Requires Common.gLoginRsp to be set before this screen opens; if it is null this line
        // throws.
        req.userId = Common.gLoginRsp.userId;
        req.id = meetingId;
        req.type = type;
        Params bld = new Params.Builder().json().potevio().build();
        // The request is wrapped by Common.wapMsg under the key "Potevio", and the reply is read
        // back from Potevio.Body.
        bld.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, bld, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("加载失败");
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    // optJSONObject returns null for a missing key, so a reply without this
                    // envelope throws at getInt and ends in the catch below as a load failure.
                    JSONObject response = (new JSONObject(object.toString())).optJSONObject("Potevio").optJSONObject("Body");
                    int result = response.getInt("returnCode");
                    // Only returnCode 0 counts as success; any other value shows the reload
                    // overlay.
                    if (result == 0) {
                        Gson gson = new Gson();
                        infoRsp = gson.fromJson(response.toString(), GetAttendenceRsp.class);
                        // An empty list shows the no-data overlay but still reaches the adapter
                        // and sets the counters to zero. A null kqList throws and is handled as a
                        // failure.
                        if (infoRsp.kqList.size() == 0&&!include_no_data.isShown()) {
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(infoRsp.kqList);

                        // Status 1 counts as present and 3 as absent; every other status falls
                        // into the leave remainder computed below. For example, 10 entries with
                        // six of status 1 and two of status 3 give expected 10, present 6, absent
                        // 2 and leave 2.
                        int yiqiandao = 0;
                        int queqin = 0;
                        for (int i = 0; i < infoRsp.kqList.size(); i++) {
                            if (infoRsp.kqList.get(i).status == 1) {
                                yiqiandao++;
                            }
                            if (infoRsp.kqList.get(i).status == 3) {
                                queqin++;
                            }
                        }
                        tv_yingdao.setText("应到" + infoRsp.kqList.size() + "人");
                        tv_shidao.setText("实到" + yiqiandao + "人");
                        tv_queqin.setText("缺勤" + queqin + "人");
                        // The leave counter is made visible only when the remainder is nonzero.
                        if (yiqiandao + queqin != infoRsp.kqList.size()) {
                            tv_qingjia.setVisibility(View.VISIBLE);
                            tv_qingjia.setText("请假" + (infoRsp.kqList.size() - yiqiandao - queqin) + "人");
                        }
                    } else {
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()) {
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    ToastUtils.showShort("加载失败");
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // When offline, only a toast appears and the overlay stays, so the user can tap it again
        // later.
        if (!isNetworkAvailable(this)) {
            ToastUtils.showShort("网络异常！");
        } else {
            switch (v.getId()) {
                case R.id.include_load:
                    // Hiding the overlay before reloading matters because the failure path sets it
                    // VISIBLE only when it is not already shown.
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                case R.id.include_no_network:
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                case R.id.include_no_data:
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        initData();
                    }
                    break;
            }
        }
    }
}
