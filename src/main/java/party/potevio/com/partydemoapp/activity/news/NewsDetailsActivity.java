/*
 * Shows one news item fetched by the id passed in the launching intent, and can share a link to
 * it. onCreate reads the id, finds the views, sets the title bar and posts the detail request. The
 * reply fills mGetLNewsDetailRsp, and its title and id are later used by showShare. Each reply
 * also sets the activity result and Common.mMsgFlag through onResult. Share is a second request
 * that fetches the base and picture URLs and then opens the share dialog.
 */
package party.potevio.com.partydemoapp.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.news.GetLNewsDetailReq;
import party.potevio.com.partydemoapp.bean.news.GetLNewsDetailRsp;
import party.potevio.com.partydemoapp.bean.news.GetShareUrlReq;
import party.potevio.com.partydemoapp.bean.news.GetShareUrlRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are looked up by hand in initView, and only txtRight is bound by ButterKnife, so
     * initView must run before any of them are used.
     */
    private TextView tv_news_details_title;
    private WebView web_news_details;
    private TextView tv_news_details_time;
    private TextView tv_news_details_name;

    private TextView tv_title;
    private ImageView iv_left;
    private LinearLayout include_load;
    private RecyclerView rv_download_file;
    private RelativeLayout include_no_network;
    @Bind(R.id.txt_right)
    TextView txtRight;
    /**
     * Passed unchanged to every setResult call, so the caller always gets result code 0 and tells
     * outcomes apart by the extra.
     */
    private int resultCode = 0;

    private GetLNewsDetailReq mGetLNewsDetailReq = new GetLNewsDetailReq();
    /**
     * Starts as an empty bean and is replaced only on a successful reply, so sharing before the
     * details load uses its default title and id.
     */
    private GetLNewsDetailRsp mGetLNewsDetailRsp = new GetLNewsDetailRsp();

    protected String newsid;

    /**
     * getIntentId must run before initData so newsid is set, and initView must run before
     * initTitle and setOnClickListener, which use the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ButterKnife.bind(this);
        getIntentId();
        initView();
        initTitle();
        setOnClickListener();
        initData();
    }

    /**
     * Requests share URLs of type 1 for the current user. showShare runs only when the reply has
     * returnCode 0; every other path shows a failure toast.
     */
    @OnClick(R.id.txt_right)
    public void initShare() {
        GetShareUrlReq getShareUrlReq = new GetShareUrlReq();
        getLoadingDialog("正在加载...").show();
        getShareUrlReq.setUserId(Common.gLoginRsp.userId);
        getShareUrlReq.setType(1);
        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(getShareUrlReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {

            // Unlike the detail request, failures here only show a toast and never change the
            // page's overlays or result.
            @Override
            public void onSuccess(Object obj) {
                getLoadingDialog("").dismiss();
                JSONObject body;
                try {
                    JSONObject result = new JSONObject(obj.toString());
                    JSONObject potevio = result.optJSONObject("Potevio");
                    body = potevio.optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");

                    if (body.length() > 0) {
                        if (returnCode == 0) {
                            Gson gson = new Gson();
                            GetShareUrlRsp mGetShareUrlRsp = gson.fromJson(body.toString(), GetShareUrlRsp.class);

                            String baseUrl = mGetShareUrlRsp.getBaseUrl();
                            String picUrl = mGetShareUrlRsp.getPicUrl();
                            showShare(baseUrl, picUrl);

                        } else {
                            ToastUtils.showShort("分享失败");
                        }

                    } else {
                        ToastUtils.showShort("分享失败");
                    }

                } catch (Exception e) {
                    ToastUtils.showShort("分享失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("分享失败");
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
     * Nothing happens when baseUrl is null or empty, and the image is added only when picUrl is
     * present.
     */
    public void showShare(String baseUrl, String picUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            OnekeyShare oks = new OnekeyShare();

            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            oks.setTitle(mGetLNewsDetailRsp.getTitle());

            // The link is the server base plus the news id plus .html; for example, base "base/"
            // and id "42" give "base/42.html".
            oks.setUrl(baseUrl + mGetLNewsDetailRsp.getId() + ".html");

            oks.setText("普天智慧党建");

            if (!TextUtils.isEmpty(picUrl)) {
                // picUrl is relative and is prefixed with Common.PreServerUrl.
                oks.setImageUrl(Common.PreServerUrl + picUrl);
            }
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // For the platform named Wechat, the share is sent as a web page so that the
                    // link URL is used.
                    if ("Wechat".equals(platform.getName())) {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    }

                }
            });

            // The outcome callbacks only log; the user gets no toast on share success, error or
            // cancel.
            oks.setCallback(new PlatformActionListener() {
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    Log.d("ShareSDK", "onComplete ---->  分享成功");
                }

                public void onError(Platform platform, int action, Throwable t) {
                    Log.d("ShareSDK", "onError ---->  分享失败" + t.getStackTrace().toString());
                    Log.d("ShareSDK", "onError ---->  分享失败" + t.getMessage());
                    t.getMessage();
                    t.printStackTrace();
                }

                public void onCancel(Platform platform, int action) {
                    Log.d("ShareSDK", "onCancel ---->  分享取消");
                }
            });

            // 在这个方法中传入的Activity，为你调用这个方法的Activity
            oks.show(NewsDetailsActivity.this);
        }
    }

    private void getIntentId() {
        Intent intent = getIntent();
        // The launching intent must carry extras with NEWS_ID; with no extras at all, getExtras
        // returns null and this line throws.
        newsid = intent.getExtras().getString("NEWS_ID");
    }

    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }

    private void initTitle() {
        tv_title.setText("新闻详情");
        txtRight.setText("分享");
        txtRight.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);

    }

    /**
     * A null newsid leaves the request's id unset, and the request is still sent.
     */
    private void initData() {
        getLoadingDialog("正在加载...").show();
        mGetLNewsDetailReq.setUserId(Common.gLoginRsp.userId);
        if (newsid != null) {
            mGetLNewsDetailReq.setId(newsid);
        }
        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(mGetLNewsDetailReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // Every failure path calls onResult(1), so a caller that finishes this screen
                // early still receives a result.
                onResult(1);
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                getLoadingDialog("").dismiss();
                JSONObject body;
                try {
                    JSONObject result = new JSONObject(obj.toString());
                    JSONObject potevio = result.optJSONObject("Potevio");
                    body = potevio.optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");
                    if (body.length() > 0) {
                        if (returnCode == 0) {
                            Gson gson = new Gson();
                            // setData is called before onResult(0), so the page is filled before
                            // success is reported.
                            mGetLNewsDetailRsp = gson.fromJson(body.toString(), GetLNewsDetailRsp.class);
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

        tv_news_details_title = (TextView) findViewById(R.id.tv_news_details_title);
        web_news_details = (WebView) findViewById(R.id.web_news_details);
        tv_news_details_time = (TextView) findViewById(R.id.tv_news_details_time);
        tv_news_details_name = (TextView) findViewById(R.id.tv_news_details_name);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        include_load = (LinearLayout) findViewById(R.id.include_load);
    }

    /**
     * Each field is set only when non-null, so missing fields keep the layout's own text.
     */
    private void setData() {
        if (mGetLNewsDetailRsp.getTitle() != null) {
            tv_news_details_title.setText(mGetLNewsDetailRsp.getTitle());
        }
        if (mGetLNewsDetailRsp.getName() != null) {
            tv_news_details_name.setText("发布人 : " + mGetLNewsDetailRsp.getName());
        }
        if (mGetLNewsDetailRsp.getTime() != null) {
            tv_news_details_time.setText("发布时间 : " + mGetLNewsDetailRsp.getTime());
        }
        if (mGetLNewsDetailRsp.getContent() != null) {
            Common.loadContentFormHtml(web_news_details, mGetLNewsDetailRsp.getContent());
        }

    }

    /**
     * Maps 0 to extra value 2 and any other code to 1, and also stores the code in
     * Common.mMsgFlag. MsgListActivity uses that flag as the default when its own result extra is
     * missing.
     */
    public void onResult(int code) {
        Common.mMsgFlag = code;
        Intent intent = new Intent();
        if (code == 0) {
            intent.putExtra("newsResultData", 2);
        } else {
            intent.putExtra("newsResultData", 1);
        }
        setResult(resultCode, intent);
    }

    /**
     * Overlay taps retry the detail request only while the overlay is visible and the network is
     * available; otherwise a toast is shown.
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

            case R.id.iv_left:
                finish();
                break;
            default:
        }
    }
}
