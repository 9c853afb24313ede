/*
 * Shows the result of one discussion vote. It reads an id from the launching intent, posts a
 * detail request with the logged-in user's id, and on a zero returnCode fills in the topic, the
 * deadline and a list of sub-vote results. onCreate must run findViewById, then setOnClick, then
 * the request, because the listeners and the response handling both use the views found first. The
 * response is parsed from the Potevio.Body object and kept in mRsp, which initView reads. Parse
 * errors and request failures dismiss the loading dialog, show a toast and reveal the include_load
 * overlay.
 */
package party.potevio.com.partydemoapp.activity.basic;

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
import party.potevio.com.partydemoapp.bean.basic.JcfcGetHistoryVoteDetailReq;
import party.potevio.com.partydemoapp.bean.home.GetHistroyVoteDetailRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class JcfcDiscussResultActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Activity mActivity;

    private RelativeLayout include_no_network;
    private LinearLayout include_load;

    private ListView mLv;
    private RelativeLayout mNoDataLl;
    private LinearLayout mErrorLl;
    private ImageView mBackIv;
    private TextView mTitileTv;
    private TextView mRightTv;
    private TextView mContentTitleTv;//主题
    private TextView mTimeTv;//时间

    /**
     * Text toasted by the FAIL case of handler.
     */
    private String ERROR_INFO;
    /**
     * Message codes for handler. Only SUCESS and FAIL have cases, so a message sent with either of
     * the other two codes passes through the switch with no effect.
     */
    private final int SUCESS = 0;
    private final int FAIL = 1;
    private final int SUBMIT_REQ_SUCESS = 2;
    private final int SUBMIT_REQ_FAIL = 3;

    /**
     * mReq is built once in onCreate and filled just before sending. mRsp stays null until the
     * first successful response, so initView may only run after it is set.
     */
    private JcfcGetHistoryVoteDetailReq mReq;
    private GetHistroyVoteDetailRsp mRsp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_result);

        mContext = this;
        mActivity = this;

        // Created before the request call, which writes id and userId into it.
        mReq = new JcfcGetHistoryVoteDetailReq();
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
        // Taps on either overlay are routed to this class's onClick.
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        include_no_network.setOnClickListener(this);

        mBackIv.setVisibility(View.VISIBLE);
        mTitileTv.setText("评议结果");
    }

    /**
     * Dispatches on msg.what. SUCESS dismisses the loading dialog and renders mRsp. FAIL toasts
     * ERROR_INFO and swaps the list for the error view.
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

            }
        }
    };

    /**
     * If subVoteResultInfoList is absent from the response, size() throws; when called from
     * onSuccess, the catch then shows the data-error toast and the include_load overlay.
     */
    private void initView() {
        mContentTitleTv.setText(mRsp.title);
        // Puts a deadline label in front of the raw time string from the response, with no
        // formatting.
        mTimeTv.setText("截止日期:" + mRsp.time);
        // An empty result list hides the ListView instead of attaching an adapter, so the list
        // area collapses rather than showing an empty list.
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
            public void onClick(View v) {
                finish();
            }
        });
        // Returns result code 100 with extra "value" set to "1000" and closes, so the caller's
        // onActivityResult has to match these literals.
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("value", "1000");
                setResult(100, mIntent);
                finish();
            }
        });
    }

    public void getHistoryVoteDetailReq() {
        getLoadingDialog("正在加载数据！").show();
        // getStringExtra gives null when the launching intent has no "id" extra.
        mReq.id = getIntent().getStringExtra("id");
        mReq.userId = Common.gLoginRsp.userId;

        // The request bean is wrapped by Common.wapMsg and put under the "Potevio" key, which
        // matches the Potevio.Body envelope read back in onSuccess.
        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(mReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(Object object) {
                try {
                    // Dismissed first, so the dialog closes even if the parsing below throws.
                    getLoadingDialog("").dismiss();
                    JSONObject json = new JSONObject(object.toString());
                    // A missing Potevio or Body object makes optJSONObject return null, and the
                    // chained call or getInt then throws into the catch. getInt also throws when
                    // returnCode is absent.
                    JSONObject body = json.optJSONObject("Potevio").optJSONObject("Body");
                    int return_code = body.getInt("returnCode");
                    if (return_code == 0) {
                        Gson gson = new Gson();
                        // Gson maps the Body fields onto GetHistroyVoteDetailRsp.
                        mRsp = gson.fromJson(body.toString(), GetHistroyVoteDetailRsp.class);
                        initView();
                    } else {
                        // For a non-zero code, the server's returnMessage is toasted and the views
                        // are left unchanged.
                        String error_info = body.getString("returnMessage");
                        ToastUtils.showShort(error_info);
                    }
                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    ToastUtils.showShort("数据异常！");
                    // The isShown check only reveals the overlay if it is not already visible.
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                }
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
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });


    }

    /**
     * With the network up, tapping a shown overlay only hides it and issues no new request, so the
     * screen keeps whatever content it had. Offline, the tap only shows a toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
            return;
        }

        if (v.isShown() && isNetworkAvailable(this)) {

            switch (v.getId()) {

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
        } else {

            ToastUtils.showShort("网络异常！");
        }
    }


}
