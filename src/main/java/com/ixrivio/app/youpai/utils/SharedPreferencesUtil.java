/*
 * Typed access to one private preferences file. putData stores by the value's runtime type and
 * getData reads back by the default's type. The list helpers keep a list as one Gson JSON string
 * under a single key.
 */
package com.ixrivio.app.youpai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixrivio.app.youpai.base.BaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings. A value is read back in the type of its default.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences preferences() {
        // Depends on BaseApp.instance being set before any of these helpers is called.
        return BaseApp.instance.getSharedPreferences("youpai", Context.MODE_PRIVATE);
    }

    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Anything not Boolean or Integer, including Long and null, is stored as its
            // String.valueOf text, so null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk asynchronously, while the in-memory value is visible to the next
        // getData at once.
        editor.apply();
    }

    public static Object getData(String key, Object defValue) {
        SharedPreferences sp = preferences();
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        }
        // Any default that is neither Boolean nor Integer must be a String or null, or this cast
        // throws.
        return sp.getString(key, (String) defValue);
    }

    public static <T> void putListData(String key, List<T> list) {
        putData(key, new Gson().toJson(list));
    }

    public static <T> List<T> getListData(String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        String json = (String) getData(key, "");
        // A missing key reads as empty and yields an empty list, while a stored value that is not
        // a JSON array makes getAsJsonArray throw.
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            // Each element is mapped to cls on its own, because a List<T> type is erased at
            // runtime.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, cls));
            }
        }
        return list;
    }
}
