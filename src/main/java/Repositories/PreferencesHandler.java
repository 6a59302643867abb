/*
 * Wraps one private SharedPreferences file as static string getters and setters keyed by fixed
 * names. Every call goes through Prefs(), so StaticData.ApplicationContext must be set before the
 * first access, or getSharedPreferences is called on null and throws.
 */
package Repositories;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and credentials. Every getter returns "" when the value was never set;
 * the boolean setters store "1" or "0".
 */
public class PreferencesHandler {

    private static SharedPreferences Prefs() {
        return StaticData.ApplicationContext.getSharedPreferences("LiveTrips", Context.MODE_PRIVATE);
    }

    private static String Get(String key) {
        // A missing key reads as "", so callers should test for "" rather than null.
        return Prefs().getString(key, "");
    }

    private static void Set(String key, String value) {
        // apply() writes to disk in the background, but the new value is visible to the next Get
        // at once.
        Prefs().edit().putString(key, value).apply();
    }

    public static String GetAutoLogin() { return Get("AutoLogin"); }

    public static void SetAutoLogin(String value) { Set("AutoLogin", value); }

    public static String GetDualSim() { return Get("DualSim"); }

    public static void SetDualSim(String value) { Set("DualSim", value); }

    public static String GetEmailLogin() { return Get("EmailLogin"); }

    public static void SetEmailLogin(String value) { Set("EmailLogin", value); }

    public static String GetNickName() { return Get("NickName"); }

    /**
     * SetNikcName writes the same "NickName" key that GetNickName reads.
     */
    public static void SetNikcName(String value) { Set("NickName", value); }

    public static String GetPass() { return Get("Pass"); }

    public static void SetPass(String value) { Set("Pass", value); }

    public static String GetWebUserId() { return Get("WebUserId"); }

    public static void SetWebUserId(String value) { Set("WebUserId", value); }

    public static String GetNotificationPermission() { return Get("NotificationPermission"); }

    /**
     * The getter can give three values: "1" for true, "0" for false, or "" if the value was never
     * set.
     */
    public static void SetNotificationPermission(boolean value) { Set("NotificationPermission", value ? "1" : "0"); }

    public static void SetNotificationToken(String value) { Set("NotificationToken", value); }

    public static String GetUserAskedForNotification() { return Get("UserAskedForNotification"); }

    public static void SetUserAskedForNotification(boolean value) { Set("UserAskedForNotification", value ? "1" : "0"); }

    public static String GetUserRegisterForNotification() { return Get("UserRegisterForNotification"); }
}
