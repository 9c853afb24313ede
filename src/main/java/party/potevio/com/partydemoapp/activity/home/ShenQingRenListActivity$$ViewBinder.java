/*
 * Binds the three status overlay views of ShenQingRenListActivity to its fields by resource id,
 * and clears them again. bind looks up each view through the finder and casts it to the field's
 * type. unbind nulls the same three fields.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import party.potevio.com.partydemoapp.R;

public class ShenQingRenListActivity$$ViewBinder<T extends ShenQingRenListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the field in the error ButterKnife raises when the id is not found
    // in the layout or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.include_load, "field 'include_load'");
    target.include_load = (LinearLayout) finder.castView(view, R.id.include_load, "field 'include_load'");
    view = finder.findRequiredView(source, R.id.include_no_data, "field 'include_no_data'");
    target.include_no_data = (RelativeLayout) finder.castView(view, R.id.include_no_data, "field 'include_no_data'");
    view = finder.findRequiredView(source, R.id.include_no_network, "field 'include_no_network'");
    target.include_no_network = (RelativeLayout) finder.castView(view, R.id.include_no_network, "field 'include_no_network'");
  }

  /**
   * Nulling the fields drops the activity's references to the overlay views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.include_load = null;
    target.include_no_data = null;
    target.include_no_network = null;
  }
}
