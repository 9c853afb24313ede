/*
 * Fetches the logged-in user's dues records (DuesInfo) and lists them in a ListView titled 党费缴纳.
 * onCreate binds views and sets the title and listeners, then calls initData if NetUtil reports a
 * network; otherwise it shows the no-network overlay. initData posts a GetDuesInfoReq carrying
 * only the user id. Its callback either appends the records and builds the adapter in
 * initListView, or reveals include_load or include_no_data. Tapping a visible overlay while online
 * hides it and runs initData again.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.os.Bundle;
import android.view.View;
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
import party.potevio.com.partydemoapp.adapter.home.DangFeiJiaoNaAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.PartyPersonInfoList;
import party.potevio.com.partydemoapp.bean.home.DuesInfo;
import party.potevio.com.partydemoapp.bean.home.GetDuesInfoReq;
import party.potevio.com.partydemoapp.bean.home.GetDuesInfoRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class DangFeiJiaoNaActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_title;
    public PartyPersonInfoList mPartyPersonInfoList;
    /**
     * Reused for every load; initData sets only userId on it before sending.
     */
    public GetDuesInfoReq mGetDuesInfoReq = new GetDuesInfoReq();
    /**
     * Replaced by the Gson result on each reply with returnCode 0.
     */
    public GetDuesInfoRsp mGetDuesInfoRsp = new GetDuesInfoRsp();
    /**
     * Records from each successful load are appended here; initListView hands this list to the
     * adapter.
     */
    private List<DuesInfo> mDuesInfo = new ArrayList<>();
    private ListView lv_tong_xun;
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dang_fei_jiao_na);
        initView();
        initTitle();
        setOnClickListener();

        // NetUtil decides the first load; later retries from onClick test isNetworkAvailable
        // instead.
        if (NetUtil.checkNetWork(this)) {
            initData();
        }else{
            if (!include_no_network.isShown()){
                Toast.makeText(context," 请检查网络",Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }

    }

    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        iv_left.setOnClickListener(this);
    }

    private void initListView() {
        // Reached only after at least one record was appended. It builds a new adapter each time,
        // replacing any earlier one on the ListView.
        DangFeiJiaoNaAdapter tongXunAdapter = new DangFeiJiaoNaAdapter(this,mDuesInfo);
        lv_tong_xun.setAdapter(tongXunAdapter);
        tongXunAdapter.notifyDataSetChanged();
    }

    private void initData() {
        getLoadingDialog("正在加载...").show();
        // Requires Common.gLoginRsp to be set by a prior login; a null value throws here, after
        // the loading dialog is already shown.
        mGetDuesInfoReq.userId = Common.gLoginRsp.userId;
        Params params = new Params.Builder().json().potevio().build();
        // Sent under the key Potevio after Common.wapMsg wraps it; the reply is read back from the
        // same key.
        params.put("Potevio",Common.wapMsg(mGetDuesInfoReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // A network or transport failure shows include_load so the user can tap to retry.
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()){
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                getLoadingDialog("").dismiss();
                try {
                    //封装成JSONObject,获得返回信息
                    JSONObject loginJson = new JSONObject(object.toString());
                    // getInt throws when returnCode is missing. A reply whose Body is empty or
                    // lacks the code therefore lands in the catch and shows include_load before
                    // the length check below runs.
                    int returnCode = loginJson.optJSONObject("Potevio").optJSONObject("Body").getInt("returnCode");

                    // For a non-empty Body, returnCode 0 parses the records and any other code
                    // shows include_load. For example, a Body of {returnCode: 0, duesInfoList:
                    // [one item]} appends that item and builds the adapter.
                    if (loginJson.optJSONObject("Potevio").optJSONObject("Body").length() > 0){
                        if(returnCode == 0){
                            Gson gson = new Gson();
                            mGetDuesInfoRsp = gson.fromJson(loginJson.optJSONObject("Potevio").optJSONObject("Body").toString(),GetDuesInfoRsp.class);
                            // An empty duesInfoList shows the no-data overlay and skips
                            // initListView, so this load sets no adapter.
                            if(mGetDuesInfoRsp.duesInfoList.size()>0){
                                mDuesInfo.addAll(mGetDuesInfoRsp.duesInfoList);
                                initListView();
                            }else{
                                if (!include_no_data.isShown()){
                                    include_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            getLoadingDialog("").dismiss();
                            if (!include_load.isShown()){
                                include_load.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        getLoadingDialog("").dismiss();
                        if (!include_no_data.isShown()){
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    if (!include_load.isShown()){
                        include_load.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    private void initView() {
        lv_tong_xun = (ListView) findViewById(R.id.lv_tong_xun);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        include_load = (LinearLayout) findViewById(R.id.include_load); // 加载失败
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data); // 暂无数据
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network); // 网络异常

    }

    private void initTitle() {
        tv_title.setText("党费缴纳");
        iv_left.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.include_load:
                // Hides the tapped overlay and reloads only if the overlay is visible and
                // BaseActivity reports a network; if either check fails, a toast appears and the
                // overlay remains.
                if (v.isShown() && isNetworkAvailable(this)){
                    if (include_load.isShown()){
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                }else{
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
                    // Shown when the no-data overlay is tapped without a network, so the message
                    // is the no-data text even when the problem is the network.
                    ToastUtils.showShort("暂无数据！");
                }
                break;
        }
    }
}
