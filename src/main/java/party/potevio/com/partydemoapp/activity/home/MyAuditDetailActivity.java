/*
 * Shows one audit item and lets the current user approve or reject it. onCreate reads audit_id and
 * audit_type from the launching Intent and binds the views. If the network is up, initData posts a
 * detail request; a successful reply fills the header and WebView through setDatas and lists the
 * attachments via initDownLoad. Approve and reject both end in checkRsp, which posts the decision
 * and finishes the screen when returnCode is 0. Failures reveal include_load or
 * include_no_network, and tapping either one retries initData.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemChildClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.DownloadListAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.AttachmentInfo;
import party.potevio.com.partydemoapp.bean.home.CheckReq;
import party.potevio.com.partydemoapp.bean.home.CheckRsp;
import party.potevio.com.partydemoapp.bean.home.GetCheckDetailReq;
import party.potevio.com.partydemoapp.bean.home.GetCheckDetailRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.newdownload.data.DownloadData;
import party.potevio.com.partydemoapp.newdownload.db.Db;
import party.potevio.com.partydemoapp.newdownload.download.DownloadManger;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * Also serves as the click listener for the back arrow and both retry panels; the two decision
 * buttons are wired by the generated binder instead.
 */
public class MyAuditDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_audit_detail_personName)
    TextView detail_personName;
    @Bind(R.id.tv_audit_detail_roleName)
    TextView detail_roleName;
    @Bind(R.id.tv_audit_detail_time)
    TextView detail_time;
    @Bind(R.id.tv_audit_detail_title)
    TextView detail_title;
    @Bind(R.id.web_audit_detail_content)
    WebView detail_content;
    @Bind(R.id.rlv_audit_detail)
    RecyclerView detail_list;
    /**
     * Replaced by a new instance on every initDownLoad call, so each onResume discards the
     * previous adapter.
     */
    private DownloadListAdapter downloadListAdapter;
    @Bind(R.id.include_load)
    LinearLayout include_load;
    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;
    protected String audit_id;
    /**
     * Reused across retries; initData overwrites userId and id before each post.
     */
    private GetCheckDetailReq mGetCheckDetailReq = new GetCheckDetailReq();
    private GetCheckDetailRsp mGetCheckDetailRsp = new GetCheckDetailRsp();
    @Bind(R.id.iv_left)
    ImageView iv_left;
    /**
     * Shared by initDownLoad and destroyURL. It is only refilled when a response has at least one
     * attachment, so a later reply with none leaves the earlier entries in place.
     */
    private List<AttachmentInfo> mAttachmentInfo = new ArrayList<AttachmentInfo>();
    /**
     * Reused for every decision; checkRsp reassigns info, userId, checkId, flag and type before
     * each post.
     */
    private CheckReq mCheckReq = new CheckReq();
    private CheckRsp mCheckRsp = new CheckRsp();
    protected int audit_type;
    /**
     * Kept as a field so the dialog's own buttons and checkRsp's success path can dismiss it; it
     * stays null until reject is first tapped.
     */
    protected AlertDialog alertDialogReject;
    /**
     * Passed as the second argument of each new DownloadData, alongside the attachment's decoded
     * name.
     */
    public static String path = Common.downLoadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_audit_detail);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getExtras must be non-null, so the screen has to be started with an Intent carrying
        // audit_id; a missing audit_type reads as 0.
        audit_id = extras.getString("audit_id");
        audit_type = extras.getInt("audit_type");
        // Binding must precede the network check, because the offline branch and every later step
        // use the bound views.
        ButterKnife.bind(this);
        // When offline, no request is sent and the no-network panel is shown; the isShown check
        // skips the toast if the panel is already visible.
        if (NetUtil.checkNetWork(this)) {
            initData();
        }else if(!include_no_network.isShown()){
            Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
            include_no_network.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the back arrow and retry panels respond even when no request
        // was sent.
        initView();
        setOnClickListener();

    }

    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }

    private void initView() {
        iv_left.setVisibility(View.VISIBLE);
    }

    private void initData() {
        getLoadingDialog("正在加载...").show();
        mGetCheckDetailReq.userId = Common.gLoginRsp.userId;
        mGetCheckDetailReq.id = audit_id;
        // The request is wrapped by Common.wapMsg and sent as one parameter under the envelope
        // key; the reply uses the same envelope with the payload under Body.
        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(mGetCheckDetailReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {

            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                if(!include_load.isShown()){
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void updateProgress(int writeTo, long speed, boolean done) {


            }

            @Override
            public void onSuccess(Object object) {
                getLoadingDialog("").dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // Example: a Body with returnCode 0 and two attachmentList entries is parsed
                    // into mGetCheckDetailRsp, both entries are copied into mAttachmentInfo, and
                    // setDatas fills the screen.
                    JSONObject body = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    int status = body.getInt("returnCode");
                    if (body.length() > 0) {
                        if (status == 0) {
                            Gson temp = new Gson();
                            getLoadingDialog("").dismiss();
                            mGetCheckDetailRsp = temp.fromJson(body.toString(), GetCheckDetailRsp.class);
                            if (mGetCheckDetailRsp.attachmentList.size() > 0) {
                                mAttachmentInfo.clear();
                                mAttachmentInfo.addAll(mGetCheckDetailRsp.attachmentList);
                            }
                            setDatas();
                        } else {
                            // A nonzero returnCode is handled like a network failure: the reload
                            // panel appears so the user can retry.
                            getLoadingDialog("").dismiss();
                            if(!include_load.isShown()){
                                include_load.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        getLoadingDialog("").dismiss();
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing envelope or Body object, ends here
                    // and offers the reload panel.
                    getLoadingDialog("").dismiss();
                    if(!include_load.isShown()){
                        include_load.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Writes each header field only when the response value is non-empty, so missing values keep
     * the layout's text, and routes the HTML content into the WebView. The download list is
     * rebuilt last from mAttachmentInfo.
     */
    private void setDatas() {
        if (!StringUtils.isEmpty(mGetCheckDetailRsp.personName)) {
            detail_personName.setText("提交人 : " + mGetCheckDetailRsp.personName);
        }
        if (!StringUtils.isEmpty(mGetCheckDetailRsp.roleName)) {
            detail_roleName.setText("职务 : " + mGetCheckDetailRsp.roleName);
        }
        if (!StringUtils.isEmpty(mGetCheckDetailRsp.time)) {
            detail_time.setText("提交时间 : " + mGetCheckDetailRsp.time);
        }
        if (!StringUtils.isEmpty(mGetCheckDetailRsp.title)) {
            detail_title.setText(mGetCheckDetailRsp.title);
        }
        if (!StringUtils.isEmpty(mGetCheckDetailRsp.content)) {
            Common.loadContentFormHtml(detail_content, mGetCheckDetailRsp.content);
        }
        initDownLoad();
    }


    /**
     * Approval posts immediately, without a confirmation dialog.
     */
    @OnClick(R.id.btn_audit_s)
    public void checkReqSuccess() {
        checkRsp("1", "");//审核通过
    }

    @OnClick(R.id.btn_audit_f)
    public void checkReqFail() {
        //驳回
        requestInfo();
    }

    /**
     * Builds a non-cancelable dialog that closes only through its two buttons. Confirm posts flag
     * "2" with the typed reason; an empty reason shows a toast and keeps the dialog open.
     */
    private void requestInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_audit, null);
        final EditText et_audit = (EditText) view.findViewById(R.id.et_audit);
        et_audit.setFilters(StringUtils.emojiFilters);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_audit_cancle);
        Button bt_true = (Button) view.findViewById(R.id.bt_audit_true);
        builder.setView(view);
        // Assigned before the listeners are set, because both listeners reach the dialog through
        // this field rather than a local.
        alertDialogReject = builder.create();
        bt_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mInfo = et_audit.getText().toString();
                if (StringUtils.isEmpty(mInfo)) {
                    ToastUtils.showShort("请输入驳回原因");
                } else {
                    // The dialog closes as soon as the post starts; checkRsp's success path
                    // dismisses it again, which has no effect on a dialog that is already closed.
                    checkRsp("2", mInfo);
                    alertDialogReject.dismiss();
                }
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogReject.dismiss();
            }
        });
        alertDialogReject.show();
    }

    /**
     * Posts the decision; only flag "2" carries a reason, and other flags clear an earlier one
     * from the reused request object.
     */
    private void checkRsp(String flag, String mInfo) {
        if (flag.equals("2")) {
            mCheckReq.info = mInfo;
            getLoadingDialog("正在提交审核...").show();
        } else {
            mCheckReq.info = null;
            getLoadingDialog("正在提交审核...").show();
        }
        // These fields are set on every call, so a second attempt resends the same user, item and
        // type with the new flag.
        mCheckReq.userId = Common.gLoginRsp.userId;
        mCheckReq.checkId = audit_id;
        mCheckReq.flag = flag;
        mCheckReq.type = audit_type;
        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(mCheckReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {

            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                if(!include_load.isShown()){
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject body = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    int status = body.getInt("returnCode");
                    if (body.length() > 0) {
                        // Only returnCode 0 counts as success: it shows a toast, closes the reject
                        // dialog if one was created, and finishes the activity.
                        if (status == 0) {
                            Gson temp = new Gson();
                            getLoadingDialog("").dismiss();
                            ToastUtils.showShort("提交成功");
                            if (alertDialogReject != null) {
                                alertDialogReject.dismiss();
                            }
                            finish();
                        } else {
                            // A refused decision shows the reload panel, but tapping that panel
                            // reloads the detail through initData; it does not resend the
                            // decision.
                            getLoadingDialog("").dismiss();
                            if(!include_load.isShown()){
                                include_load.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        getLoadingDialog("").dismiss();
                    }
                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    if(!include_load.isShown()){
                        include_load.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void updateProgress(int i, long l, boolean b) {


            }
        });
    }

    /**
     * A retry hides its panel and reloads through initData, and is refused with a toast when
     * isNetworkAvailable reports no connection.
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
                break;

        }
    }

    /**
     * Builds one DownloadData for each attachment that has a url. Each entry is keyed by
     * Common.PreServerUrl plus the URL-decoded url. A record already in Db under that key is
     * reused, so its saved state shows; otherwise a new entry gets the decoded name, the size and
     * the 1-based index i+1. For example, the third attachment gets index 3 even when the second
     * was skipped.
     */
    private void initDownLoad() {
        List<DownloadData> datas = new ArrayList<>();
        for (int i = 0; i < mAttachmentInfo.size(); i++) {
            try {
                if(mAttachmentInfo.get(i).url==null){
                    // An attachment without a url is skipped; the others are still listed.
                    continue;
                }
                String url = URLDecoder.decode(mAttachmentInfo.get(i).url, "UTF-8");
                String name = URLDecoder.decode(mAttachmentInfo.get(i).name, "UTF-8");
                // The key must match the one destroyURL builds and the url the click handlers pass
                // to DownloadManger.
                if(Db.getInstance(context).getData(Common.PreServerUrl+url)!=null) {
                    datas.add(Db.getInstance(context).getData(Common.PreServerUrl+url));
                }else{
                    datas.add(
                            new DownloadData(Common.PreServerUrl + url, path, name,mAttachmentInfo.get(i).size,i+1));
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        downloadListAdapter = new DownloadListAdapter(context, datas, false);

        // Each child-click handler forwards the item's url to the DownloadManger singleton, which
        // looks up pause, resume, cancel and restart by that same string.
        downloadListAdapter.setOnItemChildClickListener(R.id.pause, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(ViewHolder holder, DownloadData downloadData, int position) {
                DownloadManger.getInstance(context).pause(downloadData.getUrl());
            }
        });

        downloadListAdapter.setOnItemChildClickListener(R.id.resume, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(com.othershe.baseadapter.ViewHolder holder, DownloadData data, int i) {
                DownloadManger.getInstance(context).resume(data.getUrl());
            }
        });

        downloadListAdapter.setOnItemChildClickListener(R.id.cancel, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(com.othershe.baseadapter.ViewHolder holder, DownloadData data, int i) {
                DownloadManger.getInstance(context).cancel(data.getUrl());
            }
        });

        downloadListAdapter.setOnItemChildClickListener(R.id.restart, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(com.othershe.baseadapter.ViewHolder holder, DownloadData data, int i) {
                DownloadManger.getInstance(context).restart(data.getUrl());
            }
        });

        // Each rebuild attaches a new vertical layout manager along with the new adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        detail_list.setLayoutManager(layoutManager);
        detail_list.setAdapter(downloadListAdapter);

    }

    @Override
    protected void onDestroy() {
        destroyURL();
        super.onDestroy();
    }

    /**
     * Calls DownloadManger.destroy with the same prefixed, decoded url that initDownLoad builds,
     * so every entry that was listed gets released.
     */
    private void destroyURL() {
        for (int i = 0; i < mAttachmentInfo.size(); i++) {
            try {
                // attachments without a url were never registered for download
                if (mAttachmentInfo.get(i).url == null) {
                    continue;
                }
                String url = URLDecoder.decode(mAttachmentInfo.get(i).url, "UTF-8");
                DownloadManger.getInstance(context).destroy(Common.PreServerUrl + url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // Releases the previous manager entries and rebuilds the list from the latest Db records.
        // On first start mAttachmentInfo is still empty, so this only sets an empty adapter until
        // the detail reply arrives.
        super.onResume();
        destroyURL();
        initDownLoad();
    }
}
