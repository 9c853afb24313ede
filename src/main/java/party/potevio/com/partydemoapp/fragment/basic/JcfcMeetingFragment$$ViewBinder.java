/*
 * Wires the three status panels of JcfcMeetingFragment. bind looks up each panel by id in the
 * source view and casts it into the matching target field. unbind sets the same fields back to
 * null. The list view is not among these fields.
 */
package party.potevio.com.partydemoapp.fragment.basic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import party.potevio.com.partydemoapp.R;

public class JcfcMeetingFragment$$ViewBinder<T extends party.potevio.com.partydemoapp.fragment.basic.JcfcMeetingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView rejects an id that is absent from the layout, and castView rejects a view
    // of the wrong type. The quoted field name appears in the error either way.
    view = finder.findRequiredView(source, R.id.include_load, "field 'include_load'");
    target.include_load = finder.<LinearLayout>castView(view, R.id.include_load, "field 'include_load'");
    view = finder.findRequiredView(source, R.id.include_no_network, "field 'include_no_network'");
    target.include_no_network = finder.<RelativeLayout>castView(view, R.id.include_no_network, "field 'include_no_network'");
    view = finder.findRequiredView(source, R.id.include_no_data, "field 'include_no_data'");
    target.include_no_data = finder.<RelativeLayout>castView(view, R.id.include_no_data, "field 'include_no_data'");
  }

  @Override public void unbind(T target) {
    target.include_load = null;
    target.include_no_network = null;
    target.include_no_data = null;
  }
}
