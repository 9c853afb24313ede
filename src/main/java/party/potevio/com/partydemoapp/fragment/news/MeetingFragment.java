/*
 * Lists level-1 meetings for the signed-in user and opens a detail screen when a meeting is
 * tapped. initView binds the three panel fields through ButterKnife and sets up the list and the
 * panel click handlers. Every load then goes through initDatas, which is called on resume, on
 * becoming visible, from setData and from a panel tap. The request callback refills the shared
 * mMeetingInfo list, rebuilds the adapter over it, and chooses between the retry panel, the
 * no-data panel or neither.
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
import party.potevio.com.partydemoapp.activity.branch.SanHYKDetailsActivity;
import party.potevio.com.partydemoapp.adapter.news.MeetingAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.branch.GetMeetingListReq;
import party.potevio.com.partydemoapp.bean.branch.GetMeetingListRsp;
import party.potevio.com.partydemoapp.bean.branch.MeetingInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.LogUtils;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class MeetingFragment extends BaseFragment implements View.OnClickListener {
    protected RecyclerView rlv_meeting;
    protected MeetingAdapter mNewsTrendsAdapter;
    /**
     * The request is refilled on every load, and the response object is replaced by each
     * successful reply.
     */
    public GetMeetingListReq mGetMeetingListReq = new GetMeetingListReq();
    public GetMeetingListRsp mGetMeetingListRsp = new GetMeetingListRsp();
    /**
     * Shared by the adapter and the item click handler, so a load changes its contents in place
     * with clear and addAll rather than assigning a new list.
     */
    public List<MeetingInfo> mMeetingInfo = new ArrayList<>();
    @Bind(R.id.include_load)
    LinearLayout include_load;
    @Bind(R.id.include_no_data)
    RelativeLayout include_no_data;
    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;

    @Override
    protected void initView() {
        super.initView();
        // Fills the @Bind panel fields, which setOnClick dereferences, so binding must happen
        // before setOnClick is called.
        ButterKnife.bind(this, mRootView);
        rlv_meeting = (RecyclerView) findViewById(R.id.rlv_meeting);
        rlv_meeting.setLayoutManager(new LinearLayoutManager(mActivity));
        rlv_meeting.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        setOnClick();

    }

    private void setOnClick() {
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_load.setOnClickListener(this);
    }

    /**
     * Public entry point that reloads and swallows any exception thrown while starting the
     * request, for example when no login response is stored in Common.gLoginRsp.
     */
    public void  setData(){
        LogUtils.e("Meeting--setData");
        try {
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        LogUtils.e("会议通知onVisibleToUser");
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("会议通知的OnResume");
        initDatas();
    }

    /**
     * The loading dialog is shown inside a try block so a failure there does not stop the request;
     * the dialog is dismissed in onSuccess or in the panel helpers. The level is fixed at 1,
     * matching the "level" extra sent to the detail screen.
     */
    private void initDatas() {
        try {
            getLoadingDialog("正在加载...").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGetMeetingListReq.setUserId(Common.gLoginRsp.userId);
        mGetMeetingListReq.setLevel(1);

        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(mGetMeetingListReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // A transport failure dismisses the dialog and shows the retry panel, with no
                // toast.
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
                    // Reads Potevio.Body; if either level is missing the result is null, getInt
                    // throws, and the outer catch turns that into the retry panel.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            mGetMeetingListRsp = temp.fromJson(jsonBody.toString(), GetMeetingListRsp.class);
                            // For returnCode 0 with, say, three meetings, the list is refilled
                            // with those three, a new adapter is built over it, and the no-data
                            // panel is hidden.
                            if (mGetMeetingListRsp.meetingInfoList.size() > 0) {
                                mMeetingInfo.clear();
                                mMeetingInfo.addAll(mGetMeetingListRsp.meetingInfoList);
                                initViews();
                                include_no_data.setVisibility(View.GONE);
                            } else {
                                // An empty result also empties the list on screen.
                                mMeetingInfo.clear();
                                initViews();
                                include_no_data();
                            }
                            // Runs after both the empty and the non-empty outcome, so a successful
                            // reply hides a visible retry panel.
                            include_load_gone ();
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
     * Like the other two panel helpers, it checks isShown before changing visibility, and it
     * prints and swallows any exception.
     */
    private void include_load_gone (){
        try {
            if (include_load.isShown()){
                include_load.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loading dialog and shows the retry panel; used for transport failures, a
     * non-zero returnCode and parse errors.
     */
    private void include_load(){
        try {
            getLoadingDialog("").dismiss();
            if (!include_load.isShown()){
                include_load.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loading dialog and shows the no-data panel; used for an empty meeting list or
     * an empty Body.
     */
    private void include_no_data(){
        try {
            getLoadingDialog("").dismiss();
            if (!include_no_data.isShown()){
                include_no_data.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh adapter over mMeetingInfo on each successful load, and attaches the item
     * listener again because the listener belongs to the adapter instance.
     */
    private void initViews() {
        mNewsTrendsAdapter = new MeetingAdapter(mActivity, R.layout.item_meeting, mMeetingInfo);
        rlv_meeting.setAdapter(mNewsTrendsAdapter);
        setOnclickListener();
    }

    private void setOnclickListener() {
        mNewsTrendsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the detail screen only when there is network, passing level 1 and the
                // tapped meeting's id taken from mMeetingInfo, which is the list the adapter
                // displays.
                if (NetUtil.checkNetWork(mActivity)){
                    Intent intent = new Intent(mActivity, SanHYKDetailsActivity.class);
                    intent.putExtra("meetingId", mMeetingInfo.get(position).id);
                    intent.putExtra("level",1);
                    startActivity(intent);
                }else{
                    Toast.makeText(mActivity, " 请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_meeting;
    }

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
