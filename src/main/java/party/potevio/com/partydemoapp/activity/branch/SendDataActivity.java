/*
 * Screen where the user writes text, optionally adds a picture, and submits both against the item
 * whose id arrives in the intent extra "sendId". The "flag" extra (1 to 5) picks the heading and
 * label, and flag 3 also shows a score field limited to 1–100. Picked or captured pictures collect
 * in filePathList, which the grid adapter displays; tapping a shown picture removes it, and
 * tapping with none opens the album/camera chooser. On submit, the request is wrapped by
 * Common.wapMsg; any pictures are first compressed and attached off the main thread, then the post
 * runs from the UI thread, and every failure path restores the upload button.
 */
package party.potevio.com.partydemoapp.activity.branch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.GetMeetingListRsp;
import party.potevio.com.partydemoapp.bean.branch.SubmitMeetingSummaryReq;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.media.EditControlPicAdapter;
import party.potevio.com.partydemoapp.media.GetPhotoUtil;
import party.potevio.com.partydemoapp.media.InfoImages;
import party.potevio.com.partydemoapp.media.PicAlbumActivity;
import party.potevio.com.partydemoapp.utils.AsyncTaskImageCompress;
import party.potevio.com.partydemoapp.utils.FileCompressToByte;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

/**
 * 支部工作上传学习笔记（1）、会议记录（2）、活动总结（5）、心德体会（4）、学习笔记评分3
 */
public class SendDataActivity extends BaseActivity {

    private RecyclerView recyclerViewPic;
    private EditControlPicAdapter picAdapter;

    private TextView title, tv_score, tv_up_content;
    private ImageView back;

    private EditText editText, et_score;

    private Button upLoad;

    /**
     * Shared by the grid's click handler, the chooser, onActivityResult and the upload; the
     * adapter is refreshed from it after each change.
     */
    private List<String> filePathList = new ArrayList<>();//添加图片的集合

    /**
     * Sent as the request's id, identifying which item the text and pictures belong to.
     */
    private String sendId = "";
    private String sendTitle = "";

    /**
     * Set from the intent in onCreate, defaulting to 1 when the extra is missing; initView reads
     * it, so it must be assigned before initView runs.
     */
    private int flag = 0;

    /**
     * Holds the path returned when the camera is launched, so onActivityResult can add it once the
     * camera returns RESULT_OK.
     */
    public String  mUploadPicPath = null;

    private List<InfoImages> mAlbumImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setOnClickListener and clickPic, because both use views and the
        // adapter that initView creates.
        setContentView(R.layout.activity_upload);
        sendId = getIntent().getStringExtra("sendId");
        sendTitle = getIntent().getStringExtra("title");
        flag = getIntent().getIntExtra("flag",1);
        initView();
        setOnClickListener();
        clickPic(picAdapter,filePathList);

    }

    private void initView() {
        recyclerViewPic = (RecyclerView) findViewById(R.id.person_pic_recycle);
        recyclerViewPic.setLayoutManager(new GridLayoutManager(this,4));
        picAdapter = new EditControlPicAdapter(this);
        recyclerViewPic.setAdapter(picAdapter);

        title = (TextView) findViewById(R.id.tv_title);
        tv_up_content = (TextView) findViewById(R.id.tv_up_content);
        tv_score = (TextView) findViewById(R.id.tv_score);
        et_score = (EditText) findViewById(R.id.et_score);
        // Only flag 3 reveals the score label and input; a flag outside 1–5 leaves the layout's
        // default texts.
        switch (flag) {
            case 1:
                title.setText("学习笔记");
                tv_up_content.setText("上传学习笔记：");
                break;
            case 2:
                title.setText("会议记录");
                tv_up_content.setText("上传会议记录：");

                break;
            case 3:
                tv_score.setVisibility(View.VISIBLE);
                et_score.setVisibility(View.VISIBLE);
                title.setText("学习笔记");
                tv_up_content.setText("上传学习笔记：");
                break;
            case 4:
                title.setText("心得体会");
                tv_up_content.setText("上传心得体会：");
                break;
            case 5:
                title.setText("活动总结");
                tv_up_content.setText("上传活动总结：");
                break;
        }

        back = (ImageView) findViewById(R.id.iv_left);
        back.setVisibility(View.VISIBLE);
        editText = (EditText) findViewById(R.id.et_content);
        // Blocks emoji in the content field through the shared filter set.
        editText.setFilters(StringUtils.emojiFilters);
        upLoad = (Button) findViewById(R.id.bt_upload);
        et_score.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    // For example "150" or "0" shows the toast and clears the field. Clearing
                    // fires this watcher again with "", whose parse throws NumberFormatException;
                    // the empty catch swallows that, as it does any non-numeric text.
                    if(Integer.parseInt(et_score.getText().toString())>100||Integer.parseInt(et_score.getText().toString())<1){
                        ToastUtils.showShort("请输入1-100之间数字！");
                        et_score.setText("");
                    }

                }catch (Exception e){

                }



            }
        });
    }
    /**
     * Receives the adapter and list as parameters, so the same handler works on whichever pair is
     * passed in; onCreate passes this screen's own.
     */
    public void clickPic(final EditControlPicAdapter mAdater, final List<String> filePathList){
        mAdater.setmOnItemClickListener(new EditControlPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(filePathList != null){
                    // With at least one picture, a tap removes the tapped picture by its position;
                    // a tap when the list is empty falls to the last branch and opens the chooser.
                    if (filePathList.size() >= 1){
                        filePathList.remove(position);
                        mAdater.refreshData(filePathList);
                    }else if(filePathList.size()>0&&filePathList.size()<1){
                        if (position == filePathList.size()){
                            selectPic(filePathList);
                        }else{
                            filePathList.remove(position);
                            mAdater.refreshData(filePathList);
                        }
                    }else{
                        selectPic(filePathList);
                    }
                }
            }
        });
    }

    /**
     * Offers the album (request code 100) or the camera; both results come back through
     * onActivityResult.
     */
    public void selectPic(final List<String> filePathList){
        AlertDialog.Builder builder = new AlertDialog.Builder(SendDataActivity.this,R.style.myDailog);
        builder.setMessage("选择相册或相机！");
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(SendDataActivity.this,PicAlbumActivity.class);
                // Tells the album how many more pictures it may return: 1 minus the current count,
                // so 1 when the list is empty.
                intent.putExtra("photonum",1-filePathList.size());
                startActivityForResult(intent,100);
            }
        });
        builder.setNegativeButton("相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the returned path is kept here; it is added to the list later, when the
                // result arrives.
                mUploadPicPath = GetPhotoUtil.callCamera(SendDataActivity.this,0);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing, not even the adapter.
        if(resultCode == RESULT_OK){
            if (requestCode == GetPhotoUtil.CAMERA_REQUEST) {
                // The camera path is only added when GetPhotoUtil reports an SD card; otherwise
                // the captured picture is dropped with a toast.
                if (GetPhotoUtil.hasSdcard()) {
                    filePathList.add(mUploadPicPath);
                } else {
                    ToastUtils.showShort("未找到SD卡，请插入SD卡");
                }
            }else if(requestCode == 100){
                // The album returns its selection as a serializable list under "list"; each
                // image's get_data() value is used as the file path.
                mAlbumImages = (List<InfoImages>) data.getSerializableExtra("list");
                for (InfoImages image : mAlbumImages) {
                    filePathList.add(image.get_data());

                }

            }
            // Refreshing after either branch keeps the grid in step with filePathList.
            picAdapter.refreshData(filePathList);
        }
    }

    private void setOnClickListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is required, while pictures are optional; the network is checked only after
                // the content check passes.
                if (StringUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.showShort("请填写内容");
                } else if (!isNetworkAvailable(SendDataActivity.this)) {
                    ToastUtils.showShort("网络异常！");
                } else {
                    upLoadSHYKData();
                }
            }
        });
    }
    private void upLoadSHYKData() {
        // Serves as both the form that carries picture attachments and, later, the holder of the
        // "Potevio" JSON field, so the same instance is handed through to uplodaData.
        final Params builder = new Params.Builder().json().potevio().build();
        SubmitMeetingSummaryReq reqInfo = new SubmitMeetingSummaryReq();
        // Reads the logged-in user from Common.gLoginRsp, so a login must have filled it before an
        // upload.
        reqInfo.userId = Common.gLoginRsp.userId;
        reqInfo.id = sendId;
        reqInfo.content = editText.getText().toString();
       //是否带有图片

        if(filePathList.size() != 0){
            getLoadingDialog("正在加载数据！").show();
            //获取图片后缀名
            String[] strs = filePathList.get(0).split("\\.");
            if (strs == null || strs.length == 0) {
                getLoadingDialog("").dismiss();
                return;
            }

            // The button is disabled and reskinned so repeated taps cannot start a second
            // compression while this one runs; every failure path and the server callback
            // re-enable it.
            ToastUtils.showShort("正在准备提交\n请勿重复点击");
            upLoad.setEnabled(false);
            upLoad.setBackgroundResource(R.drawable.complete);

            // Compresses every listed picture and reports either a list of results or a single
            // failure through the listener.
            new AsyncTaskImageCompress(true, this, filePathList, new AsyncTaskImageCompress.OnImageCompressListener() {
                @Override
                public void imageCompressFinish(final List<FileCompressToByte> fileCompressToByteList) {
                    try{

                        // Attaching and wrapping run on a new worker thread; the views are touched
                        // only through runOnUiThread or upError.
                        Runnable uploadImageRun = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (int i = 0; i < fileCompressToByteList.size(); i++) {
                                        // Each part is keyed by its index, "pic_notice0",
                                        // "pic_notice1" and so on; the compressed bytes are used
                                        // when present, otherwise the original file.
                                        if (fileCompressToByteList.get(i).getCompressImageByte() != null) {
                                            //传byte数组
                                            builder.attach("pic_notice"+i, fileCompressToByteList.get(i).getFileName(), fileCompressToByteList.get(i).getCompressImageByte());
                                        } else {
                                            // A picture left uncompressed goes as its file.
                                            builder.attach("pic_notice"+i, fileCompressToByteList.get(i).getNotCompressFile());
                                        }
                                    }
                                    // Wrapped after the attachments are in place, then handed to
                                    // the UI thread because uplodaData shows a dialog and its
                                    // callback updates the button.
                                    final String jsonStr = Common.wapMsg(reqInfo);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uplodaData(jsonStr, builder);
                                        }
                                    });

                                }catch (Exception e){
                                    // Any exception while attaching or wrapping reaches the user
                                    // through upError, which switches back to the UI thread.
                                    upError();
                                }

                            }
                        };
                        new Thread(uploadImageRun).start();

                    }catch (Exception e){
                        ToastUtils.showShort("提交失败");
                        getLoadingDialog("").dismiss();
                        upLoad.setEnabled(true);
                        upLoad.setBackgroundResource(R.drawable.anniu);
                    }

                }

                @Override
                public void imageCompressFail() {
                    ToastUtils.showShort("提交失败");
                    getLoadingDialog("").dismiss();
                    upLoad.setEnabled(true);
                    upLoad.setBackgroundResource(R.drawable.anniu);
                }
            }).execute();



        }
        else {
            // Without pictures there is no compression or worker thread; the request is wrapped
            // and posted straight from the click handler.
            String jsonStr = Common.wapMsg(reqInfo);
            uplodaData(jsonStr,builder);
        }
    }

    /**
     * Shows the loading dialog, then posts the request with the builder's attachments. The
     * callback dismisses the dialog and restores the button.
     */
    private void uplodaData(final  String jsonStr, final Params builder){
        getLoadingDialog("正在加载数据！").show();
        // The whole request JSON travels under the form key "Potevio", beside any attached files.
        // The reply is read back from Potevio.Body.
        builder.put("Potevio", jsonStr);
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.showShort("加载失败");
                getLoadingDialog("").dismiss();
                upLoad.setEnabled(true);
                upLoad.setBackgroundResource(R.drawable.anniu);
            }

            @Override
            public void onSuccess(Object object) {
                // Dialog and button are restored before parsing, so they recover even when the
                // reply cannot be parsed.
                getLoadingDialog("").dismiss();
                upLoad.setEnabled(true);
                upLoad.setBackgroundResource(R.drawable.anniu);
                try {
                    JSONObject jb = new JSONObject(object.toString());
                    JSONObject jb2 = jb.optJSONObject("Potevio").optJSONObject("Body");

                    // returnCode 1 shows a no-data toast, 0 parses the body into GetMeetingListRsp
                    // with Gson, and any other code shows a failure toast.
                    int nRet = jb2.getInt("returnCode");
                    if (nRet == 1) {
                        ToastUtils.showShort("暂无数据！");
                    } else if (nRet == 0) {
                        Gson gson = new Gson();
                        GetMeetingListRsp bean = gson.fromJson(jb2.toString(), GetMeetingListRsp.class);
                    } else {
                        ToastUtils.showShort("加载失败");
                    }
                } catch (Exception e) {
                    // A reply without Potevio or Body, or without returnCode, throws here and is
                    // reported as a network error.
                    ToastUtils.showShort("网络异常！");
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {

            }
        });
    }

    /**
     * Safe to call from the worker thread: the toast, dialog and button changes are posted to the
     * UI thread.
     */
    private void upError(){
        SendDataActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort("提交失败");
                getLoadingDialog("").dismiss();
                upLoad.setEnabled(true);
                upLoad.setBackgroundResource(R.drawable.anniu);
            }
        });
    }


}
