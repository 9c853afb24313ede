/*
 * Wires JcfcNewsTrendsFragment's three status panels and its news RecyclerView. bind finds each
 * required view by id in the source and casts it into the matching field. unbind sets all four
 * fields back to null; the fragment reaches it through ButterKnife.unbind in onDestroyView.
 */
package party.potevio.com.partydemoapp.fragment.basic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import party.potevio.com.partydemoapp.R;

public class JcfcNewsTrendsFragment$$ViewBinder<T extends party.potevio.com.partydemoapp.fragment.basic.JcfcNewsTrendsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.include_load, "field 'include_load'");
    target.include_load = finder.<LinearLayout>castView(view, R.id.include_load, "field 'include_load'");
    view = finder.findRequiredView(source, R.id.include_no_network, "field 'include_no_network'");
    target.include_no_network = finder.<RelativeLayout>castView(view, R.id.include_no_network, "field 'include_no_network'");
    view = finder.findRequiredView(source, R.id.include_no_data, "field 'include_no_data'");
    target.include_no_data = finder.<RelativeLayout>castView(view, R.id.include_no_data, "field 'include_no_data'");
    // The id rlv_jcfc_news and the field rlv_Jcfc_News differ in case. Error messages quote the
    // field name, so a missing or mistyped view is reported against the field.
    view = finder.findRequiredView(source, R.id.rlv_jcfc_news, "field 'rlv_Jcfc_News'");
    target.rlv_Jcfc_News = finder.<RecyclerView>castView(view, R.id.rlv_jcfc_news, "field 'rlv_Jcfc_News'");
  }

  @Override public void unbind(T target) {
    target.include_load = null;
    target.include_no_network = null;
    target.include_no_data = null;
    target.rlv_Jcfc_News = null;
  }
}
