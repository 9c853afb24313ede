/*
 * Shows the logged-in user's party organization profile. onCreate looks up the views, sets the
 * title and click listeners, and then does one of two things: it posts a request carrying the user
 * id, or, when offline, it shows the no-network panel. A successful reply is parsed into
 * mGetOrgInfoRsp, and setData writes its fields into the text views and the logo image; failures
 * reveal the load-error or no-data panel instead. Tapping any of the three panels hides it and
 * repeats the request, so after onCreate those taps are the only way the request runs again.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.home.GetOrgInfoReq;
import party.potevio.com.partydemoapp.bean.home.GetOrgInfoRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 组织信息界面
 */
public class ZhiBuXinXiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by initView and written only by setData once a reply has been parsed.
     */
    private TextView tv_title, tv_dang_zhi_bu_name, tv_shang_ji_zhi_bu, tv_total_people, tv_jifen, tv_zhi_shu_name;
    private TextView tv_zhibu_leaderMembers, tv_zhibu_content;
    private ImageView img_zhibu_head;
    private ImageView iv_left;
    /**
     * Load-error panel, shown on request failure, on a non-zero returnCode, or when parsing
     * throws.
     */
    private LinearLayout include_load;
    private RelativeLayout include_no_network, include_no_data;          //没有网络时加载此include
    /**
     * One request bean is reused for every retry; initData sets its user id again each time.
     */
    public GetOrgInfoReq mGetOrgInfoReq = new GetOrgInfoReq();
    /**
     * Replaced as a whole by the Gson result on success; setData reads only this field.
     */
    public GetOrgInfoRsp mGetOrgInfoRsp = new GetOrgInfoRsp();
    private String ERROR_INFO;
    /**
     * Message codes understood by the handler's switch below.
     */
    private final int QUERY_SUCESS = 0;
    private final int QUERY_FAIL = 1;
    private final int NO_DATA = 2;
    private final int OTHER_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_bu_xin_xi);
        initView();
        initTitle();
        setOnClickListener();
        // The network is checked only here; if offline, no request is sent until a panel is
        // tapped.
        if (NetUtil.checkNetWork(this)) {
            initData();
        } else {
            // The toast and the panel appear only when the panel is not already visible.
            if (!include_no_network.isShown()) {
                Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 列表为空，点击事件
     **/
    private void setOnClickListener() {

        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
    }

    /**
     * 为View 赋值
     ***/
    private void setData() {
        // The logo value is appended to the server base URL; the touxiang drawable is shown while
        // Glide loads the image.
        Glide.with(this).load(Common.PreServerUrl + mGetOrgInfoRsp.logo).placeholder(R.drawable.touxiang).into(img_zhibu_head);
        tv_dang_zhi_bu_name.setText("党组织名称:" + mGetOrgInfoRsp.orgName);
        tv_shang_ji_zhi_bu.setText("上级党组织:" + mGetOrgInfoRsp.highOrgName);
        tv_total_people.setText("总人数：" + mGetOrgInfoRsp.totalCnt);
        tv_jifen.setText("积分：" + mGetOrgInfoRsp.jifen);
        tv_zhi_shu_name.setText("党组织书记:" + mGetOrgInfoRsp.leader);
        StringBuilder sb = new StringBuilder();
        // setData runs inside onSuccess's try block, so a null leaderMembers list throws into that
        // catch after the earlier fields are set, and the load-error panel shows. Example: ["A",
        // "B"] builds "A，B，", and the trim below leaves "A，B".
        for (int i = 0; i < mGetOrgInfoRsp.leaderMembers.size(); i++) {
            sb.append(mGetOrgInfoRsp.leaderMembers.get(i) + "，");

        }
        // The guard keeps deleteCharAt off an empty builder when the list has no members.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);//删除逗号
        }
        if (!TextUtils.isEmpty(sb)) {
            tv_zhibu_leaderMembers.setText("党组织领导：" + sb);
        } else {
            tv_zhibu_leaderMembers.setText("党组织领导：");
        }
        // Only a null description gets the placeholder text; an empty string shows the bare label.
        if (mGetOrgInfoRsp.content == null) {
            tv_zhibu_content.setText("党组织描述：暂无描述");
        } else {
            tv_zhibu_content.setText("党组织描述：" + mGetOrgInfoRsp.content);
        }


    }


    /**
     * 初始化标题
     */
    private void initTitle() {
        tv_title.setText("组织信息");
        iv_left.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化数据
     **/
    private void initData() {
        // The loading dialog is shown here; every callback path dismisses it.
        getLoadingDialog("正在加载...").show();
        // Common.gLoginRsp must already hold the login reply, or this line throws before any
        // request is sent.
        mGetOrgInfoReq.setUserId(Common.gLoginRsp.userId);

        Params params = new Params.Builder()
                .json()
                .potevio()
                .build();
        // Common.wapMsg wraps the request bean, and the reply is read back under the same
        // "Potevio" key.
        params.put("Potevio", Common.wapMsg(mGetOrgInfoReq));

        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            public void onStart(Request request) {
            }

            // A transport failure only reveals the load-error panel, whose tap retries.
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }


            public void onSuccess(Object object) {
                getLoadingDialog("").dismiss();
                try {
                    // Expected shape is {"Potevio":{"Body":{...}}}; if "Potevio" is missing, json
                    // becomes null and the next line throws into the catch.
                    JSONObject json = new JSONObject(object.toString());
                    json = json.optJSONObject("Potevio");
                    JSONObject body = json.optJSONObject("Body");

                    // A missing Body throws into the catch and shows the load-error panel; an empty
                    // one reads as 0 and reaches the no-data panel.
                    int returnCode = body.optInt("returnCode");
                    // A non-empty Body with, for example, returnCode 5 takes the else branch and
                    // shows the load-error panel; returnCode 0 is parsed and displayed.
                    if (body.length() > 0) {
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            // Gson maps every Body field, including returnCode, onto GetOrgInfoRsp
                            // by field name.
                            mGetOrgInfoRsp = temp.fromJson(body.toString(), GetOrgInfoRsp.class);
                            setData();
                        } else {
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

            public void updateProgress(int count, long total, boolean done) {

            }

        });
    }


    /**
     * Must run before initTitle and setOnClickListener, which dereference these fields.
     */
    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_dang_zhi_bu_name = (TextView) findViewById(R.id.tv_dang_zhi_bu_name);
        tv_shang_ji_zhi_bu = (TextView) findViewById(R.id.tv_shang_ji_zhi_bu);
        tv_total_people = (TextView) findViewById(R.id.tv_total_people);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_zhi_shu_name = (TextView) findViewById(R.id.tv_zhi_shu_name);
        tv_zhibu_leaderMembers = (TextView) findViewById(R.id.tv_zhibu_leaderMembers);
        tv_zhibu_content = (TextView) findViewById(R.id.tv_zhibu_content);
        img_zhibu_head = (ImageView) findViewById(R.id.img_zhibu_head);
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_load: {                     // 网络异常
                // When offline, the toast shows and the panel stays visible, so it can be tapped
                // again.
                if (!v.isShown() || !isNetworkAvailable(this)) {
                    ToastUtils.showShort("网络异常！");
                    return;
                }
                // The panel is hidden before the retry because the failure paths show it only when
                // it is not shown; this lets a second failure reveal it again.
                if (include_load.isShown()) {
                    include_load.setVisibility(View.GONE);
                    initData();
                }
            }
            break;
            case R.id.iv_left:                //返回
                finish();
                break;
            case R.id.include_no_network:      // 无网络情况
                if (!v.isShown() || !isNetworkAvailable(this)) {
                    ToastUtils.showShort("网络异常！");
                    return;
                }
                if (include_no_network.isShown()) {
                    include_no_network.setVisibility(View.GONE);
                    initData();
                }
                break;
            case R.id.include_no_data:
                // An offline tap here shows the no-data text rather than the network message.
                if (!v.isShown() || !isNetworkAvailable(this)) {
                    ToastUtils.showShort("暂无数据！");
                    return;
                }
                if (include_no_data.isShown()) {
                    include_no_data.setVisibility(View.GONE);
                    initData();
                }
                break;
        }
    }

    //结果返还的Handler回调
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 请求和解析异常
                case QUERY_FAIL: {
                    getLoadingDialog("").dismiss();
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // 没有数据情况处理
                case NO_DATA: {
                    getLoadingDialog("").dismiss();
                    if (!include_no_data.isShown()) {
                        include_no_data.setVisibility(View.VISIBLE);
                    }
                }
                case QUERY_SUCESS: {
                    getLoadingDialog("").dismiss();

                    break;
                }
                // 其他的错误方式
                case OTHER_CODE: {
                    getLoadingDialog("").dismiss();
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
