/*
 * Shows a news list fetched from the server under an auto-playing banner. setData, onResume,
 * onVisibleToUser and onHiddenChanged (on show) call initDatas, which posts the shared
 * Common.mGetLnewsListReq and, on a good reply, refills the shared Common.mLNewsInfo and attaches
 * a fresh adapter through initViews. A failed or malformed reply reveals the include_load overlay,
 * and an empty list reveals the include_no_data overlay; tapping an overlay retries. Tapping a row
 * opens the detail screen for a result, and onActivityResult writes the returned flag into the row
 * saved in mPosition.
 */
package party.potevio.com.partydemoapp.fragment.news;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.news.NewsDetailsActivity;
import party.potevio.com.partydemoapp.adapter.RollViewPagerAdapter;
import party.potevio.com.partydemoapp.adapter.news.NewsTrendsAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.news.GetLNewsListRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.LogUtils;
import party.potevio.com.partydemoapp.utils.NetUtil;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class NewsTrendsFragment extends BaseFragment implements View.OnClickListener {


    @Bind(R.id.include_load)
    LinearLayout include_load;
    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;
    @Bind(R.id.include_no_data)
    RelativeLayout include_no_data;
    @Bind(R.id.scrollview_main)
    ScrollView scrollviewMain;
    @Bind(R.id.iv_main_banner)
    RollPagerView iv_main_banner;
    /**
     * Found by id in initView rather than bound, so ButterKnife.unbind leaves it set.
     */
    protected RecyclerView rlv_news;
    /**
     * Index of the last row opened; onActivityResult uses it to pick which entry of
     * Common.mLNewsInfo gets the returned flag.
     */
    protected int mPosition;

    public NewsTrendsFragment() {
        // Required empty public constructor
    }

    public void setData() {
        LogUtils.e("News--setData");
        try {
            initDatas();
            setViewTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("新闻通知onStart");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.e("新闻通知Fragment onHiddenChanged");
            initDatas();
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        LogUtils.e("新闻通知onVisibleToUser");
        initDatas();
        setViewTop();
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("新闻通知onResume");
        setViewTop();
        initDatas();
    }


    /**
     * Making the banner focusable and focusing it lets scrollviewMain scroll it into view; the
     * null check covers calls made before binding or after onDestroyView has cleared the bound
     * fields.
     */
    private void setViewTop() {
        if (iv_main_banner != null) {
            iv_main_banner.setFocusable(true);
            iv_main_banner.setFocusableInTouchMode(true);
            iv_main_banner.requestFocus();
        }
    }

    /**
     * Pages advance every 3000 ms; the item click listener is empty, so tapping the banner has no
     * effect.
     */
    private void initRollView() {
        iv_main_banner.setAdapter(new RollViewPagerAdapter(iv_main_banner));
        //设置播放时间间隔
        iv_main_banner.setPlayDelay(3000);
        //设置监听器
        iv_main_banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    private void initViews() {

        // A new adapter is built on each successful load over the shared Common.mLNewsInfo, so row
        // positions index that list directly.
        NewsTrendsAdapter mNewsTrendsAdapter = new NewsTrendsAdapter(mActivity, R.layout.item_news_main, Common.mLNewsInfo);
        mNewsTrendsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (NetUtil.checkNetWork(mActivity)) {
                    Intent intent = new Intent(mActivity, NewsDetailsActivity.class);
                    // The clicked row's id goes to the detail screen as NEWS_ID; request code 0 is
                    // the one case onActivityResult handles.
                    intent.putExtra("NEWS_ID", Common.mLNewsInfo.get(position).getId());
                    //新闻通知Activity获取resultData(newsResultData)
                    startActivityForResult(intent, 0);
                    mPosition = position;
                } else {
                    Toast.makeText(mActivity, " 请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rlv_news.setAdapter(mNewsTrendsAdapter);
        mNewsTrendsAdapter.notifyDataSetChanged();
    }

    private void setOnClick() {
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        include_load.setOnClickListener(this);
    }

    /**
     * If the detail screen returns no Intent, getIntExtra throws and resultData stays 0; if the
     * Intent lacks newsResultData, Common.mMsgFlag is used. resultCode is not checked. Example:
     * opening row 3 sets mPosition to 3, and the returned flag is stored on
     * Common.mLNewsInfo.get(3).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int resultData = 0;
        try {
            resultData = data.getIntExtra("newsResultData", Common.mMsgFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case 0:
                Common.mLNewsInfo.get(mPosition).setFlag(resultData);
                break;
        }
    }

    /**
     * Shows the loading dialog, then posts the request asynchronously; the callbacks dismiss the
     * dialog and decide which overlay, if any, appears.
     */
    private void initDatas() {

        try {
            getLoadingDialog("正在加载").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user id from the login reply is copied into the shared request before each send, and
        // Common.wapMsg wraps the request under the Potevio key.
        Common.mGetLnewsListReq.setUserId(Common.gLoginRsp.userId);
        final Params builder = new Params.Builder().json().potevio().build();
        builder.put("Potevio", Common.wapMsg(Common.mGetLnewsListReq));
        IfOk.getInstance().post(Common.ServerAddress, builder, new CallBack() {
            @Override
            public void onStart(Request
                                        request) {
            }

            @Override
            public void onFail(Exception e) {
                include_load();
            }

            @Override
            public void onSuccess(Object object) {

                try {
                    getLoadingDialog("").dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The reply must hold Potevio.Body; if either object is missing, optJSONObject
                    // yields null, the next call throws, and the catch below shows the retry
                    // overlay.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {
                        // returnCode 0 means success; any other code shows the retry overlay.
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            Common.mGetLnewsListRsp = temp.fromJson(jsonBody.toString(), GetLNewsListRsp.class);
                            // Only a non-empty list replaces the items, in place with clear and
                            // addAll; an empty list keeps the old items and reveals the no-data
                            // overlay, while the loading overlay is hidden in both cases.
                            if (Common.mGetLnewsListRsp.lnewsInfoList.size() > 0) {
                                Common.mLNewsInfo.clear();
                                Common.mLNewsInfo.addAll(Common.mGetLnewsListRsp.lnewsInfoList);
                                initViews();
                                include_no_data.setVisibility(View.GONE);
                            } else {
                                include_no_data();
                            }
                            include_load_gone();
                        } else {
                            include_load();
                        }
                    } else {
                        include_no_data();
                    }
                } catch (Exception e) {
                    include_load();
                }

            }

            @Override
            public void updateProgress(int progress, long
                    networkSpeed, boolean done) {

            }
        });

    }

    /**
     * isShown is true only when the view is visible up through its parents; the catch absorbs the
     * exception raised when a reply arrives after the bound fields were cleared.
     */
    private void include_load_gone() {
        try {
            if (include_load.isShown()) {
                include_load.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loading dialog and reveals the no-data overlay, which onClick treats as a
     * retry button.
     */
    private void include_no_data() {
        try {
            getLoadingDialog("").dismiss();
            if (!include_no_data.isShown()) {
                include_no_data.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dismisses the loading dialog and reveals the include_load overlay, the retry target after a
     * failed request or a bad reply.
     */
    private void include_load() {
        try {
            getLoadingDialog("").dismiss();
            if (!include_load.isShown()) {
                include_load.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, mRootView);
        rlv_news = (RecyclerView) findViewById(R.id.rlv_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure together with disabled nested scrolling lets the list take its full height
        // inside scrollviewMain and scroll with the page instead of on its own.
        layoutManager.setAutoMeasureEnabled(true);
        rlv_news.setLayoutManager(layoutManager);
        rlv_news.setHasFixedSize(true);

        rlv_news.setNestedScrollingEnabled(false);
        rlv_news.setLayoutManager(layoutManager);
        rlv_news.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        setOnClick();
        initRollView();

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_news_trends;
    }

    /**
     * Each overlay retries only if the tapped view is shown and the network is reported available;
     * it then hides itself and calls initDatas. Otherwise a toast appears, and for include_no_data
     * the toast text differs from the other two.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_load:
                if (!v.isShown() || !isNetworkAvailable(mActivity)) {
                    ToastUtils.showShort("网络异常！");
                    break;
                }
                if (include_load.isShown()) {
                    include_load.setVisibility(View.GONE);
                    initDatas();
                }
                break;

            case R.id.include_no_network:
                if (!v.isShown() || !isNetworkAvailable(mActivity)) {
                    ToastUtils.showShort("网络异常！");
                    break;
                }
                if (include_no_network.isShown()) {
                    include_no_network.setVisibility(View.GONE);
                    initDatas();
                }
                break;

            case R.id.include_no_data:
                if (!v.isShown() || !isNetworkAvailable(mActivity)) {
                    ToastUtils.showShort("暂无数据！");
                    break;
                }
                if (include_no_data.isShown()) {
                    include_no_data.setVisibility(View.GONE);
                    initDatas();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Clears the bound fields to null; request callbacks that arrive later end up in the catch
     * blocks of the overlay helpers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
