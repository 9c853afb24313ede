/*
 * Shows a material's detail screen. It requests the detail from the server by id, renders the
 * returned HTML in a WebView, and lists the attached file as a download row with pause, resume,
 * cancel and restart controls. The id and title come from the "CAILIAOID" and "CAILIAO_TITLE"
 * intent extras. On success, initData replaces mGetStuffDetailRsp with the parsed response and
 * calls setData, which fills the web view and builds the download list. mGetStuffDetailRsp is also
 * read by onResume and onDestroy to release and rebuild the download for its url; until a response
 * arrives it is the initial empty instance.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import party.potevio.com.partydemoapp.bean.home.GetStuffDetailReq;
import party.potevio.com.partydemoapp.bean.home.GetStuffDetailRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.dialog.MyPopupWindow;
import party.potevio.com.partydemoapp.newdownload.data.DownloadData;
import party.potevio.com.partydemoapp.newdownload.db.Db;
import party.potevio.com.partydemoapp.newdownload.download.DownloadManger;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.StringUtils;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class ShenQingShuDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_left;
    private TextView tv_title;
    private View parentView;
    /**
     * Target directory handed to every new DownloadData built in initDownLoad.
     */
    public static String path = Common.downLoadUrl;
    private Button bt1;
    private String fileName;
    private String mFileUrl;
    private String  cailiao_id;
    /**
     * Reused for every request; initData overwrites userId and id before each send.
     */
    public GetStuffDetailReq mGetStuffDetailReq = new GetStuffDetailReq();
    /**
     * Starts as a fresh instance so onResume and onDestroy have an object to read before the first
     * response, and is replaced as a whole on success.
     */
    public GetStuffDetailRsp mGetStuffDetailRsp = new GetStuffDetailRsp();
    private String cailiao_title;
    private WebView wv_shengqingshu_details;
    private TextView tv_down_title, tv_down_size;
    private RecyclerView rv_shenqing_download;
    private Button btn_down;
    private RelativeLayout parent;
    private MyPopupWindow mMyPopupWindow;
    private PopupWindow pop;
    protected static final String TAG = "MainActivity";
    private ProgressBar pb;
    private boolean status_download;
    private DownloadListAdapter downloadListAdapter;


    private LinearLayout include_load;
    private RelativeLayout include_no_network;
    private RelativeLayout include_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(
                R.layout.activity_shen_qing_shu_details, null);
        // The inflated parentView is set as the content view so the findViewById calls in initView
        // can find the views.
        setContentView(parentView);
        // Order matters: setOnClickListener and the network check below both use the views that
        // initView looks up.
        initView();
        initTitle();
        setOnClickListener();
        // When offline, a toast is shown and the no-network overlay appears once; tapping that
        // overlay retries through onClick.
        if (NetUtil.checkNetWork(this)) {
            initData();
        } else {
            if (!include_no_network.isShown()) {
                Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    /* 设置监听 */
    private void setOnClickListener() {
        include_load.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
    }

    private void initView() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        cailiao_id = bundle.getString("CAILIAOID");
        cailiao_title = bundle.getString("CAILIAO_TITLE");
        iv_left = (ImageView) findViewById(R.id.iv_left);

        tv_title = (TextView) findViewById(R.id.tv_title);

        include_load = (LinearLayout) findViewById(R.id.include_load); // 等待页面

        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data); // 没数据

        include_no_network = (RelativeLayout) findViewById(R.id.include_no_network); // 没网络

        wv_shengqingshu_details = (WebView) findViewById(R.id.wv_shengqingshu_details);

        rv_shenqing_download = (RecyclerView) findViewById(R.id.rv_shenqing_download);


    }


    /**
     * Builds a list of at most one row, and only when the response has a non-blank url and a
     * positive len; otherwise the recycler view is left untouched. The row key is
     * Common.PreServerUrl plus url. If Db already holds a record under that key, that record is
     * reused, so earlier progress is shown. If not, a new DownloadData is created with a name
     * taken from the url.
     */
    private void initDownLoad(){
            List<DownloadData> datas = new ArrayList<>();

            String url = mGetStuffDetailRsp.url;
            if (url != null && url.trim().length() > 0 && mGetStuffDetailRsp.len > 0) {

                if (Db.getInstance(context).getData(Common.PreServerUrl+url) != null) {
                    datas.add(Db.getInstance(context).getData(Common.PreServerUrl+url));
                } else {
                    // The file name is the last path segment, URL-decoded; for example
                    // "files/a%20b.pdf" gives "a b.pdf".
                    String encodedName = url.substring(url.lastIndexOf('/') + 1) ;
                    String name = null;
                    // Java always supports UTF-8, so the catch is not reached in practice; if it
                    // were, name would stay null.
                    try {
                        name = URLDecoder.decode(encodedName, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    datas.add(new DownloadData(Common.PreServerUrl+url, path, name, mGetStuffDetailRsp.len, 1));
                }

                String size = String.valueOf(mGetStuffDetailRsp.len);


                downloadListAdapter = new DownloadListAdapter(context, datas, false);
                // Each control passes the row's url to DownloadManger, the same key used for the
                // Db lookup above.
                downloadListAdapter.setOnItemChildClickListener(R.id.pause, new OnItemChildClickListener<DownloadData>() {
                    @Override
                    public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int position) {
                        DownloadManger.getInstance(context).pause(data.getUrl());
                    }
                });
                downloadListAdapter.setOnItemChildClickListener(R.id.resume, new OnItemChildClickListener<DownloadData>() {
                    @Override
                    public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int position) {
                        DownloadManger.getInstance(context).resume(data.getUrl());
                    }
                });
                downloadListAdapter.setOnItemChildClickListener(R.id.cancel, new OnItemChildClickListener<DownloadData>() {
                    @Override
                    public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int position) {
                        DownloadManger.getInstance(context).cancel(data.getUrl());
                    }
                });
                downloadListAdapter.setOnItemChildClickListener(R.id.restart, new OnItemChildClickListener<DownloadData>() {
                    @Override
                    public void onItemChildClick(ViewHolder viewHolder, DownloadData data, int position) {
                        DownloadManger.getInstance(context).restart(data.getUrl());
                    }
                });

                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rv_shenqing_download.setLayoutManager(layoutManager);
                rv_shenqing_download.setAdapter(downloadListAdapter);


            }


    }






    /* 加载数据 */
    public void initData() {
        // Every branch of onFail and onSuccess dismisses this dialog; onStart and updateProgress
        // leave it alone.
        getLoadingDialog("正在加载...").show();
        // Common.gLoginRsp must already be set, because the request carries the logged-in user's
        // id.
        mGetStuffDetailReq.userId = Common.gLoginRsp.userId;
        mGetStuffDetailReq.id = cailiao_id;

        // The request is wrapped by Common.wapMsg and sent under the "Potevio" key; the reply is
        // read back from Potevio.Body.
        Params params = new Params.Builder().json().potevio().build();
        params.put("Potevio", Common.wapMsg(mGetStuffDetailReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onFail(Exception e) {
                // On a network failure the loading overlay is shown, and tapping it retries the
                // request.
                getLoadingDialog("").dismiss();
                if (!include_load.isShown()) {
                    include_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object object) {
                getLoadingDialog("").dismiss();
                JSONObject ret = null;
                try {
                    // If Potevio or Body is missing, optJSONObject yields null and the following
                    // call throws. The catch below turns that into the loading overlay.
                    ret = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    // optInt returns 0 when returnCode is absent, so a non-empty Body without the
                    // field is treated as success.
                    int returnCode = ret.optInt("returnCode");
                    // An empty Body shows the no-data overlay, while a non-zero returnCode shows
                    // the loading overlay for a retry.
                    if (ret.length() > 0) {
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            mGetStuffDetailRsp = temp.fromJson(ret.toString(),
                                    GetStuffDetailRsp.class);
                            setData();
                        } else {
                            getLoadingDialog("").dismiss();
                            if (!include_load.isShown()) {
                                include_load.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        getLoadingDialog("").dismiss();
                        if (!include_no_data.isShown()) {
                            include_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    getLoadingDialog("").dismiss();
                    if (!include_load.isShown()) {
                        include_load.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {
            }
        });
    }


    private void setData() {
        // The HTML is loaded only when content is non-empty, but the download list is attempted in
        // every case.
        if (!StringUtils.isEmpty(mGetStuffDetailRsp.content)) {
            Common.loadContentFormHtml(wv_shengqingshu_details, mGetStuffDetailRsp.content);
        }
        initDownLoad();

    }

    private void initTitle() {
        tv_title.setText(cailiao_title);
        iv_left.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        // Releases the download manager's state for the current response url before the activity
        // goes away.
        DownloadManger.getInstance(context).destroy(mGetStuffDetailRsp.url);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // For each overlay, a tap while it is shown and the network is up hides it and repeats the
        // request; otherwise a toast is shown, and for the no-data overlay the toast reads
        // "暂无数据！".
        switch (v.getId()) {
            case R.id.include_load:
                // 判断网络是否可用
                if (v.isShown() && isNetworkAvailable(this)) {
                    // 隐藏"加载中"页面
                    if (include_load.isShown()) {
                        // Hiding the overlay before the request matters because the failure paths
                        // only make it visible again when it is not already shown.
                        include_load.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    ToastUtils.showShort("网络异常！");
                }
                break;
            case R.id.include_no_network:
                // 判断网络是否可用
                if (v.isShown() && isNetworkAvailable(this)) {
                    // 隐藏"网络不可用"页面
                    if (include_no_network.isShown()) {
                        include_no_network.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    ToastUtils.showShort("网络异常！");
                }
                break;
            case R.id.include_no_data:
                // 判断网络是否可用
                if (v.isShown() && isNetworkAvailable(this)) {
                    // 隐藏"没有数据"页面
                    if (include_no_data.isShown()) {
                        include_no_data.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    ToastUtils.showShort("暂无数据！");
                }
                break;

            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when mGetStuffDetailRsp is still the initial
        // instance, so initDownLoad adds a row only if that instance's url and len pass its check.
        // After returning to the screen, the adapter is rebuilt so the row reflects the Db record.
        DownloadManger.getInstance(context).destroy(mGetStuffDetailRsp.url);
        initDownLoad();
    }


}
