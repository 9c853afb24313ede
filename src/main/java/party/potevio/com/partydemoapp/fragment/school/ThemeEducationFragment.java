/*
 * Loads type 1 study themes for the logged-in user into a RecyclerView, and opens
 * EducationListActivity with type 1 and the tapped theme's id. The list is configured once in
 * initView. Every onVisibleToUser call posts a fresh request through initDatas. On a successful
 * reply with at least one theme, onSuccess stores the reply in mGetStudyThemeRsp and calls
 * initViews, which creates the adapter and then attaches the click listener.
 */
package party.potevio.com.partydemoapp.fragment.school;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.isif.ifok.CallBack;
import cn.isif.ifok.IfOk;
import cn.isif.ifok.Params;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import okhttp3.Request;

import org.json.JSONObject;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.school.EducationListActivity;
import party.potevio.com.partydemoapp.adapter.school.EducationAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.bean.school.GetStudyThemeReq;
import party.potevio.com.partydemoapp.bean.school.GetStudyThemeRsp;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.ToastUtils;

public class ThemeEducationFragment extends BaseFragment {

    protected RecyclerView rlv_theme_education;
    protected EducationAdapter mThemeEducationAdapter;

    /**
     * Request bean shared by all loads; its userId and type are reassigned before each post.
     */
    public GetStudyThemeReq mGetStudyThemeReq = new GetStudyThemeReq();
    /**
     * Source of both the adapter's items and the ids used on click; it is replaced only by a
     * non-empty successful reply.
     */
    public GetStudyThemeRsp mGetStudyThemeRsp = new GetStudyThemeRsp();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_theme_education;
    }

    @Override
    protected void initView() {
        super.initView();
        rlv_theme_education = (RecyclerView) findViewById(R.id.rlv_theme_education);
        // Set up once per view; the adapter arrives later, only after a reply is parsed.
        rlv_theme_education.setLayoutManager(new LinearLayoutManager(mActivity));
        rlv_theme_education.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Triggers a network load every time the fragment is shown, so returning to it refreshes
        // the list.
        initDatas();
    }


    /**
     * 加载数据
     */
    private void initDatas() {
        // Depends on Common.gLoginRsp being set by an earlier login; a null value throws here.
        mGetStudyThemeReq.userId = Common.gLoginRsp.userId;
        mGetStudyThemeReq.type = 1;
        Params params = new Params.Builder()
                .json()
                .potevio()
                .build();
        // The request sits under "Potevio", the same envelope key the reply is unwrapped from.
        params.put("Potevio", Common.wapMsg(mGetStudyThemeReq));
        IfOk.getInstance().post(Common.ServerAddress, params, new CallBack() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.showShort("获取失败");
            }

            @Override
            public void onSuccess(Object object) {
                try {

                    // A missing envelope or body yields null, and the following call throws. So
                    // does an absent or non-integer returnCode. Every such error reaches the catch
                    // and its failure toast.
                    JSONObject jsonBody = new JSONObject(object.toString()).optJSONObject("Potevio").optJSONObject("Body");
                    int returnCode = jsonBody.getInt("returnCode");
                    if (jsonBody.length() > 0) {
                        // returnCode 0 is the only success value; anything else shows the failure
                        // toast without touching the list.
                        if (returnCode == 0) {
                            Gson temp = new Gson();
                            GetStudyThemeRsp rsp = temp.fromJson(jsonBody.toString(), GetStudyThemeRsp.class);
                            // An empty list leaves the previous adapter, its items and
                            // the response they come from in place, and shows no toast.
                            if (rsp.themeInfoList.size() > 0) {
                                mGetStudyThemeRsp = rsp;
                                initViews();
                            }

                        } else {
                            ToastUtils.showShort("获取失败");
                        }

                    } else {
                        ToastUtils.showShort("获取失败");
                    }

                } catch (Exception e) {
                    ToastUtils.showShort("获取失败");

                }
            }

            @Override
            public void updateProgress(int progress, long networkSpeed, boolean done) {
            }
        });

    }

    /**
     * 更新界面
     */
    private void initViews() {
        // A new adapter replaces any earlier one, so old items disappear only when a non-empty
        // list arrives.
        mThemeEducationAdapter = new EducationAdapter(mActivity, R.layout.item_theme_education, mGetStudyThemeRsp.themeInfoList);
        rlv_theme_education.setAdapter(mThemeEducationAdapter);
        setOnclickListener();
    }

    /**
     * 设置点击事件
     */
    private void setOnclickListener() {
        mThemeEducationAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mActivity, EducationListActivity.class);
                intent.putExtra("type", 1);
                // The row position maps straight into the list the adapter was built from, giving
                // the tapped theme's id.
                intent.putExtra("id", mGetStudyThemeRsp.themeInfoList.get(position).id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // False lets long presses fall through unhandled.
                return false;
            }
        });
    }
}
