/*
 * Shows the meeting list for the current organisation, loaded again whenever onVisibleToUser or
 * onResume runs. initView binds the three status panels and sets up the list. initDatas posts a
 * request built from the global login user and organisation, and its callback picks one outcome:
 * the list, the no-data panel or the retry panel. mMeetingInfo holds the rows that the adapter
 * shows and that item clicks read by position. Tapping a shown panel hides it and loads again;
 * tapping a row opens that meeting's details.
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
import party.potevio.com.partydemoapp.activity.basic.JcfcSanHYKDetailsActivity;
import party.potevio.com.partydemoapp.adapter.news.MeetingAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetMeetingListReq;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetMeetingListRsp;
import party.potevio.com.partydemoapp.bean.branch.MeetingInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.LogUtils;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 会议通知   组织力综合评估==》基础工作==》 基础台账信息    当前组织机构的会议列表
 */
public class JcfcMeetingFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.include_load)
    LinearLayout include_load;
    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;
    @Bind(R.id.include_no_data)
    RelativeLayout include_no_data;
    /**
     * Not one of the bound fields: initView looks it up itself after ButterKnife.bind.
     */
    protected RecyclerView rlv_jcfc_meeting;
    //会议通知
    public JcfcGetMeetingListReq mJcfcGetMeetingListReq = new JcfcGetMeetingListReq();
    public JcfcGetMeetingListRsp mJcfcGetMeetingListRsp = new JcfcGetMeetingListRsp();
    /**
     * Backing rows for the adapter. Its contents are replaced only when a reply carries a
     * non-empty meeting list, so an empty or failed reply leaves the previous entries in place.
     */
    public List<MeetingInfo> mMeetingInfo = new ArrayList<>();
    protected MeetingAdapter mNewsTrendsAdapter;

    @Override
    protected void initView() {
        super.initView();
        // Must come first: setOnClick dereferences the three bound panel fields.
        ButterKnife.bind(this, mRootView);
        rlv_jcfc_meeting = (RecyclerView) findViewById(R.id.rlv_jcfc_meeting);
        //设置布局显示方式
        rlv_jcfc_meeting.setLayoutManager(new LinearLayoutManager(mActivity));
        //添加下划线
        rlv_jcfc_meeting.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        setOnClick();
    }

    private void setOnClick() {
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_load.setOnClickListener(this);
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        LogUtils.e("会议通知onVisibleToUser");
        // Each call posts a new request, and nothing here skips or cancels one still in flight.
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("会议通知的OnResume");
        // Same load as onVisibleToUser, so resuming refreshes the list too.
        initDatas();
    }

    private void initDatas() {
        // Caught so that a failure to show the dialog never stops the request below from being
        // sent.
        try {
            getLoadingDialog("正在加载...").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null Common.gLoginRsp throws here, before anything is sent. Level 1 is also what the
        // details screen receives on an item click.
        mJcfcGetMeetingListReq.setUserId(Common.gLoginRsp.userId);
        mJcfcGetMeetingListReq.setLevel(1);
        mJcfcGetMeetingListReq.setOrgId(Common.gOrgId);
        Params builder = new Params.Builder().json().potevio().build();
        // The request object goes through Common.wapMsg and travels as the Potevio field of a JSON
        // body posted to Common.ServerAddress.
        builder.put("Potevio", Common.wapMsg(mJcfcGetMeetingListReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // A transport failure shows the retry panel, which also dismisses the loading
                // dialog.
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
                    // Expects {"Potevio":{"Body":{...}}}. Without Potevio, mPotevio is null and
                    // the next line throws; without Body, optInt throws. The catch at the end
                    // turns either case into the retry panel.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject mPotevio = jsonObject.optJSONObject("Potevio");
                    JSONObject mBody = mPotevio.optJSONObject("Body");
                    // An empty Body has no returnCode; it reads as 0 and the else branch below
                    // shows no-data.
                    int returnCode = mBody.optInt("returnCode");
                    if (mBody.length() > 0) {
                        // Body {"returnCode":0,"meetingInfoList":[a,b,c]} fills three rows and
                        // hides the no-data and retry panels. returnCode 1 shows the retry panel.
                        // returnCode 0 with an empty list shows no-data and leaves the earlier
                        // rows untouched.
                        if (returnCode == 0) {
                            Gson gson = new Gson();
                            mJcfcGetMeetingListRsp = gson.fromJson(mBody.toString(), JcfcGetMeetingListRsp.class);
                            if (mJcfcGetMeetingListRsp.meetingInfoList.size() > 0) {
                                mMeetingInfo.clear();
                                mMeetingInfo.addAll(mJcfcGetMeetingListRsp.meetingInfoList);
                                // A new adapter is built on each non-empty reply, and its item
                                // listener is attached to it.
                                initViews();
                                include_no_data.setVisibility(View.GONE);
                            } else {
                                include_no_data();
                            }
                            // Runs for any returnCode 0, empty list or not, so a successful answer
                            // always clears the retry panel.
                            include_load_gone();
                        } else {
                            include_load();
                        }
                    } else {
                        include_no_data();
                    }
                } catch (Exception e) {
                    // Any parse or view error, including a Gson mismatch, ends at the retry panel.
                    include_load();
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    /**
     * isShown also needs every ancestor visible, so with a hidden parent this leaves the panel's
     * own visibility as it is.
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
     * Retry state: dismisses the loading dialog and shows include_load, which onClick then treats
     * as a reload button.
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

    /**
     * Same pattern for the empty-list state; tapping this panel also reloads through onClick.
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

    private void initViews() {
        // The adapter receives the mMeetingInfo list object, and onItemClick reads from that same
        // list by position.
        mNewsTrendsAdapter = new MeetingAdapter(mActivity, R.layout.item_meeting, mMeetingInfo);
        rlv_jcfc_meeting.setAdapter(mNewsTrendsAdapter);
        setOnclickListener();
    }

    private void setOnclickListener() {
        mNewsTrendsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Without network only a toast appears and no activity starts.
                if (NetUtil.checkNetWork(mActivity)) {
                    Intent intent = new Intent(mActivity, JcfcSanHYKDetailsActivity.class);
                    // Passes the clicked row's meeting id together with the same level 1 that the
                    // list request used.
                    intent.putExtra("meetingId", mMeetingInfo.get(position).id);
                    intent.putExtra("level", 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, " 请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returns false, leaving long presses unhandled.
                return false;
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_jcfc_meeting;
    }

    @Override
    public void onClick(View v) {
        // Each panel acts as a retry button. If the tapped panel is shown and the network is up,
        // it hides itself and initDatas runs again; otherwise a toast appears. The no-data case
        // differs only in its toast text.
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
}
