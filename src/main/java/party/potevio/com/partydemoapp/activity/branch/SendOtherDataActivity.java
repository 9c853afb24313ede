/*
 * Collects text and pictures for a branch record and posts them as one multipart request, in one
 * of five modes chosen by the integer intent extra "flag". The mode sets the title and which
 * inputs show, and on upload it picks the request bean to fill. Pictures are gathered into
 * filePathList by tapping the grid: the album or camera returns paths through onActivityResult,
 * and tapping an existing picture removes it. On upload, a non-empty list goes through
 * CompressAndUpLoadDatas, which compresses the files, attaches them on a worker thread and then
 * calls uplodaData; an empty list calls uplodaData directly. uplodaData disables the button, posts
 * the JSON under the key "Potevio", and on a reply either finishes the screen or re-enables the
 * button.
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.SubmitActivityNoteReq;
import party.potevio.com.partydemoapp.bean.branch.SubmitClassNoteReq;
import party.potevio.com.partydemoapp.bean.branch.SubmitMeetingNoteReq;
import party.potevio.com.partydemoapp.bean.branch.SubmitMeetingSummaryReq;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.media.EditOtherPicAdapter;
import party.potevio.com.partydemoapp.media.GetPhotoUtil;
import party.potevio.com.partydemoapp.media.InfoImages;
import party.potevio.com.partydemoapp.media.PicAlbumActivity;
import party.potevio.com.partydemoapp.utils.AsyncTaskImageCompress;
import party.potevio.com.partydemoapp.utils.FileCompressToByte;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class SendOtherDataActivity extends BaseActivity {

  private ImageView back;
  private TextView title;
  private TextView tv_up_content;
  private TextView tv_score;
  private EditText et_score;
  private EditText editText;
  private Button upLoad;
  private RecyclerView recyclerViewPic;
  private EditOtherPicAdapter picAdapter;
  /**
   * Local paths of the chosen pictures, in grid order; the click handler, onActivityResult and
   * CompressAndUpLoadDatas all read and change this same list.
   */
  private List<String> filePathList = new ArrayList<>();
  /**
   * Taken from the intent extra "sendId" and copied into the id of every request bean.
   */
  private String sendId = "";
  private String sendTitle = "";
  /**
   * Mode read from the intent: 1 to 5 set a title and an upload routine; any other value keeps the
   * layout's title, and the upload button then sends nothing.
   */
  private int flag = 0;

  /**
   * Set when the camera is launched and read back in onActivityResult, where it is added to the
   * list if the SD card check passes.
   */
  public String mUploadPicPath = null;
  private List<InfoImages> mAlbumImages = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upload);
    // The extras are read before initView because initView's switch needs flag already set.
    sendId = getIntent().getStringExtra("sendId");
    sendTitle = getIntent().getStringExtra("title");
    flag = getIntent().getIntExtra("flag", 0);
    initView();
    setOnClickListener();
    // 设置点击效果
    clickPic(picAdapter, filePathList);
  }

  private void initView() {
    // 图片（最多可上传9张图片）
    recyclerViewPic = findViewById(R.id.person_pic_recycle);
    // A four-column grid, so nine pictures fill two full rows plus one cell.
    recyclerViewPic.setLayoutManager(new GridLayoutManager(this, 4));
    // 图片适配器
    picAdapter = new EditOtherPicAdapter(this);
    recyclerViewPic.setAdapter(picAdapter);
    title = findViewById(R.id.tv_title);
    tv_up_content = findViewById(R.id.tv_up_content);
    tv_score = findViewById(R.id.tv_score);
    // The score label and field are hidden in every mode, yet the watcher below is still attached
    // to the field.
    tv_score.setVisibility(View.GONE);
    et_score = findViewById(R.id.et_score);
    et_score.setVisibility(View.GONE);
    back = findViewById(R.id.iv_left);
    back.setVisibility(View.VISIBLE);
    editText = findViewById(R.id.et_content);
    editText.setFilters(StringUtils.emojiFilters);
    upLoad = findViewById(R.id.bt_upload);
    switch (flag) {
      case 1:
        title.setText("上传党课学习笔记");
        break;
      case 2:
        title.setText("上传会议笔记");
        break;
      case 3:
        title.setText("上传会议纪要");
        break;
      case 4:
        title.setText("上传心得体会");
        break;
      case 5:
        title.setText("上传过程材料");
        // Mode 5 hides the text box, and its upload path sends the request without any content.
        tv_up_content.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        break;
      default:
        break;
    }
    et_score.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            try {
              // Input "150" or "0" shows the range toast and clears the field; the clear fires
              // this watcher again with "", whose parse throws and is ignored, as is any
              // non-numeric input.
              if (Integer.parseInt(et_score.getText().toString()) > 100
                  || Integer.parseInt(et_score.getText().toString()) < 1) {
                ToastUtils.showShort("请输入1-100之间数字！"); // 限制分数在1~100
                et_score.setText("");
              }
            } catch (Exception e) {
            }
          }
        });
  }

  /**
   * 点击图片的处理方法
   *
   * @param mAdater
   * @param filePathList
   */
  public void clickPic(final EditOtherPicAdapter mAdater, final List<String> filePathList) {
    // A tap's meaning depends on the list size, and the adapter is refreshed after each removal so
    // the grid matches the list.
    mAdater.setmOnItemClickListener(
        new EditOtherPicAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            if (filePathList != null) {
              // At nine pictures every tap removes the tapped picture, so no tap can open the
              // picker.
              if (filePathList.size() >= 9) {
                filePathList.remove(position);
                mAdater.refreshData(filePathList);
              } else if (filePathList.size() > 0 && filePathList.size() < 9) {
                // With 1 to 8 pictures, the position equal to the size (for example position 3
                // with three pictures) is treated as the cell after the last picture and opens the
                // picker; lower positions remove that picture.
                if (position == filePathList.size()) {
                  selectPic(filePathList);
                } else {
                  filePathList.remove(position);
                  mAdater.refreshData(filePathList);
                }
              } else {
                selectPic(filePathList);
              }
            }
          }
        });
  }

  /**
   * 从照片取或者相机拍照
   *
   * @param filePathList
   */
  public void selectPic(final List<String> filePathList) {
    // Album and camera are the dialog's two buttons; each result comes back through
    // onActivityResult.
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myDailog);
    builder.setMessage("选择相册或相机！");
    builder.setPositiveButton(
        "相册",
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setClass(SendOtherDataActivity.this, PicAlbumActivity.class);
            // The album limit is the room left under nine: with three pictures, "photonum" is 6.
            intent.putExtra("photonum", 9 - filePathList.size());
            startActivityForResult(intent, 100);
          }
        });
    builder.setNegativeButton(
        "相机",
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The request code 0 is passed to the camera helper, and the returned path is saved
            // for onActivityResult.
            mUploadPicPath = GetPhotoUtil.callCamera(SendOtherDataActivity.this, 0);
          }
        });
    AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }

  /** 获取图片路径 */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored, and the grid is not refreshed.
    if (resultCode == RESULT_OK) {
      if (requestCode == GetPhotoUtil.CAMERA_REQUEST) {
        if (GetPhotoUtil.hasSdcard()) {
          // The camera path is added only when the SD card check passes; otherwise a toast is
          // shown.
          filePathList.add(mUploadPicPath);
        } else {
          ToastUtils.showShort("未找到SD卡，请插入SD卡");
        }
      } else if (requestCode == 100) {
        // The album returns a serialized list of InfoImages, and each one's get_data path is
        // appended after the existing paths.
        mAlbumImages = (List<InfoImages>) data.getSerializableExtra("list");
        for (InfoImages image : mAlbumImages) {
          filePathList.add(image.get_data());
        }
      }
      // A single refresh covers both sources.
      picAdapter.refreshData(filePathList);
    }
  }

  // 点击事件
  private void setOnClickListener() {
    // 返回
    back.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            finish();
          }
        });
    // 上传
    upLoad.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // 检测网络
            if (isNetworkAvailable(SendOtherDataActivity.this)) {
              // Modes 4 and 5 share one request bean, told apart by the type value 1 or 2.
              switch (flag) {
                case 1:
                  upLoadDangke();
                  break;
                case 2:
                  upLoadMeetingNote();
                  break;
                case 3:
                  upLoadMeetingSummary();
                  break;
                case 4:
                  uploadActivity(1);
                  break;
                case 5:
                  uploadActivity(2);
                  break;
                default:
                  break;
              }
            } else {
              ToastUtils.showShort("网络异常！");
            }
          }
        });
  }

  /**
   * Party-class notes: the text is required; a blank box stops with a toast before the button is
   * disabled or anything is sent.
   */
  private void upLoadDangke() {
    Params builder = new Params.Builder().json().potevio().build();
    SubmitClassNoteReq reqInfo = new SubmitClassNoteReq();
    reqInfo.userId = Common.gLoginRsp.userId;
    reqInfo.id = sendId;
    if (StringUtils.isEmpty(editText.getText().toString())) {
      ToastUtils.showShort("请填写正文!");
      return;
    } else {
      reqInfo.content = StringUtils.toUtf8(editText.getText().toString()); // 正文
    }
    // The bean is turned into the JSON string that uplodaData stores under "Potevio".
    String jsonStr = Common.wapMsg(reqInfo);
    // With pictures, the text and files go out together in one request after compression; with
    // none, the post goes out at once and no loading dialog is shown.
    if (filePathList.size() != 0) {
      CompressAndUpLoadDatas(builder, jsonStr);
    } else { // 不上传图片
      uplodaData(jsonStr, builder);
    }
  }

  /**
   * Same steps as upLoadDangke, filling a meeting-summary bean instead.
   */
  private void upLoadMeetingSummary() {
    Params builder = new Params.Builder().json().potevio().build();
    SubmitMeetingSummaryReq reqInfo = new SubmitMeetingSummaryReq();
    reqInfo.userId = Common.gLoginRsp.userId;
    reqInfo.id = sendId;
    if (StringUtils.isEmpty(editText.getText().toString())) {
      ToastUtils.showShort("请填写正文!");
      return;
    } else {
      reqInfo.content = StringUtils.toUtf8(editText.getText().toString());//正文
    }
    String jsonStr = Common.wapMsg(reqInfo);
    if (filePathList.size() != 0) {
      CompressAndUpLoadDatas(builder, jsonStr);
    } else { // 无照片
      uplodaData(jsonStr, builder);
    }
  }

  /**
   * Same steps as upLoadDangke, filling a meeting-note bean instead.
   */
  private void upLoadMeetingNote() {
    Params builder = new Params.Builder().json().potevio().build();
    SubmitMeetingNoteReq reqInfo = new SubmitMeetingNoteReq();
    reqInfo.userId = Common.gLoginRsp.userId;
    reqInfo.id = sendId;
    if (StringUtils.isEmpty(editText.getText().toString())) {
      ToastUtils.showShort("请填写正文！");
      return;
    } else {
      reqInfo.content = StringUtils.toUtf8(editText.getText().toString());//正文
    }
    String jsonStr = Common.wapMsg(reqInfo);
    if (filePathList.size() != 0) {
      CompressAndUpLoadDatas(builder, jsonStr);
    } else {
      uplodaData(jsonStr, builder);
    }
  }

  /**
   * 上传心得体会或过程材料
   *
   * @param flag
   */
  private void uploadActivity(int flag) {
    // The parameter flag hides the field of the same name: 1 means reflections (mode 4), 2 means
    // process material (mode 5).
    Params builder = new Params.Builder().json().potevio().build();
    SubmitActivityNoteReq reqInfo = new SubmitActivityNoteReq();
    reqInfo.userId = Common.gLoginRsp.userId;
    reqInfo.id = sendId;
    // Type 1 sends the text without the blank check used by the other modes, so an empty string
    // can be sent.
    if (flag == 1) { // 上传正文
      reqInfo.content = StringUtils.toUtf8(editText.getText().toString());
    } else {
      tv_up_content.setVisibility(View.GONE);
      editText.setVisibility(View.GONE);
    }
    reqInfo.type = flag;
    String jsonStr = Common.wapMsg(reqInfo);
    if (filePathList.size() != 0) { // 压缩图片上传
      CompressAndUpLoadDatas(builder, jsonStr);
    } else if (flag == 1) {
      uplodaData(jsonStr, builder);
    }
  }

  /**
   * 压缩图片并上传图片
   *
   * @param builder
   * @param jsonStr
   */
  private void CompressAndUpLoadDatas(final Params builder, final String jsonStr) {
    // Server-side names for the pictures, built by index so that entry i matches picture i.
    final List<String> fileList = new ArrayList<String>();
    getLoadingDialog("正在加载数据！").show();
    for (int i = 0; i < filePathList.size(); i++) {
      // The extension is the part after the last dot; if splitting gives no parts, the dialog is
      // dismissed and nothing is sent.
      String[] strs = filePathList.get(i).split("\\.");
      if (strs == null || strs.length == 0) {
        getLoadingDialog("").dismiss();
        return;
      }
      // For example, user "u1" at time 1700000000000, picture 2, path "/a/b.jpg" gives
      // "u117000000000002.jpg".
      String imgUrl =
          Common.gLoginRsp.userId
              + System.currentTimeMillis()
              + String.valueOf(i)
              + "."
              + strs[strs.length - 1];
      fileList.add(imgUrl);
    }
    // The button is disabled before compression starts, so a second tap cannot start another
    // upload.
    upLoad.setEnabled(false);
    upLoad.setBackgroundResource(R.drawable.complete);
    new AsyncTaskImageCompress(
            true,
            this,
            filePathList,
            new AsyncTaskImageCompress.OnImageCompressListener() {
              @Override
              public void imageCompressFinish(
                  final List<FileCompressToByte> fileCompressToByteList) {
                try {
                  // Attaching and posting run on a new thread, started from the compression
                  // callback.
                  Runnable runnable =
                      new Runnable() {
                        @Override
                        public void run() {
                          try {
                            // Compressed results are paired with fileList by index, so they must
                            // come back in filePathList order.
                            for (int i = 0; i < fileCompressToByteList.size(); i++) {
                              if (fileCompressToByteList.get(i).getCompressImageByte() != null) {
                                // Compressed bytes are sent under the original file name; when
                                // bytes are null, the uncompressed file is attached instead.
                                builder.attach(
                                    fileList.get(i),
                                    fileCompressToByteList.get(i).getFileName(),
                                    fileCompressToByteList.get(i).getCompressImageByte());
                              } else {
                                builder.attach(
                                    fileList.get(i),
                                    fileCompressToByteList.get(i).getNotCompressFile());
                              }
                            }
                            uplodaData(jsonStr, builder);
                          } catch (Exception e) {
                            // Any exception while attaching or posting goes to upError, which
                            // moves back to the UI thread.
                            upError();
                          }
                        }
                      };
                  new Thread(runnable).start();
                } catch (Exception e) {
                  ToastUtils.showShort("提交失败");
                  getLoadingDialog("").dismiss();
                  upLoad.setEnabled(true);
                  upLoad.setBackgroundResource(R.drawable.anniu);
                }
              }

              @Override
              public void imageCompressFail() {
                // When compression fails, the dialog is dismissed and the button is restored, and
                // nothing is sent.
                ToastUtils.showShort("提交失败");
                getLoadingDialog("").dismiss();
                upLoad.setEnabled(true);
                upLoad.setBackgroundResource(R.drawable.anniu);
              }
            })
        .execute();
  }

  // 上传数据
  private void uplodaData(String jsonStr, final Params builder) {
    // The button stays disabled while the request runs, with or without pictures.
    upLoad.setEnabled(false);
    upLoad.setBackgroundResource(R.drawable.complete);
    // The request JSON goes in as a form value beside any attached files.
    builder.put("Potevio", jsonStr);
    IfOk.getInstance()
        .post(
            Common.ServerAddress,
            builder,
            new CallBack() {
              @Override
              public void onStart(Request request) {}

              @Override
              public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                ToastUtils.showShort("提交失败");
                upLoad.setEnabled(true);
                upLoad.setBackgroundResource(R.drawable.anniu);
              }

              @Override
              public void onSuccess(Object object) {
                try {
                  getLoadingDialog("").dismiss();
                  // The reply is read as Potevio.Body; if either object is missing, the next line
                  // throws and the catch below restores the button.
                  JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                  int returnCode = jsonBody.getInt("returnCode");
                  // Code 0 is success: a toast, then the screen closes.
                  if (returnCode == 0) {
                    ToastUtils.showShort("提交成功");
                    finish();
                  } else if (returnCode == 22) {
                    ToastUtils.showShort(jsonBody.getString("returnMessage"));
                    finish();
                  } else {
                    // Any other code shows the server's message and re-enables the button so the
                    // user can retry.
                    ToastUtils.showShort(jsonBody.getString("returnMessage"));
                    upLoad.setEnabled(true);
                    upLoad.setBackgroundResource(R.drawable.anniu);
                  }
                } catch (Exception e) {
                  // Parse failures restore the button; the loading dialog was already dismissed at
                  // the top of the try.
                  ToastUtils.showShort("提交失败！");
                  upLoad.setEnabled(true);
                  upLoad.setBackgroundResource(R.drawable.anniu);
                }
              }

              @Override
              public void updateProgress(int progress, long networkSpeed, boolean done) {}
            });
  }

  // 上传失败
  private void upError() {
    // The caller runs on the worker thread, so these view changes are posted to the UI thread.
    runOnUiThread(
        new Runnable() {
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
