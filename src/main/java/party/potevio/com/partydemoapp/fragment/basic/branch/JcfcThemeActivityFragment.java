/*
 * Shows a list of theme activities fetched from the server in a RecyclerView, with three overlay
 * panels for load failure, empty result and no network. initView must run first: it builds the
 * list and adapter over the shared mList and binds the panels, which every later step reads. Each
 * time onVisibleToUser fires while the network is available, all panels are hidden and
 * getNetworkData posts a request. Its callbacks either hand the parsed list to the adapter or
 * reveal a panel. Tapping a visible panel hides it and repeats the request, but only while the
 * network check passes.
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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.basic.JcfcThemeActivityAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetActivityListReq;
import party.potevio.com.partydemoapp.bean.branch.ActivityInfo;
import party.potevio.com.partydemoapp.bean.branch.GetActivityListRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * @description：主题活动
 */

public class JcfcThemeActivityFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created once in initView over the initial empty mList; later results reach it only through
     * setListData.
     */
    private JcfcThemeActivityAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The three overlay panels double as retry buttons: each is clickable, and onClick refetches
     * only while the tapped one is shown.
     */
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;

    /**
     * Starts empty so the adapter has a list before any response; after a successful load it
     * refers to the list parsed from the response rather than this one.
     */
    private List<ActivityInfo> mList = new ArrayList<>();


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
        mLayoutManager = new LinearLayoutManager(
                getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Fixed size tells RecyclerView that adapter changes do not alter its own size, so it can
        // skip relayout of itself when items change.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new JcfcThemeActivityAdapter(mList, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        // Listeners are attached only after all three findViewById calls, since setOnClicklistener
        // dereferences each panel field.
        setOnClicklistener();
    }

    private void setOnClicklistener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Online: clear every panel first so a stale failure or empty panel does not sit over the
        // fresh result, then fetch.
        if (isNetworkAvailable(getActivity())) {
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            getNetworkData();
        } else {
            // isShown is true only when the view and all its ancestors are visible and attached,
            // so returning offline to an already-displayed panel neither repeats the toast nor
            // resets it.
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the list request from the logged-in user id and the current org id, both read from
     * Common, so Common.gLoginRsp must already be set; a null login response throws here before
     * any request is sent.
     */
    private void getNetworkData() {
        getLoadingDialog("正在加载数据！").show();
        JcfcGetActivityListReq infoReq = new JcfcGetActivityListReq();
        infoReq.userId = Common.gLoginRsp.userId;
        infoReq.orgId = Common.gOrgId;

        // The request body travels as JSON under the single "Potevio" key, wrapped by
        // Common.wapMsg, and is posted to Common.ServerAddress.
        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(infoReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.showShort("加载失败");
                // Dismisses the loading dialog opened at the start of getNetworkData, then offers
                // the reload panel unless it is already showing.
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    // Dismissal comes first inside the try, so every later path, including a parse
                    // exception, leaves no dialog up.
                    getLoadingDialog("").dismiss();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // optJSONObject returns null for a missing key, so an envelope without Potevio
                    // or Body throws on the next call and ends in the catch below, as does
                    // malformed JSON or a missing returnCode.
                    JSONObject jsonBody = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    // Only returnCode 0 counts as success; for example, returnCode 0 with three
                    // activityInfoList entries yields three rows, while returnCode 1 shows a
                    // failure toast and the reload panel.
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        GetActivityListRsp info = gson.fromJson(jsonBody.toString(), GetActivityListRsp.class);
                        mList = info.activityInfoList;
                        // An empty list still goes to the adapter, clearing old rows, and also
                        // reveals the no-data panel for a tap-to-retry; a null list throws here
                        // and lands in the catch.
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
        // The network check guards every panel; offline taps only toast and leave the tapped panel
        // visible for another try.
        if(!isNetworkAvailable(getActivity())){
            ToastUtils.showShort("网络异常！");
        }else{
            switch (v.getId()) {
                case R.id.include_load:{
                    // The panel is hidden before the request so that a failure can show it again,
                    // because each failure path checks isShown first.
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        getNetworkData();
                    }
                    break;
                }

                case R.id.include_no_network:{
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        getNetworkData();
                    }
                    break;
                }
                case R.id.include_no_data:{
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        getNetworkData();
                    }
                    break;
                }
            }
        }

    }



}
