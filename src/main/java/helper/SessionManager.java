package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Keeps the login state in its own SharedPreferences file. The user's details live in
 * SQLiteHandler; this only says whether they count as logged in.
 */
public class SessionManager {
    private static final String TAG = SessionManager.class.getSimpleName();

    private static final String PREF_NAME = "PunjabiPostLogin";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Written with commit() so a screen started right after login already reads the new state.
     */
    public void setLogin(boolean isLoggedIn) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);
        editor.commit();
        Log.d(TAG, "User login session modified: " + isLoggedIn);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
