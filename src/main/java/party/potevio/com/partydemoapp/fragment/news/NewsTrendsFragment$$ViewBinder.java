/*
 * Looks up five required views by id in the source and stores each, cast to its field's type, into
 * the matching field of a NewsTrendsFragment; unbind sets the same five fields back to null.
 * NewsTrendsFragment calls ButterKnife.bind from initView and ButterKnife.unbind from
 * onDestroyView, so these fields hold views only between those two calls.
 */
package party.potevio.com.partydemoapp.fragment.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.jude.rollviewpager.RollPagerView;

import party.potevio.com.partydemoapp.R;

public class NewsTrendsFragment$$ViewBinder<T extends NewsTrendsFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		// The quoted field name goes into the error raised when the id is not found, so a missing
		// view fails at bind time rather than later on use.
		View view = finder.findRequiredView(source, R.id.include_load, "field 'include_load'");
		target.include_load = finder.castView(view, R.id.include_load, "field 'include_load'");
		View view1 = finder.findRequiredView(source, R.id.include_no_network, "field 'include_no_network'");
		target.include_no_network = finder.castView(view1, R.id.include_no_network, "field 'include_no_network'");
		View view2 = finder.findRequiredView(source, R.id.include_no_data, "field 'include_no_data'");
		target.include_no_data = finder.castView(view2, R.id.include_no_data, "field 'include_no_data'");
		View view3 = finder.findRequiredView(source, R.id.scrollview_main, "field 'scrollviewMain'");
		target.scrollviewMain = finder.castView(view3, R.id.scrollview_main, "field 'scrollviewMain'");
		View view4 = finder.findRequiredView(source, R.id.iv_main_banner, "field 'iv_main_banner'");
		target.iv_main_banner = finder.castView(view4, R.id.iv_main_banner, "field 'iv_main_banner'");
	}

	@Override public void unbind(T target) {
		target.include_load = null;
		target.include_no_network = null;
		target.include_no_data = null;
		target.scrollviewMain = null;
		target.iv_main_banner = null;
	}
}
