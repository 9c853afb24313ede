/*
 * Shows the other-notice list of the logged-in user's organization in a RecyclerView, with
 * overlays for load failure, no network and no data. initDatas is started from onVisibleToUser,
 * onResume and onHiddenChanged and posts the wrapped request. Its callback either fills
 * mONoticeInfo and rebuilds the adapter through initViews, or shows one of the overlays through
 * the include_* helpers. Tapping an overlay hides it and reloads when the network is up, and
 * tapping a row opens OtherDetailsActivity with that notice's id. mONoticeInfo is the list handed
 * to the adapter, so it must be filled before initViews runs.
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
import party.potevio.com.partydemoapp.activity.news.OtherDetailsActivity;
import party.potevio.com.partydemoapp.adapter.news.OtherNewsAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetONoticeListReq;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetONoticeListRsp;
import party.potevio.com.partydemoapp.bean.news.ONoticeInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.LogUtils;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 基层风采展示  -- 其他通知
 */

public class JcfcOtherFragment extends BaseFragment implements View.OnClickListener {

    protected RecyclerView rlv_jcfc_other;
    /**
     * Request object reused across loads; initDatas overwrites its user and org id before each
     * post.
     */
    public JcfcGetONoticeListReq mJcfcGetONoticeListReq = new JcfcGetONoticeListReq();
    /**
     * Replaced by the parsed body on every successful code-0 response.
     */
    public JcfcGetONoticeListRsp mJcfcGetONoticeListRsp = new JcfcGetONoticeListRsp();
    /**
     * Backing list handed to each new OtherNewsAdapter; a non-empty response clears and refills it
     * in place, while an empty one leaves earlier rows in it.
     */
    public List<ONoticeInfo> mONoticeInfo = new ArrayList<>();
    /**
     * Index of the last row opened in the detail screen, set only when the network check passes.
     */
    protected int mPosition;
    @Bind(R.id.include_load)
    LinearLayout include_load;
    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;
    @Bind(R.id.include_no_data)
    RelativeLayout include_no_data;

    /**
     * ButterKnife must bind before setOnClickListener runs, since that method dereferences the
     * three bound overlays.
     */
    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this, mRootView);
        rlv_jcfc_other = (RecyclerView) findViewById(R.id.rlv_jcfc_other);
        rlv_jcfc_other.setLayoutManager(new LinearLayoutManager(mActivity));
        rlv_jcfc_other.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        setOnClickListener();
    }

    /**
     * onVisibleToUser, onResume and onHiddenChanged each start their own load, so one appearance
     * of the fragment can send more than one request.
     */
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        LogUtils.e("其他通知onVisibleToUser");
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("其他通知onResume");
        initDatas();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("其他通知onHiddenChanged");
        if (!hidden) {
            initDatas();
        }
    }

    private void setOnClickListener() {
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_load.setOnClickListener(this);
    }

    /**
     * Builds a fresh adapter over mONoticeInfo on each successful non-empty load and attaches the
     * row click handler.
     */
    private void initViews() {
        OtherNewsAdapter mOtherNewsAdapter = new OtherNewsAdapter(mActivity, R.layout.item_other_news, mONoticeInfo);
        rlv_jcfc_other.setAdapter(mOtherNewsAdapter);
        mOtherNewsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Checks connectivity before opening details; offline taps only show a toast and
                // leave mPosition unchanged.
                if (NetUtil.checkNetWork(mActivity)) {
                    Intent intent = new Intent(mActivity, OtherDetailsActivity.class);
                    intent.putExtra("OTHER_ID", mONoticeInfo.get(position).getId());
                    startActivity(intent);
                    mPosition = position;
                } else {
                    Toast.makeText(mActivity, " 请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Shows a loading dialog, posts the request for Common.gLoginRsp.userId and Common.gOrgId, and
     * routes the reply to the list or to an overlay.
     */
    private void initDatas() {
        try {
            getLoadingDialog("正在加载...").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mJcfcGetONoticeListReq.setUserId(Common.gLoginRsp.userId);
        mJcfcGetONoticeListReq.setOrgId(Common.gOrgId);
        Params.Builder builder = new Params.Builder();
        Params params = builder.json().potevio().build();
        // The request bean is wrapped by Common.wapMsg and sent as the "Potevio" parameter of a
        // JSON post.
        params.put("Potevio", Common.wapMsg(mJcfcGetONoticeListReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // A transport failure dismisses the dialog and shows the load-failure overlay,
                // which the user can tap to retry.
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
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // A missing Potevio or Body object throws a NullPointerException here, which
                    // the catch below treats as a load failure.
                    JSONObject body = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    // An empty body has no returnCode; it reads as 0 and the else branch below
                    // shows no-data.
                    int returnCode = body.optInt("returnCode");
                    // Example: a body with returnCode 0 and a list of two notices replaces the
                    // rows with those two and hides both overlays; a body of {"returnCode":3}
                    // shows the load-failure overlay.
                    if (body.length() > 0) {
                        if (returnCode == 0) {
                            Gson gson = new Gson();
                            mJcfcGetONoticeListRsp = gson.fromJson(
                                    body.toString(), JcfcGetONoticeListRsp.class);
                            // A null onoticeInfoList throws here and lands in the catch, showing
                            // the load-failure overlay.
                            if (mJcfcGetONoticeListRsp.onoticeInfoList.size() > 0) {
                                mONoticeInfo.clear();
                                mONoticeInfo.addAll(mJcfcGetONoticeListRsp.onoticeInfoList);
                                initViews();
                                include_no_data.setVisibility(View.GONE);
                            } else {
                                include_no_data();
                            }
                            // Runs for both empty and non-empty lists, so a code-0 reply always
                            // clears an earlier failure overlay.
                            include_load_gone();
                        } else {
                            include_load();
                        }
                    } else {
                        include_no_data();
                    }
                } catch (Exception e) {
                    include_load();
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }

        });
    }

    private void include_load_gone() {
        try {
            if (include_load.isShown()) include_load.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loading dialog, then shows the no-data overlay if it is not already on screen.
     */
    private void include_no_data() {
        try {
            getLoadingDialog("").dismiss();
            if (!include_no_data.isShown()) include_no_data.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loading dialog, then shows the load-failure overlay; used for transport
     * failures, non-zero codes and parse errors.
     */
    private void include_load() {
        try {
            getLoadingDialog("").dismiss();
            if (!include_load.isShown()) include_load.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_jcfc_other;
    }
    /**
     * Each overlay is hidden before initDatas so that a repeated failure can show it again; a tap
     * needs the view shown and the network available, otherwise only a toast appears.
     */
    @Override
    public void onClick(View v) {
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
                if (v.isShown() && isNetworkAvailable(mActivity)){
                if (include_no_data.isShown()) {
                    include_no_data.setVisibility(View.GONE);
                    initDatas();
                }
                }else {
                    // This case toasts a no-data message instead of the network error used by the
                    // other two cases.
                    ToastUtils.showShort("暂无数据！");
                }
                break;
        }
    }

}
