/*
 * Shows one applicant's detail: a name, a photo, two contact lines, two introducer lines, and a
 * list of materials, each of which opens ShenQingShuDetailsActivity. onCreate finds the views,
 * reads the applicant id from the MYID extra, sets the title and the click handlers, and then
 * requests the detail when a network is present. The callback parses the reply into
 * mGetDeveloperDetailRsp. It then fills the materials list through initListView and the header
 * through setData, or it reveals one of three overlay panels. Tapping a visible panel hides it and
 * repeats the request, and the back icon closes the screen.
 */
package party.potevio.com.partydemoapp.activity.home;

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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.home.ShenQingRenItemAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.home.GetDeveloperDetailReq;
import party.potevio.com.partydemoapp.bean.home.GetDeveloperDetailRsp;
import party.potevio.com.partydemoapp.bean.home.StuffInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * The views are found by hand in initView, so every view field below stays null until initView
 * runs. onCreate calls initView before anything else touches them.
 */
public class ShenQingItemActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_title;
    private ImageView iv_head_cailiao;
    private TextView tv_shenqingren_name;
    private TextView tv_peiyang_ren1;
    private TextView tv_peiyang_ren2;
    private TextView tv_rudang_jieshao1;
    private TextView tv_rudang_jieshao2;
    private ListView lv_shen_qing_cailiao;
    private LinearLayout include_load;
    private RelativeLayout include_no_data;
    private RelativeLayout include_no_network;
    /**
     * The applicant id, read from the MYID extra in initView and sent as the request's id.
     */
    private String mId;
    private ArrayList<String> person1List;
    private ArrayList<String> person2List;
    private ArrayList<String> person3List;
    private ArrayList<String> person4List;
    /**
     * Request body. initData sets userId from the login reply and id from mId just before each
     * post.
     */
    public GetDeveloperDetailReq mGetDeveloperDetailReq = new GetDeveloperDetailReq();
    public GetDeveloperDetailRsp mGetDeveloperDetailRsp = new GetDeveloperDetailRsp();
    /**
     * Materials that the list shows and that the click handler indexes into. It is created once
     * with the activity, and each reply's items are appended to it with addAll.
     */
    private List<StuffInfo> mStuffInfo=new ArrayList<>();
    private ArrayList<String> myPersonList;

    /**
     * Sets a new adapter over mStuffInfo. A tap opens the material's detail screen, passing its id
     * as CAILIAOID and its name as CAILIAO_TITLE. The position indexes mStuffInfo, so the adapter
     * must be built on this same list.
     */
    private void initListView() {
        ShenQingRenItemAdapter shenQingRenItemAdapter = new ShenQingRenItemAdapter(this, mStuffInfo);
        lv_shen_qing_cailiao.setAdapter(shenQingRenItemAdapter);
        lv_shen_qing_cailiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShenQingItemActivity.this, ShenQingShuDetailsActivity.class);
                intent.putExtra("CAILIAOID",mStuffInfo.get(position).id);
                intent.putExtra("CAILIAO_TITLE",mStuffInfo.get(position).name);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_qing_item);
        initView();
        initTitle();
        setOnClickListener();
        // The view lookups, the title and the listeners come first because the no-network branch
        // reads include_no_network and the request callback writes into the views.
        if (NetUtil.checkNetWork(this)) {
            initData();
        }else {
            if (!include_no_network.isShown()) {
                Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each of the four people lines falls back to a fixed label ending in 无 when
     * StringUtils.isEmpty accepts the value. For example, introducer2 = "X" renders as 介绍人2: X,
     * while an empty introducer2 renders as 介绍人2: 无.
     */
    private void setData() {
        try {
            if (StringUtils.isEmpty(mGetDeveloperDetailRsp.trainContact1)){
                tv_peiyang_ren1.setText("联系人1: 无");
            }else {
                tv_peiyang_ren1.setText("联系人1: " + mGetDeveloperDetailRsp.trainContact1);
            }
            if (StringUtils.isEmpty(mGetDeveloperDetailRsp.trainContact2)){
                tv_peiyang_ren2.setText("联系人2: 无");
            }else {
                tv_peiyang_ren2.setText("联系人2: " + mGetDeveloperDetailRsp.trainContact2);
            }
            if (StringUtils.isEmpty(mGetDeveloperDetailRsp.introducer1)){
                tv_rudang_jieshao1.setText("介绍人1: 无");
            }else {
                tv_rudang_jieshao1.setText("介绍人1: " + mGetDeveloperDetailRsp.introducer1);
            }
            if (StringUtils.isEmpty(mGetDeveloperDetailRsp.introducer2)){
                tv_rudang_jieshao2.setText("介绍人2: 无");
            }else {
                tv_rudang_jieshao2.setText("介绍人2: " + mGetDeveloperDetailRsp.introducer2);
            }

            tv_shenqingren_name.setText(mGetDeveloperDetailRsp.name);
            // The photo URL is Common.PreServerUrl followed by the reply's getUrl(). Glide shows
            // the touxiang drawable while loading and after a failed load, and it centre-crops the
            // bitmap to fill the view.
            Glide.with(this)
                    .load(Common.PreServerUrl+mGetDeveloperDetailRsp.getUrl())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.touxiang)
                    .error(R.drawable.touxiang)
                    .into(iv_head_cailiao);
        }  catch (Exception e) {
            // An exception here is only printed. Lines set before it keep their text, and the rest
            // of the header stays as it was.
            e.printStackTrace();
        }
    }

    private void initTitle() {
        tv_title.setText("申请材料列表");
        iv_left.setVisibility(View.VISIBLE);
    }

    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
    }

    private void initData() {
        // Every path of the callback below dismisses this dialog.
        getLoadingDialog("正在加载...").show();
        mGetDeveloperDetailReq.userId= Common.gLoginRsp.userId;
        // mId is set in initView, so initData must not run before initView.
        mGetDeveloperDetailReq.id=mId;
        Params msg = new Params.Builder().json().potevio().build();
        msg.put("Potevio", Common.wapMsg(mGetDeveloperDetailReq));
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

                    // A reply without Potevio or Body leaves jsonBody null, so the next line
                    // throws and the catch shows the load-error panel.
                    JSONObject jsonBody=new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    // optInt returns 0 when returnCode is missing, so a non-empty Body without it
                    // is parsed as a success.
                    int returnCode=jsonBody.optInt("returnCode");
                    if (jsonBody.length()>0) {

                                if (returnCode == 0) {
                                    Gson temp = new Gson();
                                    mGetDeveloperDetailRsp = temp.fromJson(jsonBody.toString(), GetDeveloperDetailRsp.class);
                                    // With returnCode 0, setData fills the header whether or not
                                    // materials came back. An empty materials list only adds the
                                    // no-data panel.
                                    if (mGetDeveloperDetailRsp.stuffInfoList.size() > 0) {
                                        // The new items are appended before initListView rebuilds
                                        // the adapter over the same list.
                                        mStuffInfo.addAll(mGetDeveloperDetailRsp.stuffInfoList);
                                        initListView();
                                    } else {
                                        getLoadingDialog("").dismiss();
                                        if (!include_no_data.isShown()) {
                                            include_no_data.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    setData();

                                } else {
                                    getLoadingDialog("").dismiss();
                                    if (!include_load.isShown()) {
                                        include_load.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else {
                        // An empty Body, such as {}, is treated as no data rather than as a
                        // failure.
                        getLoadingDialog("").dismiss();
                        if (!include_no_data.isShown()) {
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // This also catches exceptions thrown by the Gson parse and by initListView,
                    // and shows the load-error panel for them too.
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

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_head_cailiao = (ImageView) findViewById(R.id.iv_head_cailiao);
        tv_shenqingren_name = (TextView) findViewById(R.id.tv_shenqingren_name);
        tv_peiyang_ren1 = (TextView) findViewById(R.id.tv_peiyang_ren1);
        tv_peiyang_ren2 = (TextView) findViewById(R.id.tv_peiyang_ren2);
        tv_rudang_jieshao1 = (TextView) findViewById(R.id.tv_rudang_jieshao1);
        tv_rudang_jieshao2 = (TextView) findViewById(R.id.tv_rudang_jieshao2);
        lv_shen_qing_cailiao = (ListView) findViewById(R.id.lv_shen_qing_cailiao);
        include_load= (LinearLayout) findViewById(R.id.include_load);
        include_no_data= (RelativeLayout) findViewById(R.id.include_no_data);
        include_no_network= (RelativeLayout) findViewById(R.id.include_no_network);

        Intent intent = getIntent(); // 从startActivity接收Intent对象
        // The screen must be started with extras that hold MYID. getExtras returns null for an
        // intent that has no extras, and the getString call below relies on it being non-null.
        Bundle myBundle = intent.getExtras(); // 读取intent对象中的数据包
        mId = myBundle.getString("MYID");
    }

    @Override
    public void onClick(View v) {
        // A panel tap retries only if the panel is still shown and isNetworkAvailable reports a
        // connection. The panel is hidden before initData so that a new failure can show it again.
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
                    // The no-data panel's fallback message differs from the network message used
                    // by the other two panels.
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
