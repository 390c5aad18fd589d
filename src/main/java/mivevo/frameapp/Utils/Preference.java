/*
 * Wraps the private "frameapp" preferences for int and boolean values; each setter writes with
 * apply, which updates memory at once and disk in the background.
 */
package mivevo.frameapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
    private final SharedPreferences sharedPreferences;

    public Preference(Context context) {
        sharedPreferences = context.getSharedPreferences("frameapp", Context.MODE_PRIVATE);
    }

    public int getInteger(String key) {
        // A key that was never set reads as 0 here, and as false in getBoolean.
        return sharedPreferences.getInt(key, 0);
    }

    public void setInteger(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
