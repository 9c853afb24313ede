/*
 * Profile screen that shows the logged-in user's head image, mobile number, landline and email,
 * all read from Common.gLoginRsp. These are rendered in initView and again in onResume, so a
 * change to gLoginRsp made while another screen was on top appears when the user returns. Tapping
 * the image opens XiugaiGerenZIliaoActivity. The logout button calls LoginActivity.Logout, starts
 * LoginActivity, clears the activity stack and calls JPushInterface.setAlias.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;

import java.util.Set;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.LoginActivity;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ActivityStack;

public class WoDeZiLiaoActivity extends BaseActivity {
	private ImageView iv_left, iv_head_ziliao;
	private TextView tv_title, tv_my_phoneNum, tv_my_telNum, tv_my_email;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_de_zi_liao);
		initView();
		initTitle();
		initData();
	}

	/**
	 * 初始化标题的方法
	 */
	private void initTitle() {
		tv_title.setText("我的资料");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 初始化数据的方法
	 */
	private void initData() {

	}

	/**
	 * 初始化page控件的方法
	 */
	private void initView() {

		//初始化标题
		iv_left = (ImageView) this.findViewById(R.id.iv_left);
		tv_title = (TextView) this.findViewById(R.id.tv_title);

		//初始化二级页面控件
		tv_my_phoneNum = (TextView) this.findViewById(R.id.tv_my_phoneNum);
		tv_my_telNum = (TextView) this.findViewById(R.id.tv_my_telNum);
		tv_my_email = (TextView) this.findViewById(R.id.tv_my_email);

		//初始化注销按钮
		Button btn_logout = (Button) this.findViewById(R.id.btn_logout);
		//头像
		iv_head_ziliao = (ImageView) this.findViewById(R.id.iv_head_ziliao);
		//加载头像
		Glide.with(this).load(Common.PreServerUrl + Common.gLoginRsp.headImgUrl)
				.error(R.drawable.touxiang)
				.into(iv_head_ziliao);
		// Each value is concatenated directly, so a null field in gLoginRsp appears as the text
		// "null".
		tv_my_phoneNum.setText("手机号码 ：" + Common.gLoginRsp.phoneNum);
		tv_my_telNum.setText("固话 ：" + Common.gLoginRsp.telNum);
		tv_my_email.setText("邮箱 ：" + Common.gLoginRsp.email);

		//修改头像
		iv_head_ziliao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WoDeZiLiaoActivity.this, XiugaiGerenZIliaoActivity.class));
			}
		});

		//注销
		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The order is: logout first, then start the login screen, then clear the stack
				// through ActivityStack. The setAlias callback only logs its message.
				LoginActivity.Logout(WoDeZiLiaoActivity.this);
				Intent intent = new Intent(WoDeZiLiaoActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStack.getScreenManager().clearAllActivity();
				JPushInterface.setAlias(context, "", new TagAliasCallback() {
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
						Log.e("info", arg1 + "-----------");
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This repeats the rendering done in initView. Because onResume follows onCreate, on first
		// launch the image and texts are set twice.
		Glide.with(this).load(Common.PreServerUrl + Common.gLoginRsp.headImgUrl)
				.error(R.drawable.touxiang)
				.into(iv_head_ziliao);
		tv_my_phoneNum.setText("手机号码 ：" + Common.gLoginRsp.phoneNum);
		tv_my_telNum.setText("固话 ：" + Common.gLoginRsp.telNum);
		tv_my_email.setText("邮箱 ：" + Common.gLoginRsp.email);
	}
}
