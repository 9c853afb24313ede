/*
 * Common setup for every screen. onCreate records the activity as context, initializes ToastUtils
 * with the application context and registers the activity in ActivityStack. onDestroy closes the
 * loading dialog and unregisters the activity.
 */
package party.potevio.com.partydemoapp.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.utils.ActivityStack;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 所有界面的基类：上下文、共用的加载对话框、网络判断，并登记到 ActivityStack 以便退出时统一关闭
 */
public class BaseActivity extends FragmentActivity {
    protected Context context;
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ToastUtils.init(getApplicationContext());
        ActivityStack.getScreenManager().pushActivity(this);
    }

    /**
     * 每个界面共用一个加载对话框；非空文字更新提示内容，getLoadingDialog("") 用于关闭
     */
    public Dialog getLoadingDialog(String msg) {
        // The dialog is created on first use and reused after that. The user cannot cancel it, so
        // every show needs a matching dismiss in code.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.setContentView(R.layout.dialog_loading);
            mLoadingDialog.setCancelable(false);
        }
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) mLoadingDialog.findViewById(R.id.tv_loading)).setText(msg);
        }
        return mLoadingDialog;
    }

    public boolean isNetworkAvailable(Context ctx) {
        return NetUtil.checkNetWork(ctx);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so a dialog a request left open does
        // not outlive its window.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ActivityStack.getScreenManager().popActivity(this);
        super.onDestroy();
    }
}
