/*
 * Shows one meeting's details fetched from the server by meetingId, then lets the user sign in or
 * ask for leave, lets the user whose id matches cPersonId start, cancel or end the meeting, and
 * offers notes, attendance and upload screens once the meeting has ended. onCreate reads the
 * launch extras and calls initData. Its callback fills the views and, unless the meeting is
 * cancelled (meetingStatus 3), attaches click handlers and chooses the visible buttons from
 * meetingStatus (1, 2, 4) and the user's attendance status (1 to 4). onClick sends each tap to
 * requestSign, requestLeave, changeHuiYiStatus or another activity. Each request is wrapped by
 * Common.wapMsg under the "Potevio" key, and each reply is judged by returnCode inside
 * Potevio.Body. A successful action updates infoRsp in place, so later taps branch on the new
 * state without a reload.
 */
package party.potevio.com.partydemoapp.activity.school;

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

/*
* 党校服务-三会一课
* */
public class EducationDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text views filled from the detail response: title is the header bar text, while tv_title
     * holds the meeting's own title.
     */
    private TextView title, tv_title, tv_order, tv_type, tv_address, tv_time_start, tv_time_end, tv_member_type, tv_member_list, tv_status;

    /**
     * Action buttons. bt_upload and bt_upload_note get listeners in onCreate; the others get them
     * only after a non-cancelled detail loads, and onClick ignores any of them while hidden.
     */
    private Button bt_turn,bt_note, bt_check, bt_status, bt_study_list,bt_upload,bt_upload_note;

    /**
     * include_load is the retry panel shown when loading fails; tapping it while visible hides it
     * and reloads.
     */
    private LinearLayout ll_member_list, include_load;
    private RelativeLayout include_no_network;
    private WebView wv_content;
    private ImageView back, right, iv_meeting_status;

    /**
     * Meeting id from the launch intent. initData and requestSign send it, while requestLeave and
     * changeHuiYiStatus send infoRsp.id from the loaded detail.
     */
    private String meetingId;

    /**
     * Launch extra "TypeFlag", default 0; the value 3 together with roleFlag 2 reveals
     * bt_study_list once the meeting has ended.
     */
    private int TypeFlag = 0;
    private int level =0;

    /**
     * Starts as an empty response so click handlers can read it before loading finishes; replaced
     * on a successful load and then changed in place by the sign, leave and status callbacks.
     */
    private GetMeetingDetailRsp infoRsp = new GetMeetingDetailRsp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_san_hyk_detail);
        // The extras must be read before initData, which sends meetingId in its request.
        TypeFlag = getIntent().getIntExtra("TypeFlag",0);
        meetingId = getIntent().getStringExtra("meetingId");
        level = getIntent().getIntExtra("level",0);
        initView();
        // These two buttons are wired regardless of meeting state; onClick acts on them only while
        // they are shown.
        bt_upload.setOnClickListener(this);
        bt_upload_note.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        // Without network the no-network panel is shown instead; its listener, set just above,
        // hides it and calls initData when tapped.
        if (isNetworkAvailable(this)) {
            initData();
        } else {
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds every view field; it must run before onCreate wires listeners, because the fields are
     * null until then.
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
        tv_member_type = (TextView) findViewById(R.id.tv_member_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_member_list = (TextView) findViewById(R.id.tv_member_list);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_meeting_status = (ImageView) findViewById(R.id.iv_meeting_status);
        ll_member_list = (LinearLayout) findViewById(R.id.ll_member_list);
        wv_content = (WebView) findViewById(R.id.webview);
        bt_turn = (Button) findViewById(R.id.bt_turn);
        bt_note = (Button) findViewById(R.id.bt_note);
        bt_check = (Button) findViewById(R.id.bt_check);
        bt_study_list = (Button) findViewById(R.id.bt_study_list);
        bt_status = (Button) findViewById(R.id.bt_status);
        bt_upload = (Button)findViewById(R.id.bt_upload);
        bt_upload_note = (Button)findViewById(R.id.bt_upload_study);

        include_load = (LinearLayout) findViewById(R.id.include_load);
        // Only the retry panel is wired here; the no-network panel gets its listener in onCreate.
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
    }

    /**
     * Posts a GetMeetingDetailReq for meetingId, and its callback sets the screen to match the
     * meeting's status and the user's attendance.
     */
    private void initData() {
        getLoadingDialog("正在加载数据！").show();
        GetMeetingDetailReq req = new GetMeetingDetailReq();
        req.meetingId = meetingId;
        getLoadingDialog("正在请求签到！").show();
        // Same request shape as every call in this class: JSON params with the wrapped request
        // stored under "Potevio".
        Params param = new Params.Builder().json().potevio().build();
        param.put("Potevio", Common.wapMsg(req));
        // The post is asynchronous, so the header title set at the end of this method appears
        // before the response arrives.
        IfOk.getInstance().post(Common.ServerAddress, param, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // On failure the loading dialog is dismissed and the retry panel is shown so the
                // user can reload.
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("签到失败");
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    // The reply is expected as {"Potevio":{"Body":{...}}}. A missing object or
                    // returnCode throws, and the catch below shows the retry panel.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio")
                            .optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        // Gson maps the whole Body onto GetMeetingDetailRsp, replacing the empty
                        // placeholder that the click handlers read.
                        infoRsp = gson.fromJson(jsonBody.toString(), GetMeetingDetailRsp.class);
                        tv_title.setText(infoRsp.title);
                        // cPersonId is also the id compared with the logged-in userId to decide
                        // who may change the meeting status.
                        tv_order.setText(infoRsp.cPersonId);
                        tv_address.setText(infoRsp.location);
                        tv_time_start.setText(infoRsp.startTime);
                        tv_time_end.setText(infoRsp.endTime);
                        tv_type.setText(infoRsp.type);
                        // An empty personInfo hides the whole member row instead of showing a
                        // blank list.
                        if (StringUtils.isEmpty(infoRsp.personInfo)) {
                            ll_member_list.setVisibility(View.GONE);
                        } else {
                            ll_member_list.setVisibility(View.VISIBLE);
                            tv_member_list.setText(infoRsp.personInfo);
                        }
                        //1 普通会议，其他 扩大会议
                        if (infoRsp.personType == 1) {
                            tv_member_type.setText("普通会议");
                        } else {
                            tv_member_type.setText("扩大会议");
                        }
                        Common.loadContentFormHtml(wv_content, infoRsp.content);
                        // Cancelled meeting: only the status image changes, and the listeners
                        // below are never attached, so those buttons do nothing.
                        if (infoRsp.meetingStatus == 3) {
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            ToastUtils.showShort("会议已取消");
                        } else {
                            // Reached for every other meetingStatus. A value other than 1, 2 or 4
                            // leaves only bt_check made visible.
                            bt_check.setOnClickListener(EducationDetailsActivity.this);
                            bt_turn.setOnClickListener(EducationDetailsActivity.this);
                            bt_note.setOnClickListener(EducationDetailsActivity.this);
                            bt_study_list.setOnClickListener(EducationDetailsActivity.this);
                            bt_status.setOnClickListener(EducationDetailsActivity.this);
                            bt_check.setVisibility(View.VISIBLE);
                            //未开始
                            if (infoRsp.meetingStatus == 1) {
                                //修改会议状态
                                iv_meeting_status.setImageResource(R.drawable.nostart1);
                                // Before the start, a user already on leave (2) has no action left.
                                switch (infoRsp.status) {
                                    // Attendance status 1 is signed in, 2 on leave, 3 absent, and
                                    // 4 not yet signed; the first three leave no action for the
                                    // user.
                                    case 1:
                                        bt_status.setVisibility(View.INVISIBLE);
                                        tv_status.setText("已签到");
                                        break;
                                    case 2:
                                        bt_status.setVisibility(View.INVISIBLE);
                                        tv_status.setText("已请假");
                                        break;
                                    case 3:
                                        bt_status.setVisibility(View.INVISIBLE);
                                        tv_status.setText("已缺勤");
                                        break;
                                    // The label "请假" is what onClick tests to send a tap on
                                    // bt_status to requestLeave.
                                    case 4:
                                        bt_status.setText("请假");
                                        bt_status.setVisibility(View.VISIBLE);
                                        tv_status.setText("未开始");
                                        break;
                                }
                                //主持人可以去更改状态
                                if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                    bt_turn.setVisibility(View.VISIBLE);
                                    //未开始会议
                                    bt_turn.setText("取消或开始");
                                }
                            } else if (infoRsp.meetingStatus == 2) {
                                //开始
                                iv_meeting_status.setImageResource(R.drawable.start1);
                                // Same status mapping as before the start, except that status 4
                                // now offers "签到", which onClick sends to requestSign.
                                switch (infoRsp.status) {
                                    case 1:
                                        bt_status.setVisibility(View.INVISIBLE);
                                        tv_status.setText("已签到");
                                        break;
                                    case 2:
                                        bt_status.setVisibility(View.INVISIBLE);
                                        tv_status.setText("已请假");
                                        break;
                                    case 3:
                                        bt_status.setVisibility(View.INVISIBLE);
                                        tv_status.setText("已缺勤");
                                        break;
                                    case 4:
                                        bt_status.setText("签到");
                                        tv_status.setText("未开始");
                                        bt_status.setVisibility(View.VISIBLE);
                                        break;
                                }
                                // For a started meeting only the matching user sees bt_turn, and
                                // onClick treats a tap as ending the meeting.
                                if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                    bt_turn.setVisibility(View.VISIBLE);
                                    iv_meeting_status.setImageResource(R.drawable.start1);
                                    bt_turn.setText("结束");
                                }
                            } else if (infoRsp.meetingStatus == 4) {
                                //结束
                                iv_meeting_status.setImageResource(R.drawable.end1);
                                // Ended meeting: notes become available, and both the
                                // status-change and sign/leave buttons are hidden.
                                bt_note.setVisibility(View.VISIBLE);
                                bt_turn.setVisibility(View.INVISIBLE);
                                bt_status.setVisibility(View.INVISIBLE);
                                // Uploading meeting material is offered only to the user matching
                                // cPersonId.
                                if(StringUtils.isEquals(Common.gLoginRsp.userId,infoRsp.cPersonId)){
                                    bt_upload.setVisibility(View.VISIBLE);
                                }
                                // roleFlag 3 always sees the study list; roleFlag 2 sees it only
                                // when launched with TypeFlag 3.
                                if(Common.gLoginRsp.roleFlag==3){
                                    bt_study_list.setVisibility(View.VISIBLE);
                                }
                                if(TypeFlag==3&&Common.gLoginRsp.roleFlag==2){
                                    bt_study_list.setVisibility(View.VISIBLE);
                                }
                                //签到状态
                                switch (infoRsp.status) {
                                    case 1:
                                        tv_status.setText("已签到");
                                        // Uploading study material is offered only to users who
                                        // signed in (status 1).
                                        bt_upload_note.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        tv_status.setText("已请假");
                                        break;
                                    case 3:
                                        tv_status.setText("已缺勤");
                                        break;
                                    case 4:
                                        tv_status.setText("未开始");
                                        break;
                                }
                            }
                        }
                    } else {
                        // A non-zero returnCode shows the retry panel, the same as a network
                        // failure.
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
            public void updateProgress(int i, long l, boolean b) {

            }
        });
        title.setText("会议");
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity. The switch below has no case for it, so with network nothing
        // more happens.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
        // Every other action needs the tapped view visible and the network up; otherwise only the
        // network-error toast is shown.
        if(v.isShown()&&isNetworkAvailable(this)){
            switch (v.getId()){
                case R.id.bt_note:
                    // Opens the notes screen for this meeting with flag and type both 1.
                    Intent intentNote = new Intent(this, StudyNotesDetailsActivity.class);
                    intentNote.putExtra("id",infoRsp.id);
                    intentNote.putExtra("flag",1);
                    intentNote.putExtra("type",1);
                    startActivity(intentNote);
                    break;
                case R.id.bt_check:
                    // Opens KaoQinActivity for the meeting id taken from the loaded detail.
                    Intent intentKaoQin = new Intent(this, KaoQinActivity.class);
                    intentKaoQin.putExtra("meetingId",infoRsp.id);
                    intentKaoQin.putExtra("type",1);
                    startActivity(intentKaoQin);
                    break;
                case R.id.bt_upload:
                    // flag 3 selects the meeting-material upload, while bt_upload_study below uses
                    // flag 2. Both finish this screen, so it reloads fresh if opened again.
                    Intent intentUpload = new Intent(this, SendOtherDataActivity.class);
                    intentUpload.putExtra("flag",3);
                    intentUpload.putExtra("sendId",infoRsp.id);
                    intentUpload.putExtra("title",infoRsp.title);
                    startActivity(intentUpload);
                    finish();
                    break;
                case R.id.bt_turn:
                    // A meeting that has not started (status 1) offers the choice dialog; a started
                    // one (status 2, the button reads "结束") is ended.
                    if (infoRsp.meetingStatus == 2) {
                        changeHuiYiStatus("已结束", 3);
                    } else if(infoRsp.meetingStatus!=1){
                        ToastUtils.showShort("无法更改状态");
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("选择会议状态！");
                        builder.setPositiveButton("开始会议", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeHuiYiStatus("已开始",1);
                            }
                        });
                        builder.setNegativeButton("取消会议", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeHuiYiStatus("会议取消",2);
                            }
                        });
                        builder.setNeutralButton("结束会议", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeHuiYiStatus("已结束", 3);
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                    break;
                case R.id.bt_status:
                    //请假
                    if(StringUtils.isEquals(bt_status.getText().toString(),"请假")){
                        requestLeave();
                    }else{
                        requestSign();
                    }
                    break;
                case R.id.include_load:
                    // The isShown check keeps a tap on an already hidden panel from starting a
                    // second load.
                    if(include_load.isShown()){
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                case R.id.include_no_network:
                    if(include_no_network.isShown()){
                        include_no_network.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                case R.id.bt_study_list:
                    // Opens the study-note list for this meeting with flag 1.
                    Intent intentStudy = new Intent(this,NoteInfoListActivity.class);
                    intentStudy.putExtra("id",infoRsp.id);
                    intentStudy.putExtra("flag",1);
                    startActivity(intentStudy);
                    break;
                case R.id.bt_upload_study:
                    Intent intentUploadNote = new Intent(this, SendOtherDataActivity.class);
                    intentUploadNote.putExtra("flag",2);
                    intentUploadNote.putExtra("sendId",infoRsp.id);
                    intentUploadNote.putExtra("title",infoRsp.title);
                    startActivity(intentUploadNote);
                    finish();
                    break;
            }
        }else{
            ToastUtils.showShort("网络异常！");
        }
    }

    /**
     * Posts a sign-in for the logged-in user. On success it sets infoRsp.status to 1, so ending
     * the meeting later in changeHuiYiStatus reveals bt_upload_note without a reload.
     */
    private void requestSign() {
        SignMeetingReq req = new SignMeetingReq();
        req.userId = Common.gLoginRsp.userId;
        req.meetingId = meetingId;
        getLoadingDialog("正在请求签到！").show();
        Params param = new Params.Builder().json().potevio().build();
        param.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, param, new CallBack() {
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
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio")
                            .optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    // Only returnCode 0 updates the screen; any other code or a parse error just
                    // shows the failure toast and leaves the button available.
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
            public void updateProgress(int i, long l, boolean b) {

            }
        });

    }

    /**
     * Asks for a leave reason in a custom dialog and posts a MeetingLeaveReq with it; an empty
     * reason keeps the dialog open and sends nothing.
     */
    private void requestLeave() {
        AlertDialog.Builder builderLeave = new AlertDialog.Builder(this);
        // Not cancelable, so only the confirm or cancel button inside the layout can close it.
        builderLeave.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_leave, null);
        EditText et_leave = (EditText) view.findViewById(R.id.et_leave);
        // The shared emoji filters restrict what can be typed into the reason.
        et_leave.setFilters(StringUtils.emojiFilters);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_true = (Button) view.findViewById(R.id.bt_true);
        builderLeave.setView(view);
        AlertDialog alertDialogLeave = builderLeave.create();
        bt_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingLeaveReq reqLeave = new MeetingLeaveReq();
                reqLeave.userId = Common.gLoginRsp.userId;
                reqLeave.meetingId = infoRsp.id;
                reqLeave.info = et_leave.getText().toString();
                // The reason is checked before dismissing, so the user can correct it in the same
                // dialog.
                if (StringUtils.isEmpty(reqLeave.info)) {
                    ToastUtils.showShort("请填写请假原因");
                } else {
                    alertDialogLeave.dismiss();
                    getLoadingDialog("正在请假！").show();
                    Params param = new Params.Builder().json().potevio().build();
                    param.put("Potevio", Common.wapMsg(reqLeave));
                    IfOk.getInstance().post(Common.ServerAddress, param, new CallBack() {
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
                                JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio")
                                        .optJSONObject("Body");
                                int returnCode = jsonBody.getInt("returnCode");
                                if (returnCode == 0) {
                                    ToastUtils.showShort("请假成功");
                                    bt_status.setVisibility(View.INVISIBLE);
                                    tv_status.setText("已请假");
                                    // Setting status 2 keeps bt_status hidden if the meeting is
                                    // later started, because the flag 1 branch of
                                    // changeHuiYiStatus shows the button only for status 4.
                                    infoRsp.status = 2;
                                } else {
                                    ToastUtils.showShort("请假失败");
                                }
                            } catch (Exception e) {
                                ToastUtils.showShort("请假失败");
                            }
                        }

                        @Override
                        public void updateProgress(int i, long l, boolean b) {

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
     * flag 1 starts, 2 cancels and 3 ends the meeting. On success the local meetingStatus becomes
     * 2, 3 or 4. For example, after flag 1 it is 2, so the next tap on bt_turn ends the meeting
     * instead of opening the dialog.
     */
    private void changeHuiYiStatus(final String statusName, final int flag) {
        ModifyMeetingStatusReq req = new ModifyMeetingStatusReq();
        req.userId = Common.gLoginRsp.userId;
        req.meetingId = infoRsp.id;
        req.flag = flag;
        getLoadingDialog("正在更改会议状态！").show();
        Params param = new Params.Builder().json().potevio().build();
        param.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, param, new CallBack() {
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
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio")
                            .optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("更改成功");
                        // The button shows the statusName passed in, such as "已开始" after a start.
                        // The end branch below hides it again.
                        bt_turn.setVisibility(View.VISIBLE);
                        bt_turn.setText(statusName);
                        //会议已取消
                        if (flag == 2) {
                            //更新会议状态为已取消
                            infoRsp.meetingStatus = 3;
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            // A cancelled meeting closes this screen right away.
                            finish();
                        } else if (flag == 1) {
                            //更新会议状态为开始状态
                            infoRsp.meetingStatus = 2;
                            iv_meeting_status.setImageResource(R.drawable.start1);
                            // Repeats the started-meeting setup from initData: only attendance
                            // status 4 gets a sign-in button.
                            bt_check.setVisibility(View.VISIBLE);
                            //签到状态 1已签到 2已请假 3已缺勤 4未开始
                            switch (infoRsp.status) {
                                case 1:
                                case 2:
                                case 3:
                                    bt_status.setVisibility(View.INVISIBLE);
                                    break;
                                case 4:
                                    bt_status.setVisibility(View.VISIBLE);
                                    bt_status.setText("签到");
                                    break;
                            }
                            //结束会议
                        } else {
                            //更新会议状态为结束
                            infoRsp.meetingStatus = 4;
                            // Repeats the ended-meeting setup from initData, except that bt_upload
                            // is shown here without comparing the user with cPersonId.
                            bt_note.setVisibility(View.VISIBLE);
                            bt_upload.setVisibility(View.VISIBLE);
                            bt_status.setVisibility(View.INVISIBLE);
                            bt_turn.setVisibility(View.INVISIBLE);
                            iv_meeting_status.setImageResource(R.drawable.end1);
                            if(Common.gLoginRsp.roleFlag==3){
                                bt_study_list.setVisibility(View.VISIBLE);
                            }
                            if(Common.gLoginRsp.roleFlag==2&&TypeFlag==3){
                                bt_study_list.setVisibility(View.VISIBLE);
                            }
                            // Relies on infoRsp.status, which requestSign updates, so a user who
                            // signed in during this session also gets the study upload.
                            if(infoRsp.status==1){
                                bt_upload_note.setVisibility(View.VISIBLE);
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
            public void updateProgress(int i, long l, boolean b) {

            }
        });
    }
}
