/*
 * Looks up the three overlay views of an OtherFragment by id, casts each into its field and fails
 * at bind time if one is missing; unbind sets the three fields back to null.
 */
package party.potevio.com.partydemoapp.fragment.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import party.potevio.com.partydemoapp.R;

public class OtherFragment$$ViewBinder<T extends OtherFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view = finder.findRequiredView(source, R.id.include_load, "field 'include_load'");
		target.include_load = finder.castView(view, R.id.include_load, "field 'include_load'");
		View view1 = finder.findRequiredView(source, R.id.include_no_network, "field 'include_no_network'");
		target.include_no_network = finder.castView(view1, R.id.include_no_network, "field 'include_no_network'");
		View view2 = finder.findRequiredView(source, R.id.include_no_data, "field 'include_no_data'");
		target.include_no_data = finder.castView(view2, R.id.include_no_data, "field 'include_no_data'");
	}

	/**
	 * Clearing the fields drops the fragment's references to views from a layout that is no longer
	 * in use.
	 */
	@Override public void unbind(T target) {
		target.include_load = null;
		target.include_no_network = null;
		target.include_no_data = null;
	}
}
