/*
 * Looks up each of the six annotated views of a JcfcNewsActivity by resource id and assigns it to
 * the matching field, then clears those fields again on unbind. bind must run after the layout has
 * been set, because every lookup is a required one and fails when an id is absent from the view
 * tree.
 */
package party.potevio.com.partydemoapp.activity.basic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.widget.DotImageView;
import party.potevio.com.partydemoapp.widget.SlidingTabLayout;

public class JcfcNewsActivity$$ViewBinder<T extends JcfcNewsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The last argument of each call is the text used in the failure message, so it names the field
   * that was being filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jcfc_news_tab, "field 'jcfcNewsTab'");
    target.jcfcNewsTab = finder.castView(view, R.id.jcfc_news_tab, "field 'jcfcNewsTab'");
    view = finder.findRequiredView(source, R.id.vp_jcfc_news, "field 'vpJcfcNews'");
    target.vpJcfcNews = finder.castView(view, R.id.vp_jcfc_news, "field 'vpJcfcNews'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.txt_right, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txt_right, "field 'txtRight'");
  }

  /**
   * Setting each reference to null lets the views be collected once the screen is gone; any use of
   * these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.jcfcNewsTab = null;
    target.vpJcfcNews = null;
    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.txtRight = null;
  }
}
