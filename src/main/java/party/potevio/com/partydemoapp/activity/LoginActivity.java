/*
 * Runs the login screen: it prefills the user name saved after the last successful login, checks
 * input lengths, and posts a login request to Common.ServerAddress. On success it stores the
 * parsed response in Common and in the "dangjian.txt" preferences, registers a JPush alias and
 * opens MainActivity; WelcomeActivity later reads the same preference keys to skip this screen. A
 * long press on the title opens a dialog that rewrites Common.ServerAddress and
 * Common.PreServerUrl, and Logout clears the login flag and the stored user info.
 */
package party.potevio.com.partydemoapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;

import java.util.Set;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.home.LoginReq;
import party.potevio.com.partydemoapp.bean.home.LoginRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.PreferenceHelper;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.SystemUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTitle;
    public static boolean gFlag = false;
    /**
     * True while the password is shown as plain text; the eye icon flips it, and it starts false
     * to match a masked field.
     */
    private Boolean mDisPasswordFlag = false;
    private EditText mUserNameEt, mPasswordEt;
    private Button mLoginBt;
    private TextView mRegisterTv;
    private TextView mFindPasswordTv;
    private ImageView mPasswordSwichIv;

    private RelativeLayout mTitileRl;
    private CheckBox mRemeberPasswordRb;
    private String LOGIN_ERROR_INFO;

    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must be assigned before findViewById(), which reads preferences through mContext.
        mContext = this;
        findViewById();
        setClickListener();
    }

    /**
     * 找控件
     */
    private void findViewById() {
        mTitle = (TextView) findViewById(R.id.tv_title);//中间标题
        mIvLeft = (ImageView) findViewById(R.id.iv_left);//左上标
        mIvRight = (ImageView) findViewById(R.id.iv_right);//右上标
        mTitle.setText("登录");
        mIvLeft.setImageResource(R.drawable.back);
        mIvLeft.setVisibility(View.INVISIBLE);
        mIvRight.setVisibility(View.INVISIBLE);

        mUserNameEt = (EditText) findViewById(R.id.user_name_info_et);
        mPasswordEt = (EditText) findViewById(R.id.password_info_et);
        mLoginBt = (Button) findViewById(R.id.login_bt);
        mFindPasswordTv = (TextView) findViewById(R.id.find_password_tv);
        mPasswordSwichIv = (ImageView) findViewById(R.id.password_swicth_iv);

        // The "user_name" key is written only after a successful login, and Logout leaves it in
        // place, so it is null on first run and prefilled afterwards.
        String savedUserName = PreferenceHelper.readString(mContext, "dangjian.txt", "user_name");
        if (savedUserName == null) {
            mUserNameEt.setText("");
        } else {
            mUserNameEt.setText(savedUserName);
        }
    }

    /**
     * 设置点击事件
     */
    private void setClickListener() {
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFindPasswordTv.setOnClickListener(new OnClickListener() {//忘记密码
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
            }
        });

        mPasswordSwichIv.setOnClickListener(new OnClickListener() {//密码是否可见
            @Override
            public void onClick(View v) {
                if (mDisPasswordFlag) {//之前可读
                    mDisPasswordFlag = false;
                    mPasswordSwichIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.password_switch_off));
                    // The password variation only masks input when combined with TYPE_CLASS_TEXT;
                    // plain TYPE_CLASS_TEXT in the other branch shows the characters.
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mDisPasswordFlag = true;
                    mPasswordSwichIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.password_switch_on));
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT);// 设置可读性
                }
            }
        });
        mLoginBt.setOnClickListener(new OnClickListener() {//登录认证动作
            @Override
            public void onClick(View v) {
                // Both checks use trimmed text, and the user name is checked first, so at most one
                // toast appears; for example "  ab c " trims to "ab c" (length 4) and passes,
                // while a password of "12345 " trims to 5 characters and is rejected.
                if (mUserNameEt.getText().toString().trim().length() < 4) {
                    Toast.makeText(mContext, "请填写正确的用户名", Toast.LENGTH_SHORT).show();
                } else if (mPasswordEt.getText().toString().trim().length() < 6) {
                    Toast.makeText(mContext, "密码不能少于6位", Toast.LENGTH_SHORT).show();
                } else {
                    // Login only queues the request; the result arrives later in the CallBack,
                    // which dismisses the dialog on every failure path.
                    Login(mUserNameEt.getText().toString().trim(), mPasswordEt.getText().toString().trim());
                    getLoadingDialog("正在登录...").show();
                }
            }
        });
        // A long press on the title is the only way into the server address dialog.
        mTitle.setOnLongClickListener(new View.OnLongClickListener() {//IP修改动作

            @Override
            public boolean onLongClick(View v) {
                showServerAddressDialog();
                return true;
            }
        });
    }

    /**
     * 登录认证
     * @param user     用户名
     * @param password 密码
     */
    public void Login(String user, String password) {


        try {
            // The installed versionName goes into Common.ClientVer and is saved as "app_ver" on
            // success; if the lookup fails, ClientVer keeps whatever value it already had.
            Common.ClientVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LoginActivity.this.getLoadingDialog("正在登录..").show();
        // The credentials go into the Common globals before the request is sent, so they stay set
        // even when the login fails.
        Common.gUserName = user;
        Common.gPassword = password;
        LoginReq req = new LoginReq();
        req.loginName = Common.gUserName;
        req.password = Common.gPassword;
        req.brand= SystemUtils.getDeviceBrand();//设备品牌信息
        req.eId=SystemUtils.getEquId(mContext);//设备id
        // The request is sent as JSON with the wrapped LoginReq under the key "Potevio"; the reply
        // is expected in the shape {"Potevio":{"Body":{...}}}.
        Params builder = new Params.Builder().json().potevio().build();//消息实体的封装
        builder.put("Potevio", Common.wapMsg(req));//put添加属性
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {
            }
            @Override
            public void onFail(Exception e) {
                LoginActivity.this.getLoadingDialog("").dismiss();
                Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {
            }
            @Override
            public void onSuccess(Object object) {
                try {
                    // optJSONObject returns null for a missing key, so a reply without "Potevio"
                    // or "Body" throws on the next line and ends in the generic failure toast of
                    // the catch block.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    // getInt throws a JSONException when "returnCode" is absent, which also lands
                    // in the catch block.
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {
                        // A returnCode of 0 means success; any other code shows the server's own
                        // "returnMessage".
                        if (returnCode == 0) {
                            //json串转LoginRsp对象
                            Gson temp = new Gson();
                            // The parsed LoginRsp and the login flag live in Common, where the
                            // other screens read them.
                            Common.gLoginRsp = temp.fromJson(jsonBody.toString(), LoginRsp.class);
                            Common.gLoginFlag = true;
                            LoginActivity.this.getSharedPreferences("E_COMMUNITY", Context.MODE_PRIVATE).edit();
                            //登录信息json串保存
                            PreferenceHelper.write(mContext, "dangjian.txt", "user_info", jsonBody.toString());
                            PreferenceHelper.write(mContext, "dangjian.txt", "app_ver", Common.ClientVer);
                            PreferenceHelper.write(mContext, "dangjian.txt", "user_name", mUserNameEt.getText().toString().trim());
                            // The "result" extra with RESULT_OK is delivered only to a caller that
                            // started this activity for a result.
                            Intent intent = new Intent();
                            intent.putExtra("result", "sucess");
                            LoginActivity.this.setResult(Activity.RESULT_OK, intent);
                            LoginActivity.this.finish();
                            // Binds the server's userId as the JPush alias so pushes can target
                            // this user; the callback only logs the returned message.
                            JPushInterface.setAlias(context, Common.gLoginRsp.userId , new TagAliasCallback() { // 极光推送的登录
                                @Override
                                public void gotResult(int arg0, String arg1, Set<String> arg2) {
                                    Log.e("info", arg1 + "-----------");
                                }
                            });
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            LoginActivity.this.finish();
                        } else {//登录失败
                            // getString throws if "returnMessage" is missing, which falls through
                            // to the generic failure toast.
                            String error_info = jsonBody.getString("returnMessage");
                            LoginActivity.this.getLoadingDialog("").dismiss();
                            Toast.makeText(mContext, error_info, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        LoginActivity.this.getLoadingDialog("").dismiss();
                        Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    LoginActivity.this.getLoadingDialog("").dismiss();
                    Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private final int LOGIN_SUCESS = 0;
    private final int LOGIN_FAIL = 1;


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 清除登陆缓存
     * @param context
     */
    public static void Logout(Context context) {
        // Writes the literal string "null" rather than removing the key; Gson parses it to null in
        // WelcomeActivity.initData, so the next launch goes to the login screen.
        Common.gUserName = "";
        Common.gLoginFlag = false;
        PreferenceHelper.write(context, "dangjian.txt", "user_info", "null");
    }
    /**
     * 修改服务器地址对话框
     */
    private void showServerAddressDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        final AlertDialog dialog;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_ip, null);
        final EditText etAddress = (EditText) view.findViewById(R.id.et_leave);
        etAddress.setText(Common.ServerAddress);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_true = (Button) view.findViewById(R.id.bt_true);
        builder.setView(view);
        // 创建对话框
        dialog = builder.create();
        bt_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank address shows a toast and leaves the dialog open.
                if (StringUtils.isEmpty(etAddress.getText().toString().trim())){
                    ToastUtils.showShort("请填写IP地址");
                }else {
                    Common.ServerAddress=etAddress.getText().toString().trim();
                    int pathStart=Common.ServerAddress.indexOf("/", Common.ServerAddress.indexOf("//") + 5);
                    // 地址中没有路径时整体作为前缀
                    Common.PreServerUrl=pathStart < 0 ? Common.ServerAddress : Common.ServerAddress.substring(0,pathStart);
                    // The dialog closes only after both globals are updated.
                    dialog.dismiss();
                }
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
