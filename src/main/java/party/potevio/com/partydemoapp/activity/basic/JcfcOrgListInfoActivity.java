/*
 * Lists organisation information entries for the logged-in user and current organisation, and
 * opens a detail screen for a tapped entry. onCreate wires the title bar, the list and three
 * overlay views (load failure, no data, no network), then calls initData only when the network is
 * reachable. initData posts a wrapped JSON request and, on reply, either fills the adapter or
 * shows the load-failure overlay. Each overlay acts as a retry button: onClick hides it and calls
 * initData again when the network is available.
 */
package party.potevio.com.partydemoapp.activity.basic;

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
import party.potevio.com.partydemoapp.activity.branch.OrgInfoActivity;
import party.potevio.com.partydemoapp.adapter.branch.OrgInfoAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetOrgCollectionInfoReq;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetOrgCollectionInfoRsp;
import party.potevio.com.partydemoapp.bean.branch.OrgCollectionInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class JcfcOrgListInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private ImageView back;
    private ImageView right;

    private ListView mListView;
    private OrgInfoAdapter adapter;
    /**
     * Replaced as a whole by each successful load with the same list passed to adapter.setData, so
     * list positions and indexes here stay in step.
     */
    private List<OrgCollectionInfo> mList = new ArrayList<OrgCollectionInfo>();

    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcfc_org_list_info);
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

        //加载
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        //listview
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new OrgInfoAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(JcfcOrgListInfoActivity.this, OrgInfoActivity.class);
                // Position i is read from mList, which is the same list last given to the adapter;
                // the entry is cast to Serializable so it can travel as an extra.
                intent.putExtra("bean", (Serializable) mList.get(i));
                startActivity(intent);
            }
        });

        setOnclickListener();

        // All overlays are hidden before the first load so none covers the list. When offline no
        // request is made, and the no-network overlay becomes the way to retry.
        if (NetUtil.checkNetWork(this)) {
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            initData();
        } else if (!include_no_network.isShown()) {
            Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
            include_no_network.setVisibility(View.VISIBLE);
        }
    }

    private void setOnclickListener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
    }

    private void initData() {
        // The same dialog is later dismissed through getLoadingDialog("") on both the success and
        // failure paths.
        getLoadingDialog("正在加载数据...").show();
        //组装请求参数
        JcfcGetOrgCollectionInfoReq orgInfoReq = new JcfcGetOrgCollectionInfoReq();
        orgInfoReq.userId = Common.gLoginRsp.userId;
        orgInfoReq.orgId = Common.gOrgId;
        Params params = new Params.Builder()
                .json()            //请求json
                .potevio()
                .build();          //执行组装

        // The request object is wrapped by Common.wapMsg and sent as the single "Potevio"
        // parameter; the reply is read back under the same key in onSuccess.
        params.put("Potevio", Common.wapMsg(orgInfoReq));            //传递参数

        //使用封装方法Post请求
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    // The payload sits at Potevio.Body; if either level is missing, optJSONObject
                    // yields null and the next line throws, which lands in the catch below.
                    JSONObject json = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = json.getInt("returnCode");

                    // returnCode 0 is the only success value; any other code shows a toast and the
                    // load-failure overlay for retry.
                    if (returnCode == 0) {
                        Gson gson = new Gson();
                        JcfcGetOrgCollectionInfoRsp orgInfoRsp = gson.fromJson(json.toString(),
                                JcfcGetOrgCollectionInfoRsp.class);
                        mList = orgInfoRsp.infoList;
                        //显示无数据
                        if (mList.size() == 0 && !include_no_data.isShown()) {
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                        //绑定ListView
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

        // No reload is attempted while offline; the overlay stays visible so it can be tapped
        // again later.
        if (!isNetworkAvailable(this)) {

            ToastUtils.showShort("网络异常！");

        } else {

            // Each overlay is hidden before reloading so a second failure can show it again; the
            // isShown guard means a reload only starts from an overlay that is on screen.
            switch (v.getId()) {
                case R.id.include_load:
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
            }
        }
    }
}
