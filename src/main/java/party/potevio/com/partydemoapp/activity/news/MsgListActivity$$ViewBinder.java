/*
 * Connects MsgListActivity's annotated view fields to the views of its inflated layout, and clears
 * them again. bind looks up each id in source through the Finder, requires the view to exist and
 * casts it to the field's type. unbind nulls the same six fields, so the activity no longer holds
 * the views.
 */
package party.potevio.com.partydemoapp.activity.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import party.potevio.com.partydemoapp.R;

public class MsgListActivity$$ViewBinder<T extends party.potevio.com.partydemoapp.activity.news.MsgListActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView stops with the quoted description when an id is absent from source, so
     * every id here must exist in the layout the target inflated. castView then fits the found
     * view to the declared field type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.rlv_msg, "field 'rlv_msg'");
        target.rlv_msg = finder.castView(view, R.id.rlv_msg, "field 'rlv_msg'");
        view = finder.findRequiredView(source, R.id.include_no_network, "field 'include_no_network'");
        target.include_no_network = finder.castView(view, R.id.include_no_network, "field 'include_no_network'");
        view = finder.findRequiredView(source, R.id.include_no_data, "field 'include_no_data'");
        target.include_no_data = finder.castView(view, R.id.include_no_data, "field 'include_no_data'");
        view = finder.findRequiredView(source, R.id.include_load, "field 'include_load'");
        target.include_load = finder.castView(view, R.id.include_load, "field 'include_load'");
        view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
        target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    }

    /**
     * Must list the same fields that bind sets; a field bound above but left out here keeps its
     * view after unbind.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.rlv_msg = null;
        target.include_no_network = null;
        target.include_no_data = null;
        target.include_load = null;
        target.iv_left = null;
    }
}
