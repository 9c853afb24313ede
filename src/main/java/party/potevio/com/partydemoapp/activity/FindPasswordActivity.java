/*
 * Runs the password reset flow over two server calls. The get-code button sends the phone number
 * to request a verification code, and the reset button sends the phone, the code and the new
 * password. onClick checks the input and builds the request object, and send posts it, wrapped
 * under the Potevio key, to the one server address, showing the shared loading dialog until the
 * callback arrives. Only a successful reset closes the screen; a code request leaves it open so
 * the user can type the code.
 */
package party.potevio.com.partydemoapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.user.GetVeriCodeReq;
import party.potevio.com.partydemoapp.bean.user.ResetPasswordReq;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 找回密码：手机号获取验证码，再用验证码设置新密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneEt, mCodeEt, mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ((TextView) findViewById(R.id.tv_title)).setText("找回密码");
        findViewById(R.id.iv_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.bt_get_code).setOnClickListener(this);
        findViewById(R.id.bt_reset).setOnClickListener(this);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mCodeEt = (EditText) findViewById(R.id.et_code);
        mPasswordEt = (EditText) findViewById(R.id.et_password);
    }

    @Override
    public void onClick(View v) {
        // The phone is read once for both buttons; trimming means a phone made only of spaces
        // counts as empty.
        String phone = mPhoneEt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_get_code:
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号码");
                } else {
                    GetVeriCodeReq req = new GetVeriCodeReq();
                    req.phoneNum = phone;
                    send(req, "验证码已发送", false);
                }
                break;
            case R.id.bt_reset:
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号码");
                } else if (StringUtils.isEmpty(mCodeEt.getText().toString().trim())) {
                    ToastUtils.showShort("请填写验证码");
                } else if (mPasswordEt.getText().toString().trim().length() < 6) {
                    ToastUtils.showShort("密码不能少于6位");
                } else {
                    ResetPasswordReq req = new ResetPasswordReq();
                    req.phoneNum = phone;
                    req.veriCode = mCodeEt.getText().toString().trim();
                    req.password = mPasswordEt.getText().toString().trim();
                    send(req, "密码已重置", true);
                }
                break;
        }
    }

    /**
     * okText is the toast shown for returnCode 0; finishOnOk decides whether that success also
     * closes the activity.
     */
    private void send(Object req, final String okText, final boolean finishOnOk) {
        getLoadingDialog("正在提交...").show();
        // The JSON body carries the request under the Potevio key, and the reply is read back from
        // Potevio.Body below.
        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onFail(Exception e) {
                // Passing empty text returns the same dialog without changing its message, so this
                // dismisses the dialog shown at the start.
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onSuccess(Object object) {
                getLoadingDialog("").dismiss();
                try {
                    // If the reply lacks Potevio or Body, optJSONObject returns null and the next
                    // call throws. That lands in the catch and shows the network failure toast.
                    JSONObject body = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    if (body.getInt("returnCode") == 0) {
                        ToastUtils.showShort(okText);
                        if (finishOnOk) {
                            finish();
                        }
                    } else {
                        // Any non-zero returnCode shows the server's own returnMessage.
                        ToastUtils.showShort(body.getString("returnMessage"));
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络请求失败");
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {
            }
        });
    }
}
