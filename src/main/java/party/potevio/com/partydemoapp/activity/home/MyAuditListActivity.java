/*
 * Fetches the check list for the logged-in user, shows it in a RecyclerView, and opens
 * MyAuditDetailActivity for a tapped item. onCreate binds the views, requests the list when a
 * network is present or else shows the no-network panel, and then sets up the RecyclerView.
 * onResume asks for the list again. The request callback either fills the list through setDatas or
 * reveals one of three overlay panels: load error, no data, or no network. Tapping a visible panel
 * hides it and repeats the request, and the back icon closes the screen.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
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
import party.potevio.com.partydemoapp.adapter.home.MyAuditAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.home.CheckInfo;
import party.potevio.com.partydemoapp.bean.home.GetCheckListReq;
import party.potevio.com.partydemoapp.bean.home.GetCheckListRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 类描述：我的审核列表
 */
public class MyAuditListActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.rlv_my_audit)
    RecyclerView rlv_my_audit;
    @Bind(R.id.include_load)
    LinearLayout include_load;
    @Bind(R.id.include_no_data)
    RelativeLayout include_no_data;
    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;
    @Bind(R.id.iv_left)
    ImageView iv_left;

    /**
     * Request body. initData fills only userId, copying it from the login reply in
     * Common.gLoginRsp, so that reply must exist before any request is sent.
     */
    private GetCheckListReq mGetCheckListReq = new GetCheckListReq();
    /**
     * Overwritten by the parsed reply on each request that reaches returnCode 0.
     */
    private GetCheckListRsp mGetCheckListRsp = new GetCheckListRsp();
    /**
     * These are the items the adapter shows and that item taps index into. A successful reply
     * replaces this list by assignment rather than adding to it.
     */
    private List<CheckInfo> mCheckInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_audit);
        ButterKnife.bind(this);
        if (NetUtil.checkNetWork(this)) {
            initData();
        }else {
            if (!include_no_network.isShown()) {
                Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
        // The layout manager set here must be in place before setDatas attaches an adapter, or the
        // RecyclerView lays out nothing; the reply to the request above arrives after it.
        initView();
        setOnClickListener();
    }

    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
    }

    private void initData() {
        // Every path of the callback below dismisses this dialog, including the failure path and
        // the exception path.
        getLoadingDialog("正在加载...").show();
        mGetCheckListReq.userId = Common.gLoginRsp.userId;
        // The wrapped request goes under the Potevio key, and the reply is read back from
        // Potevio.Body.
        Params msg = new Params.Builder().json().potevio().build();
        msg.put("Potevio", Common.wapMsg(mGetCheckListReq));
        IfOk.getInstance().post(Common.ServerAddress, msg, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                getLoadingDialog("").dismiss();
                try {

                    // If the reply lacks Potevio or Body, optJSONObject returns null and the next
                    // line throws. That lands in the catch, which shows the load-error panel.
                    JSONObject jsonBody=new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    // optInt yields 0 when returnCode is absent, so a non-empty Body without it
                    // counts as success. For example, Body {} has length 0 and shows the no-data
                    // panel, while {"returnCode":3} shows the load-error panel.
                    int returnCode=jsonBody.optInt("returnCode");
                    if (jsonBody.length()>0){
                        if (returnCode ==0) {
                            Gson temp=new Gson();
                            mGetCheckListRsp=temp.fromJson(jsonBody.toString(), GetCheckListRsp.class);
                            // An empty list shows the no-data panel and leaves mCheckInfo and any
                            // existing adapter untouched.
                            if (mGetCheckListRsp.checkInfoList.size()>0){
                                mCheckInfo = mGetCheckListRsp.checkInfoList;
                                // setDatas builds a new adapter each time it is called, so a later
                                // reply fully replaces the rows and the click handler of an
                                // earlier one.
                                setDatas();
                            }else {
                                if (!include_no_data.isShown()) {
                                    include_no_data.setVisibility(View.VISIBLE);
                                }
                            }

                        }else {
                            getLoadingDialog("").dismiss();
                            if (!include_load.isShown()) {
                                include_load.setVisibility(View.VISIBLE);
                            }
                        }
                    }else {
                        getLoadingDialog("").dismiss();
                        if (!include_no_data.isShown()) {
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                    }


                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    /**
     * Attaches a fresh adapter over mCheckInfo. A tap passes the item's id and type as the
     * audit_id and audit_type extras. Because the click position indexes mCheckInfo, the adapter
     * and this list must hold the same items in the same order.
     */
    private void setDatas() {
        MyAuditAdapter mAdapter=new MyAuditAdapter(this,R.layout.item_my_audit, mCheckInfo);
        rlv_my_audit.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // With no network, the tap only shows a toast, and not even that while the
                // no-network panel is already visible.
                if (NetUtil.checkNetWork(MyAuditListActivity.this)) {
                    Intent intent = new Intent(MyAuditListActivity.this, MyAuditDetailActivity.class);
                    intent.putExtra("audit_id", mCheckInfo.get(position).id);
                    intent.putExtra("audit_type", mCheckInfo.get(position).type);
                    startActivity(intent);
                }else {
                    if (!include_no_network.isShown()) {
                        Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    /**
     * This runs right after onCreate and again each time the screen returns to the foreground, for
     * example back from the detail screen, so the list is fetched anew each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        iv_left.setVisibility(View.VISIBLE);
        rlv_my_audit.setLayoutManager(new LinearLayoutManager(this));
        rlv_my_audit.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }



    @Override
    public void onClick(View v) {
        // Each panel reruns the request only if the tapped panel is still shown and BaseActivity's
        // isNetworkAvailable reports a connection. Hiding the panel first lets a second failure
        // reveal it again through the isShown checks in the callback.
        switch (v.getId()) {
            // 加载出错显示
            case R.id.include_load:
                if(v.isShown() && isNetworkAvailable(this)) {
                    if(include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    ToastUtils.showShort("网络异常！");
                }
                break;
            // 网络异常显示
            case R.id.include_no_network:
                if(v.isShown() && isNetworkAvailable(this)) {
                    if(include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    ToastUtils.showShort("网络异常！");
                }
                break;
            // 没有数据显示
            case R.id.include_no_data:
                if (v.isShown() && isNetworkAvailable(this)) {
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    // When the retry cannot run, the no-data panel shows its own message instead
                    // of the network message.
                    ToastUtils.showShort("暂无数据！");
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
