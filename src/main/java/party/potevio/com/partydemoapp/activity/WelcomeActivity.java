/*
 * Shows a full-screen splash, restores the saved login from the "dangjian.txt" preferences, and
 * after three seconds opens MainActivity if that login is still valid or LoginActivity otherwise.
 * initData runs before the timer is scheduled, so Common.gLoginFlag is already set when the timer
 * task reads it; canLogin invalidates the saved login once the installed version is newer than the
 * one saved with it.
 */
package party.potevio.com.partydemoapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.home.LoginRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.PreferenceHelper;
import party.potevio.com.partydemoapp.utils.SystemUiVisibilityUtil;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUiVisibilityUtil.hideStatusBar(getWindow(), true);
        mContext = this;
        // mContext must be set first because initData and canLogin read preferences and package
        // info through it.
        initData();
        Common.initVerionPara(mContext);
        final Timer timer = new Timer();
        // The task runs once on the Timer's own thread after 3000 ms; cancel() ends that thread
        // after this single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (!Common.gLoginFlag) {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    WelcomeActivity.this.finish();
                } else {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    WelcomeActivity.this.finish();
                }
            }
        }, 3000);
    }

    private WelcomeActivity mContext;

    public void initData() {
        String userInfo = PreferenceHelper.readString(mContext, "dangjian.txt", "user_info");
        String savedVer = PreferenceHelper.readString(mContext, "dangjian.txt", "app_ver");
        Gson gson = new Gson();
        try {
            // Gson returns null both for a missing entry and for the "null" string that
            // LoginActivity.Logout writes; malformed JSON throws and is caught below, so in every
            // one of these cases the flag ends up false.
            Common.gLoginRsp = gson.fromJson(userInfo, LoginRsp.class);
            if(Common.gLoginRsp==null||savedVer==null){
                Common.gLoginFlag = false;
            }else {
                if(canLogin(savedVer)){
                    Common.gLoginFlag = true;
                }else{
                    Common.gLoginFlag = false;
                }
            }
        } catch (Exception e) {
            Common.gLoginFlag = false;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is swallowed without calling the superclass handler, so the splash
        // ignores keys, including back.
        return false;
    }
    /**
     * Compares the saved and installed versions one dot-separated part at a time, over as many
     * parts as the saved version has. The first part that differs decides the result: a newer
     * installed part returns false. For example, saved "1.2.3" against installed "1.3.0" gives
     * false, which forces a new login after an upgrade, while equal versions give true. A failed
     * package lookup returns false, and a non-numeric part throws NumberFormatException, which
     * initData catches.
     */
    public boolean canLogin(String savedVer) {
        String installedVer;
        try {
            installedVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        String[] savedParts = savedVer.split("\\.");
        String[] installedParts = installedVer.split("\\.");
        boolean valid = true;
        for (int i = 0; i < savedParts.length; i++) {
            int savedPart = Integer.parseInt(savedParts[i]);
            int installedPart = Integer.parseInt(installedParts[i]);
            // If the saved part is newer, the loop stops with valid still true.
            if (savedPart > installedPart) {
                break;
            }
            if (savedPart < installedPart) {
                valid = false;
                break;
            }
        }
        return valid;
    }

}
