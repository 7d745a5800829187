/*
 * Keeps one static SharedPreferences and one Gson. Every getInstance call rebinds the static file,
 * and putListData or getListData called before any getInstance call find no preferences to use.
 */
package reminder.com.reminder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

/**
 * Stores lists as JSON in the SharedPreferences file opened by getInstance.
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    private static SharedPreferences sharedPreferences;
    private static Gson gson = new Gson();

    public static SharedPreferencesUtil getInstance(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public static void putListData(String key, List list) {
        // apply() updates the in-memory values at once and writes the file later, so a read right
        // after sees the new list.
        sharedPreferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * Gives an empty list when nothing is stored under the key.
     */
    public static <T> LinkedList<T> getListData(String key, Class<T> cls) {
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return new LinkedList<>();
        }
        // The parameterized type makes Gson build T elements; with a raw LinkedList they would
        // come back as maps.
        return gson.fromJson(json, TypeToken.getParameterized(LinkedList.class, cls).getType());
    }
}
