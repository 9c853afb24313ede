/*
 * Shows four development-stage rows and loads the developer list once, in onCreate, when the
 * network is up; otherwise it shows the no-network overlay. A successful response with a non-empty
 * personInfoList is appended to mDeveloperInfo. Tapping a stage row opens ShenQingRenListActivity,
 * passing the stage index 0 to 3 as "id" and the whole accumulated list as "DEVELOPERINFO". The
 * load-failed, no-data and no-network overlays each retry initData when tapped while online. Rows
 * can be tapped before or without a successful load, in which case an empty list is passed.
 */
package party.potevio.com.partydemoapp.activity.basic;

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
import party.potevio.com.partydemoapp.activity.home.ShenQingRenListActivity;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetDeveloperListReq;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetDeveloperListRsp;
import party.potevio.com.partydemoapp.bean.home.DeveloperInfo;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class JcfcDangYuanFaZhanActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_left;
	private TextView tv_title;

	private LinearLayout include_load;
	private RelativeLayout include_no_network, include_no_data;

	private RelativeLayout rl_shen_qing_ren;//申请人
	private RelativeLayout rl_ji_ji_fen_zi;//积极分子
	private RelativeLayout rl_ni_fa_zhan;//拟发展
	private RelativeLayout rl_yu_bei_dang_yuan;//预备党员


	/**
	 * Index of the last tapped stage row, in row order: 0 for rl_shen_qing_ren through 3 for
	 * rl_yu_bei_dang_yuan; it is sent as the "id" extra.
	 */
	public int currentItem = 0;
	public JcfcGetDeveloperListReq mGetDeveloperListReq = new JcfcGetDeveloperListReq();
	public JcfcGetDeveloperListRsp mGetDeveloperListRsp = new JcfcGetDeveloperListRsp();
	/**
	 * Only ever appended to, by addAll in initData; nothing in this class clears it.
	 */
	public ArrayList<DeveloperInfo> mDeveloperInfo = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dang_yuan_fa_zhan);
		initView();
		initTitle();
		setOnClickListener();
		// Loading happens only here, at creation; returning to this activity does not refetch.
		if (NetUtil.checkNetWork(this)) {
			initData();
		} else {
			if (!include_no_network.isShown()) {
				Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
				include_no_network.setVisibility(View.VISIBLE);
			}
		}
	}

	//设置title
	private void initTitle() {
		tv_title.setText("党员发展");
		iv_left.setVisibility(View.VISIBLE);
	}

	//设置点击监听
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

	//获取网络数据
	private void initData() {
		// 弹出加载对话框
		getLoadingDialog("正在加载...").show();

		// The same request object is reused across retries, with its two fields overwritten each
		// call; Common.gLoginRsp must be non-null here.
		mGetDeveloperListReq.userId = Common.gLoginRsp.userId;
		mGetDeveloperListReq.orgId = Common.gOrgId;

		Params params = new Params.Builder().json().potevio().build();
		params.put("Potevio", Common.wapMsg(mGetDeveloperListReq));
		IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
			@Override
			public void onStart(Request request) {

			}

			@Override
			public void onFail(Exception e) {
				// A transport failure shows no toast, only the load-failed overlay that retries
				// when tapped.
				getLoadingDialog("").dismiss();
				if (!include_load.isShown()) {
					include_load.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(Object object) {
				// 成功后关闭对话框
				getLoadingDialog("").dismiss();
				// The dialog was already dismissed above, so it closes even if parsing throws; the
				// repeated dismiss calls below act on an already-closed dialog.
				try {
					JSONObject jsonObject = new JSONObject(object.toString());
					JSONObject potevio = jsonObject.optJSONObject("Potevio");
					// A missing Potevio or Body yields null and the following calls throw, which
					// the catch turns into the load-failed overlay.
					JSONObject jsonBody = potevio.optJSONObject("Body");
					// An empty Body object has no returnCode; it reads as 0 and shows no-data below.
					int returnCode = jsonBody.optInt("returnCode");
					// Worked cases: Body {} has length 0 and shows no-data;
					// {"returnCode":0,"personInfoList":[...]} fills the list; {"returnCode":2} has
					// length 1 but a nonzero code, so it shows load-failed.
					if (jsonBody.length() > 0) {
						if (returnCode == 0) {
							Gson temp = new Gson();
							// 获取到JSON数据并解析
							mGetDeveloperListRsp = temp.fromJson(jsonBody.toString(),
									JcfcGetDeveloperListRsp.class);
							// An empty list leaves mDeveloperInfo unchanged and shows the
							// no-data overlay.
							if (mGetDeveloperListRsp.personInfoList.size() > 0) {
								// Appends rather than replaces, then calls initDatas, which does
								// nothing; the list is only read when a stage row is tapped.
								mDeveloperInfo.addAll(mGetDeveloperListRsp.personInfoList);
								initDatas();
							} else if (!include_no_data.isShown()) {
								include_no_data.setVisibility(View.VISIBLE);
							}
						} else {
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
	 * Empty body; it is called only after new entries are appended in initData.
	 */
	private void initDatas() {
	}

	//initView
	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_shen_qing_ren = (RelativeLayout) findViewById(R.id.rl_shen_qing_ren);
		rl_ji_ji_fen_zi = (RelativeLayout) findViewById(R.id.rl_ji_ji_fen_zi);
		rl_ni_fa_zhan = (RelativeLayout) findViewById(R.id.rl_ni_fa_zhan);
		rl_yu_bei_dang_yuan = (RelativeLayout) findViewById(R.id.rl_yu_bei_dang_yuan);

		include_load = (LinearLayout) findViewById(R.id.include_load);
		include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
		include_no_network = (RelativeLayout) findViewById(R.id.include_no_network);

	}

	//点击处理
	@Override
	public void onClick(View view) {
		// Back and the stage rows work offline; the retry overlays check the network themselves.
		if (view.isShown()) {
			int id = view.getId();
			// The four stage cases differ only in the index stored in currentItem before building
			// the intent.
			switch (id) {
				case R.id.iv_left:
					finish();
					break;
				case R.id.rl_shen_qing_ren: //申请人
					currentItem = 0;
					Intent intent = new Intent(this, ShenQingRenListActivity.class);
					intent.putExtra("id", currentItem);
					// An ArrayList resolves to the Serializable overload of putExtra, so every
					// DeveloperInfo element must be serializable when the intent is sent.
					intent.putExtra("DEVELOPERINFO", mDeveloperInfo);
					startActivity(intent);
					break;
				case R.id.rl_ji_ji_fen_zi:  //积极分子
					currentItem = 1;
					Intent intent1 = new Intent(this, ShenQingRenListActivity.class);
					intent1.putExtra("id", currentItem);
					intent1.putExtra("DEVELOPERINFO", mDeveloperInfo);
					startActivity(intent1);
					break;
				case R.id.rl_ni_fa_zhan:  //拟发展
					currentItem = 2;
					Intent intent2 = new Intent(this, ShenQingRenListActivity.class);
					intent2.putExtra("id", currentItem);
					intent2.putExtra("DEVELOPERINFO", mDeveloperInfo);
					startActivity(intent2);
					break;
				case R.id.rl_yu_bei_dang_yuan: //预备党员
					currentItem = 3;
					Intent intent3 = new Intent(this, ShenQingRenListActivity.class);
					intent3.putExtra("id", currentItem);
					intent3.putExtra("DEVELOPERINFO", mDeveloperInfo);
					startActivity(intent3);

					break;
				case R.id.include_load:   //加载失败
					// Retries only with the network up; otherwise the toast shows and the overlay
					// stays for another tap.
					if (view.isShown() && isNetworkAvailable(this)) {
						if (include_load.isShown()) {
							// Hiding before initData lets a failing load show the overlay again,
							// since the callbacks only set it visible when it is not shown.
							include_load.setVisibility(View.GONE);
							initData();
						}
					} else {
						ToastUtils.showShort("网络异常！");
					}
					break;
				case R.id.include_no_network:
					if (view.isShown() && isNetworkAvailable(this)) {
						if (include_no_network.isShown()) {
							include_no_network.setVisibility(View.GONE);
							initData();
						}
					} else {
						ToastUtils.showShort("网络异常！");
					}
					break;
				case R.id.include_no_data:
					if (view.isShown() && isNetworkAvailable(this)) {
						if (include_no_data.isShown()) {
							include_no_data.setVisibility(View.GONE);
							initData();
						}
					} else {
						ToastUtils.showShort("网络异常！");
					}
					break;
			}

		}
	}
}
