/*
 * Loads one detail record, whose id arrives in the dangkeId extra, from the server and shows its
 * fields, HTML content, status labels and a list of downloadable attachments. onCreate binds the
 * views and, when the network is up, calls initData. initData posts the request; on success it
 * fills infoRsp and infoList, builds the download list through initDownLoad and sets button
 * visibility from classStatus and status. infoList is shared: initDownLoad turns it into
 * DownloadData rows, destroyURL releases each of its URLs in DownloadManger, and onResume runs
 * both in that order. The include_load and include_no_network overlays act as retry buttons
 * through onClick.
 */
package party.potevio.com.partydemoapp.activity.basic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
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
import party.potevio.com.partydemoapp.adapter.DownloadListAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.AttachmentInfo;
import party.potevio.com.partydemoapp.bean.branch.GetClassDetailReq;
import party.potevio.com.partydemoapp.bean.branch.GetClassDetailRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.newdownload.data.DownloadData;
import party.potevio.com.partydemoapp.newdownload.db.Db;
import party.potevio.com.partydemoapp.newdownload.download.DownloadManger;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class JcfcDangkeDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView back;
    private ImageView right;
    private TextView tv_title;
    private TextView tv_order;
    private TextView tv_address;
    private TextView tv_time_start;
    private TextView tv_time_end;
    private TextView tv_fuzeren;
    private TextView tv_status;
    private ImageView iv_meeting_status;
    private WebView wv_content;

    /**
     * Starts as an empty response so onClick can read infoRsp.id before the request returns; it is
     * replaced by the parsed response on success.
     */
    private GetClassDetailRsp infoRsp = new GetClassDetailRsp();

    /**
     * Read once in onCreate and sent as req.id; if the extra is absent it stays null and is sent
     * as such.
     */
    private String dangkeId;
    /**
     * Save directory passed to each new DownloadData created in initDownLoad; entries already
     * stored in Db keep their own values.
     */
    public static String path = Common.downLoadUrl;
    /**
     * Attachments from the last successful response, appended with addAll. Both initDownLoad and
     * destroyURL walk it, so it must hold the same entries for both calls to pair up.
     */
    public List<AttachmentInfo> infoList = new ArrayList<>();
    private RecyclerView recyclerView;
    private DownloadListAdapter downloadListAdapter;


    private Button bt_turn;
    private Button bt_status;
    private Button bt_check;
    private Button bt_note;
    private Button bt_upload;

    /**
     * Values compared against infoRsp.classStatus (the CLASS_STAT group) and infoRsp.status (the
     * CLASS_PERSON group) in the success handler. Both sets use 1 to 4, so a wrong group silently
     * matches.
     */
    public final int CLASS_OPT_RELEAVE = 1;
    public final int CLASS_OPT_SIGN = 2;
    public final int CLASS_OPT_CANCEL = 3;
    public final int CLASS_OPT_START = 4;
    public final int CLASS_OPT_END = 5;

    public final int CLASS_PERSON_STAT_NOT_START = 1;
    public final int CLASS_PERSON_HAVE_STARTED = 2;
    public final int CLASS_PERSON_CANCELED = 3;
    public final int CLASS_PERSON_ENDED = 4;

    public final int CLASS_STAT_NOT_START = 1;
    public final int CLASS_STAT_HAVE_STARTED = 2;
    public final int CLASS_STAT_CANCELED = 3;
    public final int CLASS_STAT_ENDED = 4;

    /**
     * Shown when loading fails or the response is bad; tapping it hides it and retries initData.
     */
    private LinearLayout include_load;
    /**
     * Shown when onCreate finds no network; tapping it hides it and retries initData.
     */
    private RelativeLayout include_no_network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcfc_dangke_detail);

        // Must be read before initData runs, because the request sends this id.
        dangkeId = getIntent().getStringExtra("dangkeId");
        initView();

        // Without a network neither overlay is hidden by this branch, and initData is not called
        // until the user taps include_no_network.
        if (isNetworkAvailable(this)) {
            include_load.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            initData();
        } else {
            // The isShown check keeps the toast from appearing when the overlay is already
            // visible.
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

        // Back gets its own listener here, so taps on it never reach onClick's iv_left branch.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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

        // Both overlays are routed to this activity's onClick, where their ids select the retry
        // cases.
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_load.setOnClickListener(this);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        include_no_network.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_download_file);
    }

    /**
     * Builds the attachment rows from infoList and installs a fresh adapter on the RecyclerView
     * each time it is called. It runs from onResume, while infoList may still be empty, giving an
     * empty list, and again after a successful load.
     */
    private void initDownLoad() {

        List<DownloadData> datas = new ArrayList<>();

        for (int i = 0; i < infoList.size(); i++) {
            String url = null;
            try {
                // The server URL is percent-decoded before use, so "a%20b.pdf" becomes "a b.pdf"
                // and a '+' becomes a space. The decoded form, prefixed with Common.PreServerUrl,
                // is the key for both Db and DownloadManger.
                url = URLDecoder.decode(infoList.get(i).url, "UTF-8");
                // Entries with a blank url or a size of zero or less are skipped, so the adapter
                // can hold fewer rows than infoList.
                if (infoList.get(i).url.trim().length() > 0 && infoList.get(i).size > 0) {
                    // A record already stored in Db for this URL is reused, so a download keeps
                    // its saved state when the screen is rebuilt; only unknown URLs get a new
                    // DownloadData.
                    if (Db.getInstance(context).getData(Common.PreServerUrl + url) != null) {
                        datas.add(Db.getInstance(context).getData(Common.PreServerUrl + url));
                    }else {
                        // The last argument is the 1-based position in infoList, not in datas.
                        // With entry 0 skipped, the first row added still gets 2.
                        datas.add(new DownloadData(Common.PreServerUrl + url, path, infoList.get
                                (i).name, infoList.get(i).size, i + 1));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The false flag is passed to DownloadListAdapter as given; its meaning lies in that
        // adapter.
        downloadListAdapter = new DownloadListAdapter(context, datas, false);

        // Each of the four child buttons maps to one DownloadManger call keyed by the row's URL,
        // the same key built above from PreServerUrl and the decoded url.
        downloadListAdapter.setOnItemChildClickListener(R.id.pause, new
                OnItemChildClickListener<DownloadData>() {
                    @Override
                    public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int
                            position) {
                        DownloadManger.getInstance(context).pause(data.getUrl());
                    }
                });

        downloadListAdapter.setOnItemChildClickListener(R.id.resume, new
                OnItemChildClickListener<DownloadData>() {
                    @Override
                    public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int
                            position) {
                        DownloadManger.getInstance(context).resume(data.getUrl());
                    }
                });

        downloadListAdapter.setOnItemChildClickListener(R.id.cancel, new
                OnItemChildClickListener<DownloadData>() {
                    @Override
                    public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int
                            position) {
                        DownloadManger.getInstance(context).cancel(data.getUrl());
                    }
                });

        downloadListAdapter.setOnItemChildClickListener(R.id.restart, new
                OnItemChildClickListener<DownloadData>() {
                    @Override
                    public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int
                            position) {
                        DownloadManger.getInstance(context).restart(data.getUrl());
                    }
                });

        // A new layout manager is set each call, together with the new adapter, replacing any
        // earlier pair.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(downloadListAdapter);
    }

    /**
     * Posts the detail request and, on the callback, fills the views. The loading dialog is
     * dismissed first in both onFail and onSuccess, so it closes whatever the outcome.
     */
    private void initData() {
        getLoadingDialog("正在加载数据！").show();
        // 党课详情
        GetClassDetailReq req = new GetClassDetailReq();
        // Common.gLoginRsp must already be set by login, as its userId is read here and again in
        // the status checks.
        req.userId = Common.gLoginRsp.userId;
        req.id = dangkeId;
        Params params = new Params.Builder().json().potevio().build();
        // The wrapped request is sent under the key "Potevio", and the reply is read back from
        // Potevio.Body.
        params.put("Potevio", Common.wapMsg(req));

        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("加载失败！");
                // Only the load overlay is shown on failure; its click handler re-runs this
                // method.
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // optJSONObject returns null for a missing key, so an absent Potevio or Body
                    // throws a NullPointerException on the next call, which the catch below turns
                    // into the data-error toast.
                    JSONObject body = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    // A returnCode of 0 is the only value treated as success; any other code shows
                    // the failure toast and the retry overlay.
                    int returnCode = body.getInt("returnCode");
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        // The whole Body object is mapped onto GetClassDetailRsp, so its field
                        // names must match the JSON keys.
                        infoRsp = gson.fromJson(body.toString(), GetClassDetailRsp.class);

                        // addAll appends to what is already in infoList rather than replacing it.
                        infoList.addAll(infoRsp.attachmentList);

                        // The download list is built only after infoList has been filled, so the
                        // rows reflect this response.
                        initDownLoad();

                        tv_title.setText(infoRsp.title);
                        tv_order.setText(infoRsp.name);
                        tv_address.setText(infoRsp.location);
                        tv_time_start.setText(infoRsp.startTime);
                        tv_time_end.setText(infoRsp.endTime);
                        tv_fuzeren.setText(infoRsp.cPersonName);
                        // The HTML content is handed to Common.loadContentFormHtml for rendering
                        // in the WebView.
                        Common.loadContentFormHtml(wv_content, infoRsp.content);
                        // The note and check listeners are attached only after a successful load,
                        // so those buttons do nothing until the data, including infoRsp.id, is
                        // present.
                        bt_check.setOnClickListener(JcfcDangkeDetailActivity.this);
                        bt_note.setOnClickListener(JcfcDangkeDetailActivity.this);


                        // A cancelled record takes this branch and then also reaches the final
                        // else below, since 3 matches none of the if-else values. There its image
                        // is set again and bt_turn, bt_status and bt_check are hidden as well.
                        if (infoRsp.classStatus == CLASS_STAT_CANCELED) {
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            bt_status.setVisibility(View.GONE);

                            tv_status.setText("已取消");

                        }
                        // For records not yet started, bt_check is hidden, and the user's own
                        // status picks the label.
                        if (infoRsp.classStatus == CLASS_STAT_NOT_START) {
                            bt_check.setVisibility(View.GONE);
                            iv_meeting_status.setImageResource(R.drawable.nostart1);
                            switch (infoRsp.status) {
                                case CLASS_PERSON_STAT_NOT_START:
                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已签到");

                                    break;
                                case CLASS_PERSON_HAVE_STARTED:

                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已请假");

                                    break;
                                case CLASS_PERSON_CANCELED:

                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已缺勤");

                                    break;
                                case CLASS_PERSON_ENDED:
                                    // Only here does visibility depend on the user. bt_status is
                                    // hidden when the logged-in user is not cPersonId, and
                                    // otherwise keeps its layout visibility.
                                    if (!StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                        bt_status.setText("请假");

                                        bt_status.setVisibility(View.GONE);
                                    }
                                    tv_status.setText("未开始");

                                    break;
                            }
                        } else if (infoRsp.classStatus == CLASS_STAT_HAVE_STARTED) {
                            iv_meeting_status.setImageResource(R.drawable.start1);
                            switch (infoRsp.status) {
                                case CLASS_PERSON_STAT_NOT_START:
                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已签到");

                                    break;
                                case CLASS_PERSON_HAVE_STARTED:

                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已请假");

                                    break;
                                case CLASS_PERSON_CANCELED:

                                    bt_status.setVisibility(View.GONE);

                                    tv_status.setText("已缺勤");

                                    break;
                                case CLASS_PERSON_ENDED:
                                    if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {

                                        bt_status.setText("签到");
                                    } else {

                                        bt_status.setText("签到或请假");
                                    }
                                    tv_status.setText("未开始");
                                    bt_status.setVisibility(View.GONE);

                                    break;
                            }
                            // When the logged-in user is cPersonId, the image and the bt_turn text
                            // are set here, after the switch.
                            if (StringUtils.isEquals(Common.gLoginRsp.userId, infoRsp.cPersonId)) {
                                bt_turn.setVisibility(View.GONE);
                                iv_meeting_status.setImageResource(R.drawable.start1);
                                bt_turn.setText("结束");
                            }
                        } else if (infoRsp.classStatus == CLASS_STAT_ENDED) {
                            iv_meeting_status.setImageResource(R.drawable.end1);
                            bt_turn.setVisibility(View.GONE);
                            bt_status.setVisibility(View.GONE);
                            bt_note.setVisibility(View.VISIBLE);
                            bt_check.setVisibility(View.VISIBLE);
                            switch (infoRsp.status) {
                                case CLASS_PERSON_STAT_NOT_START:

                                    tv_status.setText("已签到");
                                    bt_upload.setVisibility(View.GONE);
                                    break;
                                case CLASS_PERSON_HAVE_STARTED:

                                    tv_status.setText("已请假");
                                    break;
                                case CLASS_PERSON_CANCELED:

                                    tv_status.setText("已缺勤");
                                    break;
                                case CLASS_PERSON_ENDED:

                                    tv_status.setText("未开始");

                                    break;
                            }

                        } else {
                            // Also reached by cancelled records, as traced above, and by any
                            // classStatus outside 1 to 4.
                            iv_meeting_status.setImageResource(R.drawable.cancle1);
                            bt_turn.setVisibility(View.GONE);
                            bt_status.setVisibility(View.GONE);
                            bt_check.setVisibility(View.GONE);

                        }


                    } else {
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()) {
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Any exception during parsing or view updates, including a null
                    // attachmentList at addAll, lands here, and the load overlay offers a retry.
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
        // Set as soon as the request is posted, without waiting for the response.
        title.setText("党课");
    }


    @Override
    protected void onDestroy() {
        // Releases the DownloadManger entries for this screen's attachments before the activity
        // goes away.
        destroyURL();

        super.onDestroy();
    }

    /**
     * Rebuilds each key exactly as initDownLoad does, PreServerUrl plus the decoded url, so
     * destroy reaches the same entries. Unlike initDownLoad, it does not skip blank or zero-size
     * entries.
     */
    private void destroyURL() {
        for (int i = 0; i < infoList.size(); i++) {
            String url = null;
            try {
                url = URLDecoder.decode(infoList.get(i).url, "UTF-8");
                DownloadManger.getInstance(context).destroy(Common.PreServerUrl + url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The entries are released and then rebuilt, so rows, including those restored from Db,
        // are refreshed each time the screen returns to the foreground.
        destroyURL();
        initDownLoad();

    }

    @Override
    public void onClick(View v) {
        // iv_left finishes the activity and returns. In practice back uses its own listener set in
        // initView, so this branch is not reached through it.
        if (v.getId() == R.id.iv_left) {

            finish();
            return;
        }
        // This guard runs before the switch, so without a network even the retry overlays only
        // show the error toast and stay visible.
        if (!v.isShown() || !isNetworkAvailable(this)) {
            ToastUtils.showShort("网络异常！");
            return;
        }

        switch (v.getId()) {

            case R.id.bt_note:
                // 笔记列表
                Intent intentNote = new Intent(this, NoteInfoListActivity.class);
                // Both target screens receive infoRsp.id as "meetingId", so this must run after a
                // successful load. A differing second extra (flag 2 here, type 2 below) is passed
                // with each.
                intentNote.putExtra("meetingId", infoRsp.id);
                intentNote.putExtra("flag", 2);
                startActivity(intentNote);


                break;
            case R.id.bt_check:
                // 出勤情况
                Intent intentKaoQin = new Intent(this, KaoQinActivity.class);
                intentKaoQin.putExtra("meetingId", infoRsp.id);
                intentKaoQin.putExtra("type", 2);
                startActivity(intentKaoQin);


                break;
            // The isShown check ignores taps once the overlay is hidden. Hiding it before initData
            // lets onFail show it again if the retry fails.
            case R.id.include_load:
                if (include_load.isShown()) {
                    include_load.setVisibility(View.GONE);
                    initData();
                }
                break;

            // Same retry flow as include_load. A failed retry then brings up include_load, not
            // this overlay.
            case R.id.include_no_network:
                if (include_no_network.isShown()) {
                    include_no_network.setVisibility(View.GONE);
                    initData();
                }
                break;

        }
    }
}
