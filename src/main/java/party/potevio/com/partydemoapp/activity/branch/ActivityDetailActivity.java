/*
 * Shows one branch activity loaded from the server by id, and lets the user sign up, sign in or
 * ask for leave, while the initiator can start, cancel or end it. onCreate reads the activityId
 * extra, binds the views and, when the network is up, calls initData, which posts a detail request
 * and, on a returnCode of 0, stores the reply in infoRsp, rebuilds the attachment download list
 * and picks which buttons show from activityStatus, status, flag and whether the user is the
 * initiator. Taps go through the single onClick, which sends operation requests whose success
 * handlers patch the views and the shared infoRsp fields in place rather than reloading.
 * Attachment downloads are keyed by Common.PreServerUrl plus the decoded url; onResume destroys
 * and re-registers them, and onDestroy destroys them.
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
 * One onClick handles the back arrow, the retry views and every action button, dispatching on the
 * view id.
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Download folder handed to each new DownloadData that initDownLoad creates; static, so it is
     * taken from Common.downLoadUrl when the class loads.
     */
    public static String path = Common.downLoadUrl;


    private TextView tv_title, tv_order, tv_address, tv_time_start, tv_time_end, tv_status;
    private TextView title;
    private WebView wv_content;
    private ImageView iv_meeting_status, back, right;
    private Button bt_join, bt_turn, bt_note, bt_check, bt_upload, bt_upload_other, bt_status;
    private LinearLayout include_load,ll_kaoqin_status;
    private RelativeLayout include_no_network;
    private RecyclerView recyclerView;
    private TextView tv_baoming_status;

    private DownloadListAdapter downloadListAdapter;

    /**
     * Id from the launching intent. initData sends it as req.id; the operation requests that
     * follow send infoRsp.id instead.
     */
    private String activityId;
    /**
     * Starts as an empty response, so onClick and the request methods can read it before a load
     * succeeds. Each successful initData replaces it, and the operation callbacks then change its
     * status, flag and activityStatus fields in place.
     */
    private GetActivityDetailRsp infoRsp = new GetActivityDetailRsp();

    /**
     * Attachments followed by stuff items from the last successful load. initDownLoad turns it
     * into download rows, and destroyURL walks it to release them.
     */
    public List<AttachmentInfo> infoList = new ArrayList<>();

    //发起活动操作标志
    public final int ACTIVITY_OPT_BAOMING = 1;//报名
    /**
     * These codes match the req.type values the requests send: 1 from requestJoinReq, 2 from
     * requestLeave, 3 from requestSign, and 4, 5 or 6 passed to changeActivityStatus from the
     * bt_turn dialog. The code compares only CANCEL and START by name.
     */
    public final int ACTIVITY_OPT_RELEAVE = 2;//请假
    public final int ACTIVITY_OPT_SIGN = 3;//签到
    public final int ACTIVITY_OPT_CANCEL = 4;//取消
    public final int ACTIVITY_OPT_START = 5;//开始
    public final int ACTIVITY_OPT_END = 6;//结束

    //活动状态
    public final int ACTIVITY_STAT_NOT_START = 1;//未开始
    /**
     * Values of infoRsp.activityStatus. changeActivityStatus writes the literals 3, 2 and 4, which
     * equal CANCELED, HAVE_STARTED and ENDED.
     */
    public final int ACTIVITY_STAT_HAVE_STARTED = 2;//已开始
    public final int ACTIVITY_STAT_CANCELED = 3;//已取消
    public final int ACTIVITY_STAT_ENDED = 4;// 已结束


    //考勤状态
    public final int KAOQIN_STATUS_QIANDAO = 1;//已签到
    /**
     * Values of infoRsp.status, the user's attendance. 4 means the user has not signed in yet, and
     * it is the only case where a sign-in or leave button can appear.
     */
    public final int KAOQIN_STATUS_QINGJIA = 2;//已请假
    public final int KAOQIN_STATUS_QUEQIN = 3;//已缺勤
    public final int KAOQIN_STATUS_WEIKAISHI = 4;//未签到，未开始


    //是否报名标志
    public final int FLAG_WEIBAOMING = 1;//未报名
    /**
     * Values of infoRsp.flag. getBaomingStatus maps 1 and 2 to their labels, and a successful
     * requestJoinReq sets the flag to 2.
     */
    public final int FLAG_YIBAOMING = 2;//已报名

    /**
     * True when the logged-in user id equals infoRsp.cPersonId. It is recomputed on each
     * successful load and gates the initiator-only buttons bt_turn and bt_upload_other.
     */
    public boolean mIfCpersonFlag = false;

    /**
     * initView must run first, because the listeners set here use the fields it fills. Only back,
     * the two retry views and bt_upload get listeners now; the other action buttons get theirs in
     * the load success handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);

        Intent intent = getIntent();
        activityId = intent.getStringExtra("activityId");

        initView();

        include_no_network.setOnClickListener(this);

        bt_upload.setOnClickListener(this);

        // With a connection, both placeholder views are hidden and loading starts. Without one,
        // the no-network view is shown, and tapping it later calls initData through onClick.
        if (isNetworkAvailable(this)) {
            include_load.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            initData();
        } else {
            // The toast and the view are shown only if the view is not already visible.
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds every view once. The title bar uses iv_left as a visible back arrow and hides
     * iv_right.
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
        // include_load is the retry view shown after a failed load; tapping it hides it and calls
        // initData again.
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);

        recyclerView = (RecyclerView) findViewById(R.id.rv_download_file);

        ll_kaoqin_status= (LinearLayout) findViewById(R.id.ll_kaoqin_status);

        tv_baoming_status = (TextView) findViewById(R.id.tv_baoming_status);
    }

    /**
     * Builds one download row per usable entry of infoList and sets a fresh adapter on the
     * RecyclerView. It must run after infoList is refilled; initData's success handler and
     * onResume both call it.
     */
    private void initDownLoad() {

        //添加下载数据
        List<DownloadData> datas = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            try {
                // Entries with no url, a blank url or a size of 0 or less are skipped.
                if (infoList.get(i).url == null) {
                    continue;
                }
                // The stored url is URL-decoded before it is joined to Common.PreServerUrl. For
                // example, "a%20b.pdf" becomes "a b.pdf". UTF-8 is a charset every Java platform
                // supports, so the catch below is not expected to run.
                String url = URLDecoder.decode(infoList.get(i).url, "UTF-8");
                // The blank check runs on the raw url, not the decoded one. Skipped entries still
                // use up an index, so with three entries and a null url in the middle, the rows
                // get the numbers 1 and 3.
                if (infoList.get(i).url.trim().length() > 0 && infoList.get(i).size > 0) {
                    // A stored record for the same full url is reused, so the row shows that
                    // earlier download's saved state rather than a fresh entry. Otherwise a new
                    // DownloadData is built with the folder, name, size and the position-based
                    // number i + 1.
                    if (Db.getInstance(context).getData(Common.PreServerUrl + url) != null) {
                        datas.add(Db.getInstance(context).getData(Common.PreServerUrl + url));
                    } else {
                        datas.add(new DownloadData(Common.PreServerUrl + url, path, infoList.get(i).name, infoList.get(i).size, i + 1));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        // Each call builds a new adapter over the new list, replacing any earlier one on the
        // RecyclerView.
        downloadListAdapter = new DownloadListAdapter(context, datas, false);

        // Each of the four child buttons in a row passes data.getUrl(), the same full url used as
        // the Db key above, to the matching DownloadManger call.
        downloadListAdapter.setOnItemChildClickListener(R.id.pause, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int position) {
                //暂停下载
                DownloadManger.getInstance(context).pause(data.getUrl());

            }
        });

        downloadListAdapter.setOnItemChildClickListener(R.id.resume, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int position) {
                //继续下载
                DownloadManger.getInstance(context).resume(data.getUrl());

            }
        });

        downloadListAdapter.setOnItemChildClickListener(R.id.cancel, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int position) {
                //删除下载
                DownloadManger.getInstance(context).cancel(data.getUrl());

            }
        });

        downloadListAdapter.setOnItemChildClickListener(R.id.restart, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int position) {
                //重新下载
                DownloadManger.getInstance(context).restart(data.getUrl());

            }
        });

        //RecyclerView设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(downloadListAdapter);
    }


    /**
     * Shows the loading dialog, then posts a GetActivityDetailReq carrying the logged-in user id
     * and activityId. The request is wrapped by Common.wapMsg under the "Potevio" key and sent to
     * Common.ServerAddress. All UI decisions happen in the success callback.
     */
    private void initData() {
        getLoadingDialog("正在加载数据！").show();
        GetActivityDetailReq req = new GetActivityDetailReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = activityId;
        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(req));

        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }


            @Override
            public void onFail(Exception e) {
                // A failed call dismisses the dialog and shows the retry view, whose tap reloads
                // through onClick.
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("加载失败！");
                if (!include_load.isShown()) {
                    //重新加载
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    // The reply is expected as Potevio → Body → returnCode. A missing level leaves
                    // potevio or body null, and the resulting exception goes to the catch below,
                    // which shows the data-error toast and the retry view.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject potevio = jsonObject.optJSONObject("Potevio");
                    JSONObject body = potevio.optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        // The whole Body object is parsed into the response bean.
                        infoRsp = gson.fromJson(body.toString(), GetActivityDetailRsp.class);

                        // Must be set before the button logic below, which reads it in every
                        // activity state.
                        mIfCpersonFlag = StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId);

                        // Each successful initData refills infoList with the attachment and stuff
                        // lists.
                        infoList.clear();
                        infoList.addAll(infoRsp.attachmentList);
                        infoList.addAll(infoRsp.stuffList);

                        // Runs only after infoList holds the new attachment and stuff entries.
                        initDownLoad();
                        tv_title.setText(infoRsp.title);
                        tv_order.setText(infoRsp.cPersonName);
                        tv_address.setText(infoRsp.location);
                        tv_time_start.setText(infoRsp.startTime);
                        tv_time_end.setText(infoRsp.endTime);

                        // The body text is HTML and is rendered in the WebView.
                        Common.loadContentFormHtml(wv_content, infoRsp.content);

                        // Until here these buttons have no click listener, so they do nothing
                        // before the details load.
                        bt_check.setOnClickListener(ActivityDetailActivity.this);
                        bt_turn.setOnClickListener(ActivityDetailActivity.this);
                        bt_note.setOnClickListener(ActivityDetailActivity.this);
                        bt_upload_other.setOnClickListener(ActivityDetailActivity.this);
                        bt_status.setOnClickListener(ActivityDetailActivity.this);
                        bt_join.setOnClickListener(ActivityDetailActivity.this);

                        tv_baoming_status.setText(getBaomingStatus(infoRsp.flag));

                        // A user who has not signed up sees no attendance row at all.
                        if(infoRsp.flag==FLAG_WEIBAOMING){
                            ll_kaoqin_status.setVisibility(View.GONE);
                        }

                        //活动取消，不显示考勤操作按钮
                        if (infoRsp.activityStatus == ACTIVITY_STAT_CANCELED) {
                            // A cancelled activity (3) also falls through to the final else below,
                            // which hides bt_check and shows the not-signed-in label.
                            iv_meeting_status.setImageResource(R.drawable.cancle1);

                            bt_status.setVisibility(View.GONE);
                        }

                        // Shown by default here, then hidden again by the not-started branch and
                        // by the final else. The net result is that bt_check stays visible only
                        // for started and ended activities.
                        bt_check.setVisibility(View.VISIBLE);//显示考勤按钮

                        if (infoRsp.activityStatus == ACTIVITY_STAT_NOT_START) {
                            //未开始
                            iv_meeting_status.setImageResource(R.drawable.nostart1);

                            bt_check.setVisibility(View.GONE);//隐藏考勤按钮

                            // Attendance status decides the status label and whether bt_status
                            // shows. Only status 4 can make a join or leave button appear.
                            switch (infoRsp.status) {
                                case KAOQIN_STATUS_QIANDAO://已签到，隐藏签到按钮
                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已签到");
                                    break;
                                case KAOQIN_STATUS_QINGJIA://已请假，隐藏请假按钮
                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已请假");
                                    break;
                                case KAOQIN_STATUS_QUEQIN://已缺勤，隐藏
                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已缺勤");
                                    break;
                                case KAOQIN_STATUS_WEIKAISHI://未开始
                                    // Example: with flag 1 and a user who is not the initiator,
                                    // bt_status is hidden and bt_join is shown. With flag 2 and a
                                    // non-initiator, bt_status becomes a leave button. An
                                    // initiator sees neither here.
                                    if (infoRsp.flag == FLAG_WEIBAOMING) {
                                        bt_status.setVisibility(View.GONE);
                                        //未报名，且不是自己发起的，显示报名按钮
                                        if (!mIfCpersonFlag && infoRsp.flag == FLAG_WEIBAOMING) {
                                            bt_join.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        //已报名
                                        //比较发起人是不是自己
                                        if (!mIfCpersonFlag) {
                                            //已报名，且不是自己发起的，显示请假
                                            bt_status.setText("请假");
                                            bt_status.setVisibility(View.VISIBLE);
                                        } else {
                                            bt_status.setVisibility(View.GONE);
                                        }
                                    }

                                    tv_status.setText("未签到");
                                    break;
                            }
                            //活动未开始，发起者已报名，显示取消或开始按钮
                            if (infoRsp.flag == FLAG_YIBAOMING && mIfCpersonFlag) {

                                // This runs after the switch, so for a signed-up initiator it
                                // overrides any leave button set above. The "取消或开始" text leads
                                // onClick to the start-or-cancel dialog, because activityStatus is
                                // still 1.
                                bt_turn.setVisibility(View.VISIBLE);
                                bt_turn.setText("取消或开始");

                                bt_status.setVisibility(View.GONE);//隐藏请假按钮
                            }

                        } else if (infoRsp.activityStatus == ACTIVITY_STAT_HAVE_STARTED) {

                            //已开始
                            iv_meeting_status.setImageResource(R.drawable.start1);

                            // Once started, the sign-up button is hidden for users who have not
                            // signed up, and signed-up users with status 4 get a sign-in action.
                            switch (infoRsp.status) {
                                case KAOQIN_STATUS_QIANDAO://已签到，隐藏签到按钮
                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已签到");
                                    break;
                                case KAOQIN_STATUS_QINGJIA://已请假，隐藏请假按钮
                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已请假");
                                    break;
                                case KAOQIN_STATUS_QUEQIN://已缺勤，隐藏
                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已缺勤");
                                    break;
                                case KAOQIN_STATUS_WEIKAISHI://未开始

                                    if (infoRsp.flag == FLAG_WEIBAOMING) {
                                        bt_status.setVisibility(View.GONE);

                                        bt_join.setVisibility(View.GONE);

                                    } else {
                                        //已报名
                                        //比较发起人是不是自己
                                        if (!mIfCpersonFlag) {
                                            // A non-initiator gets "签到或请假", which onClick turns
                                            // into a two-choice dialog. The initiator gets only
                                            // "签到". onClick matches these exact texts, so any
                                            // change must be made in both places.
                                            bt_status.setText("签到或请假");
                                        } else {
                                            bt_status.setText("签到");
                                        }
                                        bt_status.setVisibility(View.VISIBLE);
                                    }

                                    tv_status.setText("未签到");

                                    break;
                            }
                            //活动已开始，发起者，已报名
                            if (infoRsp.flag == FLAG_YIBAOMING && mIfCpersonFlag) {

                                // The signed-up initiator gets an end button. onClick reads
                                // activityStatus 2 and offers only the end choice.
                                bt_turn.setVisibility(View.VISIBLE);

                                iv_meeting_status.setImageResource(R.drawable.start1);
                                bt_turn.setText("结束");
                            }
                        } else if (infoRsp.activityStatus == ACTIVITY_STAT_ENDED) {
                            //已结束
                            if (infoRsp.flag == FLAG_YIBAOMING) {

                                // The ended icon and the upload buttons are set only for users who
                                // signed up. The initiator can upload other material, and a user
                                // who signed in can upload their own.
                                iv_meeting_status.setImageResource(R.drawable.end1);

                                bt_turn.setVisibility(View.INVISIBLE);
                                bt_status.setVisibility(View.INVISIBLE);

                                if (mIfCpersonFlag) {
                                    bt_upload_other.setVisibility(View.VISIBLE);
                                }

                                if (infoRsp.status == KAOQIN_STATUS_QIANDAO) {
                                    bt_upload.setVisibility(View.VISIBLE);
                                }
                            }

                            // Users whose roleFlag is 3 get the notes button once the activity has
                            // ended, whether or not they signed up.
                            if (Common.gLoginRsp.roleFlag == 3) {
                                bt_note.setVisibility(View.VISIBLE);
                            }

                            switch (infoRsp.status) {
                                case KAOQIN_STATUS_QIANDAO://已签到
                                    tv_status.setText("已签到");
                                    break;
                                case KAOQIN_STATUS_QINGJIA://已请假
                                    tv_status.setText("已请假");
                                    break;
                                case KAOQIN_STATUS_QUEQIN://已缺勤
                                    tv_status.setText("已缺勤");
                                    break;
                                case KAOQIN_STATUS_WEIKAISHI://未开始
                                    tv_status.setText("未签到");
                                    break;
                            }

                        } else {
                            // Any activityStatus not handled above, including cancelled (3), lands
                            // here with no attendance actions.
                            bt_status.setVisibility(View.GONE);

                            bt_check.setVisibility(View.GONE);

                            tv_status.setText("未签到");
                        }
                    } else {
                        // A returnCode other than 0 counts as a failed load, and the retry view is
                        // offered.
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()) {
                            //重新加载
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or filling the views ends up here.
                    ToastUtils.showShort("数据异常！");
                    if (!include_load.isShown()) {
                        //重新加载
                        include_load.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });

        // Set right after the request is posted, without waiting for the reply.
        title.setText("活动");

    }

    @Override
    public void onClick(View v) {
        // Back is handled before the checks below, so it finishes even when the view is hidden or
        // the network is down. In that case the toast still shows.
        switch (v.getId()) {

            case R.id.iv_left:
                finish();
                break;
        }

        // A hidden button or a missing connection stops every action below. The retry views
        // therefore do nothing while offline, apart from the toast.
        if (!v.isShown() || !isNetworkAvailable(this)) {
            ToastUtils.showShort("网络异常！");
            return;
        }
        switch (v.getId()) {
            // Opens the note list for this activity, passing flag 3.
            case R.id.bt_note:
                Intent intentNoteList = new Intent(ActivityDetailActivity.this, NoteInfoListActivity.class);
                intentNoteList.putExtra("meetingId", infoRsp.id);
                intentNoteList.putExtra("flag", 3);
                startActivity(intentNoteList);
                break;

            case R.id.bt_check:
                // Opens the attendance screen for this activity, passing type 3.
                Intent intentKaoQin = new Intent(ActivityDetailActivity.this, KaoQinActivity.class);
                intentKaoQin.putExtra("meetingId", infoRsp.id);
                intentKaoQin.putExtra("type", 3);
                startActivity(intentKaoQin);
                break;

            case R.id.bt_join:
                requestJoinReq();
                break;

            case R.id.bt_status:
                // Dispatches on the button's current text, which initData and the operation
                // callbacks set. The strings must match those setText calls exactly.
                if (StringUtils.isEquals(bt_status.getText().toString(), "签到")) {
                    //签到
                    requestSign();

                } else if (StringUtils.isEquals(bt_status.getText().toString(), "请假")) {
                    //请假
                    requestLeave();

                } else if (StringUtils.isEquals(bt_status.getText().toString(), "签到或请假")) {
                    // Positive button signs in, negative button asks for leave.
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

            case R.id.bt_upload:
                // Opens the upload screen with flag 4 and closes this one, so the details load
                // again the next time the screen is opened.
                Intent intentUpload = new Intent(ActivityDetailActivity.this, SendOtherDataActivity.class);
                intentUpload.putExtra("flag", 4);
                intentUpload.putExtra("sendId", infoRsp.id);
                intentUpload.putExtra("title", infoRsp.title);
                startActivity(intentUpload);
                finish();
                break;

            case R.id.bt_upload_other:
                // Same as bt_upload, but with flag 5, used for the initiator's other material.
                Intent intentOther = new Intent(ActivityDetailActivity.this, SendOtherDataActivity.class);
                intentOther.putExtra("flag", 5);
                intentOther.putExtra("sendId", infoRsp.id);
                intentOther.putExtra("title", infoRsp.title);
                startActivity(intentOther);
                finish();
                break;

            case R.id.bt_turn:
                // Only not-started (1) or started (2) activities can change state.
                if (infoRsp.activityStatus != ACTIVITY_STAT_NOT_START && infoRsp.activityStatus != ACTIVITY_STAT_HAVE_STARTED) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("选择活动状态！");
                // Example: with activityStatus 1, the dialog offers start (type 5, label "已开始")
                // and cancel (type 4). With activityStatus 2, it offers only end (type 6). The
                // label becomes bt_turn's text when the change succeeds.
                if (infoRsp.activityStatus == ACTIVITY_STAT_NOT_START) {
                    //未开始
                    builder.setPositiveButton("开始活动", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //开始活动
                            changeActivityStatus("已开始", 5);
                        }
                    });

                    builder.setNegativeButton("取消活动", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消
                            changeActivityStatus("活动取消", 4);
                        }
                    });
                } else if (infoRsp.activityStatus == ACTIVITY_STAT_HAVE_STARTED) {
                    //已开始
                    builder.setPositiveButton("结束活动", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeActivityStatus("已结束", 6);
                        }
                    });
                }
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.include_load:
                // Only acts while the retry view is showing; it is hidden before reloading so it
                // does not stay on screen during the new load.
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
        }
    }

    /**
     * Sends a type 3 operation for infoRsp.id, the same wrapping and endpoint as initData. On
     * success it hides the action button and marks the user as signed in.
     */
    private void requestSign() {
        //签到
        OperateActivityReq req = new OperateActivityReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = infoRsp.id;
        req.type = 3;//签到
        getLoadingDialog("正在请求签到！").show();
        Params params = new Params.Builder().json().potevio().build();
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
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject potevio = jsonObject.optJSONObject("Potevio");
                    JSONObject body = potevio.optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("签到成功");
                        //改变按钮状态，和考勤状态,隐藏签到、请假按钮
                        bt_status.setVisibility(View.GONE);
                        tv_status.setText("已签到");

                        // changeActivityStatus reads this field later. Ending the activity shows
                        // bt_upload only when it is 1, and starting it shows the sign-in button
                        // only when it is 4.
                        infoRsp.status = KAOQIN_STATUS_QIANDAO;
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
     * Sends a type 1 operation. On success it swaps the join button for the attendance row and a
     * leave button, without reloading.
     */
    private void requestJoinReq() {

        //报名
        OperateActivityReq req = new OperateActivityReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = infoRsp.id;
        req.type = 1;//报名
        getLoadingDialog("正在报名！").show();
        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(req));

        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("报名失败");
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject potevio = jsonObject.optJSONObject("Potevio");
                    JSONObject body = potevio.optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("报名成功");
                        //改变按钮状态，和考勤状态

                        bt_join.setVisibility(View.GONE);
                        tv_baoming_status.setText("已报名");

                        //显示考勤状态，请假按钮
                        ll_kaoqin_status.setVisibility(View.VISIBLE);

                        // The leave text routes the next bt_status tap to requestLeave through
                        // onClick.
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
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    /**
     * Opens a custom leave dialog that the back key cannot dismiss. The request is sent only when
     * the OK button is pressed with a non-empty reason.
     */
    private void requestLeave() {

        //请假
        AlertDialog.Builder builderLeave = new AlertDialog.Builder(this);
        builderLeave.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_leave, null);
        final EditText et_leave = (EditText) view.findViewById(R.id.et_leave);
        // The reason field uses the emoji filters from StringUtils.
        et_leave.setFilters(StringUtils.emojiFilters);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        final Button bt_true = (Button) view.findViewById(R.id.bt_true);
        builderLeave.setView(view);

        final AlertDialog alertDialogLeave = builderLeave.create();

        bt_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OperateActivityReq reqLeave = new OperateActivityReq();
                reqLeave.userId = Common.gLoginRsp.userId;
                reqLeave.id = infoRsp.id;
                reqLeave.type = 2;//请假
                // The reason is trimmed and passed through StringUtils.toJson before the emptiness
                // check. An empty result keeps the dialog open and shows a hint.
                reqLeave.info = StringUtils.toJson(et_leave.getText().toString().trim());
                if (StringUtils.isEmpty(reqLeave.info))
                    ToastUtils.showShort("请填写请假原因");
                else {
                    // The leave dialog is closed before the loading dialog opens, so only one of
                    // them is on screen.
                    alertDialogLeave.dismiss();
                    getLoadingDialog("正在请假！").show();
                    Params params = new Params.Builder().json().potevio().build();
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
                                JSONObject jsonObject = new JSONObject(object.toString());
                                JSONObject potevio = jsonObject.optJSONObject("Potevio");
                                JSONObject body = potevio.optJSONObject("Body");
                                int returnCode = body.getInt("returnCode");
                                if (returnCode == 0) {
                                    ToastUtils.showShort("请假成功");
                                    //改变按钮状态，和考勤状态,隐藏签到、请假按钮
                                    bt_status.setVisibility(View.GONE);
                                    tv_status.setText("已请假");

                                    // Records the leave so that a later start of the activity
                                    // keeps bt_status hidden.
                                    infoRsp.status = KAOQIN_STATUS_QINGJIA;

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

        // Closes the dialog without sending anything.
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogLeave.dismiss();
            }
        });


        alertDialogLeave.show();
    }


    /**
     * statusName becomes bt_turn's text on success; flag is the request type, 4, 5 or 6. The
     * success handler updates activityStatus, the icon and the buttons to the new state instead of
     * reloading.
     */
    private void changeActivityStatus(final String statusName, int flag) {
        //更改活动状态
        final int type = flag;
        OperateActivityReq req = new OperateActivityReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = infoRsp.id;
        req.type = type;
        getLoadingDialog("正在更改活动状态！").show();
        Params params = new Params.Builder().json().potevio().build();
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
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject potevio = jsonObject.optJSONObject("Potevio");
                    JSONObject body = potevio.optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("更改成功");

                        // Later branches can override this text. For example, a start with status
                        // 4 replaces "已开始" with "结束".
                        bt_turn.setText(statusName);
                        bt_turn.setVisibility(View.VISIBLE);

                        // A cancel stores 3 and then closes the screen.
                        if (type == ACTIVITY_OPT_CANCEL) {
                            infoRsp.activityStatus = 3;

                            iv_meeting_status.setImageResource(R.drawable.cancle1);

                            finish();

                        } else if (type == ACTIVITY_OPT_START) {
                            // Example: a start while status is 4 stores activityStatus 2, shows
                            // bt_check and a sign-in button, and sets bt_turn to "结束", so the next
                            // bt_turn tap offers end. With status 1, only bt_status is hidden and
                            // bt_turn keeps "已开始".
                            infoRsp.activityStatus = 2;

                            iv_meeting_status.setImageResource(R.drawable.start1);

                            bt_check.setVisibility(View.VISIBLE);//已开始，则显示考勤按钮
                            switch (infoRsp.status) {
                                case KAOQIN_STATUS_QIANDAO:
                                case KAOQIN_STATUS_QINGJIA:
                                case KAOQIN_STATUS_QUEQIN:
                                    bt_status.setVisibility(View.GONE);
                                    break;
                                case KAOQIN_STATUS_WEIKAISHI:
                                    bt_status.setVisibility(View.VISIBLE);
                                    bt_status.setText("签到");
                                    bt_turn.setText("结束");
                                    break;
                            }
                        } else {
                            // Any type other than 4 or 5, which from onClick is 6, ends the
                            // activity (status 4). The upload, note and status buttons are then
                            // set the same way initData sets them for an ended activity.
                            infoRsp.activityStatus = 4;

                            bt_upload_other.setVisibility(View.VISIBLE);

                            bt_status.setVisibility(View.INVISIBLE);

                            bt_turn.setVisibility(View.INVISIBLE);

                            iv_meeting_status.setImageResource(R.drawable.end1);

                            if (Common.gLoginRsp.roleFlag == 3) {
                                bt_note.setVisibility(View.VISIBLE);
                            }

                            // bt_upload appears only if the stored status says the user signed in,
                            // including a sign-in made earlier on this screen.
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
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases every registered attachment download before the Activity is torn down.
        destroyURL();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Destroys the downloads and then rebuilds the rows, so returning to the screen shows the
        // current Db state. On first start, infoList is usually still empty here because
        // initData's reply arrives later; an empty list is set, and the success handler rebuilds
        // it.
        destroyURL();
        initDownLoad();
    }

    /**
     * Derives each key the same way initDownLoad does, PreServerUrl plus the decoded url, so
     * destroy is called on the same urls the rows use.
     */
    private void destroyURL() {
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
     * Maps a sign-up flag to its label. For example, 1 gives "未报名", 2 gives "已报名", and 7 gives
     * "未报名7".
     */
    public static String getBaomingStatus(int flag) {
        String s="";
        try {
            if (flag == 1) {
                s = "未报名";
            } else if (flag == 2) {
                s = "已报名";
            } else {
                s = "未报名" + String.valueOf(flag);
            }
        } catch (Exception e) {
            s = "[未报名]";
        }
        return s;
    }
}
