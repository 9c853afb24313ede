/*
 * Fetches the logged-in user's expenses records (ExpensesInfo) from the server and lists them in a
 * ListView titled 党费公开信息. onCreate binds the views and listeners, then calls initData only if
 * NetUtil reports a network; otherwise it shows the no-network overlay. initData posts one
 * request. Its callback either fills mExpensesInfo and sets the adapter through setData, or
 * reveals include_load or include_no_data. Tapping a visible overlay while online hides it and
 * calls initData again, so every retry takes the same request path.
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
import party.potevio.com.partydemoapp.adapter.home.DangFeiGongKaiAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.news.ExpensesInfo;
import party.potevio.com.partydemoapp.bean.news.GetExpensesInfoReq;
import party.potevio.com.partydemoapp.bean.news.GetExpensesInfoRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class DangFeiGongKaiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_title;
    private ListView lv_money_gongkai;
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;
    /**
     * Reused across retries: initData writes userId and type into this same object before each
     * send.
     */
    private GetExpensesInfoReq mGetExpensesInfoReq = new GetExpensesInfoReq();
    /**
     * Holds the reply last parsed by Gson; the instance created here is replaced on the first
     * successful parse.
     */
    private GetExpensesInfoRsp mGetExpensesInfoRsp = new GetExpensesInfoRsp();
    /**
     * Backing list for the adapter; each successful load appends to it rather than replacing it.
     */
    private List<ExpensesInfo> mExpensesInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dang_fei_gong_kai);
        initView();
        initTitle();
        setOnclickListener();

        // When offline at start, no request is sent until the no-network overlay is tapped. That
        // retry checks the network again with isNetworkAvailable from BaseActivity instead of
        // NetUtil.
        if (NetUtil.checkNetWork(this)) {
            initData();
        }else{
            if (!include_no_network.isShown()){
                Toast.makeText(context," 请检查网络",Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }


    }

    private void setOnclickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
    }

    private void setData() {
        // Builds a fresh adapter over mExpensesInfo on every call, so the ListView shows whatever
        // the list holds at that moment, including nothing.
        DangFeiGongKaiAdapter adapter = new DangFeiGongKaiAdapter(this,mExpensesInfo);
        lv_money_gongkai.setAdapter(adapter);
    }

    private void initData() {
        getLoadingDialog("正在加载...").show();
        // Common.gLoginRsp must already hold the login reply; if it is null this line throws
        // before any request is sent.
        mGetExpensesInfoReq.userId = Common.gLoginRsp.userId;
        // The type is fixed at 3 for every request from this screen.
        mGetExpensesInfoReq.type = 3;
        Params params = new Params.Builder().json().potevio().build();
        // Common.wapMsg wraps the request, which is sent under the key Potevio; onSuccess reads
        // the reply back from the same key.
        params.put("Potevio",Common.wapMsg(mGetExpensesInfoReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                // A transport failure shows the load-failure overlay; tapping it reruns initData.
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
                    // A reply missing Potevio or Body throws and lands in the catch, showing the
                    // retry overlay; an empty Body reads as 0 and reaches the no-data branch.
                    int returnCode = loginJson.optJSONObject("Potevio").optJSONObject("Body").optInt("returnCode");

                    // Routing of a parsed reply: a non-empty Body with returnCode 0 goes to the
                    // list, a non-empty Body with any other code shows include_load, and an empty
                    // Body shows include_no_data. For example, a Body of {returnCode: 5} ends on
                    // the load-failure overlay.
                    if (loginJson.optJSONObject("Potevio").optJSONObject("Body").length() > 0){
                        if(returnCode == 0){
                            Gson gson = new Gson();
                            // Gson maps the same Body JSON onto GetExpensesInfoRsp, so
                            // expensesInfoList comes from the Body field of that name.
                            mGetExpensesInfoRsp = gson.fromJson(loginJson.optJSONObject("Potevio").optJSONObject("Body").toString(),GetExpensesInfoRsp.class);
                            // If expensesInfoList ends up null, size() throws and the catch shows
                            // include_load.
                            if (mGetExpensesInfoRsp.expensesInfoList.size()>0){
                                mExpensesInfo.addAll(mGetExpensesInfoRsp.expensesInfoList);
                            }else{
                                if (!include_no_data.isShown()){
                                    include_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs for empty and non-empty lists alike, so with zero items an
                            // adapter over the empty list sits under the no-data overlay.
                            setData();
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


    private void initTitle() {
        tv_title.setText("党费公开信息");
        iv_left.setVisibility(View.VISIBLE);
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        include_load = (LinearLayout) findViewById(R.id.include_load); // 加载失败
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data); // 暂无数据
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network); // 网络异常
        lv_money_gongkai = (ListView) findViewById(R.id.lv_money_gongkai);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.include_load:
                // A retry needs the tapped overlay to be visible and a network to be available;
                // otherwise a toast appears and the overlay stays up for another tap.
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
                    // This toast also covers a failed network check, and it shows the no-data text
                    // rather than a network message.
                    ToastUtils.showShort("暂无数据！");
                }
                break;
        }
    }
}
