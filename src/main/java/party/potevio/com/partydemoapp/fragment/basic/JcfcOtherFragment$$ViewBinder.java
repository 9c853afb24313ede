/*
 * Wires the three status overlays of JcfcOtherFragment to its fields by view id and clears them
 * again on unbind. ButterKnife's findRequiredView reports the quoted field name if the id is
 * missing from source, and castView checks the found view against the field's declared type:
 * LinearLayout for include_load and RelativeLayout for the other two.
 */
package party.potevio.com.partydemoapp.fragment.basic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import party.potevio.com.partydemoapp.R;

public class JcfcOtherFragment$$ViewBinder<T extends JcfcOtherFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;

        view = (View) finder.findRequiredView(source, R.id.include_load,
                "field 'include_load'");
        target.include_load = (LinearLayout) finder.castView(view, R.id.include_load,
                "field 'include_load'");
        view = (View) finder.findRequiredView(source, R.id.include_no_network,
                "field 'include_no_network'");
        target.include_no_network = (RelativeLayout) finder.castView(view, R.id.include_no_network,
                "field 'include_no_network'");
        view = (View) finder.findRequiredView(source, R.id.include_no_data,
                "field 'include_no_data'");
        target.include_no_data = (RelativeLayout) finder.castView(view, R.id.include_no_data,
                "field 'include_no_data'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the old view tree.
        target.include_load = null;
        target.include_no_network = null;
        target.include_no_data = null;
    }
}
