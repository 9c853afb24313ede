/*
 * Shows the result of one appraisal item, chosen by the "id" intent extra: its title, deadline and
 * a list of result entries through DiscussResultAdapter. onCreate creates the request object,
 * finds the views, sets the listeners and sends the request at once. The callback reads the
 * "Potevio"/"Body" envelope and calls initView when returnCode is 0. Tapping the right-hand text
 * returns result code 100 with a "value" extra before closing, the same pair the detail screen
 * sets after a submit. A failed load shows a toast and reveals the loading panel.
 */
package party.potevio.com.partydemoapp.activity.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import party.potevio.com.partydemoapp.adapter.branch.DiscussResultAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.home.GetHistoryVoteDetailReq;
import party.potevio.com.partydemoapp.bean.home.GetHistroyVoteDetailRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class DiscussResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitileTv;
    private TextView mRightTv;

    private Context mContext;
    private Activity mActivity;
    private TextView mContentTitleTv;
    private TextView mTimeTv;
    private ListView mLv;
    private RelativeLayout mNoDataLl;
    private LinearLayout mErrorLl;

    /**
     * error message
     */
    private String ERROR_INFO;
    private GetHistoryVoteDetailReq mReq;
    /**
     * mRsp is set only when a load succeeds; initView reads title, time and subVoteResultInfoList
     * from it.
     */
    private GetHistroyVoteDetailRsp mRsp;
    /**
     * loading布局
     **/
    private LinearLayout include_load;
    /**
     * 无网络布局
     **/
    private RelativeLayout include_no_network;

    /****************************************
     * begin handler
     ****************************************/
    private final int SUCESS = 0;
    private final int FAIL = 1;
    private final int SUBMIT_REQ_SUCESS = 2;
    private final int SUBMIT_REQ_FAIL = 3;

    /**
     * A no-argument Handler attaches to the Looper of the thread that builds the activity, which
     * is the main thread, so handleMessage can touch views. Its SUCESS case does the same work as
     * the success branch of the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS:
                    getLoadingDialog("").dismiss();
                    initView();
                    break;
                case FAIL:
                    Toast.makeText(mContext, ERROR_INFO, Toast.LENGTH_SHORT).show();
                    getLoadingDialog("").dismiss();
                    mLv.setVisibility(View.GONE);
                    mErrorLl.setVisibility(View.VISIBLE);
                    mNoDataLl.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_result);
        mContext = this;
        mActivity = this;
        // The request object is created once; getHistoryVoteDetailReq fills in its id and user id
        // each time it runs.
        mReq = new GetHistoryVoteDetailReq();
        findViewById();
        setOnClick();
        getHistoryVoteDetailReq();
    }


    private void findViewById() {
        mBackIv = (ImageView) findViewById(R.id.iv_left);
        mTitileTv = (TextView) findViewById(R.id.tv_title);
        mRightTv = (TextView) findViewById(R.id.txt_right);
        mLv = (ListView) findViewById(R.id.lv);
        mContentTitleTv = (TextView) findViewById(R.id.content_title_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        include_no_network.setOnClickListener(this);

        mBackIv.setVisibility(View.VISIBLE);
        mTitileTv.setText("评议结果");
    }

    private void initView() {
        mContentTitleTv.setText(mRsp.title);
        mTimeTv.setText("截止日期:" + mRsp.time);

        // An empty result list hides the ListView instead of setting an empty adapter; a non-empty
        // list gets a new adapter each time.
        if (mRsp.subVoteResultInfoList.size() == 0) {
            mLv.setVisibility(View.GONE);
        } else {
            DiscussResultAdapter adapter = new DiscussResultAdapter(mContext, mRsp.subVoteResultInfoList);
            mLv.setAdapter(adapter);
        }
    }

    private void setOnClick() {
        mBackIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DiscussResultActivity.this.finish();
            }
        });


        mRightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.putExtra("value", "1000");
                // This sends the same code 100 and "value" = "1000" pair that
                // DiscussDetailActivity sends after a successful submit, so one caller-side check
                // covers both screens.
                DiscussResultActivity.this.setResult(100, mIntent);

                DiscussResultActivity.this.finish();
            }
        });
    }


    public void getHistoryVoteDetailReq() {
        getLoadingDialog("正在加载数据！").show();
        // The id is read from the intent again on every call. If the extra is absent,
        // getStringExtra returns null and the request carries a null id.
        mReq.id = getIntent().getStringExtra("id");
        // A completed login is required: a null Common.gLoginRsp throws here before the request is
        // sent.
        mReq.userId = Common.gLoginRsp.userId;

        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(mReq));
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
                    // returnMessage without revealing a panel.
                    if (json_i == 0) {
                        Gson gson = new Gson();
                        mRsp = gson.fromJson(json_body.toString(), GetHistroyVoteDetailRsp.class);
                        //成功
                        initView();
                    } else {
                        String error_info = json_body.getString("returnMessage");
                        ToastUtils.showShort(error_info);
                    }

                } catch (Exception e) {
                    // This covers malformed JSON, a missing envelope or returnCode, and a missing
                    // returnMessage in the error branch. Each case shows the generic toast and the
                    // loading panel.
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

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_left) {
            this.finish();
        }

        // Offline, or for a view that is not on screen, a tap only shows a toast and the tapped
        // panel stays visible.
        if (!view.isShown() || !isNetworkAvailable(this)) {
            ToastUtils.showShort("网络异常！");
        } else {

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
