// Stand-in for the push service (not rebuilt): setAlias sends nothing and answers its callback with success.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            // This answers at once, before setAlias returns, whereas JPush answers later, after
            // reaching its server.
            callback.gotResult(0, alias, null);
        }
    }
}
