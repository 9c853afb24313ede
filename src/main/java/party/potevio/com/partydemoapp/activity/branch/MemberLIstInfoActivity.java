/*
 * Lists the collected member records of one organisation, whose id and display name arrive as the
 * intent extras "orgId" and "orgName". onCreate builds the header and the list. If the network is
 * reachable, it calls initData, which posts the logged-in user's id and the organisation id and
 * hands the returned list to MemberInfoAdapter. Three overlay panels report a failed load, an
 * empty result or a missing connection. onClick treats each one as a retry button that hides
 * itself and calls initData again, but only when online.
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.branch.MemberInfoAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.GetMemberCollectionInfoReq;
import party.potevio.com.partydemoapp.bean.branch.GetMemberCollectionInfoRsp;
import party.potevio.com.partydemoapp.bean.branch.MemberCollectionInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * @Description:党员信息列表
 */

public class MemberLIstInfoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private TextView title,tv_date;
    private String orgId,titleStr;
    private LinearLayout include_load;
    private RelativeLayout include_no_data,include_no_network;
    private ListView mListView;
    private MemberInfoAdapter adapter;
    /**
     * Replaced by the list from each successful reply; this initial empty list is not passed to
     * the adapter.
     */
    private List<MemberCollectionInfo> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgId = getIntent().getStringExtra("orgId");
        titleStr = getIntent().getStringExtra("orgName");
        setContentView(R.layout.activity_org_info);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(titleStr + "人员信息列表");
        back = (ImageView) findViewById(R.id.iv_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_date = (TextView) findViewById(R.id.tv_date);
        // Shows the column header over the list and labels its date column with birth dates.
        tv_date.setVisibility(View.VISIBLE);
        tv_date.setText("出生日期");
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new MemberInfoAdapter(this);
        mListView.setAdapter(adapter);
        setOnclickListener();
        // Online: clear all three panels and load. Offline: toast and show the no-network panel
        // unless it is already showing.
        if (isNetworkAvailable(this)){
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            initData();
        }else if (!include_no_network.isShown()){
            ToastUtils.showShort("请检查网络");
            include_no_network.setVisibility(View.VISIBLE);
        }
    }
    private void setOnclickListener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }
    /**
     * Every call shows the loading dialog and sends a new request, and Common.gLoginRsp must
     * already hold the logged-in user.
     */
    private void initData() {
        getLoadingDialog("正在加载数据！").show();
        GetMemberCollectionInfoReq infoReq = new GetMemberCollectionInfoReq();
        infoReq.userId = Common.gLoginRsp.userId;
        infoReq.orgId = orgId;
        Params builder = new Params.Builder()
                .json()
                .potevio()
                .build();
        builder.put("Potevio", Common.wapMsg(infoReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.showShort("加载失败");
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()){
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try{
                    getLoadingDialog("").dismiss();
                    // Reads the Body object from the reply envelope. A missing level makes
                    // jsonBody null, and getInt then throws into the catch block.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (returnCode == 0){
                        Gson gson = new Gson();
                        GetMemberCollectionInfoRsp rsp = gson.fromJson(jsonBody.toString(), GetMemberCollectionInfoRsp.class);
                        // mList is replaced, not appended to, so each reload reflects only the
                        // latest reply. A reply without infoList leaves mList null, and size()
                        // throws into the catch block.
                        mList = rsp.infoList;
                        // An empty list shows the no-data panel but is still passed to the adapter
                        // below.
                        if (mList.size() == 0 && !include_no_data.isShown()){
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(mList);
                    }else {
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()){
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    // Parse and mapping errors are handled like a failed load, with the retry
                    // panel and a toast.
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showShort("数据异常！");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Offline taps only toast, and the tapped panel stays visible for another try.
        if (!isNetworkAvailable(this)){
            ToastUtils.showShort("网络异常！");
        }else {
            switch (v.getId()){
                case R.id.include_load:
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
                // Tapping the no-data panel also reloads, so an empty result can be fetched again.
                case R.id.include_no_data:
                    if (include_no_data.isShown()){
                        include_no_data.setVisibility(View.GONE);
                        initData();
                    }
                    break;
            }
        }
    }
}
