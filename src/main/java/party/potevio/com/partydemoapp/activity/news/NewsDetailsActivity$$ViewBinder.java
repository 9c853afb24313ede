/*
 * Binds NewsDetailsActivity's txtRight field to the txt_right view and sends clicks on that view
 * to initShare through a debouncing listener. unbind clears only the field, leaving the listener
 * on the view.
 */
package party.potevio.com.partydemoapp.activity.news;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import party.potevio.com.partydemoapp.R;

public class NewsDetailsActivity$$ViewBinder<T extends party.potevio.com.partydemoapp.activity.news.NewsDetailsActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The description names both the field and initShare, so a missing txt_right id reports
     * everything that depends on it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'initShare'");
        target.txtRight = finder.castView(view, R.id.txt_right, "field 'txtRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.initShare();
            }
        });
    }

    @Override public void unbind(T target) {
        target.txtRight = null;
    }
}
