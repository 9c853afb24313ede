/*
 * Shows the details of one study item and lets the user share it. onCreate reads the "id" extra
 * and looks up the views, then loads only if the network is available; otherwise it shows the
 * no-network panel. initData posts the detail request. On returnCode 0 it keeps the parsed infoRsp
 * and fills the title, time, name and HTML content; on failure it reveals include_load for a
 * retry. Sharing takes two steps: the share button calls initShare, which asks the server for a
 * base URL and a picture path. On success it calls showShare, which builds a ShareSDK share from
 * those values plus infoRsp's name and id, so the detail must load first.
 */
package party.potevio.com.partydemoapp.activity.school;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import party.potevio.com.partydemoapp.bean.news.GetShareUrlReq;
import party.potevio.com.partydemoapp.bean.news.GetShareUrlRsp;
import party.potevio.com.partydemoapp.bean.school.GetStudyDetailInfoReq;
import party.potevio.com.partydemoapp.bean.school.GetStudyDetailInfoRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 微党课详情
 */

public class StudyDetailInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private ImageView right;
    private TextView title;
    private TextView txtRight;
    private String mId;
    /**
     * tv_title is bound to the content title view, while the toolbar title is held in title.
     */
    private TextView tv_title, tv_time, tv_pname;
    private LinearLayout ll_member_list;
    private WebView wv_content;
    private LinearLayout include_load;
    private RelativeLayout include_no_network;
    /**
     * Starts as an empty object so the share check in onClick can read its id before any load
     * without hitting a null infoRsp.
     */
    private GetStudyDetailInfoRsp infoRsp = new GetStudyDetailInfoRsp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_study_detail);
        mId = getIntent().getStringExtra("id");

        initView();
        // The listener is attached before the network check so the panel responds as soon as it is
        // shown. The include_load listener is set in initView.
        include_no_network.setOnClickListener(this);
        if (isNetworkAvailable(this)) {
            initData();
        } else if (!include_no_network.isShown()) {
            ToastUtils.showShort("请检查网络");
            include_no_network.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {

        txtRight = (TextView) findViewById(R.id.txt_right);
        // This text button starts the share flow through onClick. It only works once infoRsp has
        // an id.
        txtRight.setText("分享");
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setOnClickListener(this);

        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);

        tv_title = (TextView) findViewById(R.id.tv_content_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_pname = (TextView) findViewById(R.id.tv_pname);
        ll_member_list = (LinearLayout) findViewById(R.id.ll_member_list);
        wv_content = (WebView) findViewById(R.id.webview);
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
    }

    private void initData() {
        getLoadingDialog("正在加载数据！").show();
        GetStudyDetailInfoReq req = new GetStudyDetailInfoReq();
        // The detail request carries only the item id, unlike the share request, which sends the
        // user id.
        req.id = mId;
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
                    // A reply without the wrapper or Body yields null here. The following getInt
                    // then throws, and the catch shows the data-error toast.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    // A non-zero returnCode shows a toast and the retry panel.
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        // infoRsp is replaced only on success, so a failed reload keeps the
                        // earlier data and the share button still works.
                        infoRsp = gson.fromJson(jsonBody.toString(), GetStudyDetailInfoRsp.class);
                        tv_title.setText(infoRsp.name);
                        tv_time.setText(infoRsp.time);
                        tv_pname.setText(infoRsp.pName);
                        Common.loadContentFormHtml(wv_content, infoRsp.content);
                    } else {
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()) {
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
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
        // This runs on each initData call, after the request is handed to IfOk and regardless of
        // its outcome.
        title.setText("详情");
    }

    @Override
    public void onClick(View v) {
        // Back finishes and returns before the network check below.
        if (v.getId() == R.id.iv_left) {
            finish();
            return;
        }
        // The view must be visible and the network up for every remaining action, including
        // sharing; otherwise only a toast appears.
        if (v.isShown() && isNetworkAvailable(StudyDetailInfoActivity.this)) {
            switch (v.getId()) {
                case R.id.include_load:
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                case R.id.include_no_network:
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                case R.id.txt_right:
                    // Only a loaded item can be shared.
                    if (infoRsp.id != null) {
                        initShare();
                    } else {
                        ToastUtils.showShort("分享失败");
                    }
                    break;
            }
        } else
            ToastUtils.showShort("网络异常！");
    }

    /**
     * 分享初始化
     */
    public void initShare() {
        // Fetches the share link data from the server. On success it passes the result to
        // showShare; every failure ends in a toast.
        GetShareUrlReq getShareUrlReq = new GetShareUrlReq();

        getLoadingDialog("正在加载...").show();

        // Requires a logged-in user in Common.gLoginRsp. The type is the fixed value 1.
        getShareUrlReq.setUserId(Common.gLoginRsp.userId);
        getShareUrlReq.setType(1);

        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(getShareUrlReq));

        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {

            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onSuccess(Object object) {
                // The dialog is dismissed before parsing, so a parse error still closes it before
                // the toast.
                getLoadingDialog("").dismiss();
                try {
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            GetShareUrlRsp mGetShareUrlRsp = temp.fromJson(jsonBody.toString(), GetShareUrlRsp.class);

                            String baseUrl = mGetShareUrlRsp.getBaseUrl();
                            // The share URL is built later from this base plus infoRsp's id, so
                            // infoRsp must still hold the loaded item at this point.
                            showShare(baseUrl, mGetShareUrlRsp.getPicUrl());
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
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }


    public void showShare(String baseUrl, String picUrl) {
        // An empty or null base URL skips sharing silently; the loading dialog is already
        // dismissed and no toast appears.
        if (!TextUtils.isEmpty(baseUrl)) {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题
            oks.setTitle(infoRsp.name);
            // The link is the base, then the item id, then ".html". For example, base "b/" and id
            // "42" give "b/42.html".
            oks.setUrl(baseUrl + infoRsp.id + ".html");
            oks.setText("普天智慧党建");
            // imageUrl是网络图片的url
            oks.setImageUrl(Common.PreServerUrl + picUrl);

            // 设置分享内容自定义回调
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // 微信单独设置分享类型
                    if ("Wechat".equals(platform.getName())) {
                        // Platform "Wechat" shares as a web page; other platforms keep the ShareSDK
                        // default.
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    }
                }
            });
            // 设置分享结果的回掉
            oks.setCallback(new PlatformActionListener() {
                // The result callbacks only write to the log and do not tell the user the outcome.
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.d("ShareSDK", "onComplete ---->  分享成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.d("ShareSDK", "onError ---->  分享失败" + Log.getStackTraceString(throwable));
                    Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                    throwable.getMessage();
                    throwable.printStackTrace();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.d("ShareSDK", "onCancel ---->  分享取消");
                }
            });
            // 启动分享GUI
            oks.show(this);
        }
    }
}
