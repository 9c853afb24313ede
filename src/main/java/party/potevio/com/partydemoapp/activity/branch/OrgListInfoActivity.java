/*
 * Loads the organization records for the logged-in user and opens OrgInfoActivity with the tapped
 * record. onCreate wires the header, overlays and list, then calls initData only if NetUtil
 * reports a connection; otherwise it shows the no-network overlay. initData shows a loading dialog
 * and posts the wrapped request to Common.ServerAddress. On a good reply it replaces mList and
 * hands it to the adapter; on failure it shows the load overlay. Tapping any visible overlay hides
 * it and calls initData again through onClick.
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
import android.widget.Toast;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.branch.OrgInfoAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.GetOrgCollectionInfoReq;
import party.potevio.com.partydemoapp.bean.branch.GetOrgCollectionInfoRsp;
import party.potevio.com.partydemoapp.bean.branch.OrgCollectionInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 组织关系概况查询
 */
public class OrgListInfoActivity extends BaseActivity implements View.OnClickListener{
    private TextView title;
    private ImageView back, right;
    private OrgInfoAdapter adapter;
    private ListView mListView;
    private RelativeLayout include_no_network, include_no_data;
    private LinearLayout include_load;
    /**
     * Starts empty and is replaced by rsp.infoList on a successful reply; row clicks read from it
     * by position.
     */
    private List<OrgCollectionInfo> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_info);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("组织信息");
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
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);

        mListView = findViewById(R.id.listView);
        adapter = new OrgInfoAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrgListInfoActivity.this,OrgInfoActivity.class);
                // The record travels as a Serializable extra, so the cast throws unless
                // OrgCollectionInfo implements Serializable; OrgInfoActivity reads it back under
                // the same "bean" key.
                intent.putExtra("bean",(Serializable) mList.get(position));
                startActivity(intent);
            }
        });

        setOnclickListener();
        // The first check uses NetUtil.checkNetWork, while onClick uses isNetworkAvailable. No
        // dialog appears on the offline path because initData is what shows it.
        if (NetUtil.checkNetWork(this)) {
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            initData();
        } else {
            if (!include_no_network.isShown()) {
                Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }
    private void setOnclickListener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);

    }

    /**
     * Shows the loading dialog itself, so the first load and every retry from onClick both display
     * it, and the callbacks below dismiss it. Only the user id is sent; it is read from
     * Common.gLoginRsp, which must be set before this runs.
     */
    private void initData() {
        getLoadingDialog("正在加载数据...").show();

        GetOrgCollectionInfoReq req = new GetOrgCollectionInfoReq();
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
            public void onSuccess(Object result) {
                try {
                    getLoadingDialog("").dismiss();
                    JSONObject resJson = new JSONObject(result.toString());
                    // A missing envelope or Body makes the second optJSONObject call throw
                    // NullPointerException, and a missing returnCode makes getInt throw; the catch
                    // below turns both into the load overlay and a toast.
                    JSONObject bodyJson = resJson.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = bodyJson.getInt("returnCode");
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        GetOrgCollectionInfoRsp rsp = gson.fromJson(bodyJson.toString(), GetOrgCollectionInfoRsp.class);
                        mList = rsp.infoList;
                        // An empty list shows the no-data overlay and is still passed to the
                        // adapter; a null infoList throws at size() and is handled as bad data.
                        if (mList.size() == 0) {
                            if (!include_no_data.isShown()) {
                                include_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.setData(mList);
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

    @Override
    public void onClick(View v) {
        // Offline taps only show a toast and leave the overlay in place for another try.
        if (!isNetworkAvailable(this)) {
            ToastUtils.showShort("网络异常！");
            return;
        }
        switch (v.getId()) {
            case R.id.include_load:
                // Each overlay acts only while visible and is hidden before initData, so a new
                // failure or empty result can show the matching overlay again.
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

            case R.id.include_no_data:
                if (include_no_data.isShown()) {
                    include_no_data.setVisibility(View.GONE);
                    initData();
                }
                break;
            default:break;
        }
    }
}
