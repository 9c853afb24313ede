/*
 * Callback contract with two position-based hooks, one for a tab being selected and one for a tab
 * being reselected.
 */
package party.potevio.com.partydemoapp.listener;

public interface OnTabSelectListener {
    public void onTabSelect(int position);

    public void onTabReselect(int position);
}
