/*
 * Shows a list of notes tied to one meeting id, picking one of three list kinds by the integer
 * flag extra (1, 2 or 3) from the launching intent. onCreate wires the views, shows the loading
 * dialog and, if the network is up, sets the title and calls the matching getData method. Each
 * getData method posts a wrapped request to the shared server address; its callback dismisses the
 * dialog and then either fills studyNoteList and the adapter or shows a retry overlay. The three
 * overlays (load failure, no data, no network) send taps to onClick, which reissues the request
 * for the same flag. Tapping a row opens the details screen with the note id and a type derived
 * from flag.
 */
package party.potevio.com.partydemoapp.activity.branch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.home.StudyNotesDetailsActivity;
import party.potevio.com.partydemoapp.adapter.branch.NoteInfoListAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.NoteInfo;
import party.potevio.com.partydemoapp.bean.branch.GetActivityNoteListReq;
import party.potevio.com.partydemoapp.bean.branch.GetActivityNoteListRsp;
import party.potevio.com.partydemoapp.bean.branch.GetClassNoteListReq;
import party.potevio.com.partydemoapp.bean.branch.GetClassNoteListRsp;
import party.potevio.com.partydemoapp.bean.branch.GetMeetingNoteListReq;
import party.potevio.com.partydemoapp.bean.branch.GetMeetingNoteListRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class NoteInfoListActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private ListView listView;
    private ImageView back, right;
    private RelativeLayout include_no_network, include_no_data;
    private LinearLayout include_load;
    private NoteInfoListAdapter adapter;
    /**
     * Selects the request, title and detail type: 1, 2 or 3; any other value, including the
     * default 0 when the extra is absent, loads nothing and leaves the title as laid out.
     */
    private int flag;
    /**
     * Id passed in by the caller as the meetingId extra and sent as req.id whichever flag is
     * chosen.
     */
    private String meetingId;
    /**
     * Rows from the last successful response; stays null until one arrives, and row clicks index
     * into it by position.
     */
    private List<NoteInfo> studyNoteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_notes);
        meetingId = getIntent().getStringExtra("meetingId");
        // A missing extra gives 0, which matches no case below and falls through to the default
        // branch that only dismisses the dialog.
        flag = getIntent().getIntExtra("flag", 0);
        listView = (ListView) findViewById(R.id.lv_study_notes);
        adapter = new NoteInfoListAdapter(this);
        listView.setAdapter(adapter);
        title = (TextView) findViewById(R.id.tv_title);
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The dialog is shown before the network check; the request callbacks dismiss it, and so
        // do the no-network path and a flag outside 1 to 3.
        getLoadingDialog("正在加载列表！").show();
        setOnclickListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoteInfoListActivity.this, StudyNotesDetailsActivity.class);
                // Looks up the note by the clicked position in studyNoteList, the same list last
                // handed to adapter.setData.
                intent.putExtra("id",studyNoteList.get(position).noteId);
                intent.putExtra("flag", 1);
                // Maps the list kind to the detail screen's type: flag 1 gives type 4, flag 2
                // gives 3, flag 3 gives 2, and any other flag adds no type extra. Example: a list
                // opened with flag 2 sends type 3.
                switch (flag){
                    case 1:
                        intent.putExtra("type", 4);
                        break;
                    case 2:
                        intent.putExtra("type", 3);
                        break;
                    case 3:
                        intent.putExtra("type", 2);
                        break;
                }

                startActivity(intent);
            }
        });
        // All three overlays are hidden before the request so only the list is visible while
        // loading; the callbacks show one of them again on failure or empty data.
        if (isNetworkAvailable(this)) {
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            switch (flag){
                case 1:
                    title.setText("会议笔记列表");
                    getDataStudy();
                    break;
                case 2:
                    title.setText("学习列表");
                    getDataClass();
                    break;
                case 3:
                    title.setText("心得列表");
                    getDataActivity();
                    break;
                default:
                    getLoadingDialog("").dismiss();
                    break;
            }
        } else {
            getLoadingDialog("").dismiss();
            // isShown is true only when the overlay and all its ancestors are visible, so this
            // guard skips the toast and the visibility change when the overlay is already up.
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each overlay is a tap target that retries the load through onClick.
     */
    private void setOnclickListener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }

    /**
     * Requests the list for flag 1: builds the request from the logged-in user's id and meetingId,
     * wraps it with Common.wapMsg, and posts it as a JSON body to Common.ServerAddress.
     * Common.gLoginRsp must already be set, since its userId is read here.
     */
    public void getDataStudy() {
        GetMeetingNoteListReq req = new GetMeetingNoteListReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = meetingId;
        Params params = new Params.Builder()
                .json()
                .potevio()
                .build();
        params.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onSuccess(Object result) {
                // The dialog is dismissed first so it closes on every outcome of the parse,
                // including the exceptions caught below.
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject resJson = new JSONObject(result.toString());
                    // optJSONObject returns null for a missing key, so a reply without the
                    // envelope or Body ends in a NullPointerException, and a missing returnCode
                    // makes getInt throw; both land in the catch and show the retry overlay.
                    JSONObject bodyJson = resJson.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = bodyJson.getInt("returnCode");
                    // Only returnCode 0 counts as success; any other code shows a toast and the
                    // retry overlay and leaves studyNoteList and the adapter as they were.
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        GetMeetingNoteListRsp rsp = gson.fromJson(bodyJson.toString(), GetMeetingNoteListRsp.class);
                        studyNoteList = rsp.meetingNoteList;
                        // An empty list is still passed to setData, with the no-data overlay
                        // shown; a null list makes size() throw and is handled as bad data by the
                        // catch.
                        if (studyNoteList.size() == 0) {
                            if (!include_no_data.isShown()) {
                                include_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.setData(studyNoteList);
                    } else {
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()) {
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showShort("数据异常！");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.showShort("加载失败");
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    /**
     * Same flow as getDataStudy for flag 2, differing only in the request type and in reading
     * classNoteList from the response.
     */
    public void getDataClass() {
      GetClassNoteListReq req = new GetClassNoteListReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = meetingId;
        Params params = new Params.Builder()
                .json()
                .potevio()
                .build();
        params.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject resJson = new JSONObject(result.toString());
                    JSONObject bodyJson = resJson.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = bodyJson.getInt("returnCode");
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        GetClassNoteListRsp rsp = gson.fromJson(bodyJson.toString(), GetClassNoteListRsp.class);
                        studyNoteList = rsp.classNoteList;
                        if (studyNoteList.size() == 0) {
                            if (!include_no_data.isShown()) {
                                include_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.setData(studyNoteList);
                    } else {
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()) {
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showShort("数据异常！");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.showShort("加载失败");
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }
    /**
     * Same flow as getDataStudy for flag 3, reading activityNoteList from the response.
     */
    public void getDataActivity() {
        GetActivityNoteListReq req = new GetActivityNoteListReq();
        req.userId = Common.gLoginRsp.userId;
        req.id = meetingId;
        Params params = new Params.Builder()
                .json()
                .potevio()
                .build();
        params.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject resJson = new JSONObject(result.toString());
                    JSONObject bodyJson = resJson.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = bodyJson.getInt("returnCode");
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        GetActivityNoteListRsp rsp = gson.fromJson(bodyJson.toString(), GetActivityNoteListRsp.class);
                        studyNoteList = rsp.activityNoteList;
                        if (studyNoteList.size() == 0) {
                            if (!include_no_data.isShown()) {
                                include_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.setData(studyNoteList);
                    } else {
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()) {
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showShort("数据异常！");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.showShort("加载失败");
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }
    /**
     * Retries the current flag's request when an overlay is tapped. The network is checked first;
     * while offline it only shows a toast, so the tapped overlay stays visible for another try.
     */
    @Override
    public void onClick(View v) {
        if (!isNetworkAvailable(this)) {
            ToastUtils.showShort("网络异常！");
            return;
        }
        switch (v.getId()) {
            case R.id.include_load:
                // Acts only while the tapped overlay is visible, and hides it before the request
                // so the callbacks can show it again on a new failure. The getData methods do not
                // show the loading dialog, so none appears during a retry.
                if (include_load.isShown()) {
                    include_load.setVisibility(View.GONE);
                    switch (flag){
                        case 1:
                            getDataStudy();
                            break;
                        case 2:
                            getDataClass();
                            break;
                        case 3:
                            getDataActivity();
                            break;
                    }
                }
                break;
            case R.id.include_no_network:
                // Same retry for the no-network overlay that onCreate shows when the first check
                // fails.
                if (include_no_network.isShown()) {
                    include_no_network.setVisibility(View.GONE);
                    switch (flag){
                        case 1:
                            getDataStudy();
                            break;
                        case 2:
                            getDataClass();
                            break;
                        case 3:
                            getDataActivity();
                            break;
                    }
                }
                break;
            case R.id.include_no_data:
                // Tapping the empty-list overlay reloads the same list in the same way.
                if (include_no_data.isShown()) {
                    include_no_data.setVisibility(View.GONE);
                    switch (flag){
                        case 1:
                            getDataStudy();
                            break;
                        case 2:
                            getDataClass();
                            break;
                        case 3:
                            getDataActivity();
                            break;
                    }
                }
                break;
        }
    }

}
