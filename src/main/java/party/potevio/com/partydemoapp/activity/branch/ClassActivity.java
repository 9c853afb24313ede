/*
 * Loads the logged-in user's list of branch classes from the server each time the screen starts
 * and shows it in a RecyclerView. onCreate binds the list to an adapter and finds three status
 * panels: load failure, no data and no network. onStart checks connectivity, then either hides the
 * panels and calls getNetworkData or reveals the no-network panel. The request callback dismisses
 * the loading dialog and either passes the parsed list to the adapter or reveals a panel. A tap on
 * a visible panel hides it and requests again, so each panel also works as a retry button.
 */
package party.potevio.com.partydemoapp.activity.branch;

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
import party.potevio.com.partydemoapp.adapter.branch.ClassActivityAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.ClassInfo;
import party.potevio.com.partydemoapp.bean.branch.GetClassListReq;
import party.potevio.com.partydemoapp.bean.branch.GetClassListRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * Des： 三会一课
 */
public class ClassActivity extends BaseActivity implements View.OnClickListener {


    /**
     * recycleview组件
     **/
    private RecyclerView mRecyclerView;
    /**
     * recycleview布局管理
     **/
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * recycleview适配器
     **/
    private ClassActivityAdapter mAdapter;
    /**
     * 支部党课列表
     **/
    private List<ClassInfo> mList = new ArrayList<ClassInfo>();

    private ImageView back, right;
    private TextView title;

    /**
     * loading布局
     **/
    private LinearLayout include_load;
    /**
     * 无网络布局
     **/
    private RelativeLayout include_no_network;
    /**
     * 无数据布局
     **/
    private RelativeLayout include_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanhyk);
        //初始化recycleview，设置适配器;
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);//这个可以给recycleview提高性能
        // The adapter starts with the empty mList; server results reach it later through
        // setListData, not by filling this list in place.
        mAdapter = new ClassActivityAdapter(mList, this);
        mRecyclerView.setAdapter(mAdapter);
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);

        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);
        title.setText("支部党课");

        setOnClicklistener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible again, so the list is fetched again
        // each time, not only on first creation.
        if (isNetworkAvailable(this)) {
            include_load.setVisibility(View.GONE);
            include_no_data.setVisibility(View.GONE);
            include_no_network.setVisibility(View.GONE);
            getNetworkData();
        } else {
            // The isShown check stops the toast from repeating when the user comes back while
            // still offline and the panel is already showing.
            if (!include_no_network.isShown()) {
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取网络数据
     */
    private void getNetworkData() {

        // Every callback path dismisses this dialog through getLoadingDialog(""); onSuccess does
        // it as the first step of its try block, so a parse failure still closes it.
        getLoadingDialog("正在加载数据！").show();

        GetClassListReq infoReq = new GetClassListReq();
        // This needs a completed login: if Common.gLoginRsp is null, this line throws before any
        // request is sent.
        infoReq.userId = Common.gLoginRsp.userId;

        Params builder = new Params.Builder().json().potevio().build();
        // The request body goes under the key "Potevio", the same envelope key that onSuccess
        // reads back.
        builder.put("Potevio", Common.wapMsg(infoReq));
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
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject json_potevio = jsonObject.optJSONObject("Potevio");
                    // The expected reply shape is {"Potevio":{"Body":{"returnCode":n,...}}}.
                    // optJSONObject returns null for a missing key, so a missing envelope fails on
                    // the next line, and the catch below handles it.
                    JSONObject json_body = json_potevio.optJSONObject("Body");
                    int json_i = json_body.getInt("returnCode");

                    // returnCode 1 only shows a toast and reveals no panel, and 0 means success.
                    // Any other value, say 2, shows a toast and reveals include_load so the user
                    // can tap to retry.
                    if (json_i == 1) {
                        //无数据
                        ToastUtils.showShort("暂无数据！");
                    } else if (json_i == 0) {
                        GetClassListRsp info;
                        Gson gson = new Gson();
                        info = gson.fromJson(json_body.toString(), GetClassListRsp.class);
                        // This replaces the field reference with the server's list; it does not
                        // refill the list the adapter was built with.
                        mList = info.classInfoList;

                        // For an empty list the no-data panel appears, but setListData still runs
                        // with the empty list, so rows from an earlier load are replaced.
                        if (mList.size() == 0) {
                            //无数据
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

                    // This covers malformed JSON, a missing envelope or returnCode, and any
                    // failure while parsing or binding the list. In each case the retry panel
                    // appears.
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

    /**
     * The three panels share this activity's onClick; the back arrow has its own listener that
     * closes the screen.
     */
    private void setOnClicklistener() {
        include_load.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_no_network.setOnClickListener(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // While offline, a tap only shows a toast and leaves the panel visible, so the user can
        // tap it again once the connection returns.
        if (!isNetworkAvailable(this)){
            ToastUtils.showShort("网络异常！");
        }else {
            switch (v.getId()) {
                case R.id.include_load:
                    // The panel is hidden before the new request starts, so a later failure in the
                    // callback can reveal it again.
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
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        getNetworkData();
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
