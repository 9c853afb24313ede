/*
 * Shows an organisation tree one level at a time. Each time the fragment is shown, loadData
 * fetches the user's whole flat org list, findRoot picks the node with the shortest code, and the
 * list shows that root followed by its direct children. Tapping a row with children drills into it
 * and pushes it on mLinkList, the breadcrumb path; tapping mOrgTv1 steps back a level. Other taps
 * open JcfcItemActivity for the chosen id. Each change rebuilds mList, rebuilds mChildCntList (one
 * child count per row, same index) and sets a new adapter.
 */
package party.potevio.com.partydemoapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.basic.JcfcItemActivity;
import party.potevio.com.partydemoapp.adapter.basic.OrgListInfoAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.basic.GetOrgListReq;
import party.potevio.com.partydemoapp.bean.basic.GetOrgListRsp;
import party.potevio.com.partydemoapp.bean.basic.OrgInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/*
组织机构列表，可逐级浏览下级组织
 */
public class BasicFragment extends BaseFragment {

    //RecyclerView instance
    private RecyclerView mRlv;
    private RecyclerView.LayoutManager mLayoutManager;
    private OrgListInfoAdapter mAdapter;
    /**
     * Rows currently shown; mChildCntList holds each row's child count at the same index.
     */
    private List<OrgInfo> mList;
    /**
     * Path from the root down to the node whose children are shown; the last entry is the current
     * parent.
     */
    private List<OrgInfo> mLinkList;
    private List<Integer> mChildCntList;
    private TextView mOrgTv1, mOrgTv2;
    private String mRootId;
    private int mRootPos;
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    /**
     * Last successful response; every child lookup scans its orgInfoList.
     */
    private GetOrgListRsp rsp;
    /**
     * Reused for every load; only userId is refreshed before sending.
     */
    private GetOrgListReq req = new GetOrgListReq();

    @Override
    protected void initView() {
        super.initView();
        // Bound after the base view is ready and released in onDestroyView, so bindings never
        // outlive the view.
        ButterKnife.bind(this, mRootView);
        initTab();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_basic;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void loadData() {
        // Depends on Common.gLoginRsp being set by a prior login.
        req.userId = Common.gLoginRsp.userId;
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
            public void onFail(Exception e) {
                ToastUtils.showShort("加载失败");
            }

            @Override
            public void onSuccess(Object object) {
                try {

                    JSONObject jsonObject = new JSONObject(object.toString());
                    // optJSONObject returns null for a missing key, so a malformed reply fails on
                    // the next line and is caught below.
                    JSONObject jsonBody = jsonObject.optJSONObject("Potevio").optJSONObject("Body");
                    //获取返回码
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {

                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            // Only this branch replaces rsp and rebuilds the list from the root.
                            rsp = temp.fromJson(jsonBody.toString(), GetOrgListRsp.class);
                            initData();

                        } else {

                            String returnMsg = jsonBody.getString("returnMessage");
                            ToastUtils.showShort(returnMsg);
                            // Views are switched only when the no-data panel is not already
                            // showing.
                            if (!include_no_data.isShown()) {
                                include_no_data.setVisibility(View.VISIBLE);

                                mRlv.setVisibility(View.GONE);
                                mOrgTv1.setText("");
                                mOrgTv2.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (!include_no_data.isShown()) {
                            include_no_data.setVisibility(View.VISIBLE);
                            mRlv.setVisibility(View.GONE);
                            mOrgTv1.setText("");
                            mOrgTv2.setVisibility(View.GONE);

                        }
                    }
                } catch (Exception e) {
                    // Parse errors and failures inside initData end here; an empty org list also
                    // lands here, because initData indexes the list.
                    if (!include_no_data.isShown()) {
                        include_no_data.setVisibility(View.VISIBLE);
                        mRlv.setVisibility(View.GONE);
                        mOrgTv1.setText("");
                        mOrgTv2.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown, which also resets the view to the root level.
        if (!hidden) {
            loadData();
        }
    }

    /**
     * Must run before any load, since the callbacks and tree methods use these lists and views.
     */
    private void initTab() {
        mList = new ArrayList<>();
        mLinkList = new ArrayList<>();
        mChildCntList = new ArrayList<>();
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        mOrgTv1 = (TextView) findViewById(R.id.org_tv1);
        mOrgTv2 = (TextView) findViewById(R.id.org_tv2);
        mRlv = (RecyclerView) findViewById(R.id.recyclerview);
        mRlv.setLayoutManager(new LinearLayoutManager(mActivity));
        mRlv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

    }

    /**
     * A new adapter is built over the same mList each time, so the item listener is registered
     * again on it.
     */
    private void initViews() {
        mAdapter = new OrgListInfoAdapter(mActivity, R.layout.item_org_list_info, mList);
        mRlv.setVisibility(View.VISIBLE);
        mRlv.setAdapter(mAdapter);
        setOnclickListener();
    }

    /**
     * Linear scan matching pId case-insensitively, keeping the server's order; findChildCnt calls
     * it once per row.
     */
    private List<OrgInfo> getChlidData(String parentId) {
        List<OrgInfo> children = new ArrayList<>();

        for (int i = 0; i < rsp.orgInfoList.size(); i++) {
            if (rsp.orgInfoList.get(i).pId.equalsIgnoreCase(parentId)) {
                children.add(rsp.orgInfoList.get(i));
            }
        }
        return children;

    }

    private void initData() {

        findRoot();

        include_no_data.setVisibility(View.GONE);
        mLinkList.clear();
        mList.clear();
        // The root is both row 0 and the first path entry.
        mList.add(rsp.orgInfoList.get(mRootPos));
        mLinkList.add(rsp.orgInfoList.get(mRootPos));
        List<OrgInfo> children = getChlidData(rsp.orgInfoList.get(mRootPos).id);
        for (int i = 0; i < children.size(); i++) {
            // Pads root children with spaces to indent them under the root. Because this changes
            // the shared OrgInfo objects in rsp, the space test stops a second pad on later
            // visits; names that already contain a space are never padded. Headers trim the
            // padding.
            if (!children.get(i).name.contains(" ")) {
                children.get(i).name = "      " + children.get(i).name;
            }
        }
        mList.addAll(children);
        findChildCnt();
        mOrgTv1.setText(mList.get(0).name);

        mOrgTv2.setVisibility(View.GONE);
        initViews();
    }

    /**
     * Like initData but without findRoot or hiding the no-data panel; used when stepping back from
     * the first level below the root.
     */
    private void refreshRootData() {
        mLinkList.clear();
        mList.clear();
        mList.add(rsp.orgInfoList.get(mRootPos));
        mLinkList.add(rsp.orgInfoList.get(mRootPos));
        List<OrgInfo> children = getChlidData(rsp.orgInfoList.get(mRootPos).id);

        for (int i = 0; i < children.size(); i++) {
            if (!children.get(i).name.contains(" ")) {
                children.get(i).name = "   " + children.get(i).name;
            }
        }
        mList.addAll(children);
        findChildCnt();
        mOrgTv1.setText(mList.get(0).name);
        mOrgTv2.setVisibility(View.GONE);
        initViews();
    }

    /**
     * Path [root, A, B] becomes [root, A]: rows are A's children, mOrgTv1 shows root and mOrgTv2
     * shows A. At two entries or fewer nothing changes.
     */
    private void refreshData() {

        if (mLinkList.size() > 2) {
            mList.clear();
            mLinkList.remove(mLinkList.size() - 1);
            mList.addAll(getChlidData(mLinkList.get(mLinkList.size() - 1).id));
            findChildCnt();
            mOrgTv1.setText(mLinkList.get(mLinkList.size() - 2).name.trim());
            mOrgTv2.setText(mLinkList.get(mLinkList.size() - 1).name.trim());
            mOrgTv1.setVisibility(View.VISIBLE);
            mOrgTv2.setVisibility(View.VISIBLE);
            initViews();
        }

    }

    /**
     * Keeps mChildCntList index-aligned with mList, which the item click relies on.
     */
    private void findChildCnt() {

        mChildCntList.clear();
        for (int i = 0; i < mList.size(); i++) {
            mChildCntList.add(getChlidData(mList.get(i).id).size());

        }

    }

    /**
     * Shortest code wins and ties keep the earlier index because the test is strict. Example:
     * codes "01", "0101", "0102" give position 0. An empty list keeps the previous root.
     */
    private void findRoot() {

        if (rsp.orgInfoList.size() == 0) {
            return;
        }
        String rootCode = rsp.orgInfoList.get(0).code;
        mRootPos = 0;
        for (int i = 1; i < rsp.orgInfoList.size(); i++) {
            if (rootCode.length() > rsp.orgInfoList.get(i).code.length()) {
                rootCode = rsp.orgInfoList.get(i).code;
                mRootPos = i;
            }
        }
        mRootId = rsp.orgInfoList.get(mRootPos).id;
    }

    private void setOnclickListener() {

        mOrgTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the root level the path holds one entry and the tap does nothing; with two it
                // redraws the root view, with more it goes up one level.
                if (mLinkList.size() >= 2) {
                    if (mLinkList.size() == 2) {
                        refreshRootData();
                    } else {
                        refreshData();
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {


                // Drills only into rows that have children and are not the root row, which would
                // only redraw the same level.
                if (mChildCntList.get(position) > 0 && !mRootId.equalsIgnoreCase(mList.get(position).id)) {
                    mLinkList.add(mList.get(position));

                    // Headers show the previous level and the node just entered.
                    mOrgTv1.setText(mLinkList.get(mLinkList.size() - 2).name.trim());
                    mOrgTv2.setText(mLinkList.get(mLinkList.size() - 1).name.trim());
                    mOrgTv2.setVisibility(View.VISIBLE);

                    // The id is read before mList is cleared, since position no longer points at
                    // that row afterwards.
                    String parentId = mList.get(position).id;
                    mList.clear();
                    mList.addAll(getChlidData(parentId));
                    findChildCnt();
                    initViews();

                } else {
                    Intent intent = new Intent(mActivity, JcfcItemActivity.class);
                    // The id is passed through the static Common.gOrgId, so it must be set before
                    // the activity starts.
                    Common.gOrgId = mList.get(position).id;
                    startActivity(intent);


                }


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });


    }


}
