/*
 * Shows a list of other notices fetched from the server, following the same load, overlay and
 * retry flow as the news list but keeping its request, reply and list in instance fields rather
 * than in Common. initDatas posts mGetONoticeListReq; a good reply refills mONoticeInfo, and
 * initViews attaches a new adapter over it. Tapping a row opens the detail screen with request
 * code mRequestCode, and onActivityResult stores the returned flag on the row saved in mPosition
 * if that index is still in range.
 */
package party.potevio.com.partydemoapp.fragment.news;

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
import party.potevio.com.partydemoapp.bean.news.GetONoticeListReq;
import party.potevio.com.partydemoapp.bean.news.GetONoticeListRsp;
import party.potevio.com.partydemoapp.bean.news.ONoticeInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.LogUtils;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class OtherFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Must stay 0: onActivityResult only handles request code 0, so any other value would leave
     * row flags unchanged.
     */
    private int mRequestCode = 0;
    @Bind(R.id.include_load)
    LinearLayout include_load;
    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;
    @Bind(R.id.include_no_data)
    RelativeLayout include_no_data;
    /**
     * Found by id in initView rather than bound.
     */
    protected RecyclerView rlv_other;
    /**
     * Index of the last row opened, read by onActivityResult.
     */
    protected int mPosition;

    /**
     * 其他通知页面
     **/
    public GetONoticeListReq mGetONoticeListReq = new GetONoticeListReq();
    /**
     * Replaced by a freshly parsed object on each reply with returnCode 0.
     */
    public GetONoticeListRsp mGetONoticeListRsp = new GetONoticeListRsp();
    /**
     * Backs the adapter; refilled in place so its contents follow the latest non-empty reply.
     */
    public List<ONoticeInfo> mONoticeInfo = new ArrayList<>();


    public OtherFragment() {
        // Required empty public constructor
    }

    /**
     * 其他通知页面
     **/
    @Override
    protected void initView() {
        // Bind before setOnClickListener, which uses the bound overlay fields.
        super.initView();
        ButterKnife.bind(this, mRootView);
        rlv_other = (RecyclerView) findViewById(R.id.rlv_other);
        rlv_other.setLayoutManager(new LinearLayoutManager(mActivity));
        rlv_other.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        setOnClickListener();
    }

    /**
     * Reloads each time the fragment becomes visible to the user.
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

    /**
     * Logs every change but reloads only when the fragment is shown again.
     */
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
     * Public reload hook; any exception from initDatas is printed, not thrown.
     */
    public void setData() {
        LogUtils.e("Other--setData");
        try {
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews() {
        // A new adapter is built on every successful load, so row positions index mONoticeInfo
        // directly.
        final OtherNewsAdapter mOtherNewsAdapter = new OtherNewsAdapter(mActivity, R.layout.item_other_news, mONoticeInfo);
        rlv_other.setAdapter(mOtherNewsAdapter);
        mOtherNewsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (NetUtil.checkNetWork(mActivity)) {
                    Intent intent = new Intent(mActivity, OtherDetailsActivity.class);
                    // The row id goes to the detail screen as OTHER_ID.
                    intent.putExtra("OTHER_ID", mONoticeInfo.get(position).getId());
                    startActivityForResult(intent, mRequestCode);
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
     * With no returned Intent, getIntExtra throws and resultData stays 0; without otherResultData,
     * Common.mMsgFlag is used. resultCode is ignored. Example: opening row 2 of five sets
     * mPosition to 2, and the flag lands on mONoticeInfo.get(2).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int resultData = 0;
        try {
            resultData = data.getIntExtra("otherResultData", Common.mMsgFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case 0:
                // A reload between launch and return may have shrunk the list; then no row is
                // marked.
                if (mPosition < mONoticeInfo.size()) {
                    mONoticeInfo.get(mPosition).setFlag(resultData);
                }
                break;
        }
    }


    /**
     * Shows the loading dialog and posts the request asynchronously; the callbacks dismiss the
     * dialog and pick which overlay, if any, appears.
     */
    private void initDatas() {
        try {
            getLoadingDialog("正在加载...").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The login reply's user id is copied into the request before each send; Common.wapMsg
        // wraps it under the Potevio key.
        mGetONoticeListReq.setUserId(Common.gLoginRsp.userId);
        final Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(mGetONoticeListReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onFail(Exception e) {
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
                    // A reply lacking Potevio or Body makes optJSONObject return null, so the next
                    // call throws and the catch shows the retry overlay.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {
                        // Any returnCode other than 0 shows the retry overlay.
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            mGetONoticeListRsp = temp.fromJson(jsonBody.toString(), GetONoticeListRsp.class);
                            // An empty list keeps the previous items and reveals the no-data
                            // overlay; the loading overlay is hidden either way.
                            if (mGetONoticeListRsp.onoticeInfoList.size() > 0) {
                                mONoticeInfo.clear();
                                mONoticeInfo.addAll(mGetONoticeListRsp.onoticeInfoList);
                                initViews();
                            } else {
                                include_no_data();
                            }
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


    /**
     * Hides the loading overlay only while it is visible up through its parents; exceptions, such
     * as one from a null field, are printed.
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
     * Dismisses the loading dialog and reveals the no-data overlay that onClick treats as a retry
     * button.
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
     * Dismisses the loading dialog and reveals the include_load retry overlay.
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
    protected int setLayoutResouceId() {
        return R.layout.fragment_other;
    }

    /**
     * An overlay tap retries only if the tapped view is shown and the network is reported
     * available: the overlay hides itself and initDatas runs again; otherwise a toast appears.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_load:
                if (!v.isShown() || !isNetworkAvailable(mActivity)) {
                    ToastUtils.showShort("网络异常！");
                    break;
                }
                if (include_load.isShown()) {
                    include_load.setVisibility(View.GONE);
                    initDatas();
                }
                break;

            case R.id.include_no_network:
                if (!v.isShown() || !isNetworkAvailable(mActivity)) {
                    ToastUtils.showShort("网络异常！");
                    break;
                }
                if (include_no_network.isShown()) {
                    include_no_network.setVisibility(View.GONE);
                    initDatas();
                }
                break;

            case R.id.include_no_data:
                if (!v.isShown() || !isNetworkAvailable(mActivity)) {
                    ToastUtils.showShort("暂无数据！");
                    break;
                }
                if (include_no_data.isShown()) {
                    include_no_data.setVisibility(View.GONE);
                    initDatas();
                }
                break;

            default:
                break;
        }
    }
}
