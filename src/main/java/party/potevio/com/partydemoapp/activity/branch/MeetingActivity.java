/*
 * Lists meetings of one kind, chosen by the "type" intent extra, in a RecyclerView. onCreate
 * builds the views and sets the title from type. Loading starts in onStart, so it runs again each
 * time the screen becomes visible, for example when returning from another screen. getNetworkData
 * posts the user id, type and a fixed level, and on success hands the parsed list to the adapter.
 * Tapping a visible overlay retries the load if the network is up.
 */
package party.potevio.com.partydemoapp.activity.branch;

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
import party.potevio.com.partydemoapp.adapter.branch.MeetingActivityAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.GetMeetingListReq;
import party.potevio.com.partydemoapp.bean.branch.GetMeetingListRsp;
import party.potevio.com.partydemoapp.bean.branch.MeetingInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 支委会、三会 支部大会列表
 */
public class MeetingActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MeetingActivityAdapter mAdapter;
    private TextView title;
    private ImageView back;
    private ImageView right;
    private int type;
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;
    /**
     * Starts as an empty list for the adapter's constructor. Each successful load reassigns this
     * field to the parsed list and passes that list to setListData; the original list is not
     * filled in place.
     */
    private List<MeetingInfo> mList = new ArrayList<MeetingInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",0);
        setContentView(R.layout.activity_sanhyk);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // type goes to the adapter as well as into the request.
        mAdapter = new MeetingActivityAdapter(mList, this, type);
        mRecyclerView.setAdapter(mAdapter);
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);
        // Types 1, 2 and 3 each select a title; any other value, including the default 0, leaves
        // the title text as the layout sets it.
        switch (type){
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
        // Because onStart runs on every return to the screen, the isShown guard below keeps the
        // toast from repeating while the no-network overlay is already up.
        if (isNetworkAvailable(this)) {
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            getNetworkData();
        } else {
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getNetworkData() {
        getLoadingDialog("正在加载数据！").show();
        GetMeetingListReq infoReq = new GetMeetingListReq();
        infoReq.userId= Common.gLoginRsp.userId;
        infoReq.type=type;
        // level is always 2 in this request, while type follows the intent extra.
        infoReq.level = 2;
        Params params= new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(infoReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // A transport failure shows the reload overlay without a toast; a parse failure in
                // the catch below also shows a toast.
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    // If the "Potevio" or "Body" object is missing, optJSONObject yields null and
                    // getInt throws, which sends the reply to the catch below.
                    JSONObject response = (new JSONObject(object.toString())).optJSONObject("Potevio").optJSONObject("Body");
                    int result = response.getInt("returnCode");
                    if (result == 0) {
                        Gson gson = new Gson();
                        GetMeetingListRsp info = gson.fromJson(response.toString(), GetMeetingListRsp.class);
                        mList = info.meetingInfoList;
                        // An empty list shows the no-data overlay and is still passed to the
                        // adapter, so any rows from an earlier load are replaced.
                        if (mList.size() == 0&&!include_no_data.isShown()) {
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setListData(mList);
                    } else {
                        // A nonzero returnCode shows the reload overlay and keeps whatever list
                        // the adapter already holds.
                        if (!include_load.isShown()) {
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showShort("网络异常！");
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
        // Retrying needs a network; when offline the tapped overlay stays visible.
        if (!isNetworkAvailable(this)) {
            ToastUtils.showShort("网络异常！");
        } else {
            switch (v.getId()) {
                case R.id.include_load:
                    if (include_load.isShown()) {
                        // Hiding the overlay first lets a second failure make it visible again,
                        // since the callbacks set it VISIBLE only when it is not already shown.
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
            }
        }
    }
}
