/*
 * Shows the details of one notice or announcement. onCreate reads the item id from the launching
 * intent and looks up the views, then initData posts a detail request for the logged-in user and
 * that id. On a zero returnCode, the parsed response fills the title, publisher, time and HTML
 * body. Any failure reveals the include_load panel, and a click on it retries when the network is
 * up. Every outcome also goes through onResult, which records it in a shared flag and in the
 * activity result for the caller. The onCreate order matters because initTitle, setOnClickListener
 * and initData all use views that initView looks up.
 */
package party.potevio.com.partydemoapp.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.news.GetONoticeDetailReq;
import party.potevio.com.partydemoapp.bean.news.GetONoticeDetailRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * @描述: 通知与公告详情页
 */
public class OtherDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_title, tv_other_details_title, tv_other_details_time, tv_other_details_name;
    private WebView web_other_details;
    private RecyclerView rv_download_file;
    /**
     * Id of the notice, taken from the "OTHER_ID" extra. If the extra holds no string it stays
     * null and initData skips setId.
     */
    protected String otherid;
    private RelativeLayout include_no_network;
    private LinearLayout include_load;
    /**
     * Passed as the result code to every setResult call. It is never changed here, so the outcome
     * reaches the caller only through the "otherResultData" extra.
     */
    private int resultCode = 0;
    /**
     * 通知与公告详情请求参数
     */
    private GetONoticeDetailReq mGetONoticeDetailReq = new GetONoticeDetailReq();

    /**
     * 通知与公告解析参数
     */
    private GetONoticeDetailRsp mGetONoticeDetailRsp = new GetONoticeDetailRsp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_details);
        ButterKnife.bind(this);

        // The id must be read before initData, and initView must run before initTitle,
        // setOnClickListener and initData, which all touch the looked-up views.
        getIntentId();
        initView();
        initTitle();
        setOnClickListener();
        initData();
    }

    /**
     * 获取通知与公告ID
     */
    private void getIntentId() {
        Intent intent = getIntent();
        // Precondition: the caller must put the id under "OTHER_ID". With no extras at all,
        // getExtras() returns null and this line throws.
        otherid = intent.getExtras().getString("OTHER_ID");
    }

    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }

    private void initTitle() {
        tv_title.setText("通知详情");
        iv_left.setVisibility(View.VISIBLE);
    }

    /**
     * 加载通知与公告数据
     */
    private void initData() {

        // Every callback path below dismisses this dialog, including the catch branch, so a failed
        // parse does not leave it on screen.
        getLoadingDialog("正在加载...").show();
        // Common.gLoginRsp must already hold the logged-in user when this screen opens.
        mGetONoticeDetailReq.setUserId(Common.gLoginRsp.userId);
        if (otherid != null) {
            mGetONoticeDetailReq.setId(otherid);
        }

        // The request bean is wrapped by Common.wapMsg and sent as JSON under the same key that
        // the response's Body is later read from.
        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(mGetONoticeDetailReq));

        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // A transport failure is reported to the caller as code 1 and shows the retry
                // panel.
                onResult(1);
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                getLoadingDialog("").dismiss();
                try {
                    // optJSONObject returns null for a missing key. A reply without the wrapper or
                    // the Body makes the next line throw, and the catch below treats that as a
                    // failure.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            // This replaces the field that setData reads, so setData must run
                            // after this assignment.
                            mGetONoticeDetailRsp = temp.fromJson(jsonBody.toString(), GetONoticeDetailRsp.class);
                            // The screen is filled before success is reported, so an exception in
                            // setData lands in the catch and reports code 1 instead.
                            setData();
                            onResult(0);
                        } else {
                            getLoadingDialog("").dismiss();
                            if (!include_load.isShown()) {
                                include_load.setVisibility(View.VISIBLE);
                            }
                            onResult(1);
                        }
                    } else {
                        // An empty Body counts as a failure but only shows a toast; it does not
                        // show the retry panel.
                        onResult(1);
                        ToastUtils.showShort("请求失败");
                    }
                } catch (Exception e) {
                    onResult(1);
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

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left.setVisibility(View.VISIBLE);

        tv_other_details_title = (TextView) findViewById(R.id.tv_other_details_title);
        web_other_details = (WebView) findViewById(R.id.web_other_details);
        tv_other_details_time = (TextView) findViewById(R.id.tv_other_details_time);
        tv_other_details_name = (TextView) findViewById(R.id.tv_other_details_name);


        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        include_load = (LinearLayout) findViewById(R.id.include_load);
    }


    /**
     * 将数据拉回来之后，放到对应控件上
     */
    private void setData() {
        // Each field is set only when the response carries it, so a missing field keeps whatever
        // the layout shows by default.
        if (mGetONoticeDetailRsp.getTitle() != null) {
            tv_other_details_title.setText(mGetONoticeDetailRsp.getTitle());
        }
        if (mGetONoticeDetailRsp.getName() != null) {
            tv_other_details_name.setText("发布人 : " + mGetONoticeDetailRsp.getName());
        }
        if (mGetONoticeDetailRsp.getTime() != null) {
            tv_other_details_time.setText("发布时间 : " + mGetONoticeDetailRsp.getTime());
        }
        if (mGetONoticeDetailRsp.getContent() != null) {
            // The body is HTML and is rendered into the WebView by a shared helper rather than set
            // as plain text.
            Common.loadContentFormHtml(web_other_details, mGetONoticeDetailRsp.getContent());
        }
    }

    /**
     * 网络是否加载成功的回调
     *
     * @param code 为0 表示请求成功， 为1 表示请求失败
     */
    public void onResult(int code) {
        // Also stores the raw code in the global Common.mMsgFlag, where other screens can read it.
        // For example, code 0 sets the flag to 0 and the extra to 2, while code 1 sets the flag to
        // 1 and the extra to 1.
        Common.mMsgFlag = code;
        Intent intent = new Intent();
        if (code == 0) {
            intent.putExtra("otherResultData", 2);
        } else {
            intent.putExtra("otherResultData", 1);
        }
        // Each load calls this again, and the last call before finish wins, so a successful retry
        // replaces an earlier failure result.
        setResult(resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_no_network:
                // A retry needs both the panel to be visible and the network to be available.
                // Otherwise only a toast appears and the panel stays.
                if (v.isShown() && isNetworkAvailable(OtherDetailsActivity.this)) {
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initData();
                    }
                } else
                    ToastUtils.showShort("网络异常！");
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.include_load:
                // Same retry rule as the no-network panel: the panel is hidden before reloading,
                // so a new failure can show it again.
                if (v.isShown() && isNetworkAvailable(OtherDetailsActivity.this)) {
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                } else
                    ToastUtils.showShort("网络异常！");
                break;
            default:
                break;
        }
    }
}
