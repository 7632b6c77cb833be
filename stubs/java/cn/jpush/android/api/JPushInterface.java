// Stand-in for the JPush push service (not the vendor's code): nothing registers, so there is no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /**
     * Unlike JPush's init, starts nothing.
     */
    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
