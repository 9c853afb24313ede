/*
 * Describes one tab: its title plus drawable resource IDs for its selected and unselected icons.
 */
package party.potevio.com.partydemoapp.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    public String getTabTitle();

    @DrawableRes
    public int getTabSelectedIcon();

    @DrawableRes
    public int getTabUnselectedIcon();
}
