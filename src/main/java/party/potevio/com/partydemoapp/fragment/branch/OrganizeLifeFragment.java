/*
 * Fetches the logged-in user's vote list from the server and shows it in a vertical RecyclerView,
 * with three placeholder views (load-failed, no-data, no-network) that act as retry targets.
 * Loading starts from three lifecycle hooks: onStart, onResume and onVisibleToUser. Each one
 * checks connectivity first, and when offline shows the no-network placeholder with a toast
 * instead. getNetworkData shows a loading dialog and posts the request; its callback dismisses the
 * dialog and either hands the parsed list to the adapter or reveals a placeholder. The fragment
 * itself listens to all three placeholders and refuses to retry while offline.
 */
package party.potevio.com.partydemoapp.fragment.branch;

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
import party.potevio.com.partydemoapp.adapter.branch.OrganizeLifeAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.branch.GetPersonVoteListReq;
import party.potevio.com.partydemoapp.bean.branch.GetPersonVoteListRsp;
import party.potevio.com.partydemoapp.bean.branch.VoteInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class OrganizeLifeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Starts empty so the adapter has a list at construction; each successful load replaces the
     * reference.
     */
    private List<VoteInfo> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private OrganizeLifeAdapter mAdapter;
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;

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
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new OrganizeLifeAdapter(mList, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        // Runs after the lookups above, since it registers listeners on those three fields.
        setOnClicklistener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike onResume and onVisibleToUser, this hook first clears every placeholder, so one
        // left from an earlier session does not stay over fresh data.
        if (isNetworkAvailable(getActivity())) {
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            // onResume follows onStart in the lifecycle, so a normal start reaches getNetworkData
            // from both hooks.
            getNetworkData();
        } else {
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
        if (isNetworkAvailable(getActivity())) {
            getNetworkData();
        } else {
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getNetworkData() {
        // Both callback paths call dismiss through getLoadingDialog(""), so the dialog is closed
        // whether the request succeeds or fails.
        getLoadingDialog("正在加载数据！").show();
        GetPersonVoteListReq infoReq = new GetPersonVoteListReq();
        // Only the user id is sent; Common.gLoginRsp must already be set by login.
        infoReq.userId = Common.gLoginRsp.userId;
        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(infoReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onFail(Exception e) {
                // A transport failure keeps the current list and shows the load placeholder for a
                // tap-to-retry.
                ToastUtils.showShort("加载失败");
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    // A missing "Potevio" or "Body" key gives null from optJSONObject, so the next
                    // call throws and lands in the catch.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    // returnCode 1 only toasts and leaves list and placeholders as they were; 0
                    // parses the list; any other code is handled as a failed load.
                    if (returnCode == 1) {
                        ToastUtils.showShort("暂无数据！");
                    } else if (returnCode == 0) {
                        Gson gson = new Gson();
                        GetPersonVoteListRsp info = gson.fromJson(jsonBody.toString(), GetPersonVoteListRsp.class);
                        mList = info.personVoteInfoList;
                        // An empty list reveals the no-data placeholder, and a null list throws
                        // into the catch. A non-empty list does not hide placeholders here; that
                        // happens only in onStart or on tap.
                        if (mList.size() == 0) {
                            if (!include_no_data.isShown()) {
                                include_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        mAdapter.setListData(mList);
                    } else {
                        ToastUtils.showShort("加载失败");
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

    @Override
    public void onClick(View v) {
        // While offline, a tap only toasts, so the tapped placeholder stays visible for another
        // attempt.
        if (!isNetworkAvailable(getActivity())) {
            ToastUtils.showShort("网络异常！");
            return;
        }
        // Each case acts only while its placeholder is shown, hiding it before reloading so a new
        // failure can reveal it again.
        switch (v.getId()) {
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

    @Override
    public void onResume() {
        super.onResume();
        // Same connectivity check as onVisibleToUser: reload when online, otherwise show the
        // no-network placeholder once.
        if (isNetworkAvailable(getActivity())) {
            getNetworkData();
        } else {
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }
}
