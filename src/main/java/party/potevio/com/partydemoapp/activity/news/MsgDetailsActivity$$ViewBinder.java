/*
 * Generated ButterKnife binder for MsgDetailsActivity. bind looks up each annotated view by its id
 * in the source and casts it into the matching activity field; unbind sets those same eight fields
 * back to null. The string passed with each lookup is the field description that appears in
 * ButterKnife's error if the view is missing.
 */
package party.potevio.com.partydemoapp.activity.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import party.potevio.com.partydemoapp.R;

public class MsgDetailsActivity$$ViewBinder<T extends MsgDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when the id is not in the inflated
   * layout, so the layout must contain all eight ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup before its cast.
    View view;
    view = finder.findRequiredView(source, R.id.include_no_network, "field 'include_no_network'");
    target.include_no_network = finder.castView(view, R.id.include_no_network, "field 'include_no_network'");
    view = finder.findRequiredView(source, R.id.include_load, "field 'include_load'");
    target.include_load = finder.castView(view, R.id.include_load, "field 'include_load'");
    view = finder.findRequiredView(source, R.id.tv_msg_details_title, "field 'msg_title'");
    target.msg_title = finder.castView(view, R.id.tv_msg_details_title, "field 'msg_title'");
    view = finder.findRequiredView(source, R.id.tv_msg_details_name, "field 'msg_name'");
    target.msg_name = finder.castView(view, R.id.tv_msg_details_name, "field 'msg_name'");
    view = finder.findRequiredView(source, R.id.tv_msg_details_time, "field 'msg_time'");
    target.msg_time = finder.castView(view, R.id.tv_msg_details_time, "field 'msg_time'");
    view = finder.findRequiredView(source, R.id.web_msg_details, "field 'web_msg'");
    target.web_msg = finder.castView(view, R.id.web_msg_details, "field 'web_msg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
  }

  /**
   * Clearing the fields stops the activity from holding views after it is unbound; this list must
   * match the fields set in bind.
   */
  @Override public void unbind(T target) {
    target.include_no_network = null;
    target.include_load = null;
    target.msg_title = null;
    target.msg_name = null;
    target.msg_time = null;
    target.web_msg = null;
    target.tv_title = null;
    target.iv_left = null;
  }
}
