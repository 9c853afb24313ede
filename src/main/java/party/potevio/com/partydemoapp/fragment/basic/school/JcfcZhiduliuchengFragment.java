/*
 * Loads a list of study entries of type 3 for the logged-in user and organization, and shows them
 * in a vertical RecyclerView, with three placeholder views (load-failed, no-data, no-network)
 * covering failure or empty results. initView builds the list, finds the placeholders and wires
 * them. Each time the fragment becomes visible, getNetworkData posts a request, and its callback
 * either hands the parsed list to the adapter or reveals a placeholder. Tapping a visible
 * placeholder hides it and repeats the request, so the placeholders double as retry buttons. The
 * list field and placeholder views are shared between view setup and the asynchronous callback.
 */
package party.potevio.com.partydemoapp.fragment.basic.school;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.school.EducationAdapter;
import party.potevio.com.partydemoapp.adapter.school.EducationLisgActivityAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetStudyInfoListReq;
import party.potevio.com.partydemoapp.bean.school.GetStudyInfoListRsp;
import party.potevio.com.partydemoapp.bean.school.GetStudyThemeRsp;
import party.potevio.com.partydemoapp.bean.school.StudyInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class JcfcZhiduliuchengFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private EducationLisgActivityAdapter mAdapter;
    public GetStudyThemeRsp mGetStudyThemeRsp = new GetStudyThemeRsp();
    protected EducationAdapter mThemeEducationAdapter;
    protected RecyclerView rlv_theme_education;
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;
    /**
     * Starts empty so the adapter has a list before any load; each successful load replaces it by
     * reference rather than filling it.
     */
    private List<StudyInfo> mList = new ArrayList<>();

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        getNetworkData();
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The 3 passed here is the same value getNetworkData sends as the request type.
        mAdapter = new EducationLisgActivityAdapter(mList, getActivity(), 3);
        mRecyclerView.setAdapter(mAdapter);

        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        // Must run after the three placeholder lookups above, because the listeners dereference
        // those fields.
        setOnClicklistener();
        // When offline at view creation, shows the no-network placeholder once; the isShown guard
        // keeps a repeat toast from appearing if it is already on screen.
        if (!isNetworkAvailable(getActivity())) {
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_jcfc_education_list;
    }

    /**
     * 各缺省图设置事件监听
     */
    private void setOnClicklistener() {
        // Each listener acts only while its placeholder is shown and hides it before retrying, so
        // a fresh failure can reveal it again.
        include_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (include_load.isShown()) {
                    include_load.setVisibility(View.GONE);
                    getNetworkData();
                }
            }
        });
        include_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (include_no_data.isShown()) {
                    include_no_data.setVisibility(View.GONE);
                    getNetworkData();
                }
            }
        });
        include_no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (include_no_network.isShown()) {
                    include_no_network.setVisibility(View.GONE);
                    getNetworkData();
                }
            }
        });
    }

    private void getNetworkData() {
        JcfcGetStudyInfoListReq infoReq = new JcfcGetStudyInfoListReq();
        infoReq.type = 3;
        // Requires Common.gLoginRsp to be set by login before this fragment loads; a null value
        // throws here.
        infoReq.userId = Common.gLoginRsp.userId;
        infoReq.orgId = Common.gOrgId;
        Params builder = new Params.Builder().json().potevio().build();
        // The wrapped request goes under the key "Potevio", the same envelope key that onSuccess
        // reads back from the response.
        builder.put("Potevio", Common.wapMsg(infoReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onFail(Exception e) {

                // A transport failure leaves the current list untouched and only reveals the load
                // placeholder, whose tap retries the request.
                ToastUtils.showShort("加载失败");
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    // Expects a body shaped {"Potevio":{"Body":{...}}}; optJSONObject yields null
                    // for a missing key, so the following call throws and control reaches the
                    // catch below.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");

                    // Only returnCode 0 counts as success; any other code is handled like a failed
                    // load.
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        // Gson maps the whole Body object, including returnCode, onto the response
                        // type.
                        GetStudyInfoListRsp info = gson.fromJson(jsonBody.toString(), GetStudyInfoListRsp.class);
                        mList = info.studyInfoList;
                        // A null studyInfoList also throws here and lands in the catch; an empty
                        // list shows the no-data placeholder but still clears the adapter, and a
                        // filled one hides any placeholder left from an earlier load.
                        if (mList.size() == 0) {
                            if (!include_no_data.isShown()) {
                                include_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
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

}
