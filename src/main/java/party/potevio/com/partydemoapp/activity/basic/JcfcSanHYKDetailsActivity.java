/*
 * Shows one meeting's details and lets the current user act on it. The meeting id comes from the
 * launching intent and is used to fetch the details. The response is stored in infoRsp, and its
 * meetingStatus, the user's attendance status and whether the logged-in user is the initiator
 * decide which buttons appear. Those buttons then send sign-in, leave or status-change requests,
 * or open related screens. Each request is wrapped under the "Potevio" key and posted to
 * Common.ServerAddress. Every reply is read from Potevio.Body and counts as success only when
 * returnCode is 0, after which the local infoRsp and the views are updated in place.
 */
package party.potevio.com.partydemoapp.activity.basic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.branch.KaoQinActivity;
import party.potevio.com.partydemoapp.activity.branch.NoteInfoListActivity;
import party.potevio.com.partydemoapp.activity.branch.SendOtherDataActivity;
import party.potevio.com.partydemoapp.activity.home.StudyNotesDetailsActivity;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.GetMeetingDetailReq;
import party.potevio.com.partydemoapp.bean.branch.GetMeetingDetailRsp;
import party.potevio.com.partydemoapp.bean.branch.MeetingLeaveReq;
import party.potevio.com.partydemoapp.bean.branch.ModifyMeetingStatusReq;
import party.potevio.com.partydemoapp.bean.branch.SignMeetingReq;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * Single click handler for the back icon, the retry panels and every action button; onClick
 * dispatches on the view id, so each clickable view must be registered with this activity as its
 * listener.
 */
public class JcfcSanHYKDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back, right;
    private TextView title;
    private TextView tv_title, tv_order, tv_address, tv_time_start, tv_time_end, tv_member_type, tv_type, tv_member_list, tv_status;
    private WebView wv_content;
    private Button bt_check, bt_turn, bt_note, bt_study_list, bt_status, bt_upload, bt_upload_note;
    private RelativeLayout rl_one, include_no_network;
    private LinearLayout ll_one, include_load, ll_member_list;
    private ImageView iv_meeting_status;
    /**
     * Read from the "TypeFlag" extra, default 0; it is only compared against 3, together with
     * roleFlag 2, to decide whether the meeting-record list button appears once the meeting has
     * ended.
     */
    private int TypeFlag = 0;
    private int level = 0;

    /**
     * Starts as an empty response so its fields can be read before a load finishes; a successful
     * load replaces the whole object, and later requests patch status and meetingStatus in place
     * so the click handlers see the new state without reloading.
     */
    private GetMeetingDetailRsp infoRsp = new GetMeetingDetailRsp();

    /**
     * Taken from the intent and sent with the detail and sign-in requests, whereas leave and
     * status-change requests send infoRsp.id from the loaded response instead.
     */
    private String meetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcfc_san_hykdetails);
        // Both int extras default to 0 when absent; meetingId stays null if the caller omits it,
        // and that null is then sent in the request.
        TypeFlag = getIntent().getIntExtra("TypeFlag", 0);
        meetingId = getIntent().getStringExtra("meetingId");
        level = getIntent().getIntExtra("level", 0);
        initView();
        // These two upload buttons and the no-network panel are wired here, but the remaining
        // action buttons only get their listeners after a successful load, so they stay inert
        // until meeting data exists.
        bt_upload.setOnClickListener(this);
        bt_upload_note.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        // With a connection, both error panels are hidden and loading starts at once; otherwise
        // the no-network panel is shown and tapping it later triggers initData through onClick.
        if (isNetworkAvailable(this)) {
            include_load.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            initData();

        } else {
            // The isShown guard avoids a repeated toast if the panel is already visible.
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        // The back icon is handled first in onClick, so it still works when the network is down.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_content_title);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time_start = (TextView) findViewById(R.id.tv_time_start);
        tv_time_end = (TextView) findViewById(R.id.tv_time_end);
        tv_member_type = (TextView) findViewById(R.id.tv_member_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_member_list = (TextView) findViewById(R.id.tv_member_list);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_meeting_status = (ImageView) findViewById(R.id.iv_meeting_status);
        ll_member_list = (LinearLayout) findViewById(R.id.ll_member_list);
        wv_content = (WebView) findViewById(R.id.webview);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        bt_turn = (Button) findViewById(R.id.bt_turn);
        bt_note = (Button) findViewById(R.id.bt_note);
        bt_check = (Button) findViewById(R.id.bt_check);
        bt_study_list = (Button) findViewById(R.id.bt_study_list);
        bt_status = (Button) findViewById(R.id.bt_status);
        bt_upload = (Button) findViewById(R.id.bt_upload);
        bt_upload_note = (Button) findViewById(R.id.bt_upload_study);
        include_load = (LinearLayout) findViewById(R.id.include_load);
        // include_load is the "load failed" panel; tapping it while visible hides it and repeats
        // initData.
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
    }


    private void initData() {
        // The loading dialog is dismissed at the start of onFail and at the start of onSuccess's
        // try block, so it is closed whichever way the request ends.
        getLoadingDialog("正在加载数据！").show();
//        1. 请求人参数见：GetMeetingDetailReq 类
        GetMeetingDetailReq req = new GetMeetingDetailReq();
        req.userId = Common.gLoginRsp.userId;
//        2. 应答参数见：GetMeetingDetailRsp 类
        req.meetingId = meetingId;
        // Every request in this class follows the same pattern: a JSON Params object with the
        // request bean wrapped by Common.wapMsg under the single key "Potevio".
        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(req));
        // The post is asynchronous; the callbacks below run later and update views, while the line
        // after this call runs immediately.
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // A transport failure shows a toast and reveals the retry panel, leaving any
                // previously shown data untouched.
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("加载失败");
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    // If "Potevio" or "Body" is missing, optJSONObject returns null and the next
                    // call throws, which lands in the catch below and shows the data-error toast
                    // with the retry panel.
                    JSONObject jsonObject = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonObject.getInt("returnCode");
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        // Gson maps the Body object onto the response bean, replacing infoRsp
                        // entirely, so any state patched by earlier sign-in or leave calls is
                        // overwritten by server data.
                        infoRsp = gson.fromJson(jsonObject.toString(), GetMeetingDetailRsp.class);
                        tv_title.setText(infoRsp.title);
                        tv_order.setText(infoRsp.cPersonName);
                        tv_address.setText(infoRsp.location);
                        tv_time_start.setText(infoRsp.startTime);
                        tv_time_end.setText(infoRsp.endTime);
                        tv_type.setText(infoRsp.meetingType);
                        // With no attendee text, the whole attendee row is hidden rather than
                        // shown empty.
                        if (StringUtils.isEmpty(infoRsp.personInfo)) {
                            ll_member_list.setVisibility(View.GONE);
                        } else {
                            ll_member_list.setVisibility(View.VISIBLE);
                            tv_member_list.setText(infoRsp.personInfo);
                        }
                        //1-普通会议；其他-扩大会议
                        if (infoRsp.personType == 1) {
                            tv_member_type.setText("普通会议");
                        } else {
                            tv_member_type.setText("扩大会议");
                        }
                        Common.loadContentFormHtml(wv_content, infoRsp.content);
                        //会议状态 1-未开始；2-已开始；3-已取消；4-已结束
                        if (infoRsp.meetingStatus == 3) {
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            bt_status.setVisibility(View.VISIBLE);
                            tv_status.setText("未开始");
                        }
                        // Listeners are attached on each successful load; re-registering the same
                        // activity on a reload simply replaces the listener.
                        bt_check.setOnClickListener(JcfcSanHYKDetailsActivity.this);
                        bt_turn.setOnClickListener(JcfcSanHYKDetailsActivity.this);
                        bt_note.setOnClickListener(JcfcSanHYKDetailsActivity.this);
                        bt_study_list.setOnClickListener(JcfcSanHYKDetailsActivity.this);
                        bt_status.setOnClickListener(JcfcSanHYKDetailsActivity.this);
                        // Attendance is shown by default and hidden again only in the cancelled
                        // branch at the end.
                        bt_check.setVisibility(View.VISIBLE);
                        //签到状态  1-已签到  2-已请假  3-已缺勤 4-未签到
                        switch (infoRsp.status) {
                            case 1:
                                tv_status.setText("已签到");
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
                        }
                        //会议状态 1-未开始；2-已开始；4-已结束；其他-已取消
                        if (infoRsp.meetingStatus == 1) {
                            iv_meeting_status.setImageResource(R.drawable.nostart1);
                            // Case 2 shows bt_status with its current label, which after a fresh
                            // load is the layout's text; its tap then does nothing unless that
                            // text matches one of the labels checked in onClick.
                            switch (infoRsp.status) {
                                case 1:
                                    //未开始，已签
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    bt_status.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                // For a not-yet-signed user, only someone other than the initiator
                                // gets the "请假" label; for the initiator the button's visibility
                                // is left unchanged.
                                case 4:
//                            如果发起人与登录人相同则去掉请假按钮
                                    if (!StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
//                            如果发起人与登录人不相同则操作为请假
                                        bt_status.setText("请假");
                                        bt_status.setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }
                            //如果发起人与登录人相同则需要取消会议或立即开始
                            if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                bt_turn.setVisibility(View.VISIBLE);
                                bt_turn.setText("取消或开始");
                            }
                        } else if (infoRsp.meetingStatus == 2) {
                            iv_meeting_status.setImageResource(R.drawable.start1);
                            switch (infoRsp.status) {
                                case 1:
                                    //已开始 已签到
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    //已开始  已请假
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    //已开始  已缺勤
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    //已开始 未签到
                                    bt_status.setVisibility(View.VISIBLE);
                                    // The initiator can only sign in, while others get the
                                    // combined label, which onClick turns into a two-choice
                                    // dialog.
                                    if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                        bt_status.setText("签到");
                                    } else {
                                        bt_status.setText("签到或请假");
                                    }
                                    break;
                            }
                            if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                bt_turn.setVisibility(View.VISIBLE);
                                iv_meeting_status.setImageResource(R.drawable.start1);
                                bt_turn.setText("结束");
                            }
                        } else if (infoRsp.meetingStatus == 4) {
                            iv_meeting_status.setImageResource(R.drawable.end1);
//                        会议已结束，只有纪要拍照或上传纪要和考勤登记按钮
                            bt_note.setVisibility(View.VISIBLE);
                            bt_turn.setVisibility(View.GONE);
                            bt_status.setVisibility(View.GONE);
                            rl_one.setVisibility(View.VISIBLE);
                            if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                //登录人=发起人  则显示上传附件表格按钮
                                bt_upload.setVisibility(View.VISIBLE);
                            }
                            // roleFlag 3 always gets the record list; roleFlag 2 gets it only when
                            // TypeFlag is 3, as checked next.
                            if (Common.gLoginRsp.roleFlag == 3) {
                                //登录人为三级用户  则显示会议记录列表
                                bt_study_list.setVisibility(View.VISIBLE);
                            }
                            if (TypeFlag == 3 && Common.gLoginRsp.roleFlag == 2) {
                                //登录人为支部用户 且为三级会议  则显示会议记录列表
                                bt_study_list.setVisibility(View.VISIBLE);
                            }
                            // Only a user who actually signed in (status 1) may upload minutes for
                            // an ended meeting.
                            switch (infoRsp.status) {
                                case 1:
                                    //已签到
                                    bt_upload_note.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            // Any meetingStatus other than 1, 2 or 4, including 3, ends up here
                            // with every action button hidden.
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            bt_turn.setVisibility(View.GONE);
                            bt_status.setVisibility(View.GONE);
                            bt_check.setVisibility(View.GONE);
                        }
                    } else {
                        // A nonzero returnCode is treated like a transport failure: toast plus the
                        // retry panel.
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
        // The title is set right after the request is queued, before any response arrives.
        title.setText("会议");
    }


    @Override
    public void onClick(View v) {
        // Back finishes and returns before the check below.
        if (v.getId() == R.id.iv_left) {
            finish();
            return;
        }
        // Every other click requires both that the tapped view is visible and that the network is
        // up; otherwise the only effect is the network-error toast.
        if (v.isShown() && isNetworkAvailable(this)) {
            switch (v.getId()) {
                // Opens the minutes detail for this meeting with fixed flag and type values of 1.
                case R.id.bt_note:
                    //纪要
                    Intent intentNote = new Intent(this, StudyNotesDetailsActivity.class);
                    intentNote.putExtra("id", infoRsp.id);
                    intentNote.putExtra("flag", 1);
                    intentNote.putExtra("type", 1);
                    startActivity(intentNote);
                    break;
                case R.id.bt_check:
                    //考勤
                    Intent intentKaoQin = new Intent(this, KaoQinActivity.class);
                    intentKaoQin.putExtra("meetingId", infoRsp.id);
                    intentKaoQin.putExtra("type", 1);
                    startActivity(intentKaoQin);
                    break;
                // finish() closes this screen after launching the upload, so leaving the upload
                // screen does not come back to this one.
                case R.id.bt_upload:
                    //上传考勤表
                    Intent intentUpload = new Intent(this, SendOtherDataActivity.class);
                    intentUpload.putExtra("flag", 3);
                    intentUpload.putExtra("sendId", infoRsp.id);
                    intentUpload.putExtra("title", infoRsp.title);
                    startActivity(intentUpload);
                    finish();
                    break;
                case R.id.bt_turn:
                    //改变会议的状态：1-开始会议；2-取消会议；3-结束会议
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("选择会议状态！");
                    if (infoRsp.meetingStatus == 1) {
                        //未开始 取消 或 开始
                        builder.setPositiveButton("开始会议", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Flag 1 starts the meeting; the label passed here becomes
                                // bt_turn's text on success, and meetingStatus becomes 2, so the
                                // next tap on bt_turn offers ending the meeting.
                                changeHuiYiStatus("结束", 1);
                            }
                        });
                        builder.setNegativeButton("取消会议", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeHuiYiStatus("会议取消", 2);
                            }
                        });
                    } else if (infoRsp.meetingStatus == 2) {
                        //已开始 结束
                        builder.setPositiveButton("结束会议", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeHuiYiStatus("已结束", 3);
                            }
                        });
                    }
                    // If meetingStatus is neither 1 nor 2, the dialog shows only the message,
                    // without any action buttons.
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    break;
                case R.id.bt_status:
                    //缺勤 签到 请假
                    //状态  1-已签到  2-已请假  3-已缺勤 4-未签到

                    if (StringUtils.isEquals(bt_status.getText().toString(), "请假")) {
                        requestLeave();
                    } else if (StringUtils.isEquals(bt_status.getText().toString(), "签到")) {
                        requestSign();
                    } else if (StringUtils.isEquals(bt_status.getText().toString(), "签到或请假")) {
                        //如果发起人与登录人不相同则为签到或请假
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
                    // The retry panels rerun the whole detail load, rebuilding infoRsp and all
                    // button visibility from the server.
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
                // Opens the meeting-record list for this meeting, passing infoRsp.id as
                // "meetingId" with flag 1.
                case R.id.bt_study_list:
                    //会议记录列表
                    Intent intentStudy = new Intent(this, NoteInfoListActivity.class);
                    intentStudy.putExtra("meetingId", infoRsp.id);
                    intentStudy.putExtra("flag", 1);
                    startActivity(intentStudy);
                    break;
                case R.id.bt_upload_study:
                    //上传会议纪要
                    Intent intentUploadNote = new Intent(this, SendOtherDataActivity.class);
                    // Flag 2 selects minutes upload, where the attendance-sheet upload above uses
                    // flag 3; this screen also closes after launching it.
                    intentUploadNote.putExtra("flag", 2);
                    intentUploadNote.putExtra("sendId", infoRsp.id);
                    intentUploadNote.putExtra("title", infoRsp.title);
                    startActivity(intentUploadNote);
                    finish();
                    break;
            }
        } else {
            ToastUtils.showShort("网络异常！");
        }
    }

    /**
     * Signs the current user in to the meeting; on success it updates infoRsp.status and the views
     * locally instead of reloading.
     */
    private void requestSign() {
        SignMeetingReq req = new SignMeetingReq();
        req.userId = Common.gLoginRsp.userId;
        req.meetingId = meetingId;
        getLoadingDialog("正在请求签到！").show();
        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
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
                    // A missing Body makes the chained call throw, which the catch turns into the
                    // same sign-in failure toast.
                    JSONObject jsonObject = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonObject.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("签到成功");
                        // Setting status to 1 keeps infoRsp consistent with the screen, so a later
                        // end-of-meeting change shows the minutes upload button for this user.
                        bt_status.setVisibility(View.GONE);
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

    /**
     * Asks for a leave reason in a custom dialog and sends the leave request only when a reason is
     * entered.
     */
    private void requestLeave() {
        //请假
        AlertDialog.Builder builderLeave = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through its own two buttons.
        builderLeave.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_leave, null);
        final EditText et_leave = (EditText) view.findViewById(R.id.et_leave);
        // The input filters from StringUtils.emojiFilters are applied to the reason field.
        et_leave.setFilters(StringUtils.emojiFilters);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_true = (Button) view.findViewById(R.id.bt_true);
        builderLeave.setView(view);
        final AlertDialog alertDialogLeave = builderLeave.create();
        bt_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MeetingLeaveReq reqLeave = new MeetingLeaveReq();
                reqLeave.userId = Common.gLoginRsp.userId;
                reqLeave.meetingId = infoRsp.id;
                reqLeave.info = et_leave.getText().toString();
                // An empty reason keeps the dialog open and only shows a prompt; nothing is sent.
                if (StringUtils.isEmpty(reqLeave.info)) {
                    ToastUtils.showShort("请填写请假原因");
                } else {
                    // The input dialog is closed before the request starts, so a failed request
                    // means reopening it through bt_status.
                    alertDialogLeave.dismiss();
                    getLoadingDialog("正在请假！").show();
                    Params builder = new Params.Builder().json().potevio().build();
                    builder.put("Potevio", Common.wapMsg(reqLeave));
                    IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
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
                                JSONObject jsonObject = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                                int returnCode = jsonObject.getInt("returnCode");
                                if (returnCode == 0) {
                                    ToastUtils.showShort("请假成功");
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已请假");
                                    // Status 2 marks the user as on leave locally, which also
                                    // hides the minutes upload if the meeting is later ended here.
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
     * Sends a meeting status change, with flag 1 to start, 2 to cancel and 3 to end, and on
     * success mirrors the matching branch of the initial load so the screen matches the new state
     * without a reload; statusName becomes bt_turn's label.
     */
    private void changeHuiYiStatus(final String statusName, final int flag) {
        ModifyMeetingStatusReq req = new ModifyMeetingStatusReq();
        req.userId = Common.gLoginRsp.userId;
        req.meetingId = infoRsp.id;
        req.flag = flag;
        getLoadingDialog("正在更改会议状态！").show();
        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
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
                    JSONObject jsonObject = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonObject.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("更改成功");
                        // bt_turn is made visible with the new label first; the flag 3 branch
                        // below hides it again.
                        bt_turn.setVisibility(View.VISIBLE);
                        bt_turn.setText(statusName);
                        // A cancelled meeting closes the screen right after updating the image, so
                        // the remaining views are not adjusted.
                        if (flag == 2) {
                            infoRsp.meetingStatus = 3;
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            finish();
                        } else if (flag == 1) {
                            // Starting sets meetingStatus to 2 and then applies the same
                            // attendance rules as the started branch in initData.
                            infoRsp.meetingStatus = 2;
                            iv_meeting_status.setImageResource(R.drawable.start1);
                            bt_check.setVisibility(View.VISIBLE);
                            // Cases 1 to 3 fall through to one shared hide, since signed-in,
                            // on-leave and absent users have no further action once the meeting
                            // has started.
                            switch (infoRsp.status) {
                                case 1:
                                    //已开始，已签到
                                case 2:
                                    //已开始，已请假
                                case 3:
                                    //已开始，已缺勤
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    //已开始，未签到
                                    bt_status.setVisibility(View.VISIBLE);
                                    if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                        bt_status.setText("签到");
                                    } else {
                                        bt_status.setText("签到或请假");
                                    }

                                    break;
                            }
                        } else {
                            // Any flag other than 1 or 2 is treated as ending: meetingStatus 4,
                            // then the minutes, upload and record-list buttons are shown by the
                            // same role checks as the ended branch of the load.
                            infoRsp.meetingStatus = 4;
                            bt_note.setVisibility(View.VISIBLE);
                            bt_upload.setVisibility(View.VISIBLE);
                            bt_status.setVisibility(View.GONE);
                            bt_turn.setVisibility(View.GONE);
                            iv_meeting_status.setImageResource(R.drawable.end1);
                            if (Common.gLoginRsp.roleFlag == 3) {
                                bt_study_list.setVisibility(View.VISIBLE);
                            }
                            if (Common.gLoginRsp.roleFlag == 2 && TypeFlag == 3) {
                                bt_study_list.setVisibility(View.VISIBLE);
                            }
                            // As in the load path, only a user with status 1 (signed in) gets the
                            // minutes upload button.
                            if (infoRsp.status == 1) {
                                bt_upload_note.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A nonzero returnCode leaves infoRsp and every view unchanged apart from
                        // the toast.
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
}
