/*
 * Loads the signed-in user's study notes of one type, shows them in a list, and opens a detail
 * screen when an item is tapped. onCreate reads the type from the launching intent, binds the
 * views, then either posts the list request or shows the no-network panel. A successful reply
 * appends its notes to mNoteInfo and rebuilds the list adapter. The load-error, no-network and
 * no-data panels also work as retry buttons: tapping a visible one hides it and sends the request
 * again. A tap on a note maps the list type to the type code the detail screen expects.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.home.StudyNotesAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.NoteInfo;
import party.potevio.com.partydemoapp.bean.home.GetMyStudyNoteListReq;
import party.potevio.com.partydemoapp.bean.home.GetMyStudyNoteListRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class StudyNotesActivity extends BaseActivity implements View.OnClickListener {

    private final int QUERY_SUCESS = 0;
    private final int QUERY_FAIL = 1;
    private final int NO_DATA = 2;
    private final int OTHER_CODE = 3;
    private String ERROR_INFO;

    private ListView lv_study_notes;
    private ImageView iv_left;
    private int note_type; // 活动、党会、党课类型
    private LinearLayout include_load;//网络异常
    private RelativeLayout include_no_network;
    private RelativeLayout include_no_data;
    private TextView tv_title;

    /**
     * Reused for every request; initData overwrites userId and type before each send.
     */
    private GetMyStudyNoteListReq mGetMyStudyNoteListReq = new GetMyStudyNoteListReq();
    private GetMyStudyNoteListRsp mGetMyStudyNoteListRsp = new GetMyStudyNoteListRsp();
    /**
     * Backing list shared with every adapter that initListView creates, so the adapter shows
     * whatever has been appended here.
     */
    private List<NoteInfo> mNoteInfo = new ArrayList<NoteInfo>();

    private StudyNotesAdapter studyNotesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_notes);
        // Must run before initView, because initView picks the title from note_type.
        getIntentData();
        initView();
        setOnClickListener();

        if (NetUtil.checkNetWork(this)) {
            initData();
        } else {
            if (include_no_network.isShown() == false) {
                Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
        // Runs whether or not a request was sent, so the list has an adapter over the still-empty
        // mNoteInfo before any reply arrives.
        initListView();
    }

    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so callers must launch with an extras bundle; an
        // absent "note_type" key reads as 0.
        note_type = intent.getExtras().getInt("note_type");
    }

    private void initData() {
        // Every callback branch below dismisses this dialog.
        getLoadingDialog("正在加载...").show();
        mGetMyStudyNoteListReq.userId = Common.gLoginRsp.userId;
        mGetMyStudyNoteListReq.type = note_type;
        Params params = new Params.Builder()
                .json()
                .potevio()
                .build();
        // The request goes under the same top-level key that onSuccess reads the reply from.
        params.put("Potevio", Common.wapMsg(mGetMyStudyNoteListReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(Object response) {
                getLoadingDialog("").dismiss();
                try {
                    // Expects a top-level object holding "Body" with an int "returnCode"; a
                    // missing level or field throws and ends in the catch, which shows the
                    // load-error panel.
                    JSONObject json = new org.json.JSONObject(response.toString());
                    JSONObject body = json.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");

                    // Outcomes: returnCode 0 with notes appends them and rebuilds the list; 0 with
                    // none shows the no-data panel; any other code shows the load-error panel; an
                    // empty body shows the no-data panel.
                    if (body.length() > 0) {
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            mGetMyStudyNoteListRsp = temp.fromJson(body.toString(), GetMyStudyNoteListRsp.class);
                            if (mGetMyStudyNoteListRsp.studyNoteList.size() > 0) {//数据大于0
                                // Appends rather than replaces; initListView then attaches a new
                                // adapter over the same list.
                                mNoteInfo.addAll(mGetMyStudyNoteListRsp.studyNoteList);
                                initListView();
                            } else {
                                if (include_no_data.isShown() != true)
                                    include_no_data.setVisibility(View.VISIBLE);
                            }

                        } else {
                            getLoadingDialog("").dismiss();
                            if (include_load.isShown() != true)
                                include_load.setVisibility(View.VISIBLE);
                        }

                    } else {
                        getLoadingDialog("").dismiss();
                        if (include_no_data.isShown() != true)
                            include_no_data.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    if (include_load.isShown() != true)
                        include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                if (include_load.isShown() != true)
                    include_load.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateProgress(int i, long l, boolean b) {
            }
        });
    }

    /**
     * Each call creates a new adapter and a new click listener, which replace the previous ones.
     */
    private void initListView() {
        studyNotesAdapter = new StudyNotesAdapter(this, mNoteInfo);
        lv_study_notes.setAdapter(studyNotesAdapter);


        lv_study_notes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Kept between clicks; a note_type outside 1–3 leaves it at its last value, 0 at
            // first.
            private int detailId;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(StudyNotesActivity.this, StudyNotesDetailsActivity.class);
                // flag 0 tells the detail screen to read "myNoteId" and "myNoteType" rather than
                // the external extras.
                intent.putExtra("flag", 0);
                intent.putExtra("myNoteId", mNoteInfo.get(i).noteId);
                // Example: note_type 1 sends detail type 4, 2 sends 3, and 3 sends 2.
                if (note_type == 1) {
                    detailId = 4;
                } else if (note_type == 2) {
                    detailId = 3;
                } else if (note_type == 3) {
                    detailId = 2;
                }
                intent.putExtra("myNoteType", detailId);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        lv_study_notes = findViewById(R.id.lv_study_notes);
        iv_left = findViewById(R.id.iv_left);
        tv_title = findViewById(R.id.tv_title);
        iv_left.setVisibility(View.VISIBLE);
        include_load = findViewById(R.id.include_load);
        include_no_data = findViewById(R.id.include_no_data);
        include_no_network = findViewById(R.id.include_no_network);

        // Type 1 and type 2 get their own titles; any other value, including a missing extra read
        // as 0, gets the third title.
        if (note_type == 1) {
            tv_title.setText("党会");
        } else if (note_type == 2) {
            tv_title.setText("党课");
        } else {
            tv_title.setText("活动");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // The three panels share one retry rule: retry only if the panel is shown and the network
        // is available. Hiding the panel before initData lets a later failure show it again, since
        // the callbacks only set it visible when it is not shown.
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
            case R.id.include_no_data:
                if (v.isShown() && isNetworkAvailable(this)) {
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    // With no network, the no-data panel shows its own message instead of the
                    // network-error toast.
                    ToastUtils.showShort("暂无数据！");
                }

                break;

            case R.id.iv_left:
                finish();
                break;
        }
    }
}
