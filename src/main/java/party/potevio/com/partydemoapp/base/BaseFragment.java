/*
 * Base for fragments. onCreateView inflates the layout, runs initView and then initData with the
 * arguments, and marks the view ready. onVisibleToUser fires when the fragment becomes visible
 * with a view in place, either from setUserVisibleHint or at the end of onCreateView if the hint
 * was already set.
 */
package party.potevio.com.partydemoapp.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import party.potevio.com.partydemoapp.utils.NetUtil;

/**
 * 所有 Fragment 的基类：加载布局后调用 initView、initData，
 * 每次在 ViewPager 中变为可见时（首页也算，且在 initView 之后）调用 onVisibleToUser
 */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected Activity mActivity;
    private boolean mViewReady;

    protected abstract int setLayoutResouceId();

    protected void initView() {
    }

    protected void initData(Bundle arguments) {
    }

    protected void onVisibleToUser() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        initView();
        initData(getArguments());
        mViewReady = true;
        if (getUserVisibleHint()) {
            onVisibleToUser();
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager can set the hint before the view exists. In that case nothing runs here, and
        // onCreateView calls onVisibleToUser once the view is built.
        if (isVisibleToUser && mViewReady) {
            onVisibleToUser();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so that hint changes while the view is gone do not call onVisibleToUser on a
        // stale view.
        mViewReady = false;
        super.onDestroyView();
    }

    /**
     * Valid only after onCreateView has set mRootView.
     */
    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public Dialog getLoadingDialog(String msg) {
        // Works only when the host activity is a BaseActivity; the fragment shares that activity's
        // single dialog.
        return ((BaseActivity) getActivity()).getLoadingDialog(msg);
    }

    public boolean isNetworkAvailable(Context context) {
        return NetUtil.checkNetWork(context);
    }
}
