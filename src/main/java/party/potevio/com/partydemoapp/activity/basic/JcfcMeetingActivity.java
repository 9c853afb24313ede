/*
 * Lists meetings of one kind for the current organisation. The kind comes from an int "type" extra
 * that also picks the title and is passed to the adapter. onStart fetches the list each time the
 * screen becomes visible with the network up, so returning from another screen reloads it;
 * offline, it shows the no-network overlay instead. The response's meetingInfoList is pushed into
 * the adapter, an empty list reveals the no-data overlay, and any failure reveals include_load.
 * Tapping any of the three overlays while it is shown and the network is up hides it and requests
 * again.
 */
package party.potevio.com.partydemoapp.activity.basic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.basic.JcfcMeetingActivityAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetMeetingListReq;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetMeetingListRsp;
import party.potevio.com.partydemoapp.bean.branch.MeetingInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 会议列表，按 type 区分会议种类
 */
public class JcfcMeetingActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private JcfcMeetingActivityAdapter mAdapter;
    /**
     * Starts empty and is handed to the adapter. After a response the field is reassigned to the
     * new list, so setListData is what actually passes the new data to the adapter.
     */
    private List<MeetingInfo> mList = new ArrayList<>();

    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;

    private TextView title;
    private ImageView back;
    private ImageView right;

    /**
     * Meeting kind from the intent. Values 1, 2 and 3 set a title; any other value, including the
     * default 0 when the extra is absent, leaves the title text from the layout.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the adapter is built, because the adapter constructor takes it.
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_jcfc_meeting);

        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_jcfc_meeting);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that its own size does not depend on adapter content, so it can skip
        // relayout when the data changes.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new JcfcMeetingActivityAdapter(mList, this, type);
        mRecyclerView.setAdapter(mAdapter);

        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);

        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);
        switch (type) {
            case 1:
                title.setText("支部党员大会");
                break;
            case 2:
                title.setText("支部委员会");
                break;
            case 3:
                title.setText("党小组会");
                break;
            default:
                break;
        }
        setOnClicklistener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // All overlays are cleared before fetching, so a stale overlay from an earlier visit does
        // not sit over fresh results.
        if (isNetworkAvailable(this)) {
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            getNetworkData();
        } else if (!include_no_network.isShown()) {
            ToastUtils.showShort("请检查网络");
            include_no_network.setVisibility(View.VISIBLE);
        }
    }

    private void getNetworkData() {
        getLoadingDialog("正在加载数据！").show();
        JcfcGetMeetingListReq infoReq = new JcfcGetMeetingListReq();
        infoReq.userId = Common.gLoginRsp.userId;
        infoReq.setOrgId(Common.gOrgId);
        // This screen always sends level 2. orgId comes from the global Common.gOrgId rather than
        // from an intent extra.
        infoReq.type = type;
        infoReq.level = 2;

        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(infoReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(Object object) {
                try {
                    // Dismissed before parsing, so the dialog closes even if the code below
                    // throws.
                    getLoadingDialog("").dismiss();
                    JSONObject json = new JSONObject(object.toString());
                    // A missing Potevio or Body object makes optJSONObject return null, and the
                    // next call then throws, ending in the catch below.
                    JSONObject body = json.optJSONObject("Potevio").optJSONObject("Body");
                    int return_code = body.getInt("returnCode");
                    if (return_code == 0) {
                        Gson gson = new Gson();
                        JcfcGetMeetingListRsp info = gson.fromJson(body.toString(), JcfcGetMeetingListRsp.class);
                        mList = info.meetingInfoList;
                        // A null meetingInfoList makes size() throw, and the catch turns that into
                        // the include_load overlay and a network toast. An empty list shows the
                        // no-data overlay, and the adapter still receives it, which clears any
                        // earlier rows.
                        if (mList.size() == 0 && !include_no_data.isShown()) {
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setListData(mList);
                    } else if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showShort("网络异常！");
                }
            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    private void setOnClicklistener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // While offline, any tap only shows a toast; the overlays stay visible so the user can tap
        // again later.
        if (!isNetworkAvailable(this)) {
            ToastUtils.showShort("网络异常！");
        } else {
            switch (v.getId()) {
                // Each overlay hides itself before refetching. A failed refetch shows include_load
                // again whichever overlay was tapped, so repeated taps keep retrying until a
                // request succeeds.
                case R.id.include_load:
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        getNetworkData();
                    }
                    break;
                case R.id.include_no_network:
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        getNetworkData();
                    }
                    break;
                case R.id.include_no_data:
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        getNetworkData();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
