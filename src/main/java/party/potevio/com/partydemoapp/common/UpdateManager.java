/*
 * Checks a server for a newer app release, asks the user whether to install it, downloads the APK
 * to external storage and opens the package installer. checkVersion runs the query on a worker
 * thread; on success it stores the file name, download path and size in fields and posts
 * NEW_VERSION to mHandler, which runs every dialog, progress and install step. Accepting the
 * update dialog opens the progress dialog, which binds the progress views before downloadApk
 * starts a second thread. That thread posts DOWN_UPDATE per chunk and DOWN_OVER at end of stream,
 * which triggers installApk. interceptFlag stops the download loop, and cleanUpadateApp deletes
 * the saved APK on refusal, failure or when no update is needed.
 */
package party.potevio.com.partydemoapp.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.home.QueryAppVerReq;

public class UpdateManager {

    private Context mContext;
    private Button mButton;//取消更新
    private ProgressBar mProgress;//更新进度条
    private TextView mProgressTv;//进度条上面的百分比
    /**
     * Message codes dispatched by MHandler.handleMessage: DOWN_UPDATE refreshes the progress
     * views, DOWN_OVER installs, NEW_VERSION opens the update dialog with the JSON body in
     * msg.obj.
     */
    private static final int DOWN_UPDATE = 1;//更新
    private static final int DOWN_OVER = 2;//下载结束
    private static final int NEW_VERSION = 3;//新版本
    private String apkUrl;//下载路径
    /**
     * Static, so it is computed once when the class loads; download, install and cleanup all join
     * it directly with saveFileName, so it must keep its trailing slash.
     */
    private static final String savePath = android.os.Environment.getExternalStorageDirectory() + "/potevio_dj/";// 保存路径
    /**
     * Whole percentage written by the download thread and read by showProgress on the handler's
     * thread.
     */
    private int progress;//进度值
    /**
     * Byte size reported by the server; it is the denominator of progress and is shown in whole MB
     * in the update dialog.
     */
    private int mApkLen;//apk长度
    /**
     * Assigned only after isInSaveDir has accepted the name built from the server version.
     */
    private String saveFileName;//apk文件名
    /**
     * Set by the cancel button and checked by the download loop after each chunk is written.
     */
    private boolean interceptFlag = false;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 判断是否需更新
     *
     * @param onlineVer 服务器上的版本号
     * @return 服务器版本高于本地版本时返回 true
     */
    public boolean canUpdate(String onlineVer) {
        // Compares dot-separated numeric segments left to right and lets the first unequal pair
        // decide; missing local segments count as 0. Example: online "1.2.10" against local
        // "1.2.9" gives 1=1, 2=2, 10>9, so true. Online "1.2" against local "1.2.1" only walks the
        // two online segments, finds them equal and returns false. A non-numeric segment throws
        // NumberFormatException.
        boolean bNeedUpdate = false;
        String localVer = "";

        try {
            localVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without the app's own version name there is nothing to compare, so no update is
            // offered.
            return bNeedUpdate;
        }
        String[] verOnLine = onlineVer.split("\\.");//在线做对比的版本
        String[] verLocal = localVer.split("\\.");//本地做比较的版本
        Log.d("canUpdate", "onlne:" + onlineVer + " local:" + localVer);
        for (int i = 0; i < verOnLine.length; i++) {
            int vOnLine = Integer.parseInt(verOnLine[i]);
            int vLocal = i < verLocal.length ? Integer.parseInt(verLocal[i]) : 0;
            if (vOnLine > vLocal) {
                bNeedUpdate = true;
                break;
            } else if (vOnLine < vLocal) {
                break;
            }
        }
        return bNeedUpdate;
    }

    public void checkVersion() {
        // Nothing is queried unless Common.isSDCardExist() reports true, since the APK is saved
        // under external storage.
        if (Common.isSDCardExist()) {
            Runnable checkVersionRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        QueryAppVerReq req = new QueryAppVerReq();
                        Params params = new Params.Builder()
                                .json()
                                .potevio()
                                .build();
                        // The request is wrapped by Common.wapMsg and sent as JSON through the
                        // IfOk client.
                        params.put("Potevio", Common.wapMsg(req));
                        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
                            @Override
                            public void onStart(Request request) {

                            }

                            @Override
                            public void onFail(Exception e) {

                            }

                            @Override
                            public void onSuccess(Object object) {
                                JSONObject body;
                                try {
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    // Any missing key throws JSONException, which the catch below
                                    // turns into deleting the saved APK.
                                    body = jsonObject.getJSONObject("Potevio").getJSONObject("Body");
                                    // Runs after parsing, so an empty response has already thrown
                                    // in the JSONObject constructor.
                                    if (object.toString().length() > 0) {
                                        //获取返回码
                                        int returnCode = body.getInt("returnCode");
                                        if (returnCode == 0) {
                                            String ver = body.getString("ver");
                                            String updateInfo = body.getString("updateInfo");
                                            String fileName = "potevio_dj_" + ver + ".apk";
                                            // The name embeds the server's version string, so it
                                            // is checked first; if it would resolve outside the
                                            // save directory the update is dropped and no field is
                                            // changed.
                                            if (!isInSaveDir(fileName)) {
                                                return;
                                            }
                                            saveFileName = fileName;
                                            apkUrl = body.getString("url");
                                            mApkLen = body.getInt("fileSize");

                                            boolean isNeedUpdata = canUpdate(ver);
                                            if (isNeedUpdata) {
                                                // The body goes to the handler so the dialog is
                                                // built on the handler's thread, not on whichever
                                                // thread delivers this callback.
                                                Message msg = Message.obtain(mHandler, NEW_VERSION);
                                                msg.obj = body;
                                                mHandler.sendMessage(msg);
                                            } else {
                                                // Already up to date: remove any APK of this version
                                                // left from an earlier download.
                                                cleanUpadateApp();
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    cleanUpadateApp();
                                }
                            }

                            @Override
                            public void updateProgress(int progress, long networkSpeed, boolean done) {

                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                        cleanUpadateApp();
                    }


                }
            };
            new Thread(checkVersionRunnable).start();
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments, so the check passes only when the file sits
     * directly inside the save directory. Example: "potevio_dj_2.1.apk" has the save directory as
     * parent and passes; a name holding "/../" or a subfolder gets a different parent and fails.
     * Throws IOException if canonicalization fails, which checkVersion's catch handles.
     */
    private static boolean isInSaveDir(String fileName) throws IOException {
        File dir = new File(savePath).getCanonicalFile();
        File target = new File(dir, fileName).getCanonicalFile();
        return dir.equals(target.getParentFile());
    }

    //显示下载进度条
    public void showProgress() {
        // Relies on showDownloadDialog having bound mProgressTv and mProgress before the first
        // DOWN_UPDATE arrives.
        mProgressTv.setText("当前下载进度：" + progress + "%");
        mProgress.setProgress(progress);
    }
 //显示更新对话框
    private void showUpdateDialog(final JSONObject newVersionInfo) {
        final AlertDialog alg = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before setContentView because AlertDialog installs its own content
        // when it is first created, which would replace a layout set earlier.
        alg.show();
        Window win = alg.getWindow();
        win.setContentView(R.layout.common_dialog_update);
        TextView title_update = (TextView) win.findViewById(R.id.title_update);
        TextView versionDesc1 = (TextView) win.findViewById(R.id.versionDesc1);
        TextView versionDesc2 = (TextView) win.findViewById(R.id.versionDesc2);
        try {
            title_update.setText(newVersionInfo.getString("ver") + "版本更新提示");
            // Integer division truncates: 5,500,000 bytes / 1024 = 5371, / 1024 = 5, so "5M"; any
            // package under 1 MB shows 0.
            versionDesc1.setText("本次更新包大小：" + (mApkLen / 1024 / 1024) + "M");
            versionDesc2.setText(newVersionInfo.getString("updateInfo"));
            Button positiveButton = (Button) win.findViewById(R.id.PositiveButton);
            Button negativeButton = (Button) win.findViewById(R.id.NegativeButton);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alg.dismiss();
                    showDownloadDialog();
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alg.dismiss();
                    cleanUpadateApp();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示下载对话框
    private void showDownloadDialog() {
        AlertDialog alg = new AlertDialog.Builder(mContext).create();
        alg.show();
        Window win = alg.getWindow();
        win.setContentView(R.layout.common_dialog_progress);
        // These fields must be bound before downloadApk starts, because showProgress and
        // installApk use them when the download thread's messages arrive.
        mProgress = (ProgressBar) win.findViewById(R.id.update_progress);
        mButton = (Button) win.findViewById(R.id.NegativeButton);
        mProgressTv = (TextView) win.findViewById(R.id.progress_title_tv);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alg.dismiss();
                interceptFlag = true;
                cleanUpadateApp();
            }
        });
        downloadApk();
    }

    private void downloadApk() {
        Runnable mdownApkRunnable = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {

                    // apkUrl is a path from the server, appended to the Common.PreServerUrl
                    // prefix.
                    URL url = new URL(Common.PreServerUrl + apkUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    is = conn.getInputStream();
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File apkFile = new File(file, saveFileName);
                    // Opening the stream truncates any earlier file with the same name.
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    // Reads up to 1024 bytes per pass. Progress is posted before the end-of-stream
                    // test, so the last pass also refreshes the view. Example: mApkLen 2048, after
                    // the first read count 1024 gives 1024/2048*100 = 50. A read of -1 posts
                    // DOWN_OVER and leaves the loop; a raised interceptFlag leaves it without
                    // posting DOWN_OVER.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        progress = (int) (((float) count / mApkLen) * 100);
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!interceptFlag);
                } catch (MalformedURLException e) {
                    Log.i("MalformedURLException", e.toString());
                    cleanUpadateApp();
                } catch (IOException e) {
                    Log.i("IOException", e.toString());
                    cleanUpadateApp();
                } finally {
                    // Output and input are closed before the connection is released, whether the
                    // loop finished, was cancelled or failed.
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (IOException e) {
                        Log.i("IOException", e.toString());
                    }
                    if (conn != null) conn.disconnect();
                }

            }
        };
        new Thread(mdownApkRunnable).start();
    }

    private void installApk() {
        mButton.setText("完成");
        File apkfile = new File(savePath + saveFileName);
        // The installer starts only if the downloaded file is still present, since the cancel
        // button may already have deleted it.
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets startActivity work when mContext is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
    }

    //清除本地临时存储文件
    private void cleanUpadateApp() {
        // Uses the same savePath plus saveFileName path that the download writes to.
        if (Common.isFileExist(savePath + saveFileName)) {
            Common.deleteFile(savePath + saveFileName);
        }
    }

    /**
     * Created during construction, so it uses the looper of the thread that builds the
     * UpdateManager; dialogs are created on that thread.
     */
    MHandler mHandler = new MHandler(this);

    /**
     * Static with a weak reference, so queued messages do not keep the manager and its Context
     * reachable.
     */
    private static class MHandler extends Handler {
        private WeakReference<UpdateManager> updatemanager;

        public MHandler(UpdateManager manager) {
            updatemanager = new WeakReference<UpdateManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateManager manager = updatemanager.get();
            switch (msg.what) {
                case DOWN_UPDATE:
                    manager.showProgress();
                    break;
                case DOWN_OVER:
                    manager.installApk();
                    break;
                case NEW_VERSION:
                    manager.showUpdateDialog((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
