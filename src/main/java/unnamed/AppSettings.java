/*
 * Reads the stored token and city from the private "settings" preferences through one shared
 * instance, and parses longs with a fallback value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

    private static AppSettings instance = null;
    private Context context;

    public AppSettings(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept, and contexts passed later are ignored.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /**
     * Looked up on every call, so values committed later are read.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    // token
    public String getToken() {
        return preferences().getString("token", "");
    }

    // city
    public String getCity() {
        return preferences().getString("city", AppConstants.defaultCityId);
    }

    /**
     * Null, non-numeric or out-of-range text gives the default.
     */
    public static long toLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

}
