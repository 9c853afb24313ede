/*
 * Shows one note's title, time, HTML content and attachment list, with pause, resume, cancel and
 * restart controls for each attachment. initView reads the extras, where flag chooses between the
 * my-note id/type pair and the external pair for the detail request. A successful reply replaces
 * mAttachmentInfo, and setData fills the views, then calls initDownLoad. initDownLoad builds one
 * DownloadData per attachment that has a url, reusing the record from Db when one exists for that
 * address. onResume and onDestroy release every attachment address through DownloadManger via
 * destroyURL; onResume then rebuilds the list.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemChildClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.DownloadListAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.AttachmentInfo;
import party.potevio.com.partydemoapp.bean.home.GetNoteDetailReq;
import party.potevio.com.partydemoapp.bean.home.GetNoteDetailRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.newdownload.data.DownloadData;
import party.potevio.com.partydemoapp.newdownload.db.Db;
import party.potevio.com.partydemoapp.newdownload.download.DownloadManger;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class StudyNotesDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_title;
    private TextView tv_xiang_qing_title;//标题
    private WebView wb_xiang_qing_content;//内容
    private TextView tv_xiang_qing_time;//发布时间
    private RelativeLayout include_no_network;
    private LinearLayout include_load;
    private String title;
    private String time;
    private RecyclerView rv_download_file;

    private GetNoteDetailReq mGetStudyNoteDetailReq = new GetNoteDetailReq();
    private GetNoteDetailRsp mGetStudyNoteDetailRsp = new GetNoteDetailRsp();
    /**
     * Cleared and refilled on each successful reply; initDownLoad and destroyURL both walk it and
     * build the same download addresses from it.
     */
    public List<AttachmentInfo> mAttachmentInfo = new ArrayList<>();
    private int flag;
    private String myNoteId;
    private int myNoteType;
    private String outId;
    private int outType;
    /**
     * Passed to every newly created DownloadData.
     */
    public static String path = Common.downLoadUrl;
    public static boolean current = false;

    private int currentId;
    private DownloadListAdapter downloadListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_notes_details);
        // Runs first because it reads the extras and binds the views that initTitle and
        // setOnClickListener use.
        initView();
        initTitle();
        setOnClickListener();
        if (NetUtil.checkNetWork(this)) {
            initData();
        } else {
            if (include_no_network.isShown() == false) {
                Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }

    }

    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);

    }

    private void initDownLoad() {
        // A fresh list on each call; each entry is keyed by Common.PreServerUrl plus the decoded
        // url, the same key that destroyURL and the button handlers (via getUrl) use.
        List<DownloadData> datas = new ArrayList<>();
        for (int i = 0; i < mAttachmentInfo.size(); i++) {

            try {
                // An attachment without a url is skipped; the others are still listed.
                if (mAttachmentInfo.get(i).url == null) {
                    continue;
                }
                // Decoded before building the key. The catch is per item, so one failure skips
                // only that attachment.
                String url = URLDecoder.decode(mAttachmentInfo.get(i).url, "UTF-8");
                String name = URLDecoder.decode(mAttachmentInfo.get(i).name, "UTF-8");
                // A stored record is reused so its saved state is shown; otherwise a new entry is
                // made. The last argument is the list index plus one, so the attachment at index 0
                // gets 1, and skipped entries leave gaps in these numbers.
                if (Db.getInstance(context).getData(Common.PreServerUrl + url) != null) {
                    datas.add(Db.getInstance(context).getData(Common.PreServerUrl + url));
                } else {
                    datas.add(new DownloadData(Common.PreServerUrl + url, path, name, mAttachmentInfo.get(i).size, i + 1));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        downloadListAdapter = new DownloadListAdapter(context, datas, false);
        // Each child button id maps to the DownloadManger operation of the same name, applied to
        // that row's address.
        downloadListAdapter.setOnItemChildClickListener(R.id.pause, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(ViewHolder vh, DownloadData downloadData, int pos) {
                DownloadManger.getInstance(context).pause(downloadData.getUrl());
            }
        });
        downloadListAdapter.setOnItemChildClickListener(R.id.resume, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(ViewHolder vh, DownloadData downloadData, int pos) {
                DownloadManger.getInstance(context).resume(downloadData.getUrl());
            }
        });
        downloadListAdapter.setOnItemChildClickListener(R.id.cancel, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(ViewHolder vh, DownloadData downloadData, int pos) {
                DownloadManger.getInstance(context).cancel(downloadData.getUrl());
            }
        });
        downloadListAdapter.setOnItemChildClickListener(R.id.restart, new OnItemChildClickListener<DownloadData>() {
            @Override
            public void onItemChildClick(ViewHolder vh, DownloadData downloadData, int pos) {
                DownloadManger.getInstance(context).restart(downloadData.getUrl());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_download_file.setLayoutManager(layoutManager);
        rv_download_file.setAdapter(downloadListAdapter);
    }


    private void initData() {
        getLoadingDialog("正在加载...").show();
        // flag 0 uses the my-note pair, and 1 uses the external pair. Any other value leaves id
        // and type as they were, null and 0 before the first request.
        if (flag == 0) {//我的
            mGetStudyNoteDetailReq.id = myNoteId;
            mGetStudyNoteDetailReq.type = myNoteType;
        } else if (flag == 1) {//外部
            mGetStudyNoteDetailReq.id = outId;
            mGetStudyNoteDetailReq.type = outType;
        }

        mGetStudyNoteDetailReq.userId = Common.gLoginRsp.userId;
        Params params = new Params.Builder()
                .json()
                .potevio()
                .build();
        params.put("Potevio", Common.wapMsg(mGetStudyNoteDetailReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(Object response) {
                getLoadingDialog("").dismiss();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    JSONObject body = json.optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = body.getInt("returnCode");
                    String returnMessage;
                    // The list is cleared before refilling, so repeated loads do not pile up
                    // attachments; setData then builds the download list from it.
                    if (body.length() > 0) {
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            mGetStudyNoteDetailRsp = temp.fromJson(body.toString(), GetNoteDetailRsp.class);
                            mAttachmentInfo.clear();
                            if (mGetStudyNoteDetailRsp.attachmentList.size() > 0) {
                                mAttachmentInfo.addAll(mGetStudyNoteDetailRsp.attachmentList);
                            }
                            setData();
                        } else {
                            getLoadingDialog("").dismiss();
                            // A nonzero returnCode shows the server's returnMessage and closes the
                            // screen.
                            returnMessage = body.getString("returnMessage");
                            ToastUtils.show(returnMessage, Toast.LENGTH_SHORT);
                            finish();
                            if (include_load.isShown() != true)
                                include_load.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    if (include_load.isShown() != true)
                        include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Exception e) {
                getLoadingDialog("").dismiss();
                if (include_load.isShown() != true)
                    include_load.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateProgress(int i, long l, boolean b) {
            }
        });

    }

    private void setData() {

        // Fields that are null keep whatever the layout shows.
        if (mGetStudyNoteDetailRsp.title != null) {
            tv_xiang_qing_title.setText(mGetStudyNoteDetailRsp.title);
        }

        if (mGetStudyNoteDetailRsp.time != null) {
            tv_xiang_qing_time.setText(mGetStudyNoteDetailRsp.time);
        }
        if (mGetStudyNoteDetailRsp.content != null) {
            // The content is HTML rendered into the WebView through the shared Common helper.
            Common.loadContentFormHtml(wb_xiang_qing_content, mGetStudyNoteDetailRsp.content);

        }
        // Called only after mAttachmentInfo has been refilled, so the download list matches this
        // reply.
        initDownLoad();
    }


    private void initTitle() {
        tv_title.setText("详情信息");
        iv_left.setVisibility(View.VISIBLE);
    }

    private void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() must be non-null. Missing int keys read as 0, so a caller that passes no
        // "flag" is treated as the my-note case.
        flag = bundle.getInt("flag");//0,我的；1，外部
        myNoteId = bundle.getString("myNoteId");//我的
        outId = bundle.getString("id");//外部
        myNoteType = bundle.getInt("myNoteType");//我的
        outType = bundle.getInt("type");//外部
        iv_left = findViewById(R.id.iv_left);
        tv_title = findViewById(R.id.tv_title);
        tv_xiang_qing_title = (TextView) findViewById(R.id.tv_xiang_qing_title);
        wb_xiang_qing_content = findViewById(R.id.tv_xiang_qing_content);
        tv_xiang_qing_time = (TextView) findViewById(R.id.tv_xiang_qing_time);
        rv_download_file = findViewById(R.id.rv_download_file);
        include_no_network = findViewById(R.id.include_no_network);
        include_load = findViewById(R.id.include_load);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_load:
                // Retries only when the tapped panel is shown and the network is available; the
                // panel is hidden first so a new failure can show it again.
                if (v.isShown() && isNetworkAvailable(this)) {
                    if (include_load.isShown()) {
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    ToastUtils.showShort("网络异常！");
                }

                break;
            case R.id.include_no_network:
                if (v.isShown() && isNetworkAvailable(this)) {
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    ToastUtils.showShort("网络异常！");
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Builds the same Common.PreServerUrl plus decoded-url key as initDownLoad and hands it to
     * DownloadManger.destroy. The try wraps the whole loop, so a decode failure stops all
     * remaining attachments.
     */
    private void destroyURL() {
        try {
            for (int i = 0; i < mAttachmentInfo.size(); i++) {
                // attachments without a url were never registered for download
                if (mAttachmentInfo.get(i).url == null) {
                    continue;
                }
                String url = URLDecoder.decode(mAttachmentInfo.get(i).url, "UTF-8");
                DownloadManger.getInstance(context).destroy(Common.PreServerUrl + url);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        // Releases the attachment addresses before the activity's own teardown.
        destroyURL();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, while the detail request is still pending, so this first
        // pass releases nothing and builds an empty list. On later resumes it releases the current
        // addresses and rebuilds the list, which picks up records stored in Db.
        super.onResume();
        destroyURL();
        initDownLoad();
    }
}
