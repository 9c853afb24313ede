/*
 * Fetches the user's developer list (DeveloperInfo) from the server and shows four rows, titled
 * 党员发展, that each open ShenQingRenListActivity. onCreate binds views and listeners, then calls
 * initData if NetUtil reports a network; otherwise it shows the no-network overlay. A successful
 * load appends to mDeveloperInfo, which the rows read only when tapped; each row sends a fixed
 * index from 0 to 3 plus the whole list. Failed calls, unparsable replies and non-zero return
 * codes show include_load, and tapping a visible overlay while online retries initData.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.home.DeveloperInfo;
import party.potevio.com.partydemoapp.bean.home.GetDeveloperListReq;
import party.potevio.com.partydemoapp.bean.home.GetDeveloperListRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class DangYuanFaZhanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_title;
    private RelativeLayout rl_shen_qing_ren;
    private RelativeLayout rl_ji_ji_fen_zi;
    private RelativeLayout rl_ni_fa_zhan;
    private RelativeLayout rl_yu_bei_dang_yuan;
    /**
     * Index of the last row tapped, 0 to 3, sent as the int extra "id". It starts at 0 and keeps
     * its last value after the target screen opens.
     */
    public int currentItem = 0;
    public GetDeveloperListReq mGetDeveloperListReq = new GetDeveloperListReq();
    public GetDeveloperListRsp mGetDeveloperListRsp = new GetDeveloperListRsp();
    /**
     * Filled by successful loads and read by every row tap; as an ArrayList it goes into the
     * Intent through putExtra's Serializable overload.
     */
    public ArrayList<DeveloperInfo> mDeveloperInfo = new ArrayList<>();
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dang_yuan_fa_zhan);
        initView();
        initTitle();
        setOnClickListener();
        // When offline at start, nothing loads until the no-network overlay is tapped, yet the
        // four rows still open the next screen with an empty list.
        if (NetUtil.checkNetWork(this)) {
            initData();
        }else{
            if (!include_no_network.isShown()){
                Toast.makeText(context," 请检查网络",Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }


    }


    private void initDatas() {

    }

    private void initTitle() {
        tv_title.setText("党员发展");
        iv_left.setVisibility(View.VISIBLE);
    }

    /**
     * All eight views share this Activity as their listener; onClick tells them apart by view id.
     */
    private void setOnClickListener() {
        rl_shen_qing_ren.setOnClickListener(this);
        rl_ji_ji_fen_zi.setOnClickListener(this);
        rl_ni_fa_zhan.setOnClickListener(this);
        rl_yu_bei_dang_yuan.setOnClickListener(this);
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
    }

    private void initData() {
        getLoadingDialog("正在加载...").show();
        // Common.gLoginRsp must hold the login reply; a null value throws here with the loading
        // dialog already showing.
        mGetDeveloperListReq.userId = Common.gLoginRsp.userId;

        Params params = new Params.Builder().json().potevio().build();
        // Common.wapMsg wraps the request, which is sent under the key Potevio; onSuccess reads
        // the reply from the same key.
        params.put("Potevio",Common.wapMsg(mGetDeveloperListReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // On a transport failure the loading dialog is dismissed and include_load is shown
                // for a tap-to-retry.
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
                    // getInt throws if returnCode is absent, so a Body that is empty or lacks the
                    // code goes to the catch and shows include_load.
                    int returnCode = loginJson.optJSONObject("Potevio").optJSONObject("Body").getInt("returnCode");

                    // With a non-empty Body, returnCode 0 parses personInfoList and any other code
                    // shows include_load. For example, a Body of {returnCode: 3} ends on the
                    // load-failure overlay.
                    if (loginJson.optJSONObject("Potevio").optJSONObject("Body").length() > 0){
                        if(returnCode == 0){
                            Gson gson = new Gson();
                            mGetDeveloperListRsp = gson.fromJson(loginJson.optJSONObject("Potevio").optJSONObject("Body").toString(),GetDeveloperListRsp.class);
                            // An empty personInfoList is not treated as an error: no overlay
                            // appears and mDeveloperInfo keeps what it held, so the rows pass that
                            // list on unchanged.
                            if(mGetDeveloperListRsp.personInfoList.size()>0){
                                // Appends to the list the rows hand on, rather than replacing it.
                                mDeveloperInfo.addAll(mGetDeveloperListRsp.personInfoList);
                                initDatas();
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
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_shen_qing_ren = (RelativeLayout) findViewById(R.id.rl_shen_qing_ren);
        rl_ji_ji_fen_zi = (RelativeLayout) findViewById(R.id.rl_ji_ji_fen_zi);
        rl_ni_fa_zhan = (RelativeLayout) findViewById(R.id.rl_ni_fa_zhan);
        rl_yu_bei_dang_yuan = (RelativeLayout) findViewById(R.id.rl_yu_bei_dang_yuan);
        include_load = (LinearLayout) findViewById(R.id.include_load); // 加载失败
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data); // 暂无数据
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network); // 网络异常
    }

    @Override
    public void onClick(View view) {
        // Back and the stage rows work offline; the retry overlays check the network themselves.
        if (view.isShown()) {
            switch (view.getId()) {
                case  R.id.include_load:
                    // Each overlay case reloads only when the overlay is visible and
                    // isNetworkAvailable is true; otherwise it toasts and the overlay stays
                    // visible.
                    if (view.isShown() && isNetworkAvailable(this)){
                        if (include_load.isShown()){
                            include_load.setVisibility(View.GONE);
                            initData();
                        }
                    }else{
                        ToastUtils.showShort("网络异常！");
                    }
                    break;
                case  R.id.include_no_network:
                    if (view.isShown() && isNetworkAvailable(this)) {
                        if (include_no_network.isShown()) {
                            include_no_network.setVisibility(View.GONE);
                            initData();
                        }
                    } else {
                        ToastUtils.showShort("网络异常！");
                    }
                    break;
                case  R.id.include_no_data:
                    if (view.isShown() && isNetworkAvailable(this)) {
                        if (include_no_data.isShown()) {
                            include_no_data.setVisibility(View.GONE);
                            initData();
                        }
                    } else {
                        // On this screen the no-data overlay toasts the network message when the
                        // check fails.
                        ToastUtils.showShort("网络异常！");
                    }
                    break;
                case R.id.iv_left:
                    finish();
                    break;
                case R.id.rl_shen_qing_ren:
                    // The four row cases differ only in the index: 0 here, then 1, 2 and 3 below.
                    // ShenQingRenListActivity receives the index as "id" and the list as
                    // "DEVELOPERINFO".
                    currentItem = 0;
                    Intent ren_intent =new Intent(this,ShenQingRenListActivity.class);
                    ren_intent.putExtra("id",currentItem);
                    // Sends the list as it stands at tap time, which is empty until a load has
                    // succeeded.
                    ren_intent.putExtra("DEVELOPERINFO", mDeveloperInfo);
                    startActivity(ren_intent);
                    break;
                case R.id.rl_ji_ji_fen_zi:
                    currentItem = 1;
                    Intent ji_intent =new Intent(this,ShenQingRenListActivity.class);
                    ji_intent.putExtra("id",currentItem);
                    ji_intent.putExtra("DEVELOPERINFO", mDeveloperInfo);
                    startActivity(ji_intent);
                    break;
                case R.id.rl_ni_fa_zhan:
                    currentItem = 2;
                    Intent ni_intent =new Intent(this,ShenQingRenListActivity.class);
                    ni_intent.putExtra("id",currentItem);
                    ni_intent.putExtra("DEVELOPERINFO", mDeveloperInfo);
                    startActivity(ni_intent);
                    break;
                case R.id.rl_yu_bei_dang_yuan:
                    currentItem = 3;
                    Intent yu_intent =new Intent(this,ShenQingRenListActivity.class);
                    yu_intent.putExtra("id",currentItem);
                    yu_intent.putExtra("DEVELOPERINFO", mDeveloperInfo);
                    startActivity(yu_intent);
                    break;
            }
        }
    }
}
