/*
 * Shows the branch class list in a RecyclerView, fetched from the server each time the activity
 * starts. onStart either hides all three overlays (load-failed, no-data, no-network) and requests,
 * or shows the no-network overlay when offline. The request sends userId and orgId, wrapped by
 * Common.wapMsg under the "Potevio" key. It reads returnCode from the response's Potevio.Body: 0
 * fills the adapter, 1 only shows a toast, and any other value or parse error shows the
 * load-failed overlay. Tapping a visible overlay hides it and repeats the request if the network
 * is up.
 */
package party.potevio.com.partydemoapp.activity.basic;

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
import party.potevio.com.partydemoapp.adapter.basic.JcfcClassActivityAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.basic.JcfcGetClassListReq;
import party.potevio.com.partydemoapp.bean.branch.ClassInfo;
import party.potevio.com.partydemoapp.bean.branch.GetClassListRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class JcfcClassActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Starts empty and is given to the adapter at construction; a successful load replaces this
	 * reference with the parsed list and passes it on through setListData.
	 */
	private List<ClassInfo> mList = new ArrayList<>();
	private RecyclerView mRecyclerView;
	private JcfcClassActivityAdapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private LinearLayout include_load;
	private RelativeLayout include_no_data;
	private RelativeLayout include_no_network;

	private TextView title;
	private ImageView back;
	private ImageView right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sanhyk);

		/**
		 * 1.recyclerview初始化
		 * */
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		/**
		 * 2. 设置LayoutManager
		 */
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// Declares that adapter content changes do not alter the RecyclerView's own size, letting
		// it skip relayout of itself on updates.
		mRecyclerView.setHasFixedSize(true);
		/**
		 * 3. 设置Adapter
		 */
		mAdapter = new JcfcClassActivityAdapter(mList, this);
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
		// Runs on every return to the foreground, not just at creation, so the list is refetched
		// each time, e.g. after coming back from another activity.
		super.onStart();
		if (isNetworkAvailable(this)) {
			include_load.setVisibility(View.GONE);
			include_no_data.setVisibility(View.GONE);
			include_no_network.setVisibility(View.GONE);
			getNetworkData();
		} else {
			// Skips the toast when the overlay is already up, so repeated starts while offline do
			// not toast again.
			if (!include_no_network.isShown()) {
				ToastUtils.showShort("请检查网络");
				include_no_network.setVisibility(View.VISIBLE);
			}
		}
	}

	private void getNetworkData() {
		//获取dialog  弹出加载对话框
		getLoadingDialog("正在加载数据！").show();

		JcfcGetClassListReq infoReq = new JcfcGetClassListReq();
		// Common.gLoginRsp is dereferenced here, so it must be non-null before any fetch, or this
		// throws on the calling thread.
		infoReq.userId = Common.gLoginRsp.userId;
		infoReq.orgId = Common.gOrgId;

		Params params = new Params.Builder().json().potevio().build();
		params.put("Potevio", Common.wapMsg(infoReq));
		IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
			@Override
			public void onStart(Request request) {

			}

			@Override
			public void onFail(Exception e) {
				ToastUtils.showShort("加载失败");
				// A transport failure leaves the load-failed overlay up; tapping it is the retry
				// path.
				getLoadingDialog("").dismiss();
				if (!include_load.isShown()) {
					include_load.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(Object object) {
				try {
					//成功后关闭对话框
					getLoadingDialog("").dismiss();

					// Expected shape is {"Potevio":{"Body":{"returnCode":n,...}}}; a missing
					// Potevio or Body gives null and the next call throws, and a missing
					// returnCode makes getInt throw, both landing in the catch below.
					JSONObject jsonObject = new JSONObject(object.toString());
					JSONObject potevio = jsonObject.optJSONObject("Potevio");
					JSONObject jsonBody = potevio.optJSONObject("Body");
					int returnCode = jsonBody.getInt("returnCode");
					// Code 1 only toasts: no overlay is shown and the adapter keeps its previous
					// rows.
					if (returnCode == 1) {
						ToastUtils.showShort("暂无数据！");
					} else if (returnCode == 0) {
						Gson gson = new Gson();
						GetClassListRsp info = gson.fromJson(jsonBody.toString(), GetClassListRsp.class);
						mList = info.classInfoList;
						// A null classInfoList makes size() throw into the catch; an empty one
						// shows the no-data overlay and is still handed to the adapter.
						if (mList.size() == 0) {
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
				} catch (Exception ex) {
					// Any parse or data error ends here: load-failed overlay plus a network-error
					// toast.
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

	private void setOnClicklistener() {
		include_load.setOnClickListener(this);
		include_no_data.setOnClickListener(this);
		include_no_network.setOnClickListener(this);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Offline taps only toast and leave the tapped overlay in place, so the user can tap again
		// later.
		if (!isNetworkAvailable(this)) {
			ToastUtils.showShort("网络异常！");
		} else {
			int id = v.getId();
			switch (id) {
				// Each case hides its overlay before refetching; the callbacks only re-show an
				// overlay when it is not already shown, so a failed retry brings it back.
				case R.id.include_load:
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
			}

		}
	}
}
