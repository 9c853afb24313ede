/*
 * Shows one class (the "dangkeId" extra) and lets the user sign in or ask for leave, while the
 * person in charge can start, cancel or end it. onCreate binds the views, then initData posts a
 * request wrapped by Common.wapMsg to Common.ServerAddress. Its success callback parses the
 * Potevio.Body envelope into infoRsp, fills the texts and WebView, builds the attachment list, and
 * picks the visible buttons from classStatus, the user's status, whether the user is cPersonId,
 * and roleFlag. Later actions post an OperateClassReq and, on returnCode 0, update infoRsp and the
 * buttons in place instead of reloading.
 */
package party.potevio.com.partydemoapp.activity.branch;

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
import party.potevio.com.partydemoapp.adapter.DownloadListAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.AttachmentInfo;
import party.potevio.com.partydemoapp.bean.branch.GetClassDetailReq;
import party.potevio.com.partydemoapp.bean.branch.GetClassDetailRsp;
import party.potevio.com.partydemoapp.bean.branch.OperateClassReq;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.newdownload.data.DownloadData;
import party.potevio.com.partydemoapp.newdownload.db.Db;
import party.potevio.com.partydemoapp.newdownload.download.DownloadManger;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class DangkeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 头部
     */
    private TextView title;
    /**
     * Left header icon; initView makes it visible and routes its click to onClick, which finishes
     * the activity.
     */
    private ImageView back;
    /**
     * Right header icon, kept INVISIBLE so it still takes its layout space.
     */
    private ImageView right;
    /**
     * 标题
     */
    private TextView tv_title;
    /**
     * Filled from infoRsp.name, not from the title.
     */
    private TextView tv_order;
    /**
     * 地址
     */
    private TextView tv_address;
    /**
     * 开始时间
     */
    private TextView tv_time_start;
    /**
     * 结束时间
     */
    private TextView tv_time_end;
    /**
     * 负责人
     */
    private TextView tv_fuzeren;
    /**
     * 签到状态
     */
    private TextView tv_status;
    /**
     * Class-state badge; initData and changeDangkeStatus swap its drawable among not-started,
     * started, ended and cancelled images.
     */
    private ImageView iv_meeting_status;
    /**
     * Renders the class body through Common.loadContentFormHtml.
     */
    private WebView wv_content;
    /**
     * Opens the attendance screen; shown by default after a load, hidden for not-started and
     * cancelled classes.
     */
    private Button bt_check;
    /**
     * Sign/leave action button; onClick picks the request from its current label text, so the
     * labels set here and in changeDangkeStatus must match the strings compared there.
     */
    private Button bt_status;
    /**
     * State-change button, shown only to the person in charge (cPersonId); its label and dialog
     * depend on classStatus.
     */
    private Button bt_turn;
    /**
     * Notes button, shown for ended classes only when Common.gLoginRsp.roleFlag is 3.
     */
    private Button bt_note;
    /**
     * Upload-other-material button, offered after the class ends and only to a user whose status
     * is 1 (signed in).
     */
    private Button bt_upload;
    /**
     * Starts as an empty response and is replaced on a successful load; the action handlers read
     * id, status and classStatus from it and write status or classStatus back after their own
     * requests succeed.
     */
    private GetClassDetailRsp infoRsp = new GetClassDetailRsp();
    /**
     * Attachments from the last successful load; initDownLoad builds download rows from it and
     * destroyURL releases the same entries.
     */
    public List<AttachmentInfo> infoList = new ArrayList<>();
    /**
     * Failure overlay shown when loading fails or the data can't be parsed; clicking it hides it
     * and retries initData.
     */
    private LinearLayout include_load;
    /**
     * Offline overlay shown by onCreate when there is no network; clicking it hides it and retries
     * initData.
     */
    private RelativeLayout include_no_network;
    private String dangkeId;
    /**
     * Destination directory handed to every newly created DownloadData.
     */
    public static String path = Common.downLoadUrl;
    private DownloadListAdapter downloadListAdapter;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up any view, and initView must run before
        // the listeners below are attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dangke_detail);
        dangkeId = getIntent().getStringExtra("dangkeId");
        initView();
        include_no_network.setOnClickListener(this);
        bt_upload.setOnClickListener(this);
        // Loads only when online; otherwise shows the offline overlay, and its click handler in
        // onClick starts the load later.
        if (isNetworkAvailable(this)) {
            include_load.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            initData();
        } else {
            // The isShown check keeps the toast from repeating if the overlay is already visible.
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up every view once and wires the header and failure overlay. bt_check, bt_turn,
     * bt_note and bt_status get their listeners only after data arrives, so they do nothing before
     * the first successful load.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_content_title);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time_start = (TextView) findViewById(R.id.tv_time_start);
        tv_time_end = (TextView) findViewById(R.id.tv_time_end);
        tv_fuzeren = (TextView) findViewById(R.id.tv_fuzeren);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_meeting_status = (ImageView) findViewById(R.id.iv_meeting_status);
        wv_content = (WebView) findViewById(R.id.webview);
        bt_turn = (Button) findViewById(R.id.bt_turn);
        bt_note = (Button) findViewById(R.id.bt_note);
        bt_check = (Button) findViewById(R.id.bt_check);
        bt_status = (Button) findViewById(R.id.bt_status);
        bt_upload = (Button) findViewById(R.id.bt_upload);
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        recyclerView = (RecyclerView) findViewById(R.id.rv_download_file);

    }

    /**
     * 下载附件
     */
    private void initDownLoad() {
        // Builds one row per attachment that has a non-blank URL and a positive size. Rows are
        // keyed by Common.PreServerUrl plus the URL-decoded path. If the download database already
        // holds a record under that key, the stored record is reused; otherwise a new one is
        // created. For example, with three attachments where the second has size 0, two rows
        // result, numbered 1 and 3, because the last DownloadData argument is i + 1 and not the
        // row index.
        List<DownloadData> datas = new ArrayList<>();

        for (int i = 0; i < infoList.size(); i++) {
            try {
                // Decoding happens before the blank check, but the check itself reads the raw,
                // undecoded url.
                String url = URLDecoder.decode(infoList.get(i).url, "UTF-8");
                if (infoList.get(i).url.trim().length() > 0 && infoList.get(i).size > 0) {
                    // The lookup key must equal the one destroyURL builds, so both prepend
                    // Common.PreServerUrl to the decoded URL.
                    if (Db.getInstance(context).getData(Common.PreServerUrl + url) != null) {
                        datas.add(Db.getInstance(context).getData(Common.PreServerUrl + url));
                    } else {
                        datas.add(new DownloadData(Common.PreServerUrl + url,
                                path, infoList.get(i).name, infoList.get(i).size, i + 1));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 must be supported by every Java platform, so this branch is not expected
                // to run.
                e.printStackTrace();
            }
        }
        // A fresh adapter replaces any earlier one each time this runs, which is how onResume
        // refreshes the list.
        downloadListAdapter = new DownloadListAdapter(context, datas, false);

        // The four child-click handlers below pass the row's URL to DownloadManger, so the URL
        // stored in each DownloadData is the key the manager acts on.
        downloadListAdapter.setOnItemChildClickListener(R.id.pause, new OnItemChildClickListener<DownloadData>() {

            @Override
            public void onItemChildClick(ViewHolder holder, DownloadData downloadData, int position) {
                DownloadManger.getInstance(context).pause(downloadData.getUrl());
            }
        });

        downloadListAdapter.setOnItemChildClickListener(R.id.resume, new OnItemChildClickListener<DownloadData>() {

            @Override
            public void onItemChildClick(ViewHolder holder, DownloadData downloadData, int position) {
                DownloadManger.getInstance(context).resume(downloadData.getUrl());
            }
        });

        downloadListAdapter.setOnItemChildClickListener(R.id.cancel, new OnItemChildClickListener<DownloadData>() {

            @Override
            public void onItemChildClick(ViewHolder holder, DownloadData downloadData, int position) {
                DownloadManger.getInstance(context).cancel(downloadData.getUrl());
            }
        });

        downloadListAdapter.setOnItemChildClickListener(R.id.restart, new OnItemChildClickListener<DownloadData>() {

            @Override
            public void onItemChildClick(ViewHolder holder, DownloadData downloadData, int position) {
                DownloadManger.getInstance(context).restart(downloadData.getUrl());
            }
        });
        // A vertical linear layout manager makes the rows stack one per line.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(downloadListAdapter);
    }

    /**
     * Shows a loading dialog, posts GetClassDetailReq for the current user and dangkeId, and fills
     * the screen from the reply. Both the retry overlays and onCreate call it.
     */
    private void initData() {
        //获取数据
        getLoadingDialog("正在加载数据！").show();
        GetClassDetailReq req = new GetClassDetailReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = dangkeId;
        Params.Builder builder = new Params.Builder();
        Params params = builder.json().potevio().build();
        params.put("Potevio", Common.wapMsg(req));
        // Callbacks arrive later, so the button visibility set below depends on the layout
        // defaults until the reply comes back.
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onFail(Exception e) {
                // Every outcome dismisses the loading dialog first, so it never stays over the
                // failure overlay.
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("加载失败！");
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject obj = new JSONObject(object.toString());
                    // The reply is wrapped as Potevio.Body. If either key is missing,
                    // optJSONObject yields null, and the exception that follows is caught below
                    // and shown as a data error.
                    obj = obj.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = obj.getInt("returnCode");
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        infoRsp = gson.fromJson(obj.toString(), GetClassDetailRsp.class);

                        // Attachments are appended to infoList before initDownLoad so the rebuilt
                        // adapter sees them.
                        infoList.addAll(infoRsp.attachmentList);
                        initDownLoad();
                        tv_title.setText(infoRsp.title);
                        tv_order.setText(infoRsp.name);
                        tv_address.setText(infoRsp.location);
                        tv_time_start.setText(infoRsp.startTime);
                        tv_time_end.setText(infoRsp.endTime);
                        tv_fuzeren.setText(infoRsp.cPersonName);

                        Common.loadContentFormHtml(wv_content, infoRsp.content);

                        // Trace for classStatus 3: the cancel badge is set and bt_status is shown
                        // here. Since 3 matches none of the three branches below, the final else
                        // then hides bt_status, bt_turn and bt_check, so in the end none of those
                        // buttons is visible.
                        if (infoRsp.classStatus == 3) {
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            bt_status.setVisibility(View.VISIBLE);
                        }
                        bt_check.setOnClickListener(DangkeDetailActivity.this);
                        bt_turn.setOnClickListener(DangkeDetailActivity.this);
                        bt_note.setOnClickListener(DangkeDetailActivity.this);
                        bt_status.setOnClickListener(DangkeDetailActivity.this);

                        // Shown by default, then hidden again below for not-started and cancelled
                        // classes.
                        bt_check.setVisibility(View.VISIBLE);

                        // Not started: attendance and sign-in are not offered yet. A user still at
                        // status 4 (not signed in) who is not the person in charge may ask for
                        // leave.
                        if (infoRsp.classStatus == CLASS_STAT_NOT_START) {
                            bt_check.setVisibility(View.GONE);
                            iv_meeting_status.setImageResource(R.drawable.nostart1);
                            switch (infoRsp.status) {
                                case 1:
                                    //签到
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已签到");
                                    break;
                                case 2:
                                    //请假
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已请假");
                                    break;
                                case 3:
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已缺勤");
                                    break;
                                case 4:
                                    // The person in charge can't request leave, so bt_status stays
                                    // as laid out for them.
                                    if (!StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                        bt_status.setText("请假");
                                        bt_status.setVisibility(View.VISIBLE);
                                    }
                                    tv_status.setText("未签到");
                                    break;
                                default:
                                    break;
                            }
                            // Only the person in charge gets bt_turn, whose dialog offers start or
                            // cancel.
                            if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                bt_turn.setVisibility(View.VISIBLE);
                                bt_turn.setText("取消或开始");
                            }
                        } else if (infoRsp.classStatus == CLASS_STAT_HAVE_STARTED) {
                            iv_meeting_status.setImageResource(R.drawable.start1);
                            switch (infoRsp.status) {
                                case 1:
                                    //签到
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已签到");
                                    break;
                                case 2:
                                    //请假
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已请假");
                                    break;
                                case 3:
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已缺勤");
                                    break;
                                case 4:
                                    //可请假可签到
                                    if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                        bt_status.setText("签到");
                                    } else {
                                        bt_status.setText("签到或请假");
                                    }
                                    tv_status.setText("未签到");
                                    bt_status.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                            // The person in charge sees bt_turn labelled as ending the class.
                            if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                bt_turn.setVisibility(View.VISIBLE);
                                iv_meeting_status.setImageResource(R.drawable.start1);
                                bt_turn.setText("结束");
                            }
                        } else if (infoRsp.classStatus == CLASS_STAT_ENDED) {
                            iv_meeting_status.setImageResource(R.drawable.end1);
                            bt_turn.setVisibility(View.GONE);
                            bt_status.setVisibility(View.GONE);
                            if (Common.gLoginRsp.roleFlag == 3) {
                                bt_note.setVisibility(View.VISIBLE);
                            }
                            switch (infoRsp.status) {
                                case 1:
                                    tv_status.setText("已签到");
                                    bt_upload.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    tv_status.setText("已请假");
                                    break;
                                case 3:
                                    tv_status.setText("已缺勤");
                                    break;
                                case 4:
                                    tv_status.setText("未签到");
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            //课程取消
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            bt_turn.setVisibility(View.GONE);
                            bt_status.setVisibility(View.GONE);
                            bt_check.setVisibility(View.GONE);

                            tv_status.setText("未签到");
                        }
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
        // Runs as soon as the request is posted, before any reply arrives.
        title.setText("党课");
    }

    /**
     * Operation codes sent as OperateClassReq.type. The leave request sends the literal 1, the
     * same value as CLASS_OPT_RELEAVE.
     */
    public final int CLASS_OPT_RELEAVE = 1;
    public final int CLASS_OPT_SIGN = 2;
    public final int CLASS_OPT_CANCEL = 3;
    public final int CLASS_OPT_START = 4;
    public final int CLASS_OPT_END = 5;

    /**
     * Compared with infoRsp.status, the user's own attendance, in the end branch of
     * changeDangkeStatus. There the value 1 is used in the sense of the initData switches.
     */
    public final int CLASS_PERSON_STAT_NOT_START = 1;
    public final int CLASS_PERSON_HAVE_STARTED = 2;
    public final int CLASS_PERSON_CANCELED = 3;
    public final int CLASS_PERSON_ENDED = 4;

    /**
     * Values of infoRsp.classStatus that initData and onClick branch on; cancelled is also written
     * locally after a successful cancel.
     */
    public final int CLASS_STAT_NOT_START = 1;
    public final int CLASS_STAT_HAVE_STARTED = 2;
    public final int CLASS_STAT_CANCELED = 3;
    public final int CLASS_STAT_ENDED = 4;

    @Override
    public void onClick(View v) {
        // iv_left has no case in the switch below. After finish() it reaches only the default
        // branch, or the network toast when offline.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
        // Clicks on views not currently on screen are ignored, and every action needs a network
        // connection.
        if (v.isShown() && isNetworkAvailable(this)) {
            switch (v.getId()) {
                case R.id.bt_note:
                    //笔记
                    Intent intentNote = new Intent(this, NoteInfoListActivity.class);
                    // The same infoRsp.id is passed under "meetingId"; the flag and type extras
                    // set 2 for the notes and attendance screens.
                    intentNote.putExtra("meetingId", infoRsp.id);
                    intentNote.putExtra("flag", 2);
                    startActivity(intentNote);
                    break;
                case R.id.bt_check:
                    //考勤信息
                    Intent intentKaoQin = new Intent(this, KaoQinActivity.class);
                    intentKaoQin.putExtra("meetingId", infoRsp.id);
                    intentKaoQin.putExtra("type", 2);
                    startActivity(intentKaoQin);
                    break;
                case R.id.bt_upload:
                    //上传其他材料
                    Intent intentOther = new Intent(this, SendOtherDataActivity.class);
                    intentOther.putExtra("flag", 1);
                    intentOther.putExtra("sendId", infoRsp.id);
                    intentOther.putExtra("title", infoRsp.title);
                    startActivity(intentOther);
                    // This screen closes after opening the upload screen, so coming back does not
                    // return here.
                    finish();
                    break;
                case R.id.bt_turn:
                    // The dialog depends on classStatus. Not started offers start (positive) and
                    // cancel (negative); started offers only end. Any other value shows just the
                    // message.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("选择党课状态！");
                    if (infoRsp.classStatus == CLASS_STAT_NOT_START) {
                        builder.setPositiveButton("开始党课", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeDangkeStatus("已开课", CLASS_OPT_START);
                            }
                        });
                        builder.setNegativeButton("取消党课", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeDangkeStatus("党课取消", CLASS_OPT_CANCEL);
                            }
                        });
                    } else if (infoRsp.classStatus == CLASS_STAT_HAVE_STARTED) {
                        builder.setNegativeButton("结束党课", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeDangkeStatus("党课结束", CLASS_OPT_END);
                            }
                        });
                    }
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    break;
                case R.id.bt_status:
                    // The branch is chosen by comparing the button's visible label with the exact
                    // strings set in initData and changeDangkeStatus. Any other label does
                    // nothing.
                    if (StringUtils.isEquals(bt_status.getText().toString(), "签到")) {
                        requestSign();
                    } else if (StringUtils.isEquals(bt_status.getText().toString(), "请假")) {
                        requestLeave();
                    } else if (StringUtils.isEquals(bt_status.getText().toString(), "签到或请假")) {
                        // Used when the user may either sign in or ask for leave: positive signs
                        // in, negative opens the leave form.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setMessage("选择操作");
                        builder1.setPositiveButton("签到", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestSign();
                            }
                        });
                        builder1.setNegativeButton("请假", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestLeave();
                            }
                        });
                        AlertDialog alertDialog1 = builder1.create();
                        alertDialog1.show();
                    }
                    break;
                case R.id.include_load:
                    // Hiding the overlay before retrying lets the failure callback show it again
                    // if the retry also fails.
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
                default:
                    break;
            }
        } else {
            ToastUtils.showShort("网络异常！");
        }
    }

    /**
     * Opens a leave form that the back key or an outside tap can't close, so only its two buttons
     * end it. A blank reason keeps the form open with a toast. Otherwise the form closes and a
     * type-1 OperateClassReq is posted with the reason.
     */
    private void requestLeave() {
        AlertDialog.Builder builderLeave = new AlertDialog.Builder(this);
        builderLeave.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_leave, null);
        final EditText et_leave = (EditText) view.findViewById(R.id.et_leave);
        // The emoji filters from StringUtils limit what the reason field accepts.
        et_leave.setFilters(StringUtils.emojiFilters);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_true = (Button) view.findViewById(R.id.bt_true);
        builderLeave.setView(view);
        final AlertDialog alertDialogLeave = builderLeave.create();
        bt_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateClassReq reqLeave = new OperateClassReq();
                reqLeave.userId = Common.gLoginRsp.userId;
                reqLeave.id = infoRsp.id;
                reqLeave.type = 1;
                // The reason is trimmed before the empty check, so a reason of only spaces counts
                // as empty.
                reqLeave.info = StringUtils.toUtf8(et_leave.getText().toString().trim());
                if (StringUtils.isEmpty(reqLeave.info)) {
                    ToastUtils.showShort("请填写请假原因");
                } else {
                    alertDialogLeave.dismiss();
                    getLoadingDialog("正在请假！").show();
                    Params.Builder builder = new Params.Builder();
                    Params params = builder.json().potevio().build();
                    params.put("Potevio", Common.wapMsg(reqLeave));
                    IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
                        @Override
                        public void onStart(Request request) {
                        }

                        @Override
                        public void onFail(Exception e) {
                            getLoadingDialog("").dismiss();
                            ToastUtils.showShort("请假失败");
                        }

                        @Override
                        public void onSuccess(Object object) {
                            try {
                                getLoadingDialog("").dismiss();
                                JSONObject obj = new JSONObject(object.toString());
                                obj = obj.optJSONObject("Potevio").optJSONObject("Body");
                                int returnCode = obj.getInt("returnCode");
                                if (returnCode == 0) {
                                    ToastUtils.showShort("请假成功");
                                    // INVISIBLE keeps the button's layout space. Status 2 is the
                                    // value the initData switches treat as on leave, so infoRsp
                                    // stays in step with the label.
                                    bt_status.setVisibility(View.INVISIBLE);
                                    tv_status.setText("已请假");
                                    infoRsp.status = 2;
                                } else {
                                    ToastUtils.showShort("请假失败");
                                }
                            } catch (Exception e) {
                                ToastUtils.showShort("请假失败");
                            }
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
            public void onClick(View v) {
                alertDialogLeave.dismiss();
            }
        });
        alertDialogLeave.show();
    }

    /**
     * Posts a class state change with the given OPT code and, on success, updates the screen
     * locally. Cancel closes the screen. Start moves to the started layout and re-checks whether
     * sign-in is still open for this user. End moves to the ended layout.
     */
    private void changeDangkeStatus(final String statusName, final int flag) {

        OperateClassReq req = new OperateClassReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = infoRsp.id;
        req.type = flag;
        getLoadingDialog("正在更改党课状态！").show();
        Params.Builder builder = new Params.Builder();
        Params params = builder.json().potevio().build();
        params.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("更改失败");
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject obj = new JSONObject(object.toString());
                    obj = obj.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = obj.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("更改成功");
                        // bt_turn is hidden and relabelled with statusName first; the start branch
                        // then overwrites the label and shows the button again.
                        bt_turn.setVisibility(View.GONE);
                        bt_turn.setText(statusName);
                        if (flag == CLASS_OPT_CANCEL) {
                            // The local state is updated before finish(), since the cancelled
                            // class has no further actions here.
                            infoRsp.classStatus = CLASS_STAT_CANCELED;
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            finish();
                        } else if (flag == CLASS_OPT_START) {
                            // The person-status switch below decides whether bt_status actually
                            // stays visible. Statuses 1 to 3 hide it; status 4 shows it labelled
                            // for sign-in only, which takes the direct sign-in branch in onClick.
                            bt_status.setText("签到");
                            bt_status.setVisibility(View.VISIBLE);
                            bt_check.setVisibility(View.VISIBLE);
                            bt_note.setVisibility(View.GONE);
                            // Writing the new state back makes a later bt_turn tap offer the end
                            // option.
                            infoRsp.classStatus = CLASS_STAT_HAVE_STARTED;
                            bt_turn.setText("结束");
                            bt_turn.setVisibility(View.VISIBLE);
                            iv_meeting_status.setImageResource(R.drawable.start1);
                            bt_check.setVisibility(View.VISIBLE);
                            switch (infoRsp.status) {
                                case 1:
                                case 2:
                                case 3:
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    bt_status.setVisibility(View.VISIBLE);
                                    bt_status.setText("签到");
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // 5 matches none of the CLASS_STAT_* constants, so neither classStatus
                            // branch in onClick's bt_turn dialog adds a button for it.
                            infoRsp.classStatus = 5;
                            bt_status.setVisibility(View.INVISIBLE);
                            bt_turn.setVisibility(View.INVISIBLE);
                            // bt_note and bt_upload are cleared first and then shown again only
                            // when the role or status conditions below hold.
                            bt_note.setVisibility(View.GONE);
                            bt_upload.setVisibility(View.GONE);
                            iv_meeting_status.setImageResource(R.drawable.end1);
                            if (Common.gLoginRsp.roleFlag == 3) {
                                bt_note.setVisibility(View.VISIBLE);
                            }
                            // The status value 1 here means the user has signed in, as in the
                            // switches in initData; only then is upload offered.
                            if (infoRsp.status == CLASS_PERSON_STAT_NOT_START) {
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
            public void updateProgress(int progress, long networkSpeed, boolean done) {
            }
        });
    }

    /**
     * Posts a sign-in request with CLASS_OPT_SIGN and, on returnCode 0, hides bt_status and
     * records status 1. That is the value the initData switches show as signed in.
     */
    private void requestSign() {
        OperateClassReq req = new OperateClassReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = infoRsp.id;
        req.type = CLASS_OPT_SIGN;
        getLoadingDialog("正在请求签到！").show();
        Params.Builder builder = new Params.Builder();
        Params params = builder.json().potevio().build();
        params.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("签到失败");
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject obj = new JSONObject(object.toString());
                    obj = obj.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = obj.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("签到成功");
                        bt_status.setVisibility(View.INVISIBLE);
                        tv_status.setText("已签到");
                        infoRsp.status = 1;
                    } else {
                        ToastUtils.showShort("签到失败");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("签到失败");
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the attachment downloads before the activity is torn down.
        destroyURL();
        super.onDestroy();
    }

    /**
     * Asks DownloadManger to destroy each attachment's entry, using the same prefixed, decoded URL
     * key that initDownLoad uses. With an empty infoList it does nothing.
     */
    private void destroyURL() {
        for (int i = 0; i < infoList.size(); i++) {
            try {
                String url = URLDecoder.decode(infoList.get(i).url, "UTF-8");
                DownloadManger.getInstance(context).destroy(Common.PreServerUrl + url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume infoList is still empty, so an empty list is set. Later resumes
        // release the current entries and rebuild the adapter from the database, which picks up
        // any stored records for these URLs.
        destroyURL();
        //重新设置所有下载内容
        initDownLoad();
    }
}
