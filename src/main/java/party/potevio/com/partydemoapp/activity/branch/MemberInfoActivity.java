/*
 * Shows one member's collected personal record in a fixed set of text fields. onCreate reads a
 * MemberCollectionInfo passed in the intent under "bean" and, if present, fills the fields at once
 * through initDataOne. When no record was passed, initDataTwo asks the server for the logged-in
 * user's record, stores the parsed reply in bean and reuses initDataOne. Two overlay panels mark a
 * failed load (include_load) and a missing connection (include_no_network), and both act as retry
 * buttons. onClick hides the visible panel and calls initDataTwo again, but only when the network
 * is reachable.
 */
package party.potevio.com.partydemoapp.activity.branch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.GetMyMemberCollectionInfoReq;
import party.potevio.com.partydemoapp.bean.branch.GetMyMemberCollectionInfoRsp;
import party.potevio.com.partydemoapp.bean.branch.MemberCollectionInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * @Description:党员信息
 */

public class MemberInfoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back,right;
    private TextView title;
    /**
     * Retry panel, made visible after a transport failure, a non-zero return code or a parse
     * error; tapping it reloads.
     */
    private LinearLayout include_load;
    private RelativeLayout include_no_network;
    /**
     * Record being shown: set from the intent extra in onCreate or replaced by the server reply in
     * initDataTwo, then read field by field in initDataOne.
     */
    private MemberCollectionInfo bean;
    /**
     * One text view per displayed field, each looked up in initView and filled from the matching
     * field of bean in initDataOne.
     */
    private TextView tv_name,tv_gender,tv_nation,tv_id,tv_born_time,tv_education,tv_member_type,tv_org,tv_jion_time,tv_turn_time
            ,tv_job,tv_tel_phone,tv_phone,tv_address,tv_status,tv_not_found,tv_city,tv_collection_member,tv_collection_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; it is null when the caller passed no record, and that
        // selects the network path below.
        bean = (MemberCollectionInfo) getIntent().getSerializableExtra("bean");
        setContentView(R.layout.activity_member_detail);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("人员信息");
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before the panel listeners are attached and before either data path, because
        // both use the views it looks up.
        initView();
        include_load.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        // With a passed record no request is made and neither panel's visibility is changed here.
        if (bean != null){
            initDataOne();
        }else {
            // Online: hide both panels and request the record. Offline: toast and show the
            // no-network panel, and the isShown check skips this when it is already visible.
            if (isNetworkAvailable(this)){
                include_load.setVisibility(View.GONE);
                include_no_network.setVisibility(View.GONE);
                initDataTwo();
            }else if (!include_no_network.isShown()){
                ToastUtils.showShort("请检查网络");
                include_no_network.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Binds the two panels and every field view; the later methods assume these references are
     * set.
     */
    private void initView() {
        include_load = (LinearLayout) findViewById(R.id.include_load);
        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_nation = (TextView) findViewById(R.id.tv_nation);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_born_time = (TextView) findViewById(R.id.tv_born_time);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_member_type = (TextView) findViewById(R.id.tv_member_type);
        tv_org = (TextView) findViewById(R.id.tv_org);
        tv_jion_time = (TextView) findViewById(R.id.tv_jion_time);
        tv_turn_time = (TextView) findViewById(R.id.tv_turn_time);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_tel_phone = (TextView) findViewById(R.id.tv_tel_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_not_found = (TextView) findViewById(R.id.tv_not_found);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_collection_member = (TextView) findViewById(R.id.tv_collection_member);
        tv_collection_time = (TextView) findViewById(R.id.tv_collection_time);
    }
    /**
     * Copies each field of bean into its text view, so bean must be non-null. If a reply carried
     * no info object, bean becomes null, and the exception raised here is caught in onSuccess,
     * which shows the retry panel.
     */
    private void initDataOne() {
        tv_name.setText(bean.name);
        tv_gender.setText(bean.gender);
        tv_nation.setText(bean.nation);
        tv_id.setText(bean.idNo);
        tv_born_time.setText(bean.birth);
        tv_education.setText(bean.education);
        tv_member_type.setText(bean.pType);
        tv_org.setText(bean.dzbmc);
        tv_jion_time.setText(bean.rdrq);
        tv_turn_time.setText(bean.zzrq);
        tv_job.setText(bean.workPostion);
        tv_tel_phone.setText(bean.phoneNum);
        tv_phone.setText(bean.mPhoneNum);
        tv_address.setText(bean.address);
        tv_status.setText(bean.djzt);
        tv_not_found.setText(bean.sfwsldy);
        tv_city.setText(bean.sfwlddy);
        tv_collection_member.setText(bean.collecterName);
        tv_collection_time.setText(bean.collectTime);

    }

    /**
     * Posts a request carrying the logged-in user's id, which requires Common.gLoginRsp to be set
     * already. The request object is wrapped by Common.wapMsg and sent under a single JSON key,
     * and each reply handler dismisses the loading dialog shown here.
     */
    private void initDataTwo() {
        getLoadingDialog("正在加载数据...").show();
        GetMyMemberCollectionInfoReq infoReq = new GetMyMemberCollectionInfoReq();
        infoReq.userId = Common.gLoginRsp.userId;
        Params builder = new Params.Builder()
                .json()
                .potevio()
                .build();
        builder.put("Potevio", Common.wapMsg(infoReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {
            }

            // Transport failure: toast and show the retry panel so the user can tap to load again.
            @Override
            public void onFail(Exception e) {
                ToastUtils.showShort("加载失败");
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()){
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                try{
                    getLoadingDialog("").dismiss();
                    // Expects an outer object holding a Body object. If either level is absent,
                    // optJSONObject yields null and the getInt below throws into the catch block.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    // Only a returnCode of 0 counts as success; any other value is handled like a
                    // failed load and shows the retry panel.
                    if (returnCode == 0){
                        Gson gson = new Gson();
                        // Gson maps the whole Body object, and the record itself is taken from its
                        // info member.
                        GetMyMemberCollectionInfoRsp rsp = gson.fromJson(jsonBody.toString(),GetMyMemberCollectionInfoRsp.class);
                        bean = rsp.info;
                        initDataOne();
                    }else {
                        ToastUtils.showShort("加载失败");
                        if (!include_load.isShown()){
                            include_load.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    // Any parse or mapping error, including a null record reaching initDataOne,
                    // also shows the retry panel.
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showShort("数据异常！");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Offline taps only toast, and the tapped panel stays visible so it can be tapped again.
        if (!isNetworkAvailable(this)){
            ToastUtils.showShort("网络异常！");
        }else {
            switch (v.getId()){
                case R.id.include_load:
                    // The panel is hidden before reloading so that a failed attempt can show it
                    // again through the isShown checks in the callbacks.
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initDataTwo();
                    }
                    break;
                case R.id.include_no_network:
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initDataTwo();
                    }
                    break;
            }
        }
    }
}
