/*
 * Binds MeetingFragment's three panel fields from the views with matching ids, and sets them back
 * to null on unbind.
 */
package party.potevio.com.partydemoapp.fragment.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import party.potevio.com.partydemoapp.R;

public class MeetingFragment$$ViewBinder<T extends MeetingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, and
    // castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.include_load, "field 'include_load'");
    target.include_load = finder.castView(view, R.id.include_load, "field 'include_load'");
    view = finder.findRequiredView(source, R.id.include_no_network, "field 'include_no_network'");
    target.include_no_network = finder.castView(view, R.id.include_no_network, "field 'include_no_network'");
    view = finder.findRequiredView(source, R.id.include_no_data, "field 'include_no_data'");
    target.include_no_data = finder.castView(view, R.id.include_no_data, "field 'include_no_data'");
  }

  @Override
  public void unbind(T target) {
    target.include_load = null;
    target.include_no_network = null;
    target.include_no_data = null;
  }
}
