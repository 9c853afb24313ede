/*
 * Shows a contact list fetched from the server for the logged-in user, whose id comes from
 * Common.gLoginRsp. onCreate wires the views and calls initData only if NetUtil reports a
 * connection. initData posts a GetPhoneNumListReq through IfOk and parses the Body with Gson into
 * GetPhoneNumListRsp. It then appends personInfoList to mPersonInfo and binds that list to the
 * ListView through a new TongXunAdapter. Three overlay layouts report a failed load, no network,
 * or no data, and tapping any of them while online hides it and runs initData again.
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
import party.potevio.com.partydemoapp.adapter.home.TongXunAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.PartyPersonInfoList;
import party.potevio.com.partydemoapp.bean.home.GetPhoneNumListReq;
import party.potevio.com.partydemoapp.bean.home.GetPhoneNumListRsp;
import party.potevio.com.partydemoapp.bean.home.PersonInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class TongXunLuActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout include_load;
    private RelativeLayout include_no_network;
    private RelativeLayout include_no_data;

    private ListView lv_tong_xun;

    private ImageView iv_left;
    private TextView tv_title;

    /**
     * 请求体--------实例化接口请求对象
     */
    private GetPhoneNumListReq mGetPhoneNumListReq = new GetPhoneNumListReq();
    /**
     * 返回体
     */
    private GetPhoneNumListRsp mGetPhoneNumListRsp = new GetPhoneNumListRsp();
    public PartyPersonInfoList mPartyPersonInfoList;
    /**
     * 已获取到通讯录人员信息的集合
     */
    private List<PersonInfo> mPersonInfo = new ArrayList<PersonInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tong_xun_lu);

        // initView must run first, because initTitle and setOnClickListener use the views it looks
        // up.
        initView();
        initTitle();
        setOnClickListener();

        // Without a connection no request is made here. Loading waits until the user taps the
        // no-network overlay while online.
        if (NetUtil.checkNetWork(TongXunLuActivity.this)) {
            initData();
        } else {
            // The isShown guard keeps the toast and the overlay from being repeated when the
            // overlay is already visible.
            if (!include_no_network.isShown()) {
                Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置监听事件的方法
     */
    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
    }

    /**
     * 初始化listView的方法
     */
    private void initListView() {
        // A new adapter is built over mPersonInfo after each successful load. notifyDataSetChanged
        // is called on it right after it is attached.
        TongXunAdapter tongXunAdapter = new TongXunAdapter(TongXunLuActivity.this, mPersonInfo);
        lv_tong_xun.setAdapter(tongXunAdapter);
        tongXunAdapter.notifyDataSetChanged();
    }

    /**
     * 请求数据
     */
    private void initData() {
        // Shows the loading dialog, sets the current user id, wraps the request with Common.wapMsg
        // under the key "Potevio" and posts it. Every callback path dismisses the dialog.
        getLoadingDialog("正在加载...").show();
        mGetPhoneNumListReq.setUserId(Common.gLoginRsp.userId);
        Params builder = new Params.Builder()
                .json()
                .potevio()
                .build();
        builder.put("Potevio", Common.wapMsg(mGetPhoneNumListReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            //请求错误：弹框提示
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
                    //将返回结果转化为json
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    //returnCode
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {
                        if (returnCode == 0) {
                            // Gson maps the whole Body, returnCode included, onto
                            // GetPhoneNumListRsp, and it ignores JSON fields that have no matching
                            // Java field.
                            Gson temp = new Gson();
                            //将Json对象转化为实体对象
                            mGetPhoneNumListRsp = temp.fromJson(jsonBody.toString(), GetPhoneNumListRsp.class);
                            //判断数据是否有返回值
                            if (mGetPhoneNumListRsp.personInfoList.size() > 0) {
                                // The new entries are appended to mPersonInfo before initListView
                                // builds the adapter over it. An empty list instead shows
                                // include_no_data. A null personInfoList throws and is caught
                                // below, which shows include_load.
                                mPersonInfo.addAll(mGetPhoneNumListRsp.personInfoList);
                                initListView();
                            } else {
                                getLoadingDialog("").dismiss();
                                if (!include_no_data.isShown()) {
                                    include_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A nonzero returnCode is treated as a failed load, so the
                            // tap-to-retry overlay appears instead of the no-data one.
                            getLoadingDialog("").dismiss();
                            if (!include_load.isShown()) {
                                include_load.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        getLoadingDialog("").dismiss();
                        if (!include_no_data.isShown()) {
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or mapping failure ends here, with the same retry overlay that
                    // onFail uses.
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
     * 初始化控件的方法
     */
    private void initView() {
        // 初始化listView空间
        lv_tong_xun = (ListView) this.findViewById(R.id.lv_tong_xun);

        //初始化标题
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        tv_title = (TextView) this.findViewById(R.id.tv_title);

        //初始化网络情况的控件
        include_no_data = (RelativeLayout) this.findViewById(R.id.include_no_data);
        include_no_network = (RelativeLayout) this.findViewById(R.id.include_no_network);
        include_load = (LinearLayout) this.findViewById(R.id.include_load);
    }

    /**
     * 初始化标题的方法
     */
    private void initTitle() {
        // The back arrow is made visible here, and its click is handled in onClick.
        tv_title.setText("通讯录");
        iv_left.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.include_load:    //加载失败布局，点击刷新
                // Each overlay repeats initData only if the tapped view is visible and
                // isNetworkAvailable reports a connection. Otherwise a toast is shown and the
                // overlay stays up.
                if (v.isShown() && isNetworkAvailable(TongXunLuActivity.this)) {
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                } else {
                    ToastUtils.showShort("网络异常！");
                    break;
                }
            case R.id.include_no_network://网络异常，点击刷新
                if (v.isShown() && isNetworkAvailable(TongXunLuActivity.this)) {
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                } else {
                    ToastUtils.showShort("网络异常！");
                    break;
                }
            case R.id.include_no_data: //暂无数据
                if (v.isShown() && isNetworkAvailable(TongXunLuActivity.this)) {
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        initData();
                    }
                    break;
                } else {
                    ToastUtils.showShort("网络异常！");
                    break;
                }
            case R.id.iv_left:
                finish();
                break;
        }
    }

}
