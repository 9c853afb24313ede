/*
 * Lets the logged-in user edit their mobile number, landline and email, and optionally pick a new
 * head image; the form starts filled from Common.gLoginRsp. Tapping the head image opens an
 * album-or-camera chooser, and the results collect in filePathList, whose first entry is shown as
 * the preview. Submit validates the input and wraps a ModifyUserInfoReq with Common.wapMsg. It
 * then either posts it directly, or first compresses the picked images and attaches them to the
 * same Params. A returnCode of 0 leads to refreshUserInfo, which reloads the user record into the
 * global login state and the preference file, then closes the screen.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.home.LoginRsp;
import party.potevio.com.partydemoapp.bean.user.GetUserInfoReq;
import party.potevio.com.partydemoapp.bean.user.ModifyUserInfoReq;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.common.Utils;
import party.potevio.com.partydemoapp.media.EditControlPicAdapter;
import party.potevio.com.partydemoapp.media.GetPhotoUtil;
import party.potevio.com.partydemoapp.media.InfoImages;
import party.potevio.com.partydemoapp.media.PicAlbumActivity;
import party.potevio.com.partydemoapp.utils.AsyncTaskImageCompress;
import party.potevio.com.partydemoapp.utils.FileCompressToByte;
import party.potevio.com.partydemoapp.utils.PreferenceHelper;
import party.potevio.com.partydemoapp.utils.ToastUtils;
import party.potevio.com.partydemoapp.widget.CircleImageView;

/**
 * 描述：修改个人资料
 */

public class XiugaiGerenZIliaoActivity extends BaseActivity {
    private ImageView back;

    private Button upLoad;
    private EditText editText;


    private TextView title;
    private TextView tv_up_content;

    private TextView tv_score;

    private EditText et_score;

    public Button mSubmitBt;
    private ImageView mIvLeft;
    private TextView mTitle;
    private Context mContext;
    private EditControlPicAdapter picAdapter;
    private RecyclerView recyclerViewPic;
    private EditText mShoujiEt;
    private EditText mGuhuaEt;
    private EditText mYouxiangEt;
    private CircleImageView mPicIv;
    private ImageView mIvRight;
    /**
     * Local paths of the picked images, shared by the chooser, onActivityResult and sendReq.
     * Whether it is empty decides between the compress-and-attach upload and the plain one.
     */
    private List<String> filePathList = new ArrayList<String>();
    private String sendId = "";
    private String sendTitle = "";
    private int flag = 0;


    /**
     * Path that GetPhotoUtil.callCamera returns for the capture. It is read back in
     * onActivityResult for the camera request, so it must outlive the camera screen.
     */
    public String mUploadPicPath = null;

    /**
     * Replaced as a whole by the album screen's result list; only its image paths are copied into
     * filePathList.
     */
    private List<InfoImages> mAlbumImages = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_ziliao);
        mContext = this;
        // The camera's capture path outlives a recreation while the camera is in front.
        if (savedInstanceState != null) {
            mUploadPicPath = savedInstanceState.getString("mUploadPicPath");
        }
        initView();
        setOnClickListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back, so a camera capture started before a
        // recreation can still be added afterwards.
        outState.putString("mUploadPicPath", mUploadPicPath);
    }

    /**
     * <p>描述：加载控件</p>
     */
    private void initView() {
        mShoujiEt = (EditText) findViewById(R.id.shouji_haoma_et);
        mGuhuaEt = (EditText) findViewById(R.id.guhua_haoma_et);
        mYouxiangEt = (EditText) findViewById(R.id.youxiang_et);
        mPicIv = (CircleImageView) findViewById(R.id.iv_head_ziliao);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mSubmitBt = (Button) findViewById(R.id.btn_submit);
        mTitle.setText("修改个人资料");
        mIvLeft.setImageResource(R.drawable.back);
        mIvLeft.setVisibility(View.INVISIBLE);
        mIvRight.setVisibility(View.INVISIBLE);
        // The image URL is the server prefix joined with the stored relative headImgUrl; if
        // loading fails, the default head drawable is shown.
        Glide.with(this).load(Common.PreServerUrl + Common.gLoginRsp.headImgUrl)
                .error(R.drawable.touxiang).into(mPicIv);
        mShoujiEt.setText(Common.gLoginRsp.phoneNum);
        mGuhuaEt.setText(Common.gLoginRsp.telNum);
        mYouxiangEt.setText(Common.gLoginRsp.email);

    }


    /**
     * <p>描述：上传图片点击事件</p>
     *
     * @param mAdater
     * @param filePathList2
     */
    public void clickPic(final EditControlPicAdapter mAdater, final List<String> filePathList2) {
        // Tapping an adapter item removes that image when the list holds any path, and opens the
        // chooser when the list is empty. The adapter is then refreshed with the same list
        // instance it was given.
        mAdater.setmOnItemClickListener(new EditControlPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null list makes the tap do nothing.
                if (filePathList2 == null) {

                } else {
                    //                有图片直接删除
                    if (filePathList2.size() >= 1) {
                        filePathList2.remove(position);
                        mAdater.refreshData(filePathList2);
                    } else if (filePathList2.size() > 0 && filePathList2.size() < 1) {
                        if (position == filePathList2.size()) {
                            selectPic(filePathList2);
                        } else {
                            filePathList2.remove(position);
                            mAdater.refreshData(filePathList2);
                        }
                    }
                    //                    无图（等于0）
                    else {
                        selectPic(filePathList2);
                    }
                }


            }
        });
    }


    /**
     * Builds a two-button dialog. The positive button opens PicAlbumActivity for request 100; the
     * negative button starts the camera. Results of either arrive in onActivityResult.
     */
    public void selectPic(final List<String> filePathList2) {
        //创建dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.myDailog);
        builder.setMessage("选择相册或相机！");
        //添加AlertDialog.Builder对象的setPositiveButton()方法
        builder.setPositiveButton("相册",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent();
                        intent.setClass(XiugaiGerenZIliaoActivity.this, PicAlbumActivity.class);
                        // "photonum" is the remaining room for a single image: 1 minus the current
                        // count, so an empty list (as after a head-image tap) allows 1.
                        intent.putExtra("photonum",1-filePathList2.size());
                        startActivityForResult(intent, 100);
                       }
                    }
                );
        //添加AlertDialog.Builder对象的setNegativeButton()方法
        builder.setNegativeButton("相机",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The returned path is kept so onActivityResult can add it once the camera
                        // reports RESULT_OK.
                        mUploadPicPath = GetPhotoUtil.callCamera(XiugaiGerenZIliaoActivity.this, 0);
                    }
                });

        //create()方法创建对话框并返回AlertDialog对象
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving filePathList and the preview unchanged.
        if (resultCode == RESULT_OK) {
            // A camera capture is only added when GetPhotoUtil reports an SD card; otherwise the
            // user gets a toast and no path is added.
            if (requestCode == GetPhotoUtil.CAMERA_REQUEST) {
                if (GetPhotoUtil.hasSdcard()) {
                    filePathList.add(mUploadPicPath);
                } else {
                    ToastUtils.showShort("未找到SD卡，请插入SD卡");
                }
            } else if (requestCode == 100) {
                // The album screen returns its selection as a serializable list under "list"; each
                // entry's get_data path is appended.
                mAlbumImages = (List<InfoImages>) data.getSerializableExtra("list");
                for (InfoImages image : mAlbumImages) {
                    filePathList.add(image.get_data());
                }

            }
            // The preview always uses index 0. Because the head-image tap clears the list first,
            // that entry is the newest pick. DiskCacheStrategy.SOURCE caches the source data, and
            // the logo drawable is shown on error.
            if (filePathList.size() > 0) {
                Glide.with(this).load(filePathList.get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.logo).into(mPicIv);
            }

        }
    }

    private void setOnClickListener() {
        mPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The head image tap shares filePathList with the upload; a new pick replaces the
                // earlier one.
                filePathList.clear();
                selectPic(filePathList);
            }
        });

        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are trimmed before validation, so whitespace-only input counts
                // as empty.
                sendReq(mShoujiEt.getText().toString().trim(), mGuhuaEt.getText().toString().trim(), mYouxiangEt.getText().toString().trim());
            }
        });
    }

    private void sendReq(String shouji, String guhua, String email) {
        // An empty mobile number or email skips validation, which lets the user clear the field. A
        // non-empty value must pass the Utils check, or a toast appears and nothing is sent. The
        // landline field is sent without any check.
        if (shouji.trim().length() > 0) {
            if (!Utils.isMobileNO(shouji.trim())) {
                Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (email.trim().length() > 0) {
            if (!Utils.isEmail(email.trim())) {
                Toast.makeText(this, "请填写正确的邮箱地址", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Only userId comes from the login record; the three contact fields come from the form.
        ModifyUserInfoReq req = new ModifyUserInfoReq();
        req.userId = Common.gLoginRsp.userId;
        req.phoneNum = shouji.trim();
        req.telNum = guhua.trim();
        req.email = email.trim();
        final Params builder = new Params.Builder()
                .json()
                .potevio()
                .build();
        // Both branches end in uplodaData with the same Params. The image branch only adds the
        // file attachments before that.
        if (filePathList.size() != 0) {
            CompressAndUpLoadDatas(builder, Common.wapMsg(req));
        } else {
            uplodaData(Common.wapMsg(req), builder);
        }
    }

    private void CompressAndUpLoadDatas(final Params builder, final String jsonStr) {

        // Server-side names for the uploads, kept in step by index with filePathList and later
        // with the compression results.
        final List<String> fileList = new ArrayList<String>();
        getLoadingDialog("正在加载数据！").show();
        for (int i = 0; i < filePathList.size(); i++) {
            // The path is split on a literal dot and the last piece is used as the extension. For
            // "/sdcard/a.jpg", strs is ["/sdcard/a", "jpg"], and image 0 is named userId + current
            // millis + "0" + ".jpg".
            String[] strs = filePathList.get(i).split("\\.");
            // This bail-out dismisses the loading dialog and returns before the submit button is
            // disabled, so the form stays usable.
            if (strs == null || strs.length == 0) {
                getLoadingDialog("").dismiss();
                return;
            }
            String imgUrl = Common.gLoginRsp.userId + System.currentTimeMillis() + String.valueOf(i) + "." + strs[strs.length - 1];
            fileList.add(imgUrl);
        }
        // The button stays disabled until a failure path re-enables it; the complete drawable
        // marks it as busy meanwhile.
        mSubmitBt.setEnabled(false);
        mSubmitBt.setBackgroundResource(R.drawable.complete);

        new AsyncTaskImageCompress(
                true,
                this,
                filePathList,
                new AsyncTaskImageCompress.OnImageCompressListener() {

                    @Override
                    public void imageCompressFinish(
                            final List<FileCompressToByte> fileCompressToByteList) {
                        try {
                            // The attaching and the upload call run on a new thread, outside the
                            // compression listener.
                            Runnable runnable = new Runnable() {

                                @Override
                                public void run() {
                                    try {

                                        for (int i = 0; i < fileCompressToByteList
                                                .size(); i++) {
                                            // Each result is attached under the name at the same
                                            // index in fileList, which assumes the results come
                                            // back in filePathList order. Compressed bytes go with
                                            // the original file name; without bytes, the
                                            // uncompressed file is attached instead.
                                            if (fileCompressToByteList.get(i)
                                                    .getCompressImageByte() != null) {
                                                builder.attach(fileList.get(i),
                                                        fileCompressToByteList
                                                                .get(i).getFileName(),
                                                        fileCompressToByteList
                                                                .get(i)
                                                                .getCompressImageByte());
                                            } else {
                                                builder.attach(fileList.get(i),
                                                        fileCompressToByteList
                                                                .get(i).getNotCompressFile());
                                            }
                                        }
                                        // Called from the worker thread once every attachment is
                                        // in the Params.
                                        uplodaData(jsonStr, builder);
                                    } catch (Exception e) {
                                        // Failures here happen off the UI thread, so upError posts
                                        // its toast and button reset through runOnUiThread.
                                        upError();
                                    }

                                }
                            };
                            new Thread(runnable).start();
                        } catch (Exception e) {
                            ToastUtils.showShort("提交失败");
                            getLoadingDialog("").dismiss();
                            mSubmitBt.setEnabled(true);
                            mSubmitBt.setBackgroundResource(R.drawable.anniu);

                        }

                    }

                    @Override
                    public void imageCompressFail() {
                        ToastUtils.showShort("提交失败");
                        getLoadingDialog("").dismiss();
                        mSubmitBt.setEnabled(true);
                        mSubmitBt.setBackgroundResource(R.drawable.anniu);
                    }
                }).execute();


    }

    private void uplodaData(String jsonStr, final Params builder) {
        // The wrapped JSON message goes under the "Potevio" key alongside any files already
        // attached.
        builder.put("Potevio", jsonStr);
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("提交失败");
                mSubmitBt.setEnabled(true);
                mSubmitBt.setBackgroundResource(R.drawable.anniu);
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    getLoadingDialog("").dismiss();
                    // The reply is read as JSON at Potevio.Body.returnCode. If either object is
                    // missing, optJSONObject yields null and the next call throws, which ends in
                    // the "network error" toast.
                    JSONObject jsonObj = new JSONObject(object.toString());
                    JSONObject jsonBody = jsonObj.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (returnCode == 0) {
                        ToastUtils.showShort("提交成功");
                        // On success the button is not re-enabled. refreshUserInfo either closes
                        // the screen or reports the reload's outcome.
                        refreshUserInfo();
                    } else {
                        ToastUtils.showShort("提交失败");
                        mSubmitBt.setEnabled(true);
                        mSubmitBt.setBackgroundResource(R.drawable.anniu);
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络异常！");
                    mSubmitBt.setEnabled(true);
                    mSubmitBt.setBackgroundResource(R.drawable.anniu);
                }

            }
        });
    }

    private void upError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort("提交失败");
                getLoadingDialog("").dismiss();
                mSubmitBt.setEnabled(true);
            }
        });
    }

    /**
     * Reloads the user's record after a successful change. On returnCode 0 it replaces
     * Common.gLoginRsp, sets gLoginFlag, stores the raw Body JSON as "user_info" in "dangjian.txt"
     * and finishes the activity.
     */
    private void refreshUserInfo() {
        getLoadingDialog("正在更新个人信息").show();
        GetUserInfoReq req = new GetUserInfoReq();
        req.userId = Common.gLoginRsp.userId;
        Params builder = new Params.Builder()
                .json()
                .potevio()
                .build();
        builder.put("Potevio", Common.wapMsg(req));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }

            @Override
            public void onFail(Exception e) {
                // A failed reload only dismisses the dialog. The screen stays open and the global
                // login record keeps its old values, although the server has already accepted the
                // change.
                getLoadingDialog("").dismiss();
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObj = new JSONObject(object.toString());
                    JSONObject jsonBody = jsonObj.optJSONObject("Potevio").optJSONObject("Body");
                    // returnCode is read before the length check, so a Body without it throws and
                    // is handled in the catch by dismissing the dialog.
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {
                        if (returnCode == 0) {

                            Gson temp = new Gson();
                            // Gson maps the whole Body object onto LoginRsp, so the fields
                            // initView reads on the next visit come from this reply.
                            Common.gLoginRsp = temp.fromJson(jsonBody.toString(), LoginRsp.class);
                            Common.gLoginFlag = true;
                            PreferenceHelper.write(mContext, "dangjian.txt", "user_info", jsonBody.toString());
                            XiugaiGerenZIliaoActivity.this.finish();
                        } else {
                            // A non-zero code shows the server's own returnMessage; the screen
                            // stays open with the submit button still disabled.
                            String error_info = jsonBody.getString("returnMessage");
                            getLoadingDialog("").dismiss();
                            Toast.makeText(mContext, error_info, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        getLoadingDialog("").dismiss();
                    }
                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                }

            }
        });
    }

}
