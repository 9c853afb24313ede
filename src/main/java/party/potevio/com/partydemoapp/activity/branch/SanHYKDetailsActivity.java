/*
 * Shows one meeting's details to a participant and lets them sign in, ask for leave, change the
 * meeting's state if they host it, and open the attendance, note and upload screens. onCreate
 * reads the meeting id and launch options from the intent. initData then posts a detail request
 * and, when returnCode is zero, fills the views and picks which buttons are visible from four
 * things: the meeting state, the user's own attendance state, whether the user is the host, and
 * their role. The parsed response in infoRsp is shared state: onClick reads it to build intents
 * and choose dialogs, and the sign, leave and status-change callbacks write back into it so later
 * taps see the new state. Every request wraps its request bean under a single envelope key and
 * reads returnCode from the Body node of the reply.
 */
package party.potevio.com.partydemoapp.activity.branch;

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

/***
 * 三会一课——会议参与者界面
 */
public class SanHYKDetailsActivity extends BaseActivity implements View.OnClickListener {
    // 涉及到内容
    private TextView title, tv_title, tv_order, tv_address, tv_time_start, tv_time_end, tv_status, tv_member_list, tv_member_type, tv_type;
    private ImageView back, right, iv_meeting_status;
    private WebView wv_content;
    private Button bt_turn, bt_status, bt_note, bt_check, bt_upload, bt_upload_note, bt_study_list;
    private LinearLayout include_load, ll_member_list;
    private RelativeLayout include_no_network;
    /**
     * Meeting id from the launching intent. initData and requestSign send this value, while the
     * other actions use infoRsp.id from the loaded reply.
     */
    private String meetingId;
    /**
     * Only the value 3 changes behaviour here: for an ended meeting it also shows the study-list
     * button to users with roleFlag 2, both in initData and in changeHuiYiStatus.
     */
    private int TypeFlag = 0;//跳转类型，判断是否需要学习笔记列表功能
    private int level = 0;

    /**
     * Starts as an empty response rather than null, so click handlers that read it before a load
     * completes see default field values instead of throwing on a null reference.
     */
    private GetMeetingDetailRsp infoRsp = new GetMeetingDetailRsp();//指定对象，存放响应信息

    /**
     * Integer extras default to 0 when absent, and meetingId is null when absent. Here only the
     * two upload buttons and the offline overlay get click listeners; the other action buttons are
     * wired only after a successful load, so they do nothing until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_san_hyk_detail);
        TypeFlag = getIntent().getIntExtra("TypeFlag", 0);
        meetingId = getIntent().getStringExtra("meetingId");
        level = getIntent().getIntExtra("level", 0);
        initView();
        bt_upload.setOnClickListener(this);
        bt_upload_note.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        // With a network, both overlays are hidden and loading starts at once. Without one, the
        // offline overlay is shown, and tapping it retries through onClick.
        if (isNetworkAvailable(this)) {
            include_load.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            initData();
        } else {
            // The toast and the overlay are only shown when the overlay is not already on screen.
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds all views and sets the title bar to show only the back arrow. bt_upload_note is bound
     * to the bt_upload_study id, which is the id onClick switches on for it.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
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

        bt_turn = (Button) findViewById(R.id.bt_turn);
        bt_note = (Button) findViewById(R.id.bt_note);
        bt_check = (Button) findViewById(R.id.bt_check);
        bt_study_list = (Button) findViewById(R.id.bt_study_list);
        bt_status = (Button) findViewById(R.id.bt_status);
        bt_upload = (Button) findViewById(R.id.bt_upload);
        bt_upload_note = (Button) findViewById(R.id.bt_upload_study);

        include_load = (LinearLayout) findViewById(R.id.include_load);
        // The load-failure overlay doubles as a retry button: onClick hides it and calls initData
        // again.
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
    }

    /**
     * Posts the meeting detail request for the logged-in user and this meetingId, and on success
     * rebuilds the screen. It is called from onCreate and from both retry overlays, and each call
     * shows the loading prompt before posting.
     */
    private void initData() {
        getLoadingDialog("正在加载数据！").show();//显示进度框
        GetMeetingDetailReq req = new GetMeetingDetailReq();//创建请求对象，存放请求所需要的参数
        req.userId = Common.gLoginRsp.userId;
        req.meetingId = meetingId;
        // Each request in this class is built the same way: a JSON params object whose single
        // envelope entry holds the request bean wrapped by Common.wapMsg.
        Params params = new Params.Builder().json().potevio().build();//创建请求参数
        params.put("Potevio", Common.wapMsg(req));//存放请求参数
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {//请求服务器
            @Override
            public void onStart(Request request) {

            }

            // On a transport failure the retry overlay is shown, so the user can tap it to reload.
            @Override
            public void onFail(Exception e) {//若服务器请求失败，则执行该回调方法
                getLoadingDialog("").dismiss();//让进度对话框消失
                ToastUtils.showShort("加载失败");
                if (!include_load.isShown()) {//若界面预加载没有显示，则让该界面显示
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {//若服务器请求成功，则执行该回调方法
                try {
                    getLoadingDialog("").dismiss();//让进度对话框消失
                    JSONObject jo = new JSONObject(object.toString());//创建json对象
                    // optJSONObject returns null for a missing node, so a reply without the
                    // envelope or Body throws here and lands in the catch block below, which shows
                    // the data error toast and the retry overlay.
                    JSONObject jsonObject = jo.optJSONObject("Potevio").optJSONObject("Body");//获取Potevio节点的Body子节点
                    int returnCode = jsonObject.getInt("returnCode");//获取Body子节点的returnCode节点
                    if (returnCode == 0) {//请求成功
                        Gson gson = new Gson();//创建gson对象，实例化数据
                        // The whole Body node is mapped onto GetMeetingDetailRsp. This replaces
                        // the empty placeholder, so onClick and the later callbacks read the
                        // loaded values.
                        infoRsp = gson.fromJson(jsonObject.toString(), GetMeetingDetailRsp.class);
                        tv_title.setText(infoRsp.title);//显示会议标题
                        tv_order.setText(infoRsp.cPersonName);//显示会议主持人名字
                        tv_address.setText(infoRsp.location);//显示会议地址
                        tv_time_start.setText(infoRsp.startTime);//显示会议开始时间
                        tv_time_end.setText(infoRsp.endTime);//显示会议结束时间
                        tv_type.setText(infoRsp.meetingType);//显示会议类型
                        // The member list row is hidden when personInfo is empty, so no blank
                        // label is left on screen.
                        if (StringUtils.isEmpty(infoRsp.personInfo)) {//判断参与人员是否为空，若是，隐藏该布局
                            ll_member_list.setVisibility(View.GONE);
                        } else {
                            ll_member_list.setVisibility(View.VISIBLE);
                            tv_member_list.setText(infoRsp.personInfo);//显示参与人员名单
                        }
                        // personType 1 is shown as an ordinary meeting. Any other value, including
                        // 0, is shown as an enlarged meeting.
                        if (infoRsp.personType == 1) {
                            tv_member_type.setText("普通会议");//显示参会类型
                        } else {
                            tv_member_type.setText("扩大会议");//显示参会类型
                        }
                        Common.loadContentFormHtml(wv_content, infoRsp.content);//显示会议内容
                        // This branch makes bt_status visible for a cancelled meeting. State 3
                        // also falls into the final else branch below, which hides it again, so
                        // the net effect is only the cancelled image.
                        if (infoRsp.meetingStatus == 3) {//会议已取消
                            iv_meeting_status.setImageResource(R.drawable.cancle1);//显示对应图片
                            bt_status.setVisibility(View.VISIBLE);
                        }
                        // These listeners are attached only after a zero returnCode, so a failed
                        // load leaves the buttons inert. Visibility still decides whether a tap
                        // does anything, because onClick ignores views that are not shown.
                        bt_check.setOnClickListener(SanHYKDetailsActivity.this);//给按钮设置监听
                        bt_turn.setOnClickListener(SanHYKDetailsActivity.this);
                        bt_note.setOnClickListener(SanHYKDetailsActivity.this);
                        bt_study_list.setOnClickListener(SanHYKDetailsActivity.this);
                        bt_status.setOnClickListener(SanHYKDetailsActivity.this);
                        // Attendance is shown by default here and then hidden again below for
                        // not-started and cancelled meetings.
                        bt_check.setVisibility(View.VISIBLE);//显示考勤按钮
                        // A status outside 1 to 4 leaves the label at its layout text.
                        switch (infoRsp.status) {//获取自己状态，显示在右上角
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
                        // Button layout per meeting state. Example: a non-host with status 4 in a
                        // not-started meeting gets bt_status labelled with the leave text, which
                        // onClick later routes to requestLeave. The host in the same case gets no
                        // leave button but gets a bt_turn that opens the start-or-cancel dialog.
                        if (infoRsp.meetingStatus == 1) {//会议未开始
                            iv_meeting_status.setImageResource(R.drawable.nostart1);//显示对应图片
                            bt_check.setVisibility(View.GONE);
                            switch (infoRsp.status) {//获取自己状态，显示不同按钮
                                case 1://自己已签到
                                    bt_status.setVisibility(View.GONE);//签到按钮消失
                                    break;
                                case 2://自己已请假
                                    bt_status.setVisibility(View.VISIBLE);
                                    break;
                                case 3://自己已缺勤
                                    bt_status.setVisibility(View.GONE);//签到按钮消失
                                    break;
                                case 4://自己未签到
                                    // The host cannot ask for leave from their own meeting, so the
                                    // leave button only appears for other participants.
                                    if (!StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {//不是主持人
                                        bt_status.setText("请假");
                                        bt_status.setVisibility(View.VISIBLE);//请假按钮出现
                                    }
                                    break;
                            }
                            if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {//判断是否是主持人
                                bt_turn.setVisibility(View.VISIBLE);//转换状态按钮
                                bt_turn.setText("取消或开始");
                            }
                        } else if (infoRsp.meetingStatus == 2) {//会议进行中
                            iv_meeting_status.setImageResource(R.drawable.start1);//显示对应图片
                            bt_check.setVisibility(View.VISIBLE);//显示考勤按钮
                            // While the meeting runs, only users who have not signed in see
                            // bt_status. The host gets the sign-in label alone; everyone else gets
                            // the combined sign-in-or-leave label, which onClick turns into a
                            // choice dialog.
                            switch (infoRsp.status) {//获取自己状态，显示不同按钮
                                case 1://自己已签到
                                    bt_status.setVisibility(View.GONE);//签到按钮消失
                                    break;
                                case 2://自己已请假
                                    bt_status.setVisibility(View.GONE);//签到按钮消失
                                    break;
                                case 3://自己已缺勤
                                    bt_status.setVisibility(View.GONE);//签到按钮消失
                                    break;
                                case 4://自己未签到
                                    bt_status.setVisibility(View.VISIBLE);
                                    if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {//判断是否是主持人
                                        bt_status.setText("签到");
                                    } else {
                                        bt_status.setText("签到或请假");
                                    }
                                    break;
                            }
                            // Only the host gets bt_turn, here labelled to end the meeting.
                            if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {//判断是否是主持人
                                bt_turn.setVisibility(View.VISIBLE);//转换状态按钮
                                iv_meeting_status.setImageResource(R.drawable.start1);//显示对应图片
                                bt_turn.setText("结束");
                            }
                        } else if (infoRsp.meetingStatus == 4) {//会议已结束
                            iv_meeting_status.setImageResource(R.drawable.end1);//显示对应图片
                            bt_check.setVisibility(View.VISIBLE);//显示考勤按钮
                            bt_note.setVisibility(View.VISIBLE);
                            bt_turn.setVisibility(View.GONE);//转换状态按钮
                            bt_status.setVisibility(View.GONE);//签到按钮消失
                            if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                bt_upload.setVisibility(View.VISIBLE);
                            }
                            if (Common.gLoginRsp.roleFlag == 3) {
                                bt_study_list.setVisibility(View.VISIBLE);
                            }
                            if (TypeFlag == 3) {//该跳转类型下，roleFlag 为 2 时也显示学习笔记列表
                                if (Common.gLoginRsp.roleFlag == 2) {
                                    bt_study_list.setVisibility(View.VISIBLE);
                                }
                            }
                            // Only a participant who signed in (status 1) gets the personal
                            // study-note upload. The other states leave that button at its layout
                            // visibility.
                            switch (infoRsp.status) {//获取自己状态，显示不同按钮
                                case 1://自己已签到
                                    bt_upload_note.setVisibility(View.VISIBLE);

                                    break;
                                case 2://自己已请假
                                    break;
                                case 3://自己已缺勤
                                    break;
                                case 4://自己未签到
                                    break;
                            }
                        } else {//会议已取消
                            iv_meeting_status.setImageResource(R.drawable.cancle1);//显示对应图片
                            bt_turn.setVisibility(View.GONE);//转换状态按钮
                            bt_status.setVisibility(View.GONE);//签到按钮消失
                            bt_check.setVisibility(View.GONE);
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
        // The title is set on every load attempt, whatever the outcome of the request.
        title.setText("会议");
    }

    /**
     * Single click handler for every view wired in this class. Back is handled first so it works
     * offline. Every other action needs the view to be on screen and a network; otherwise a
     * network error toast is shown, and this applies to the retry overlays too.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
            return;
        }
        if (v.isShown() && isNetworkAvailable(this)) {
            switch (v.getId()) {
                // Opens the combined note view for this meeting, with flag 1 and type 1 as the
                // mode extras.
                case R.id.bt_note://学习笔记列表
                    Intent intentNote = new Intent(this, StudyNotesDetailsActivity.class);//跳转界面
                    intentNote.putExtra("id", infoRsp.id);
                    intentNote.putExtra("flag", 1);//学习记录和会议综合学习笔记查看
                    intentNote.putExtra("type", 1);
                    startActivity(intentNote);
                    break;
                // Attendance details receive the meeting id from the loaded response, not the
                // intent extra.
                case R.id.bt_check://签到详情
                    Intent intentKaoQin = new Intent(this, KaoQinActivity.class);//跳转界面
                    intentKaoQin.putExtra("meetingId", infoRsp.id);
                    intentKaoQin.putExtra("type", 1);
                    startActivity(intentKaoQin);
                    break;
                // The host's combined-notes upload uses flag 3. This screen finishes after
                // launching it, so backing out of the upload screen does not return here.
                case R.id.bt_upload://会议综合学习笔记上交
                    Intent intentUpload = new Intent(this, SendOtherDataActivity.class);//跳转界面
                    intentUpload.putExtra("flag", 3);//学习记录上交
                    intentUpload.putExtra("sendId", infoRsp.id);
                    intentUpload.putExtra("title", infoRsp.title);
                    startActivity(intentUpload);
                    finish();
                    break;
                // The dialog buttons depend on meetingStatus at tap time. State 1 offers start
                // (flag 1) or cancel (flag 2), state 2 offers end (flag 3), and any other value
                // shows the message with no buttons. The first argument is the label bt_turn takes
                // after a successful change.
                case R.id.bt_turn://主持人改变会议状态
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("选择会议状态！");
                    if (infoRsp.meetingStatus == 1) {
                        //会议未开始，主持人可以改变会议，开始或会议取消
                        builder.setPositiveButton("开始会议", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                changeHuiYiStatus("结束", 1);
                            }
                        });
                        builder.setNegativeButton("取消会议", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                changeHuiYiStatus("会议取消", 2);
                            }
                        });
                    } else if (infoRsp.meetingStatus == 2) {

                        builder.setPositiveButton("结束会议", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                changeHuiYiStatus("已结束", 3);
                            }
                        });

                    }

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    break;
                // bt_status is dispatched on its current label text, so the labels set in initData
                // and changeHuiYiStatus must match these strings exactly. A label that matches
                // none of them makes the tap do nothing.
                case R.id.bt_status://签到或请假
                    if (StringUtils.isEquals(bt_status.getText().toString(), "请假")) {
                        requestLeave();
                    } else if (StringUtils.isEquals(bt_status.getText().toString(), "签到")) {
                        requestSign();

                    } else if (StringUtils.isEquals(bt_status.getText().toString(), "签到或请假")) {

                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                        builder2.setMessage("选择操作");
                        builder2.setPositiveButton("签到", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestSign();
                            }
                        });
                        builder2.setNegativeButton("请假", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestLeave();
                            }
                        });

                        AlertDialog alertDialog2 = builder2.create();
                        alertDialog2.show();
                    }


                    break;
                // Each retry overlay hides itself before reloading, so a new failure can show it
                // again through the isShown checks in initData.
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
                // Opens the study list for this meeting, with flag 1 selecting meeting notes.
                case R.id.bt_study_list:
                    Intent intentStudy = new Intent(this, NoteInfoListActivity.class);//跳转界面
                    intentStudy.putExtra("meetingId", infoRsp.id);
                    intentStudy.putExtra("flag", 1);//会议学习笔记
                    startActivity(intentStudy);
                    break;
                // The personal study-note upload uses flag 2 and, like the host upload, finishes
                // this screen.
                case R.id.bt_upload_study://综合学习笔记上交
                    Intent intentUploadNote = new Intent(this, SendOtherDataActivity.class);//跳转界面
                    intentUploadNote.putExtra("flag", 2);//学习笔记上交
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

    //签到
    private void requestSign() {
        // Signs the current user into the meeting identified by the intent's meetingId. On a zero
        // returnCode it hides bt_status, shows the signed label and sets infoRsp.status to 1, so a
        // later change to the ended state shows the personal note upload button.
        SignMeetingReq req = new SignMeetingReq();//创建请求对象，存放请求所需要的参数
        req.userId = Common.gLoginRsp.userId;
        req.meetingId = meetingId;
        getLoadingDialog("正在请求签到！").show();//显示进度框
        Params params = new Params.Builder().json().potevio().build();//创建请求参数
        params.put("Potevio", Common.wapMsg(req));//存放请求参数
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {//请求服务器
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {//请求程序异常
                // A failed sign-in leaves bt_status and its label unchanged, so the user can tap
                // it again.
                getLoadingDialog("").dismiss();//让进度对话框消失
                ToastUtils.showShort("签到失败");
            }

            @Override
            public void onSuccess(Object object) {//请求成功
                try {
                    getLoadingDialog("").dismiss();//关闭进度条
                    JSONObject jo = new JSONObject(object.toString());//创建json对象
                    JSONObject body = jo.optJSONObject("Potevio").optJSONObject("Body");//获取Potevio节点的Body子节点
                    int returnCode = body.getInt("returnCode");//获取Body子节点的returnCode节点
                    if (returnCode == 0) {
                        ToastUtils.showShort("签到成功");
                        bt_status.setVisibility(View.GONE);
                        tv_status.setText("已签到");
                        infoRsp.status = 1;
                    } else {
                        ToastUtils.showShort("签到失败");
                    }
                } catch (Exception e) {//异常
                    ToastUtils.showShort("签到失败");
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    //请假
    private void requestLeave() {
        // Builds the leave dialog from the dialog_leave layout. The request is sent only from its
        // confirm button and only with a non-empty reason. Unlike requestSign, the meeting id
        // comes from infoRsp.id.
        AlertDialog.Builder builderLeave = new AlertDialog.Builder(this);//创建弹出框
        // The dialog cannot be cancelled, so only its own two buttons close it.
        builderLeave.setCancelable(false);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_leave, null);
        final EditText et_leave = (EditText) view.findViewById(R.id.et_leave);
        // Input passes through StringUtils.emojiFilters before it becomes part of the reason text.
        et_leave.setFilters(StringUtils.emojiFilters);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_true = (Button) view.findViewById(R.id.bt_true);
        builderLeave.setView(view);
        final AlertDialog alertDialogLeave = builderLeave.create();//创建弹出框
        bt_true.setOnClickListener(new View.OnClickListener() {//对话框的确认按钮的监听
            @Override
            public void onClick(View v) {
                MeetingLeaveReq reqLeave = new MeetingLeaveReq();
                reqLeave.userId = Common.gLoginRsp.userId;
                reqLeave.meetingId = infoRsp.id;
                reqLeave.info = et_leave.getText().toString();
                // An empty reason keeps the dialog open with a prompt instead of sending the
                // request.
                if (StringUtils.isEmpty(reqLeave.info)) {
                    ToastUtils.showShort("请填写请假原因");
                } else {
                    // The dialog closes before the post, so after a failed request the user must
                    // tap bt_status again to retry.
                    alertDialogLeave.dismiss();
                    getLoadingDialog("正在请假！").show();//显示进度框
                    Params params = new Params.Builder().json().potevio().build();//创建请求参数
                    params.put("Potevio", Common.wapMsg(reqLeave));//存放请求参数
                    IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {//请求服务器
                        @Override
                        public void onStart(Request request) {

                        }

                        @Override
                        public void onFail(Exception e) {//请求程序异常
                            getLoadingDialog("").dismiss();//让进度对话框消失
                            ToastUtils.showShort("请假失败");
                        }

                        @Override
                        public void onSuccess(Object object) {//请求成功
                            try {
                                getLoadingDialog("").dismiss();//关闭进度条
                                JSONObject jo = new JSONObject(object.toString());//创建json对象
                                JSONObject body = jo.optJSONObject("Potevio").optJSONObject("Body");//获取Potevio节点的Body子节点
                                int returnCode = body.getInt("returnCode");//获取Body子节点的returnCode节点
                                // Success mirrors sign-in: the button is hidden and infoRsp.status
                                // becomes 2, which keeps the personal note upload hidden if the
                                // meeting later ends.
                                if (returnCode == 0) {
                                    ToastUtils.showShort("请假成功");
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已请假");
                                    infoRsp.status = 2;
                                } else {
                                    ToastUtils.showShort("请假失败");
                                }
                            } catch (Exception e) {//异常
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
     * Sends a host state change and, on a zero returnCode, updates infoRsp.meetingStatus and the
     * buttons without reloading. Flag 1 maps to state 2 (started), flag 2 to state 3 (cancelled),
     * and any other flag to state 4 (ended). statusName becomes the label of bt_turn, so after a
     * start it reads the end label, and the next tap on bt_turn offers the end dialog because
     * meetingStatus is now 2.
     */
    private void changeHuiYiStatus(final String statusName, final int flag) {
        ModifyMeetingStatusReq req = new ModifyMeetingStatusReq();
        req.userId = Common.gLoginRsp.userId;
        req.meetingId = infoRsp.id;
        req.flag = flag;
        getLoadingDialog("正在更改会议状态！").show();//显示进度框
        Params params = new Params.Builder().json().potevio().build();//创建请求参数
        params.put("Potevio", Common.wapMsg(req));//存放请求参数
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {//请求服务器
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {//请求程序异常
                getLoadingDialog("").dismiss();//让进度对话框消失
                ToastUtils.showShort("更改失败");
            }

            @Override
            public void onSuccess(Object object) {//请求成功
                try {
                    getLoadingDialog("").dismiss();//关闭进度条
                    JSONObject jo = new JSONObject(object.toString());//创建json对象
                    JSONObject body = jo.optJSONObject("Potevio").optJSONObject("Body");//获取Potevio节点的Body子节点
                    int returnCode = body.getInt("returnCode");//获取Body子节点的returnCode节点
                    if (returnCode == 0) {
                        ToastUtils.showShort("更改成功");
                        // bt_turn is shown and relabelled before the flag branches; the end branch
                        // hides it again.
                        bt_turn.setVisibility(View.VISIBLE);

                        bt_turn.setText(statusName);
                        // A cancelled meeting closes this screen right after its state is updated.
                        if (flag == 2) {
                            infoRsp.meetingStatus = 3;
                            iv_meeting_status.setImageResource(R.drawable.cancle1);//显示对应图片
                            bt_check.setVisibility(View.GONE);
                            finish();
                        } else if (flag == 1) {
                            infoRsp.meetingStatus = 2;
                            iv_meeting_status.setImageResource(R.drawable.start1);//显示对应图片
                            bt_check.setVisibility(View.VISIBLE);
                            switch (infoRsp.status) {//获取自己状态，显示不同按钮
                                case 1://自己已签到
                                    bt_status.setVisibility(View.GONE);//签到按钮消失
                                    break;
                                case 2://自己已请假
                                    bt_status.setVisibility(View.GONE);//签到按钮消失
                                    break;
                                case 3://自己已缺勤
                                    bt_status.setVisibility(View.GONE);//签到按钮消失
                                    break;
                                case 4://自己未签到
                                    bt_status.setVisibility(View.VISIBLE);
                                    if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {//判断是否是主持人
                                        bt_status.setText("签到");
                                    } else {
                                        bt_status.setText("签到或请假");
                                    }
                                    break;
                            }
                        } else {
                            infoRsp.meetingStatus = 4;
                            bt_note.setVisibility(View.VISIBLE);
                            bt_upload.setVisibility(View.VISIBLE);
                            bt_status.setVisibility(View.GONE);
                            bt_turn.setVisibility(View.GONE);
                            iv_meeting_status.setImageResource(R.drawable.end1);//显示对应图片
                            if (Common.gLoginRsp.roleFlag == 3) {
                                bt_study_list.setVisibility(View.VISIBLE);
                            }
                            if (Common.gLoginRsp.roleFlag == 2 && TypeFlag == 3) {
                                bt_study_list.setVisibility(View.VISIBLE);
                            }
                            if (infoRsp.status == 1) {
                                bt_upload_note.setVisibility(View.VISIBLE);
                            }

                        }

                    } else {
                        ToastUtils.showShort("更改失败");
                    }
                } catch (Exception e) {//异常
                    ToastUtils.showShort("更改失败");
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }
}
