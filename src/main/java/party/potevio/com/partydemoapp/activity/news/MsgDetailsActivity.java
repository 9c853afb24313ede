/*
 * Shows one message in detail. onCreate reads MSG_ID from the launching intent, draws the title,
 * and posts a detail request with that id and the user id. On success the Body is parsed into
 * mGetMsgDetailRsp, and initView redraws the sender, time, title and HTML content into the
 * WebView. Every outcome calls onResult, which stores the status in Common.mMsgFlag and puts it in
 * the activity result. The load-error and no-network panels each retry the request when tapped.
 */
package party.potevio.com.partydemoapp.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.news.GetMsgDetailReq;
import party.potevio.com.partydemoapp.bean.news.GetMsgDetailRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 我的消息的详细页
 */
public class MsgDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are not private because the generated binder assigns them directly.
     */
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_msg_details_name)
    TextView msg_name;
    @Bind(R.id.tv_msg_details_time)
    TextView msg_time;
    @Bind(R.id.tv_msg_details_title)
    TextView msg_title;
    @Bind(R.id.web_msg_details)
    WebView web_msg;
    @Bind(R.id.include_load)
    LinearLayout include_load;
    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;

    private GetMsgDetailReq mGetMsgDetailReq = new GetMsgDetailReq();
    /**
     * A default instance gives the first initView call, made before any reply, a bean to read.
     */
    private GetMsgDetailRsp mGetMsgDetailRsp = new GetMsgDetailRsp();

    protected String msg_id;
    /**
     * resultCode is only set here, so setResult always passes 0; the outcome travels in the
     * "resultData" extra instead.
     */
    private int resultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_details);
        // Binding must follow setContentView so the ids resolve, and must precede initView, which
        // uses the bound fields.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The launching intent must carry extras; a missing MSG_ID gives null, and the request id
        // is then left unset.
        msg_id = intent.getExtras().getString("MSG_ID");   //获取传递过来的MSG_ID
        // This first call only sets the title and back button, because the bean is still the
        // default.
        initView();
        initData();
        setOnClickListener();
    }

    /**
     * 设置点击事件
     **/
    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }

    private void initData() {
        getLoadingDialog("正在加载...").show();

        // The null checks leave the request fields unchanged when either value is absent.
        if (Common.gLoginRsp.userId != null) {
            mGetMsgDetailReq.setUserId(Common.gLoginRsp.userId);
        }
        if (msg_id != null) {
            mGetMsgDetailReq.id = msg_id;
        }
        Params params = new Params.Builder()
                .json()
                .potevio()
                .build();
        params.put("Potevio", Common.wapMsg(mGetMsgDetailReq));

        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            public void onStart(Request request) {
            }

            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
                // Failure is reported as 1, the same as every other non-success path.
                onResult(1);
            }


            public void onSuccess(Object object) {
                getLoadingDialog("").dismiss();
                try {
                    JSONObject json = new JSONObject(object.toString());
                    json = json.optJSONObject("Potevio");
                    JSONObject body = json.optJSONObject("Body");

                    // getInt throws when returnCode is absent, including when Body is empty, so
                    // those replies reach the catch, show the load-error panel and report 1.
                    int returnCode = body.getInt("returnCode");
                    if (body.length() > 0) {
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            mGetMsgDetailRsp = temp.fromJson(body.toString(), GetMsgDetailRsp.class);
                            // initView is called again so the views show the parsed reply.
                            initView();
                            onResult(0);
                        } else {
                            if (!include_load.isShown()) {
                                include_load.setVisibility(View.VISIBLE);
                            }
                            onResult(1);
                        }
                    } else {
                        getLoadingDialog("").dismiss();
                        onResult(1);
                    }
                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                    onResult(1);
                }

            }

            @Override
            public void updateProgress(int i, long l, boolean b) {

            }


        });
    }

    /**
     * 初始化View
     **/
    private void initView() {
        iv_left.setVisibility(View.VISIBLE);
        tv_title.setText("消息详情");
        // Getter exceptions are printed and skipped, so the content step below still runs.
        try {
            if (mGetMsgDetailRsp.getName() != null) {
                msg_name.setText("发布人 : " + mGetMsgDetailRsp.getName());
            }
            if (mGetMsgDetailRsp.getTime() != null) {
                msg_time.setText("发布时间 : " + mGetMsgDetailRsp.getTime());
            }
            // The title is set even when null, unlike the sender and time, which are left
            // unchanged in that case.
            msg_title.setText(mGetMsgDetailRsp.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mGetMsgDetailRsp.content != null) {
            // Common.loadContentFormHtml renders the message's HTML string into the WebView.
            Common.loadContentFormHtml(web_msg, mGetMsgDetailRsp.content);

        }
    }

    /***记录结果标志，以及传递返回数据 ***/
    public void onResult(int obj) {
        Common.mMsgFlag = obj;
        Intent intent = new Intent();
        if (obj == 0) {
            intent.putExtra("resultData", 2);
        } else {
            intent.putExtra("resultData", 1);
        }
        setResult(resultCode, intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_load: {                     // 网络异常
                if (!v.isShown() || !isNetworkAvailable(this)) {
                    ToastUtils.showShort("网络异常！");
                    return;
                }
                // The panel is hidden first so the failure paths, which check isShown, can reveal
                // it again.
                if (include_load.isShown()) {
                    include_load.setVisibility(View.GONE);
                    initData();
                }
            }
            break;

            // Closing returns whatever result onResult last set.
            case R.id.iv_left: {                     // 返回
                finish();
            }
            break;
            case R.id.include_no_network: {          //无网络情况
                if (!v.isShown() || !isNetworkAvailable(this)) {
                    ToastUtils.showShort("网络异常！");
                    return;
                }
                // This is the same hide-then-retry step, used for the no-network panel.
                if (include_no_network.isShown()) {
                    include_no_network.setVisibility(View.GONE);
                    initData();
                }
            }
            break;
        }
    }
}
