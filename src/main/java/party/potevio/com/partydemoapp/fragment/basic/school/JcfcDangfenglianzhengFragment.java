/*
 * Loads a list of study items with request type 2 and shows them through an
 * EducationLisgActivityAdapter created with a third argument of 2, plus three overlay panels for
 * load failure, empty result and no network. initView builds the list over the shared mList, binds
 * the panels and, when offline, reveals the no-network panel. Each onVisibleToUser call posts the
 * request without checking the network. The response callbacks either pass the parsed
 * studyInfoList to the adapter or reveal a panel, and tapping a shown panel hides it and requests
 * again. Apart from the value 2 in the request type and adapter argument, the code matches
 * JcfcThemeEducationFragment.
 */
package party.potevio.com.partydemoapp.fragment.basic.school;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.school.EducationListActivity;
import party.potevio.com.partydemoapp.adapter.school.EducationAdapter;
import party.potevio.com.partydemoapp.adapter.school.EducationLisgActivityAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetStudyInfoListReq;
import party.potevio.com.partydemoapp.bean.school.GetStudyInfoListRsp;
import party.potevio.com.partydemoapp.bean.school.GetStudyThemeRsp;
import party.potevio.com.partydemoapp.bean.school.StudyInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * @description：党风廉政
 */

public class JcfcDangfenglianzhengFragment extends BaseFragment {

    //主题教育
    protected RecyclerView rlv_theme_education;
    /**
     * Item clicks on this adapter are resolved by position against mGetStudyThemeRsp.themeInfoList
     * in setOnclickListener.
     */
    protected EducationAdapter mThemeEducationAdapter;

    /**
     * Starts as an empty response object; setOnclickListener reads its themeInfoList, so that list
     * must hold an entry for each clickable position.
     */
    public GetStudyThemeRsp mGetStudyThemeRsp = new GetStudyThemeRsp();


    private EducationLisgActivityAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;

    /**
     * Starts empty so the adapter has a list at construction; a successful load points mList at
     * the parsed studyInfoList instead.
     */
    private List<StudyInfo> mList = new ArrayList<>();

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Fetches on every visibility report, with no network check and no panel reset here; the
        // offline panel is handled once in initView.
        getNetworkData();
    }

    /**
     * Differs from setOnClicklistener only in letter case; it registers item clicks on
     * mThemeEducationAdapter, not the panel listeners.
     */
    private void setOnclickListener() {
        mThemeEducationAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mActivity, EducationListActivity.class);
                // A tap opens EducationListActivity with type 3 and the id of the theme at the
                // tapped position, so position 0 passes themeInfoList.get(0).id; adapter rows must
                // follow themeInfoList order.
                intent.putExtra("type", 3);
                intent.putExtra("id", mGetStudyThemeRsp.themeInfoList.get(position).id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }


    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(
                getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The third argument is 2 here, and the request type in getNetworkData is also 2;
        // JcfcThemeEducationFragment passes 1 for both.
        mAdapter = new EducationLisgActivityAdapter(mList, getActivity(),2);
        mRecyclerView.setAdapter(mAdapter);
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        setOnClicklistener();
        // Offline at creation: show the no-network panel and toast once; the isShown guard keeps a
        // repeat call from toasting again while the panel is up.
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
     * Each panel is a retry button: a tap hides it and refetches, but only while it is shown, so a
     * hidden panel cannot trigger a request.
     */
    private void setOnClicklistener() {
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


    /**
     * Builds a type 2 request from Common.gLoginRsp.userId and Common.gOrgId, so login data must
     * be present before the first fetch; a null gLoginRsp throws before any request is sent.
     */
    private void getNetworkData() {
        JcfcGetStudyInfoListReq infoReq = new JcfcGetStudyInfoListReq();
        infoReq.type=2;
        infoReq.userId = Common.gLoginRsp.userId;
        infoReq.orgId = Common.gOrgId;

        Params builder = new Params.Builder().json().potevio().build();
        // The wrapped request goes under the single "Potevio" key as JSON and is posted to
        // Common.ServerAddress.
        builder.put("Potevio", Common.wapMsg(infoReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // No loading dialog is opened for this request, so a failure only toasts and
                // offers the reload panel.
                ToastUtils.showShort("加载失败");
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // A missing Potevio or Body object makes optJSONObject return null and the
                    // next call throw; that exception, a missing returnCode or malformed JSON all
                    // end in the catch, which shows the reload panel.
                    JSONObject jsonBody = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    // Only returnCode 0 is success; for example, returnCode 0 with four
                    // studyInfoList entries gives four rows, while any other code toasts and shows
                    // the reload panel.
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        GetStudyInfoListRsp info = gson.fromJson(jsonBody.toString(), GetStudyInfoListRsp.class);
                        mList = info.studyInfoList;
                        // An empty list is still handed to the adapter, so old rows are cleared,
                        // and the no-data panel appears for a retry tap; a null studyInfoList
                        // throws here and lands in the catch.
                        if (mList.size() == 0) {
                            if (!include_no_data.isShown()) {
                                include_no_data.setVisibility(View.VISIBLE);
                            }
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
