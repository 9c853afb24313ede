/*
 * Lists study items for one category. The "id" and "type" extras select the list, and the type is
 * also passed to the adapter. onStart fetches each time the screen becomes visible while the
 * network is available, so coming back from another screen reloads the list; with no network it
 * shows the no-network panel. On returnCode 0, getNetworkData hands the parsed studyInfoList to
 * the adapter and switches the empty and retry panels. On failure it shows include_load. Clicking
 * a visible panel hides it and fetches again, but only when the network is up.
 */
package party.potevio.com.partydemoapp.activity.school;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.school.EducationLisgActivityAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.school.GetStudyInfoListReq;
import party.potevio.com.partydemoapp.bean.school.GetStudyInfoListRsp;
import party.potevio.com.partydemoapp.bean.school.StudyInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class EducationListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private ImageView right;
    private TextView title;
    private String mId;
    private int type;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts empty and is replaced, not refilled, by each successful load. The adapter receives
     * the new list through setListData.
     */
    private List<StudyInfo> mList = new ArrayList<>();
    private EducationLisgActivityAdapter mAdapter;

    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getStringExtra("id");
        // If the caller gives no "type" extra, type defaults to 1. The same value goes into the
        // request and to the adapter.
        type = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.activity_education_lisg);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        mRecyclerView.setHasFixedSize(true);
        // The adapter is created with the empty list and then fed new lists by setListData, so it
        // keeps a reference to whatever list was passed last.
        mAdapter = new EducationLisgActivityAdapter(mList, EducationListActivity.this, type);
        mRecyclerView.setAdapter(mAdapter);

        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);

        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the icon's space, so the title layout does not shift.
        right.setVisibility(View.INVISIBLE);
        title.setText("列表");

        setOnClicklistener();
    }

    @Override
    public void onStart() {
        // Loading here rather than in onCreate means every return to the screen fetches the list
        // again.
        super.onStart();
        if (isNetworkAvailable(this)) {
            getNetworkData();
        } else if (!include_no_network.isShown()) {
            ToastUtils.showShort("请检查网络");
            include_no_network.setVisibility(View.VISIBLE);
        }
    }

    private void getNetworkData() {
        // onFail and the start of onSuccess both dismiss this dialog, so it closes on every path,
        // including a parse error.
        getLoadingDialog("正在加载数据！").show();
        GetStudyInfoListReq req = new GetStudyInfoListReq();
        req.type = type;
        // Requires Common.gLoginRsp to be set, that is, a logged-in user.
        req.userId = Common.gLoginRsp.userId;
        req.id = mId;
        Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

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
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        GetStudyInfoListRsp info = gson.fromJson(jsonBody.toString(), GetStudyInfoListRsp.class);
                        // If the response has no studyInfoList, mList becomes null and the size()
                        // call below throws. The catch then shows the retry panel and the
                        // network-error toast.
                        mList = info.studyInfoList;
                        // An empty list shows the no-data panel; the adapter is still updated so
                        // old items are cleared. A filled one hides the panels of an earlier load.
                        if (mList.size() == 0 && !include_no_data.isShown()) {

                            include_no_data.setVisibility(View.VISIBLE);
                        } else if (mList.size() > 0) {
                            include_load.setVisibility(View.GONE);
                            include_no_data.setVisibility(View.GONE);
                            include_no_network.setVisibility(View.GONE);
                        }
                        mAdapter.setListData(mList);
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
                    ToastUtils.showShort("网络异常！");
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    private void setOnClicklistener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        // Back has its own listener, so the shared onClick switch has no case for it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The network is checked before the clicked view is identified, so an offline click on any
        // panel only shows a toast and leaves the panel in place.
        if (!isNetworkAvailable(this)) {
            ToastUtils.showShort("网络异常！");
        } else
            switch (v.getId()) {
                case R.id.include_load:
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        getNetworkData();
                    }
                    break;
                case R.id.include_no_network:
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        getNetworkData();
                    }
                    break;
                case R.id.include_no_data:
                    // Tapping the empty-list panel also counts as a retry and fetches the list
                    // again.
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        getNetworkData();
                    }
                    break;
            }
    }
}
