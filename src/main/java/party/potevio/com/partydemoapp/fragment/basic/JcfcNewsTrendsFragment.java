/*
 * Shows the news list for the current organisation, loaded again when the fragment resumes,
 * becomes visible to the user or is un-hidden. initView binds the panels and the RecyclerView and
 * sets its layout. initDatas posts a request built from the global login user and organisation,
 * and its callback picks the list, the no-data panel or the retry panel. mLNewsInfo holds the rows
 * the adapter shows and that item clicks read by position. Tapping a shown panel hides it and
 * retries; onDestroyView releases the bound views.
 */
package party.potevio.com.partydemoapp.fragment.basic;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.news.NewsDetailsActivity;
import party.potevio.com.partydemoapp.adapter.basic.JcfcNewsTrendsAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetLNewsListReq;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetLNewsListRsp;
import party.potevio.com.partydemoapp.bean.news.LNewsInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.LogUtils;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 新闻资讯  组织力综合评估==》基础工作==》 基础台账信息
 */
public class JcfcNewsTrendsFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.include_load)
    LinearLayout include_load;
    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;
    @Bind(R.id.include_no_data)
    RelativeLayout include_no_data;
    @Bind(R.id.rlv_jcfc_news)
    RecyclerView rlv_Jcfc_News;
    /**
     * The request object is reused across loads; only its user and organisation ids are set before
     * each send.
     */
    private JcfcGetLNewsListReq mJcfcGetLNewsListReq = new JcfcGetLNewsListReq();
    /**
     * Replaced by the Gson result on each reply with returnCode 0.
     */
    private JcfcGetLNewsListRsp mJcfcGetLNewsListRsp = new JcfcGetLNewsListRsp();
    /**
     * Backing rows for the adapter. Only a non-empty reply replaces them, so an empty or failed
     * reply keeps the previous entries.
     */
    private List<LNewsInfo> mLNewsInfo = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("新闻通知onStart");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Loads only when the fragment is being shown again, not when it is being hidden.
        if (!hidden) {
            //相当于Fragment的onResume
            LogUtils.e("jcfc新闻通知Fragment onHiddenChanged");
            initDatas();
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        LogUtils.e("jcfc新闻通知onVisibleToUser");
        // Each call posts a new request, and nothing here skips or cancels one still in flight.
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("jcfc新闻通知onResume");
        initDatas();
    }

    private void initViews() {
        // Built as a local on each non-empty reply. The listener is attached before the adapter is
        // set on the RecyclerView, and only the RecyclerView holds on to it afterwards.
        JcfcNewsTrendsAdapter mNewsTrendsAdapter = new JcfcNewsTrendsAdapter(mActivity, R.layout.item_news_main, mLNewsInfo);
        mNewsTrendsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Without network only a toast appears and the details screen is not opened.
                if (NetUtil.checkNetWork(mActivity)) {
                    Intent intent = new Intent(mActivity, NewsDetailsActivity.class);
                    // Passes the clicked row's id under NEWS_ID, reading the row from mLNewsInfo
                    // by position.
                    intent.putExtra("NEWS_ID", mLNewsInfo.get(position).getId());
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, " 请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rlv_Jcfc_News.setAdapter(mNewsTrendsAdapter);
        mNewsTrendsAdapter.notifyDataSetChanged();
    }

    private void setOnClick() {
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_load.setOnClickListener(this);
    }

    private void initDatas() {
        try {
            // Caught so that a failure to show the dialog never stops the request from being sent.
            getLoadingDialog("正在加载").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null Common.gLoginRsp throws here before sending. Unlike the meeting list, this
        // request sets no level.
        mJcfcGetLNewsListReq.setUserId(Common.gLoginRsp.userId);
        mJcfcGetLNewsListReq.setOrgId(Common.gOrgId);
        Params builder = new Params.Builder().json().potevio().build();
        // Wrapped by Common.wapMsg and sent as the Potevio field of a JSON body posted to
        // Common.ServerAddress.
        builder.put("Potevio", Common.wapMsg(mJcfcGetLNewsListReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // A transport failure shows the retry panel and dismisses the loading dialog.
                include_load();
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Expects {"Potevio":{"Body":{...}}}. A missing Potevio or Body leads to a
                    // null dereference within the next two lines, which the catch turns into the
                    // retry panel.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject mPotevio = jsonObject.optJSONObject("Potevio");
                    JSONObject mBody = mPotevio.optJSONObject("Body");
                    // An empty Body has no returnCode; it reads as 0 and the length check shows
                    // no-data.
                    int returnCode = mBody.optInt("returnCode");
                    if (mBody.length() > 0) {
                        // Body {"returnCode":0,"lnewsInfoList":[a,b]} fills two rows and hides the
                        // no-data and retry panels. A nonzero returnCode shows the retry panel. An
                        // empty list shows no-data and keeps the old rows.
                        if (returnCode == 0) {
                            Gson gson = new Gson();
                            mJcfcGetLNewsListRsp = gson.fromJson(mBody.toString(), JcfcGetLNewsListRsp.class);
                            if (mJcfcGetLNewsListRsp.lnewsInfoList.size() > 0) {
                                mLNewsInfo.clear();
                                mLNewsInfo.addAll(mJcfcGetLNewsListRsp.lnewsInfoList);
                                initViews();
                                include_no_data.setVisibility(View.GONE);
                            } else {
                                include_no_data();
                            }
                            // Runs for any returnCode 0, so a successful answer always clears the
                            // retry panel, even when the list was empty.
                            include_load_gone();
                        } else {
                            include_load();
                        }
                    } else {
                        include_no_data();
                    }
                } catch (Exception e) {
                    // Any parse or view error, for example after onDestroyView has nulled the
                    // bound fields, ends at the retry panel. include_load catches its own failure
                    // as well.
                    include_load();
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    /**
     * isShown also needs every ancestor visible, so with a hidden parent the panel's own
     * visibility is left as it is.
     */
    private void include_load_gone() {
        try {
            if (include_load.isShown()) {
                include_load.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty-list state: dismisses the dialog and shows the panel that onClick uses to reload.
     */
    private void include_no_data() {
        try {
            getLoadingDialog("").dismiss();
            if (!include_no_data.isShown()) {
                include_no_data.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry state: dismisses the dialog and shows include_load, which onClick treats as a reload
     * button.
     */
    private void include_load() {
        try {
            getLoadingDialog("").dismiss();
            if (!include_load.isShown()) {
                include_load.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // Must run first: every following line, and setOnClick, uses a bound field.
        ButterKnife.bind(this, mRootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rlv_Jcfc_News.setLayoutManager(layoutManager);
        // Fixed size means adapter changes do not resize the RecyclerView itself. With nested
        // scrolling off, the RecyclerView does not take part in nested scrolling with its parent.
        rlv_Jcfc_News.setHasFixedSize(true);
        rlv_Jcfc_News.setNestedScrollingEnabled(false);
        rlv_Jcfc_News.setLayoutManager(layoutManager);
        rlv_Jcfc_News.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        setOnClick();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_jcfc_news_trends;
    }

    @Override
    public void onClick(View v) {
        // Each panel acts as a retry button. If the tapped panel is shown and the network is up,
        // it hides itself and initDatas runs again; otherwise a toast appears. Only the no-data
        // case's toast text differs.
        switch (v.getId()) {
            case R.id.include_load:
                if (v.isShown() && isNetworkAvailable(mActivity)) {
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initDatas();
                    }
                } else {
                    ToastUtils.showShort("网络异常！");
                }
                break;
            case R.id.include_no_network:
                if (v.isShown() && isNetworkAvailable(mActivity)) {
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initDatas();
                    }
                } else {
                    ToastUtils.showShort("网络异常！");
                }
                break;
            case R.id.include_no_data:
                if (v.isShown() && isNetworkAvailable(mActivity)) {
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        initDatas();
                    }
                } else {
                    ToastUtils.showShort("暂无数据！");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all four bound fields through the binder's unbind, so later access to them fails.
        // Callbacks that arrive afterwards fall into their catch blocks.
        ButterKnife.unbind(this);
    }
}
