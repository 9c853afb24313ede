/*
 * Shows the signed-in user's theme activities in a vertical list fetched by one POST request. It
 * also manages three overlay panels: a retry panel after a failed load, a no-data panel after an
 * empty result, and a no-network panel. initView must run first, because it creates the adapter
 * and the panel references that every other method uses. Loads start from onVisibleToUser,
 * onResume and panel taps, and all of them go through getNetworkData. Its callback updates the
 * list and decides which panel to show.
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
import party.potevio.com.partydemoapp.adapter.branch.ThemeActivityAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.branch.ActivityInfo;
import party.potevio.com.partydemoapp.bean.branch.GetActivityListReq;
import party.potevio.com.partydemoapp.bean.branch.GetActivityListRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 主题活动
 */
public class ThemeActivityFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Backing list handed to the adapter in initView; a successful load replaces this reference
     * with the response's list and passes that list to the adapter through setListData.
     */
    private List<ActivityInfo> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ThemeActivityAdapter mAdapter;
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_theme_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout when the data is updated.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new ThemeActivityAdapter(mList, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // The three panels also act as retry buttons: each click handler below reloads only while
        // its own panel is shown.
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        setOnClicklistener();
    }

    private void setOnClicklistener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }

    @Override
    protected void onVisibleToUser() {
        // With network, every panel is cleared before loading so no stale message covers the new
        // result. Without network, the toast and the no-network panel appear only once, because
        // the isShown check skips both when the panel is already visible.
        super.onVisibleToUser();
        if (isNetworkAvailable(getActivity())) {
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

    /**
     * Shows the loading dialog and posts a request carrying only the user id; the dialog is
     * dismissed later in onFail or onSuccess. The user id is read from Common.gLoginRsp, so a
     * login response must already be stored there.
     */
    private void getNetworkData() {
        getLoadingDialog("正在加载数据！").show();
        GetActivityListReq infoReq = new GetActivityListReq();
        infoReq.userId = Common.gLoginRsp.userId;
        Params builder = new Params.Builder().json().potevio().build();
        // The request object is passed through Common.wapMsg and sent under the "Potevio" key; the
        // reply is read back from the same key in onSuccess.
        builder.put("Potevio", Common.wapMsg(infoReq));

        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // Any transport failure shows the retry panel; the isShown guard means a repeated
                // failure only toasts and dismisses the dialog.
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
                    // The reply must have the shape {"Potevio":{"Body":{...}}}. If either level is
                    // missing, optJSONObject yields null and the getInt call throws, which lands
                    // in the catch block and shows the retry panel.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    // Only returnCode 0 counts as success; for example, a reply with returnCode 1
                    // shows the failure toast and the retry panel while the list keeps its
                    // previous contents.
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        GetActivityListRsp info = gson.fromJson(jsonBody.toString(), GetActivityListRsp.class);
                        mList = info.activityInfoList;

                        // The no-data panel is only ever shown here; a later non-empty result hides
                        // every panel left from an earlier load.
                        if (mList.size() == 0) {
                            if (!include_no_data.isShown()) {
                                include_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            include_load.setVisibility(View.GONE);
                            include_no_data.setVisibility(View.GONE);
                            include_no_network.setVisibility(View.GONE);
                        }
                        mAdapter.setListData(mList);
                    } else {
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()) {
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or mapping error, including a Body without returnCode, is handled
                    // like a failed load.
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
        // Without network, no panel changes and only a toast appears. Otherwise the tapped panel
        // is hidden before the reload, so a failure in that reload can show the retry panel again
        // through its isShown guard. A tap on a panel that is not shown does nothing.
        if (!isNetworkAvailable(getActivity())) {
            ToastUtils.showShort("网络异常！");
        } else {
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
            }
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from another screen refreshes the list. Unlike
        // onVisibleToUser, it leaves any shown panel in place until the result arrives.
        super.onResume();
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
