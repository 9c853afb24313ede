/*
 * Loads one appraisal item, chosen by the "id" intent extra, for the logged-in user and lets them
 * submit their choices. The item's title, deadline and a list of people appear through
 * DiscussDetailAdapter. onCreate finds the views, registers listeners and sends the detail request
 * at once. The submit text stays invisible until that request returns returnCode 0 and initView
 * has built the adapter, because submitPingyiReq reads its entries from that adapter. A successful
 * submit returns result code 100 with a "value" extra to the caller and closes the screen. A
 * failed load reveals the loading panel, and a failed submit only shows a toast.
 */
package party.potevio.com.partydemoapp.activity.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.branch.DiscussDetailAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.home.GetPersonVoteDetailReq;
import party.potevio.com.partydemoapp.bean.home.GetPersonVoteDetailRsp;
import party.potevio.com.partydemoapp.bean.home.SubmitVoteReq;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 民主评议页面
 *
 */
public class DiscussDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitileTv;
    private TextView mRightTv;

    private Context mContext;
    private ListView mLv;
    private Activity mActivity;
    private RelativeLayout mNoDataLl;
    private LinearLayout mErrorLl;

    /**
     * error message
     */
    private String ERROR_INFO;
    private DiscussDetailAdapter mAdapter;

    /**
     * mRsp is set only when a load succeeds; initView reads its person list, time and title.
     */
    private GetPersonVoteDetailRsp mRsp;

    /**
     * mId holds the intent's id; both the detail request and every submit copy it into their
     * request.
     */
    private String mId;
    /**
     * One request object is reused for every submit attempt, which is why its entry list is
     * cleared before each one.
     */
    private SubmitVoteReq mReq = new SubmitVoteReq();

    private TextView mPingyiTimeTv;

    private TextView mPingyiTitleTv;

    private final int SUCESS = 0;
    private final int FAIL = 1;
    private final int SUBMIT_REQ_SUCESS = 2;
    private final int SUBMIT_REQ_FAIL = 3;


    /**
     * loading布局
     **/
    private LinearLayout include_load;
    /**
     * 无网络布局
     **/
    private RelativeLayout include_no_network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        mContext = this;
        mActivity = this;
        findViewById();
        setOnClick();
        getPeronVoteListReq();
    }


    private void findViewById() {
        mBackIv = (ImageView) findViewById(R.id.iv_left);
        mTitileTv = (TextView) findViewById(R.id.tv_title);
        mRightTv = (TextView) findViewById(R.id.txt_right);


        mPingyiTimeTv = (TextView) findViewById(R.id.pingyi_time_tv);
        mPingyiTitleTv = (TextView) findViewById(R.id.pingyi_title_tv);
        mLv = (ListView) findViewById(R.id.lv);

        mBackIv.setVisibility(View.VISIBLE);
        mTitileTv.setText("评议");
        mRightTv.setText("提交评议");
        // INVISIBLE keeps the layout space. The button only appears after a successful load, so a
        // tap cannot reach submitPingyiReq while mAdapter is still null.
        mRightTv.setVisibility(View.INVISIBLE);
        mReq.userId = Common.gLoginRsp.userId;
        // getStringExtra returns null when the caller put no "id" extra, and that null is then
        // sent as the item id.
        mReq.id = getIntent().getStringExtra("id");
        mId = mReq.id;

        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        include_no_network.setOnClickListener(this);
    }

    private void initView() {
        // Each successful load builds a new adapter from the response and replaces any earlier
        // one.
        mAdapter = new DiscussDetailAdapter(mContext, mRsp.votePersonInfoList);
        mLv.setAdapter(mAdapter);

        mPingyiTimeTv.setText("截止日期:" + mRsp.time);
        mPingyiTitleTv.setText(mRsp.title);
    }

    private void setOnClick() {
        mBackIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DiscussDetailActivity.this.finish();
            }
        });

        mRightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                submitPingyiReq();

            }
        });

    }


    /**
     * This uses the same "Potevio" request envelope and Body/returnCode reply format as the submit
     * call below.
     */
    public void getPeronVoteListReq() {
        getLoadingDialog("正在加载数据！").show();
        GetPersonVoteDetailReq req = new GetPersonVoteDetailReq();
        req.id = mId;
        req.userId = Common.gLoginRsp.userId;

        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("获取失败");
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {


                try {
                    getLoadingDialog("").dismiss();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject json_potevio = jsonObject.optJSONObject("Potevio");
                    JSONObject json_body = json_potevio.optJSONObject("Body");
                    int json_i = json_body.getInt("returnCode");

                    // Only returnCode 0 fills the screen. Any other code shows the server's
                    // returnMessage; if that field is missing, getString throws and the catch
                    // shows the generic toast and the loading panel.
                    if (json_i == 0) {
                        Gson gson = new Gson();
                        mRsp = gson.fromJson(json_body.toString(), GetPersonVoteDetailRsp.class);

                        //成功
                        mRightTv.setVisibility(View.VISIBLE);
                        initView();
                    } else {
                        String error_info = json_body.getString("returnMessage");
                        ToastUtils.showShort(error_info);
                    }

                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    ToastUtils.showShort("数据异常！");

                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });

    }


    public void submitPingyiReq() {
        getLoadingDialog("正在提交评议请稍候！").show();

        // 重新提交时先清掉上次的评议内容，避免重复
        mReq.submitVoteInfoList.clear();
        // The submitted entries are whatever the adapter holds at the moment of the tap.
        mReq.submitVoteInfoList.addAll(mAdapter.getSubmitVoteInfoList());
        mReq.id = mId;
        // The user id is read again on each submit instead of reusing the value set in
        // findViewById.
        mReq.userId = Common.gLoginRsp.userId;


        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(mReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // A network failure keeps the screen open with the submit text still visible, so
                // the user can send again.
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("提交失败");
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject json_potevio = jsonObject.optJSONObject("Potevio");
                    JSONObject json_body = json_potevio.optJSONObject("Body");
                    int json_i = json_body.getInt("returnCode");

                    if (json_i == 0) {
                        Toast.makeText(mContext, "提交评议成功", Toast.LENGTH_SHORT).show();
                        getLoadingDialog("").dismiss();

                        Intent mIntent = new Intent();
                        mIntent.putExtra("value","1000");
                        // Result code 100 with "value" = "1000" lets the calling screen's result
                        // handler detect a completed submit. DiscussResultActivity returns the
                        // same pair from its right-hand text.
                        DiscussDetailActivity.this.setResult(100,mIntent);

                        DiscussDetailActivity.this.finish();

                    } else {
                        // When the server rejects a submit, its returnMessage is shown and the
                        // screen stays open with the same choices.
                        String error_info = json_body.getString("returnMessage");
                        ToastUtils.showShort(error_info);
                    }
                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    ToastUtils.showShort("提交评议失败！");
                }

            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });

    }

    /**
     * Only the two retry panels have this listener, so the iv_left branch is not reached here; the
     * back button uses its own listener.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_left) {
            this.finish();
        }
        // Offline, or for a view that is not on screen, a tap only shows a toast and the tapped
        // panel stays as it is.
        if (!view.isShown() || !isNetworkAvailable(this)){
            ToastUtils.showShort("网络异常！");
        }else {
            switch (view.getId()) {
                case R.id.include_load:
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                    }
                    break;
                case R.id.include_no_network:
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
