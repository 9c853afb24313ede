/*
 * Collects a feedback title and body, checks their lengths, and posts them as a FeedbackReq
 * through IfOk to Common.ServerAddress. The screen closes when the reply carries a zero
 * returnCode. The reqType extra read in onCreate does three things: it picks the screen title,
 * decides whether the category radio group is shown, and is copied into each request. The radio
 * group feeds the request's type field through current. onCreate must call initView before
 * initTitle and setOnClickListener, because both of those use fields that initView assigns. A
 * failed or rejected submit reveals include_load, and tapping an overlay while the network is up
 * hides it and resends the form.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.home.FeedbackReq;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class SuggestActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private Button btn_suggest_send;
    private EditText et_suggest_title;
    private EditText et_suggest_content;

    private LinearLayout include_load;
    private RelativeLayout include_no_network;
    private RelativeLayout include_no_data;


    private TextView tv_ver;
    private TextView tv_title;
    private ImageView iv_left;
    /**
     * Read from the launching Intent. A value of 2 hides the category radio group and selects one
     * title; any other value shows the group. It is copied unchanged into every submission.
     */
    protected int reqType;

    /**
     * One request object is reused for every attempt. setFeedBackReq overwrites its userId, type,
     * info, title and reqType right before each send, so those fields always reflect the form at
     * send time.
     */
    private FeedbackReq feedBackReq = new FeedbackReq();

    /**
     * Sent as feedBackReq.type. onCheckedChanged sets it to 2 for rb_a and 1 for rb_b, and it
     * stays 2 until a button is checked. When reqType is 2 the group is hidden, so 2 is what gets
     * sent.
     */
    private int current = 2;
    private RadioGroup rg_button_online;
    private TextView num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        Intent intent = getIntent();
        // Bundle.getInt returns 0 when the key is absent, and initTitle treats 0 like any other
        // non-2 value.
        reqType = intent.getExtras().getInt("reqType");
        // initTitle reads rg_button_online, which initView assigns. setOnClickListener registers
        // on views that both of the preceding calls look up.
        initView();
        initTitle();
        setOnClickListener();
    }

    /**
     * 初始化数据的方法
     */
    private void initData(int reqType) {
        // The dialog is shown before posting, and every callback path below dismisses it. onFail
        // dismisses first, and onSuccess dismisses before parsing.
        getLoadingDialog("正在加载...").show();
        // This must run before Common.wapMsg so that the wrapped message holds the text and
        // category as they are now.
        setFeedBackReq(reqType);
        Params builder = new Params.Builder()
                .json()
                .potevio()
                .build();
        builder.put("Potevio", Common.wapMsg(feedBackReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            //请求错误：弹框提示
            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                // The isShown guard leaves an already visible retry overlay alone. Tapping that
                // overlay later goes through onClick and resends.
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                getLoadingDialog("").dismiss();
                try {
                    //将返回结果转化为json
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    //returnCode
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {
                        // Only a returnCode of exactly 0 counts as success: a toast confirms it
                        // and the activity finishes. Any other code shows include_load so the user
                        // can tap to retry.
                        if (returnCode == 0) {
                            Toast.makeText(SuggestActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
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
                    // Any parse problem, such as a body without returnCode, is handled the same
                    // way as a network failure.
                    getLoadingDialog("").dismiss();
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

    /**
     * 设置反馈请求数据
     */
    private void setFeedBackReq(int reqType) {
        // This needs a completed login, because the user id is read from the shared
        // Common.gLoginRsp.
        feedBackReq.userId = Common.gLoginRsp.userId;
        feedBackReq.type = current;
        // The texts are read when the request is sent, not when they are typed. Edits made after a
        // failed attempt are therefore included when the user retries from an overlay.
        feedBackReq.info = StringUtils.toUtf8(et_suggest_content.getText().toString());
        feedBackReq.title = StringUtils.toUtf8(et_suggest_title.getText().toString());
        feedBackReq.reqType = reqType;
    }

    /**
     * 设置监听事件的方法
     */
    private void setOnClickListener() {
        // All five clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        btn_suggest_send.setOnClickListener(this);

        rg_button_online.setOnCheckedChangeListener(this);

    }

    /**
     * 初始化标题的方法
     */
    private void initTitle() {
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);
        tv_title = (TextView) this.findViewById(R.id.tv_title);

        // A reqType of 2 hides the category choice. Any other value shows it so the user can pick
        // rb_a or rb_b.
        if (reqType == 2) {
            rg_button_online.setVisibility(View.GONE);
            tv_title.setText("建言献策");
        } else {
            rg_button_online.setVisibility(View.VISIBLE);
            tv_title.setText("意见反馈");
        }
    }

    /**
     * 初始化控件的方法
     */
    private void initView() {

        et_suggest_title = (EditText) findViewById(R.id.et_suggest_title);
        et_suggest_content = (EditText) this.findViewById(R.id.et_suggest_content);
        // Both inputs get the same emoji-blocking input filters from StringUtils.
        et_suggest_content.setFilters(StringUtils.emojiFilters);   //限制emoj表情
        et_suggest_title.setFilters(StringUtils.emojiFilters);   //限制emoj表情

        btn_suggest_send = (Button) this.findViewById(R.id.btn_suggest_send);
        //初始化网络情况的控件
        include_no_data = (RelativeLayout) this.findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) this.findViewById(R.id.include_no_network);
        include_load = (LinearLayout) this.findViewById(R.id.include_load);

        rg_button_online = (RadioGroup) this.findViewById(R.id.rg_button_online);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The three overlays behave alike. If the tapped overlay is visible and
            // isNetworkAvailable reports a connection, the overlay is hidden and initData resends
            // the current form. Otherwise only a toast appears.
            case R.id.include_load:    //加载失败布局，点击刷新
                if (v.isShown() && isNetworkAvailable(SuggestActivity.this)) {
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initData(reqType);
                    }
                    break;
                } else {
                    ToastUtils.showShort("网络异常！");
                    break;
                }
            case R.id.include_no_network://网络异常，点击刷新
                if (v.isShown() && isNetworkAvailable(SuggestActivity.this)) {
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initData(reqType);
                    }
                    break;
                } else {
                    ToastUtils.showShort("网络异常！");
                    break;
                }
            // Unlike the other two overlays, this one's fallback toast reports missing data rather
            // than a network error.
            case R.id.include_no_data: //暂无数据
                if (v.isShown() && isNetworkAvailable(SuggestActivity.this)) {
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        initData(reqType);
                    }
                    break;
                } else {
                    ToastUtils.showShort("暂无数据！");
                    break;
                }
            case R.id.btn_suggest_send:  //提交
                // Submitting checks connectivity with NetUtil.checkNetWork, whereas the overlays
                // use the base class's isNetworkAvailable.
                if (NetUtil.checkNetWork(SuggestActivity.this)) {
                    // These checks count characters of the raw text. The title needs at least 1,
                    // and the body needs 10 to 500 inclusive. For example, a 9-character body or a
                    // 501-character body is rejected, while a 10-character body passes.
                    if (et_suggest_title.length() == 0) {
                        ToastUtils.show("标题不能为空！", Toast.LENGTH_SHORT);
                        break;
                    }

                    if (et_suggest_content.length() < 10) {
                        ToastUtils.show("正文内容不少于10个字！", Toast.LENGTH_SHORT);
                        break;

                    }
                    if (et_suggest_content.length() > 500) {
                        ToastUtils.show("正文内容不超过500个字！", Toast.LENGTH_SHORT);
                        break;
                    }
                    initData(reqType);
                } else {
                    // When offline, the no-network overlay is shown once. Tapping it later resends
                    // the form as it stands at that moment.
                    if (!include_no_network.isShown()) {
                        Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                        include_no_network.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.iv_left:
                finish();
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than rb_a and rb_b leave current unchanged.
        switch (checkedId) {
            case R.id.rb_a:
                current = 2;
                break;

            case R.id.rb_b:
                current = 1;
                break;
        }
    }
}
