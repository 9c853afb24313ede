/*
 * Loads the user's vote list for the current organization and shows it in a RecyclerView, with
 * overlays for load failure, no network and no data. onStart and onVisibleToUser both call
 * getNetworkData when the network is up, or else show the no-network overlay with a toast; onStart
 * also clears all three overlays first. The reply either hands a new list to the adapter or shows
 * an overlay or toast, and tapping an overlay hides it and retries. The overlay views are looked
 * up in initView and must exist before onStart or any callback touches them.
 */
package party.potevio.com.partydemoapp.fragment.basic.branch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.basic.JcfcOrganizeLifeAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetPersonVoteListReq;
import party.potevio.com.partydemoapp.bean.branch.GetPersonVoteListRsp;
import party.potevio.com.partydemoapp.bean.branch.VoteInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 基层风采 组织换届
 */

public class JcfcOrganizeLifeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout include_load;
    private RelativeLayout include_no_network;
    private RelativeLayout include_no_data;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private JcfcOrganizeLifeAdapter mAdapter;
    /**
     * Starts as the empty list given to the adapter; each code-0 reply replaces the reference with
     * the parsed list rather than filling this one.
     */
    private List<VoteInfo> mList = new ArrayList<>();

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_organize_life;
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that its size does not depend on adapter content, so data changes
        // skip a full relayout.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new JcfcOrganizeLifeAdapter(mList, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        setOnClicklistener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hiding every overlay first keeps a stale failure or empty state from staying over the
        // new result.
        if (isNetworkAvailable(getActivity())) {
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            getNetworkData();
        } else {
            // The isShown guard stops repeated starts while offline from toasting again once the
            // overlay is up.
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setOnClicklistener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Unlike onStart, overlays left from an earlier attempt stay visible while this load runs.
        if (isNetworkAvailable(getActivity())) {
            getNetworkData();
        } else {
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Each call builds a new request from Common.gLoginRsp.userId and Common.gOrgId, wraps it with
     * Common.wapMsg and posts it as the "Potevio" JSON parameter.
     */
    private void getNetworkData() {
        getLoadingDialog("正在加载数据！").show();
        final JcfcGetPersonVoteListReq infoReq = new JcfcGetPersonVoteListReq();
        infoReq.userId = Common.gLoginRsp.userId;
        infoReq.orgId = Common.gOrgId;
        Params.Builder builder = new Params.Builder();
        Params params = builder.json().potevio().build();
        params.put("Potevio", Common.wapMsg(infoReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onFail(Exception e) {
                // A transport failure toasts, dismisses the dialog and shows the tappable
                // load-failure overlay.
                ToastUtils.showShort("加载失败");
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) include_load.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject body = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    // getInt throws when returnCode is absent, and a missing Potevio or Body
                    // object fails one line earlier; both end in the catch below.
                    int returnCode = body.getInt("returnCode");
                    // Example: returnCode 1 only toasts that there is no data and leaves the list
                    // as it was; 0 with an empty personVoteInfoList shows the no-data overlay and
                    // passes the empty list on; 5 toasts a failure and shows the load-failure
                    // overlay.
                    if (returnCode == 1) {
                        ToastUtils.showShort("暂无数据！");
                    } else if (returnCode == 0) {
                        Gson gson = new Gson();
                        GetPersonVoteListRsp info = gson.fromJson(body.toString(), GetPersonVoteListRsp.class);
                        // A null personVoteInfoList makes the size check throw, which is handled
                        // as a network error.
                        mList = info.personVoteInfoList;
                        if (mList.size() == 0 && !include_no_data.isShown())
                            include_no_data.setVisibility(View.VISIBLE);
                        mAdapter.setListData(mList);
                    } else {
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()) include_load.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Parse errors are reported as a network error and leave the retry overlay
                    // visible.
                    if (!include_load.isShown()) include_load.setVisibility(View.VISIBLE);
                    ToastUtils.showShort("网络异常！");
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The network check comes first for all three overlays, so an offline tap only toasts and
        // leaves the overlay in place.
        if (!isNetworkAvailable(getActivity())) {
            ToastUtils.showShort("网络异常！");
        } else {
            switch (v.getId()) {
                case R.id.include_load:
                    if (include_load.isShown()) {
                        // Hiding before reloading lets a new failure show the overlay again, since
                        // the failure paths only set it visible when it is not already shown.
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
