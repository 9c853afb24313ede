/*
 * Shows the detail page for one activity and lets the current user sign up, sign in, ask for
 * leave, or, as its creator, start, cancel or end it. onCreate reads the activity id from the
 * intent and, when a network is available, initData posts a detail request; the parsed response is
 * kept in infoRsp and drives every label, icon and button visibility. The action requests and
 * button handlers read infoRsp and update its status fields after each successful call, so later
 * taps see the new state. Attachment and stuff items are gathered into infoList, which
 * initDownLoad turns into a download list and destroyURL walks to release the same download keys
 * on resume and destroy.
 */
package party.potevio.com.partydemoapp.activity.basic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import party.potevio.com.partydemoapp.activity.branch.KaoQinActivity;
import party.potevio.com.partydemoapp.activity.branch.NoteInfoListActivity;
import party.potevio.com.partydemoapp.activity.branch.SendOtherDataActivity;
import party.potevio.com.partydemoapp.adapter.DownloadListAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.AttachmentInfo;
import party.potevio.com.partydemoapp.bean.branch.GetActivityDetailReq;
import party.potevio.com.partydemoapp.bean.branch.GetActivityDetailRsp;
import party.potevio.com.partydemoapp.bean.branch.OperateActivityReq;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.newdownload.data.DownloadData;
import party.potevio.com.partydemoapp.newdownload.db.Db;
import party.potevio.com.partydemoapp.newdownload.download.DownloadManger;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * The activity is its own click listener, so one onClick dispatches by view id for the back arrow,
 * the two retry overlays and the action buttons.
 */
public class JcfcActivityDetailActivity
        extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView back, right;
    private TextView tv_title, tv_order, tv_address, tv_time_start, tv_time_end;
    private TextView tv_status;
    private ImageView iv_meeting_status;
    private WebView wv_content;
    private Button bt_join, bt_turn, bt_note, bt_check, bt_upload_other, bt_status, bt_upload;
    /**
     * Tap-to-retry overlay. It is shown when the detail load fails, returns a non-zero code or
     * cannot be parsed, and tapping it hides it and calls initData again.
     */
    private LinearLayout include_load;
    /**
     * Overlay shown when onCreate finds no network; tapping it hides it and retries initData.
     */
    private RelativeLayout include_no_network;
    /**
     * Taken from the "activityId" intent extra and sent only as the id of the detail request; the
     * action requests use infoRsp.id from the response instead.
     */
    private String activityId;
    /**
     * Starts as an empty response object, so handlers that read it before the first successful
     * load get default field values rather than a null infoRsp; each successful load replaces it.
     */
    private GetActivityDetailRsp infoRsp = new GetActivityDetailRsp();
    /**
     * Combined attachment and stuff entries of the last successful load, shared by initDownLoad
     * and destroyURL, which both turn each url into the same prefixed, decoded download key.
     */
    public List<AttachmentInfo> infoList = new ArrayList<>();
    private RecyclerView recyclerView;
    private DownloadListAdapter downloadListAdapter;
    /**
     * Passed as the path argument of every new DownloadData built in initDownLoad.
     */
    public static String path = Common.downLoadUrl;
    private LinearLayout ll_kaoqin_status;
    private TextView tv_baoming_status;

    /**
     * Operation codes sent as OperateActivityReq.type: sign-up, leave and sign-in by
     * requestJoinReq, requestLeave and requestSign, and cancel, start and end by
     * changeActivityStatus.
     */
    public final int ACTIVITY_OPT_BAOMING = 1; //报名
    public final int ACTIVITY_OPT_RELEAVE = 2; //请假
    public final int ACTIVITY_OPT_SIGN = 3; //签到
    public final int ACTIVITY_OPT_CANCEL = 4; //取消
    public final int ACTIVITY_OPT_START = 5; //开始
    public final int ACTIVITY_OPT_END = 6; //结束

    /**
     * Values compared against infoRsp.activityStatus to pick the icon, labels and which dialog
     * options bt_turn offers.
     */
    public final int ACTIVITY_STAT_NOT_START = 1; //未开始
    public final int ACTIVITY_STAT_HAVE_STARTED = 2; //己开始
    public final int ACTIVITY_STAT_CANCELED = 3; //已取消
    public final int ACTIVITY_STAT_ENDED = 4; //已结束

    /**
     * Attendance values compared against infoRsp.status; requestSign and requestLeave write 1 and
     * 2 into it after success.
     */
    public final int KAOQIN_STATUS_QIANDAO = 1; //己签到
    public final int KAOQIN_STATUS_QINGJIA = 2; //请假
    public final int KAOQIN_STATUS_QUEQIN = 3; //缺勤
    public final int KAOQIN_STATUS_WEIKAISHI = 4;// 未开始

    /**
     * Sign-up values compared against infoRsp.flag and turned into text by getBaomingStatus.
     */
    public final int FLAG_WEIBAOMING = 1; //未报名
    public final int FLAG_YIBAOMING = 2; //己报名

    /**
     * True when the logged-in user's id equals infoRsp.cPersonId; recomputed on each successful
     * load and used to give that user the start, cancel and end controls instead of the member
     * ones.
     */
    public boolean mIfCpersonFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every widget in it and
        // the listener calls below would otherwise run on null fields.
        setContentView(R.layout.activity_jcfc_activity_detail);
        activityId = getIntent().getStringExtra("activityId");
        initView();
        include_no_network.setOnClickListener(this);
        bt_upload.setOnClickListener(this);
        // Without a network no request is made; the no-network overlay is shown once (the isShown
        // check avoids repeating the toast) and tapping it retries through onClick.
        if (isNetworkAvailable(JcfcActivityDetailActivity.this)) {
            include_load.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            initData();
        } else {
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        // Only the back arrow and include_load get listeners here; bt_check and bt_note are wired
        // after a successful load, and include_no_network and bt_upload in onCreate.
        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the right icon's space in the title bar.
        right.setVisibility(View.INVISIBLE);

        tv_title = (TextView) findViewById(R.id.tv_content_title);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time_start = (TextView) findViewById(R.id.tv_time_start);
        tv_time_end = (TextView) findViewById(R.id.tv_time_end);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_meeting_status = (ImageView) findViewById(R.id.iv_meeting_status);
        wv_content = (WebView) findViewById(R.id.webview);
        bt_join = (Button) findViewById(R.id.bt_join);
        bt_turn = (Button) findViewById(R.id.bt_turn);
        bt_note = (Button) findViewById(R.id.bt_note);
        bt_check = (Button) findViewById(R.id.bt_check);
        bt_upload_other = (Button) findViewById(R.id.bt_upload_other);
        bt_status = (Button) findViewById(R.id.bt_status);
        bt_upload = (Button) findViewById(R.id.bt_upload);

        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        recyclerView = (RecyclerView) findViewById(R.id.rv_download_file);
        ll_kaoqin_status = (LinearLayout) findViewById(R.id.ll_kaoqin_status);
        tv_baoming_status = (TextView) findViewById(R.id.tv_baoming_status);
    }

    /**
     * 初始化下载列表
     */
    private void initDownLoad() {
        // Rebuilds the download list from infoList, reusing a stored record from Db when one
        // exists for the same key. Example: three entries where the second has size 0 give two
        // rows, with indexes 1 and 3.
        List<DownloadData> datas = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            try {
                // Entries with no url are skipped.
                if (infoList.get(i).url == null) {
                    continue;
                }
                // The stored url is percent-decoded as UTF-8 and then prefixed with
                // Common.PreServerUrl; this prefixed string is the key for Db, DownloadManger and
                // destroyURL alike.
                String url = URLDecoder.decode(infoList.get(i).url, "UTF-8");
                // The blank and size tests use the raw url, so an entry of only spaces or with
                // size 0 or less gets no row.
                if (infoList.get(i).url.trim().length() > 0 && infoList.get(i).size > 0) {
                    // An existing Db record is preferred over a new DownloadData, so a download
                    // that is already stored keeps that record instead of starting from a fresh
                    // one.
                    if (Db.getInstance(context).getData(Common.PreServerUrl + url) != null) {
                        datas.add(Db.getInstance(context).getData(Common.PreServerUrl + url));
                    } else {
                        // The index passed is the position in infoList plus one, so it follows the
                        // attachments-then-stuff order even when earlier entries are skipped.
                        datas.add(new DownloadData(Common.PreServerUrl + url, path, infoList.get(i).name, infoList.get(i).size, i + 1));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        downloadListAdapter = new DownloadListAdapter(context, datas, false);
        // Each row's pause, resume, cancel and restart child views call DownloadManger with that
        // row's key from data.getUrl().
        downloadListAdapter.setOnItemChildClickListener(R.id.pause, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(com.othershe.baseadapter.ViewHolder vh, DownloadData data, int position) {
                DownloadManger.getInstance(context).pause(data.getUrl());
            }
        });
        downloadListAdapter.setOnItemChildClickListener(R.id.resume, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(com.othershe.baseadapter.ViewHolder vh, DownloadData data, int position) {
                DownloadManger.getInstance(context).resume(data.getUrl());
            }
        });
        downloadListAdapter.setOnItemChildClickListener(R.id.cancel, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(com.othershe.baseadapter.ViewHolder vh, DownloadData data, int position) {
                DownloadManger.getInstance(context).cancel(data.getUrl());
            }
        });
        downloadListAdapter.setOnItemChildClickListener(R.id.restart, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(ViewHolder vh, DownloadData data, int position) {
                DownloadManger.getInstance(context).restart(data.getUrl());
            }
        });
        // A new adapter and layout manager replace the old ones on every call, which happens from
        // onResume and after each successful detail load.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(downloadListAdapter);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The loading dialog is shown before the post; every callback path below dismisses it
        // first, except an exception thrown before that call.
        getLoadingDialog("正在加载数据！").show();
        GetActivityDetailReq req = new GetActivityDetailReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = activityId;

        // Every request in this class uses the same envelope: the request object wrapped by
        // Common.wapMsg under the "Potevio" key and posted to Common.ServerAddress.
        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // If "Potevio" or "Body" is missing, optJSONObject returns null and the next
                    // call throws a NullPointerException, which lands in the catch below and shows
                    // the data-error toast with the retry overlay.
                    JSONObject body = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        // The whole Body object is mapped onto GetActivityDetailRsp, so its field
                        // names must match the response keys.
                        infoRsp = gson.fromJson(body.toString(), GetActivityDetailRsp.class);

                        // Must run before the status branches below, which read it to tell the
                        // creator from other members.
                        mIfCpersonFlag = StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId);

                        {
                            // Each successful load refills infoList. Attachments come first and
                            // stuff items second, so the row index passed to DownloadData follows
                            // that order.
                            infoList.clear();
                            infoList.addAll(infoRsp.attachmentList);
                            infoList.addAll(infoRsp.stuffList);
                            initDownLoad();
                        }

                        // Plain text fields are copied straight from the response; the content is
                        // HTML and goes to the WebView through Common.loadContentFormHtml.
                        tv_title.setText(infoRsp.title);
                        tv_order.setText(infoRsp.cPersonName);
                        tv_address.setText(infoRsp.location);
                        tv_time_start.setText(infoRsp.startTime);
                        tv_time_end.setText(infoRsp.endTime);
                        Common.loadContentFormHtml(wv_content, infoRsp.content);

                        // Example: flag 2 shows "已报名", flag 1 shows "未报名", and flag 7 shows
                        // "未报名7".
                        tv_baoming_status.setText(getBaomingStatus(infoRsp.flag));

                        // The attendance panel starts hidden after each load; only a successful
                        // sign-up in requestJoinReq shows it.
                        ll_kaoqin_status.setVisibility(View.GONE);

                        // Attaching these only after a successful load means the check and note
                        // buttons do nothing before infoRsp holds a real id.
                        bt_check.setOnClickListener(JcfcActivityDetailActivity.this);
                        bt_note.setOnClickListener(JcfcActivityDetailActivity.this);
                        //已取消
                        if (infoRsp.activityStatus == ACTIVITY_STAT_CANCELED) {
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            bt_status.setVisibility(View.GONE);
                        }
                        //未开始
                        if (infoRsp.activityStatus == ACTIVITY_STAT_NOT_START) {
                            iv_meeting_status.setImageResource(R.drawable.nostart1);
                            bt_check.setVisibility(View.GONE);
                            // An attendance value outside 1 to 4 matches no case and leaves
                            // tv_status as it was.
                            switch (infoRsp.status) {
                                case 1:
                                    //己签到
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已签到");
                                    break;
                                case 2:
                                    //请假
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已请假");
                                    break;
                                case 3:
                                    //缺勤
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已缺勤");
                                    break;
                                case 4:
                                    //未开始
                                    if (infoRsp.flag == FLAG_WEIBAOMING) {
                                        bt_status.setVisibility(View.GONE);
                                        if (!mIfCpersonFlag) {
                                            if (infoRsp.flag == FLAG_WEIBAOMING) {
                                                bt_join.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        if (!mIfCpersonFlag) {
                                            bt_status.setText("请假");
                                            bt_status.setVisibility(View.GONE);
                                        } else {
                                            bt_status.setVisibility(View.GONE);
                                        }
                                    }
                                    tv_status.setText("未开始");
                                    break;
                            }
                            // A signed-up creator gets the start-or-cancel label on bt_turn, whose
                            // click handler offers start and cancel while activityStatus is 1.
                            if (infoRsp.flag == FLAG_YIBAOMING && mIfCpersonFlag) {
                                bt_turn.setVisibility(View.GONE);
                                bt_turn.setText("取消或开始");
                                bt_status.setVisibility(View.GONE);
                            }
                        } else if (infoRsp.activityStatus == ACTIVITY_STAT_HAVE_STARTED) {
                            //己开始
                            iv_meeting_status.setImageResource(R.drawable.start1);
                            // Started: same attendance switch as above, but the label prepared for
                            // a signed-up member is "签到或请假" for non-creators and "签到" for the
                            // creator.
                            switch (infoRsp.status) {
                                case 1: //己签到
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已签到");
                                    break;
                                case 2: //请假
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已请假");
                                    break;
                                case 3: //缺勤
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已缺勤");
                                    break;
                                case 4:
                                    //未开始
                                    if (infoRsp.flag == FLAG_WEIBAOMING) {
                                        bt_status.setVisibility(View.GONE);
                                        bt_join.setVisibility(View.GONE);
                                    } else {
                                        if (!mIfCpersonFlag) {
                                            bt_status.setText("签到或请假");
                                        } else {
                                            bt_status.setText("签到");
                                        }
                                        bt_status.setVisibility(View.GONE);
                                    }
                                    tv_status.setText("未开始");
                                    break;
                            }

                            // For a signed-up creator in a started activity bt_turn is labelled
                            // "结束", matching the single end option its dialog offers for
                            // activityStatus 2.
                            if (infoRsp.flag == FLAG_YIBAOMING && mIfCpersonFlag) {
                                bt_turn.setVisibility(View.GONE);
                                iv_meeting_status.setImageResource(R.drawable.start1);
                                bt_status.setVisibility(View.GONE);
                                bt_turn.setText("结束");
                            }
                        } else if (infoRsp.activityStatus == ACTIVITY_STAT_ENDED) {
                            //己结束
                            bt_note.setVisibility(View.VISIBLE);
                            bt_check.setVisibility(View.VISIBLE);
                            // Example: flag 2 with status 1 sets the ended icon, hides bt_turn,
                            // bt_status and bt_upload, and also hides bt_upload_other when the
                            // user is the creator.
                            if (infoRsp.flag == FLAG_YIBAOMING) {
                                iv_meeting_status.setImageResource(R.drawable.end1);
                                bt_turn.setVisibility(View.GONE);
                                bt_status.setVisibility(View.GONE);
                                if (mIfCpersonFlag) {
                                    bt_upload_other.setVisibility(View.GONE);
                                }
                                if (infoRsp.status == KAOQIN_STATUS_QIANDAO) {
                                    bt_upload.setVisibility(View.GONE);
                                }
                            }
                            // Unlike the branches above, this switch uses the named attendance
                            // constants; the mapping of 1 to 4 is the same.
                            switch (infoRsp.status) {
                                case KAOQIN_STATUS_QIANDAO:
                                    //己签到
                                    tv_status.setText("已签到");
                                    break;
                                case KAOQIN_STATUS_QINGJIA:
                                    //请假
                                    tv_status.setText("已请假");
                                    break;
                                case KAOQIN_STATUS_QUEQIN:
                                    //缺勤
                                    tv_status.setText("已缺勤");
                                    break;
                                case KAOQIN_STATUS_WEIKAISHI:
                                    //未开始
                                    tv_status.setText("未开始");
                                    break;
                            }

                        } else {//已取消
                            // Any activityStatus other than 1, 2 and 4 arrives here, including the
                            // cancelled value 3 already handled above.
                            bt_status.setVisibility(View.GONE);
                            bt_check.setVisibility(View.GONE);
                            tv_status.setText("已取消");
                        }
                    } else {
                        // A non-zero returnCode leaves infoRsp and infoList unchanged and shows
                        // the retry overlay.
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()) {
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Covers parse failures and missing fields; the earlier widget updates made
                    // before the exception are not undone.
                    ToastUtils.showShort("数据异常！");
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Transport failure: the dialog is dismissed and the retry overlay is shown so a
                // tap can call initData again.
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("加载失败！");
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
        // Runs right after the request is queued, not when the response arrives, so the page title
        // is set even if loading fails.
        title.setText("活动");
    }


    @Override
    public void onClick(View view) {
        // finish() does not return, so a back tap also goes through the checks below and reaches
        // the default case when online.
        if (view.getId() == R.id.iv_left) {
            finish();
        }
        // Every action needs the tapped view to be visible and a network to be present; otherwise
        // only the network toast is shown.
        if (view.isShown() && isNetworkAvailable(JcfcActivityDetailActivity.this)) {
            switch (view.getId()) {
                // Both overlays hide themselves before reloading, so a failed reload can show them
                // again through the load callbacks.
                case R.id.include_no_network:
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                case R.id.include_load:
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                case R.id.bt_join:

                    requestJoinReq();

                    break;
                case R.id.bt_status:
                    // The action follows the button's current text, which initData, requestJoinReq
                    // and changeActivityStatus set. Example: after a successful sign-up the text
                    // is "请假", so a tap opens the leave dialog.
                    if (StringUtils.isEquals(bt_status.getText().toString(), "签到")) {
                        requestSign();
                    } else if (StringUtils.isEquals(bt_status.getText().toString(), "请假")) {
                        requestLeave();
                    } else if (StringUtils.isEquals(bt_status.getText().toString(), "签到或请假")) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setMessage("选择操作");
                        builder1.setPositiveButton("签到", new DialogInterface.OnClickListener() {
                            @Override// sign
                            public void onClick(DialogInterface dialog, int which) {
                                requestSign();
                            }
                        });
                        builder1.setNegativeButton("请假", new DialogInterface.OnClickListener() {
                            @Override // releave
                            public void onClick(DialogInterface dialog, int which) {
                                requestLeave();
                            }
                        });
                        AlertDialog alertDialog1 = builder1.create();
                        alertDialog1.show();
                    }
                    break;
                case R.id.bt_turn:
                    // Only not-started and started activities offer a status change; for ended or
                    // cancelled ones the tap does nothing.
                    if (infoRsp.activityStatus == ACTIVITY_STAT_NOT_START || infoRsp.activityStatus == ACTIVITY_STAT_HAVE_STARTED) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("选择活动状态！");
                        // Not started offers start (op 5) and cancel (op 4); started offers only
                        // end (op 6). The first argument becomes bt_turn's text on success.
                        if (infoRsp.activityStatus == ACTIVITY_STAT_NOT_START) {
                            builder.setPositiveButton("开始活动",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeActivityStatus("已开始", ACTIVITY_OPT_START);
                                        }
                                    });

                            builder.setNegativeButton("取消活动",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeActivityStatus("活动取消", ACTIVITY_OPT_CANCEL);
                                        }
                                    });
                        } else if (infoRsp.activityStatus == ACTIVITY_STAT_HAVE_STARTED) {
                            builder.setPositiveButton("结束活动",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeActivityStatus("已结束", ACTIVITY_OPT_END);
                                        }
                                    });
                        }
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                    break;
                case R.id.bt_check:
                    // The attendance and note screens both receive infoRsp.id as "meetingId", with
                    // 3 passed as "type" and "flag" respectively.
                    Intent intentKaoQin = new Intent(JcfcActivityDetailActivity.this, KaoQinActivity.class);
                    intentKaoQin.putExtra("meetingId", infoRsp.id);
                    intentKaoQin.putExtra("type", 3);
                    startActivity(intentKaoQin);
                    break;
                case R.id.bt_note:
                    Intent intentNoteList = new Intent(JcfcActivityDetailActivity.this, NoteInfoListActivity.class);
                    intentNoteList.putExtra("meetingId", infoRsp.id);
                    intentNoteList.putExtra("flag", 3);
                    startActivity(intentNoteList);
                    break;
                case R.id.bt_upload_other:
                    // The two upload targets share SendOtherDataActivity and differ only in the
                    // flag extra, 5 here and 4 for bt_upload; this page finishes after starting
                    // them.
                    Intent intentOther = new Intent(JcfcActivityDetailActivity.this, SendOtherDataActivity.class);
                    intentOther.putExtra("flag", 5);
                    intentOther.putExtra("sendId", infoRsp.id);
                    intentOther.putExtra("title", infoRsp.title);
                    startActivity(intentOther);
                    finish();
                    break;
                case R.id.bt_upload:
                    Intent intentUpload = new Intent(JcfcActivityDetailActivity.this, SendOtherDataActivity.class);
                    intentUpload.putExtra("flag", 4);
                    intentUpload.putExtra("sendId", infoRsp.id);
                    intentUpload.putExtra("title", infoRsp.title);
                    startActivity(intentUpload);
                    finish();
                    break;
                default:
                    break;
            }

        } else {
            ToastUtils.showShort("网络异常！");
        }
    }

    /**
     * Sends sign-in (op 3) for infoRsp.id; on success it hides bt_status and stores attendance 1
     * in infoRsp.status.
     */
    private void requestSign() {
        OperateActivityReq req = new OperateActivityReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = infoRsp.id;
        req.type = ACTIVITY_OPT_SIGN;
        getLoadingDialog("正在请求签到！").show();
        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject body = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("签到成功");
                        bt_status.setVisibility(View.GONE);
                        tv_status.setText("已签到");
                        // Updating the cached status matters because ending the activity in
                        // changeActivityStatus shows bt_upload only when status is 1.
                        infoRsp.status = KAOQIN_STATUS_QIANDAO;
                    } else {
                        ToastUtils.showShort("签到失败");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("签到失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("签到失败");
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    /**
     * 报名
     */
    private void requestJoinReq() {
        // Sends sign-up (op 1); on success it shows the attendance panel and turns bt_status into
        // a visible leave button.
        OperateActivityReq req = new OperateActivityReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = infoRsp.id;
        req.type = ACTIVITY_OPT_BAOMING;
        getLoadingDialog("正在报名！").show();
        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject body = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("报名成功");
                        bt_join.setVisibility(View.GONE);
                        tv_baoming_status.setText("已报名");

                        ll_kaoqin_status.setVisibility(View.VISIBLE);
                        // The "请假" text is what onClick matches to route the next tap on bt_status
                        // to requestLeave.
                        bt_status.setText("请假");
                        bt_status.setVisibility(View.VISIBLE);

                        // The user is now signed up; the attendance status stays as loaded.
                        infoRsp.flag = FLAG_YIBAOMING;

                    } else {
                        ToastUtils.showShort("报名失败");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("报名失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("报名失败");
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    /**
     * 请假
     */
    private void requestLeave() {
        // Builds the leave dialog; the request is sent only from its confirm button, and cancel
        // just closes it.
        AlertDialog.Builder builderLeave = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through its own two buttons or a successful
        // validation.
        builderLeave.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_leave, null);
        final EditText et_leave = (EditText) view.findViewById(R.id.et_leave);
        // StringUtils.emojiFilters is applied to the reason field, so what the user types passes
        // through those filters.
        et_leave.setFilters(StringUtils.emojiFilters);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_true = (Button) view.findViewById(R.id.bt_true);
        builderLeave.setView(view);
        final AlertDialog alertDialogLeave = builderLeave.create();
        bt_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OperateActivityReq reqLeave = new OperateActivityReq();
                reqLeave.userId = Common.gLoginRsp.userId;
                reqLeave.id = infoRsp.id;
                reqLeave.type = ACTIVITY_OPT_RELEAVE;
                // The reason is trimmed, then passed through StringUtils.toJson, and the emptiness
                // check below runs on that converted value.
                reqLeave.info = StringUtils.toJson(et_leave.getText().toString().trim());
                // An empty reason keeps the dialog open with a prompt, and no request is sent.
                if (StringUtils.isEmpty(reqLeave.info)) {
                    ToastUtils.showShort("请填写请假原因");
                } else {
                    // The dialog is closed before the loading dialog is shown, so the two are
                    // never both on screen.
                    alertDialogLeave.dismiss();
                    getLoadingDialog("正在请假！").show();

                    Params params = new Params.Builder().json().potevio().build();
                    params.put("Potevio", Common.wapMsg(reqLeave));
                    IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
                        @Override
                        public void onStart(Request request) {

                        }

                        @Override
                        public void onSuccess(Object object) {
                            try {
                                getLoadingDialog("").dismiss();
                                JSONObject jsonObject = new JSONObject(object.toString());
                                JSONObject body = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                                int returnCode = body.getInt("returnCode");
                                if (returnCode == 0) {
                                    ToastUtils.showShort("请假成功");
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已请假");
                                    // Stores attendance 2 so later branches reading infoRsp.status
                                    // treat the user as on leave.
                                    infoRsp.status = KAOQIN_STATUS_QINGJIA;
                                } else {
                                    ToastUtils.showShort("请假失败");
                                }
                            } catch (Exception e) {
                                ToastUtils.showShort("请假失败");
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            getLoadingDialog("").dismiss();
                            ToastUtils.showShort("请假失败");
                        }

                        @Override
                        public void updateProgress(int progress, long networkSpeed, boolean done) {

                        }
                    });
                }
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogLeave.dismiss();
            }
        });
        alertDialogLeave.show();

    }

    /**
     * 更改活动状态
     */
    private void changeActivityStatus(final String statusName, final int flag) {
        // Sends the given operation code (4 cancel, 5 start, 6 end) for infoRsp.id and, on
        // success, updates infoRsp.activityStatus so the next bt_turn tap offers the matching
        // options.
        OperateActivityReq req = new OperateActivityReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = infoRsp.id;
        req.type = flag;
        getLoadingDialog("正在更改活动状态！").show();
        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject body = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("更改成功");
                        // bt_turn first gets the passed label and is made visible; the start
                        // branch below may replace the label.
                        bt_turn.setText(statusName);

                        bt_turn.setVisibility(View.VISIBLE);

                        // Cancelling closes the page after marking the state, so no further
                        // controls are updated.
                        if (flag == ACTIVITY_OPT_CANCEL) {
                            infoRsp.activityStatus = ACTIVITY_STAT_CANCELED;
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            finish();
                        } else if (flag == ACTIVITY_OPT_START) {
                            infoRsp.activityStatus = ACTIVITY_STAT_HAVE_STARTED;
                            iv_meeting_status.setImageResource(R.drawable.start1);

                            // The attendance list button is hidden while the activity runs; ending
                            // it does not show it again here.
                            bt_check.setVisibility(View.GONE);

                            switch (infoRsp.status) {
                                case KAOQIN_STATUS_QIANDAO:
                                    // 己签到
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                case KAOQIN_STATUS_QINGJIA:
                                    //请假
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                case KAOQIN_STATUS_QUEQIN:
                                    //缺勤
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                case KAOQIN_STATUS_WEIKAISHI:
                                    //未开始
                                    bt_status.setVisibility(View.VISIBLE);
                                    bt_status.setText("签到");
                                    bt_turn.setText("结束");
                                    break;
                            }
                        } else {
                            // Any operation code other than 4 and 5 is treated as ending, setting
                            // activityStatus to 4.
                            infoRsp.activityStatus = ACTIVITY_STAT_ENDED;
                            bt_upload_other.setVisibility(View.VISIBLE);
                            // INVISIBLE keeps the space these buttons took, unlike the GONE used
                            // elsewhere.
                            bt_status.setVisibility(View.INVISIBLE);
                            bt_turn.setVisibility(View.INVISIBLE);
                            iv_meeting_status.setImageResource(R.drawable.end1);

                            // The note button is shown only for users whose login roleFlag is 3.
                            if (Common.gLoginRsp.roleFlag == 3) {
                                bt_note.setVisibility(View.VISIBLE);
                            }

                            // Relies on the cached attendance, so a sign-in made on this page
                            // before ending counts here.
                            if (infoRsp.status == KAOQIN_STATUS_QIANDAO) {
                                bt_upload.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtils.showShort("更改失败");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("更改失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("更改失败");
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Download keys are released before the superclass teardown.
        destroyURL();
        super.onDestroy();
    }

    private void destroyURL() {
        // Builds each key the same way as initDownLoad, prefixed and decoded, so destroy gets the
        // same strings used to register the rows; entries that got no row, for size 0, are still
        // passed.
        for (int i = 0; i < infoList.size(); i++) {
            try {
                // attachments without a url were never registered for download
                if (infoList.get(i).url == null) {
                    continue;
                }
                String url = URLDecoder.decode(infoList.get(i).url, "UTF-8");
                DownloadManger.getInstance(context).destroy(Common.PreServerUrl + url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除可能存在的缓存
     */
    @Override
    protected void onResume() {
        // Clears keys from the previous list and rebuilds it. On the first resume infoList may
        // still be empty, which gives an empty list until a successful load calls initDownLoad
        // again.
        super.onResume();
        destroyURL();
        initDownLoad();
    }

    public static String getBaomingStatus(int flag) {
        String s = "[未报名]";
        try {
            // Returns "未报名" for 1 and "已报名" for 2; any other value gets "未报名" followed by the
            // number, such as "未报名0" for 0.
            s = flag == 0x01 ? "未报名" : (flag == 0x02 ? "已报名" : "未报名" + String.valueOf(flag));
        } catch (Exception e) {
        }
        return s;
    }

}
