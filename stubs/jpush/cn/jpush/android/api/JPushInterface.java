// Stand-in for JPushInterface of the JPush SDK (cn.jpush.android.api). The push service is not
// rebuilt: setAlias only logs the alias and keeps it in the "jpush" SharedPreferences
// (keys "alias" and "sequence"), so that what the app set can be read back.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i("JPushInterface", "setAlias " + sequence + ": " + alias);
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("alias", alias)
                .putInt("sequence", sequence)
                .apply();
    }
}
