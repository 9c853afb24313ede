/*
 * Connects MyAuditListActivity's five view fields to the views of its inflated layout. bind looks
 * each view up by id in the given source and casts it into the target's field, and unbind clears
 * the same fields again. ButterKnife.bind(this) in the activity drives bind, so the content view
 * must already be set when it runs.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import party.potevio.com.partydemoapp.R;

public class MyAuditListActivity$$ViewBinder<T extends MyAuditListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field when the layout has no view with that
    // id, so a missing view stops binding instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.rlv_my_audit, "field 'rlv_my_audit'");
    target.rlv_my_audit = finder.castView(view, R.id.rlv_my_audit, "field 'rlv_my_audit'");
    view = finder.findRequiredView(source, R.id.include_load, "field 'include_load'");
    target.include_load = finder.castView(view, R.id.include_load, "field 'include_load'");
    view = finder.findRequiredView(source, R.id.include_no_data, "field 'include_no_data'");
    target.include_no_data = finder.castView(view, R.id.include_no_data, "field 'include_no_data'");
    view = finder.findRequiredView(source, R.id.include_no_network, "field 'include_no_network'");
    target.include_no_network = finder.castView(view, R.id.include_no_network, "field 'include_no_network'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
  }

  @Override
  public void unbind(T target) {
    // After this, the activity holds no references to these views, and any code that reaches them
    // gets null.
    target.rlv_my_audit = null;
    target.include_load = null;
    target.include_no_data = null;
    target.include_no_network = null;
    target.iv_left = null;
  }
}
