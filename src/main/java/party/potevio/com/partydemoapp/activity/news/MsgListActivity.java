/*
 * Shows the current user's message notices in a RecyclerView and opens a detail screen for the
 * tapped row. onCreate binds the views, builds the list and adapter over the shared mMsgInfo list,
 * then posts one request whose callback refills that list or shows a retry or empty overlay.
 * Tapping an overlay hides it and posts the request again. The tapped row's index is kept in
 * mPosition so that onActivityResult can update that row's flag. The scroll position is recorded
 * while scrolling and restored in onResume.
 */
package party.potevio.com.partydemoapp.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import party.potevio.com.partydemoapp.adapter.news.MsgListAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.news.GetMsgListReq;
import party.potevio.com.partydemoapp.bean.news.GetMsgListRsp;
import party.potevio.com.partydemoapp.bean.news.MsgInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class MsgListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;
    @Bind(R.id.include_no_data)
    RelativeLayout include_no_data;
    @Bind(R.id.include_load)
    LinearLayout include_load;
    @Bind(R.id.rlv_msg)
    RecyclerView rlv_msg;

    /**
     * Index of the last tapped row, set on item click and read in onActivityResult to pick the row
     * whose flag changes.
     */
    protected int mPosition;
    /**
     * Request code for the detail screen; onActivityResult acts only for case 0, which matches
     * this value.
     */
    private int mRequestCode = 0;
    private MsgListAdapter mMsgListAdapter;
    private GetMsgListReq mMsgListReq = new GetMsgListReq();
    private GetMsgListRsp mMsgListRsp = new GetMsgListRsp();
    /**
     * Shared with the adapter, so the list must be changed in place (clear and addAll) rather than
     * replaced, or the adapter keeps showing the old list.
     */
    private List<MsgInfo> mMsgInfo = new ArrayList<MsgInfo>();

    /**
     * lastPosition and lastOffset hold the adapter index and pixel top of the first attached row,
     * as recorded by getPositionAndOffset.
     */
    private int lastPosition = 0;
    private int lastOffset = 0;

    /**
     * initView must run before initData, because the network callback calls notifyDataSetChanged
     * on the adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ButterKnife.bind(this);
        initView();
        initData();
        setOnClickListener();
    }

    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
    }

    /**
     * Shows a loading dialog, wraps mMsgListReq for the server and posts it; each callback path
     * below dismisses that dialog.
     */
    private void initData() {
        getLoadingDialog("正在加载...").show();
        // With no user id the request goes out without one rather than being skipped.
        if (Common.gLoginRsp.userId != null) {
            mMsgListReq.setUserId(Common.gLoginRsp.userId);
        }

        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(mMsgListReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onSuccess(Object obj) {
                getLoadingDialog("").dismiss();
                JSONObject body;
                try {
                    // A reply without Potevio or Body leaves a null object, and the next call on
                    // it throws into the catch below, which shows the reload overlay.
                    JSONObject result = new JSONObject(obj.toString());
                    JSONObject potevio = result.optJSONObject("Potevio");
                    body = potevio.optJSONObject("Body");
                    // getInt throws when returnCode is missing, which also ends in the catch
                    // rather than the empty-body branch.
                    int returnCode = body.getInt("returnCode");
                    if (body.length() > 0) {
                        if (returnCode == 0) {
                            Gson gson = new Gson();
                            mMsgListRsp = gson.fromJson(body.toString(), GetMsgListRsp.class);

                            // An empty list leaves the old rows in mMsgInfo and only adds the
                            // no-data overlay over them.
                            if (mMsgListRsp.msgInfoList.size() > 0) {
                                mMsgInfo.clear();
                                mMsgInfo.addAll(mMsgListRsp.msgInfoList);
                                // The adapter built in onCreate shows mMsgInfo, so the refilled
                                // list is displayed once it is told of the change.
                                mMsgListAdapter.notifyDataSetChanged();
                            } else {
                                if (!include_no_data.isShown()) {
                                    include_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A nonzero returnCode is treated like a network failure, offering the
                            // reload overlay instead of the no-data one.
                            getLoadingDialog("").dismiss();
                            if (!include_load.isShown()) {
                                include_load.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        getLoadingDialog("").dismiss();
                        if (!include_no_data.isShown()) {
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Transport failures also show include_load, so a tap on it retries through
                // onClick.
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart(Request request) {

            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }

        });
    }

    /**
     * Restores the saved scroll position, then redraws the rows so flags changed in
     * onActivityResult become visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        scrollToPosition();
        mMsgListAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters: the layout manager is set before the adapter, and the scroll listener is
     * added once here so it is not added again on each resume.
     */
    private void initView() {
        iv_left.setVisibility(View.VISIBLE);
        tvTitle.setText("消息通知");

        rlv_msg.setLayoutManager(new LinearLayoutManager(this));
        // 1 is the vertical orientation, drawing a divider between rows.
        rlv_msg.addItemDecoration(new DividerItemDecoration(this, 1));
        mMsgListAdapter = new MsgListAdapter(this, R.layout.item_msg_list, mMsgInfo);
        rlv_msg.setAdapter(mMsgListAdapter);
        writeListPosition();

        mMsgListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent(MsgListActivity.this, MsgDetailsActivity.class);
                // The id comes from mMsgInfo at the tapped index, so the list and adapter must
                // match; mPosition is saved for the result that comes back.
                intent.putExtra("MSG_ID", mMsgInfo.get(position).id);
                startActivityForResult(intent, mRequestCode);
                mPosition = position;
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    /**
     * Records the position on each scroll state change, so lastPosition and lastOffset reflect
     * wherever the list last settled.
     */
    private void writeListPosition() {
        rlv_msg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });

    }

    //获取第一个可见的positionAndTop
    private void getPositionAndOffset() {
        // getChildAt(0) is the first attached row, whose top is negative when it is partly
        // scrolled off. For example, row 5 with its top 40 pixels above the list gives
        // lastPosition 5 and lastOffset -40.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rlv_msg.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();                      //获取与该view的顶部的偏移量
            lastPosition = layoutManager.getPosition(topView);  //得到该View的数组位置
        }
    }

    //让列表滑动到原来的位置
    private void scrollToPosition() {
        // Uses both values, so scrollToPositionWithOffset(5, -40) puts row 5 back 40 pixels above
        // the top. The first resume, with 0 and 0, goes to the start.
        if (rlv_msg.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rlv_msg.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * If data is null, getIntExtra throws, the exception is caught and resultData stays 0. A
     * missing extra falls back to Common.mMsgFlag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int resultData = 0;
        try {
            resultData = data.getIntExtra("resultData", Common.mMsgFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case 0:
                // Updates the row tapped last. The redraw happens in onResume, which follows this
                // callback.
                mMsgInfo.get(mPosition).setFlag(resultData);
                break;
            default:
                break;
        }
    }

    /**
     * Each overlay acts as a retry button. It is hidden and the request reposted only while it is
     * visible and the network is available; otherwise a short toast is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_load:
                if (v.isShown() && isNetworkAvailable(this)) {
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    ToastUtils.showShort("网络异常！");
                }
                break;

            case R.id.include_no_network:
                if (v.isShown() && isNetworkAvailable(this)) {
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    ToastUtils.showShort("网络异常！");
                }
                break;

            // The no-data overlay retries the same way but shows a different toast when offline.
            case R.id.include_no_data:
                if (v.isShown() && isNetworkAvailable(this)) {
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    ToastUtils.showShort("暂无数据！");
                }
                break;

            case R.id.iv_left:
                finish();
                break;
            default:
        }
    }
}
