/*
 * Stores Java-serialized objects and lists as Base64 strings, one per key, through
 * PreferenceUtils. A list is written as its size as an int followed by each element, and
 * deserializeList reads it back in that order. An empty string means nothing is stored: saving
 * null or an empty list writes it, as does removeValue, and the loaders return null for it. Errors
 * are printed and not rethrown.
 */
package com.ralvebex.tech.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.bririvan.cc.common.utils.PreferenceUtils;

/**
 * 序列化缓存
 *
 */
public class SerializableCacheUtils {

    /**
     * Returns null when nothing is stored or the data cannot be read.
     */
    public static <T> List<T> loadList(Context context, String key) {
        String ListString = PreferenceUtils.getString(context, key);
        return deserializeList(context, ListString);
    }

    public static <T> T loadObject(Context context, String key) {
        T o = null;
        String JsonString = PreferenceUtils.getString(context,(key));
        if (!TextUtils.isEmpty(JsonString)) {
            try {
                ObjectInputStream ois = createObjectInputStream(context, JsonString);
                // The cast is unchecked, so a stored object of another type raises
                // ClassCastException where the caller uses it, not here.
                o = (T) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    private static <T> List<T> deserializeList(Context context, String ListString) {
        List<T> list = null;
        int length;
        try {
            ObjectInputStream ois = createObjectInputStream(context, ListString);
            if (ois != null) {
                // Reads the count written by saveList, then that many objects. If reading fails
                // partway, the list built so far is returned with fewer elements.
                length = ois.readInt();
                list = new ArrayList<T>();
                int i = 0;
                for (; i < length; i++) {
                    list.add((T) ois.readObject());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static ObjectInputStream createObjectInputStream(Context context, String JsonString) throws IOException {
        // Returns null for a null or empty string, which deserializeList treats as nothing stored.
        if (TextUtils.isEmpty(JsonString)) return null;
        String Json = JsonString;
        ObjectInputStream ois;
        // Base64.DEFAULT matches the encoding used by saveList and saveObject, including the line
        // breaks it inserts.
        byte[] base64Bytes = Base64.decode(Json.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ois = new ObjectInputStream(bais);
        return ois;
    }

    public static void addToList(Context context, String key, Object obj) {
        // Each call loads, changes and saves the whole list.
        List list = loadList(context, key);
        if (list == null) list = new ArrayList();
        // Adds only when an equal element is not already present. When nothing is stored, a new
        // list is started.
        if (!list.contains(obj)) {
            list.add(obj);
            saveList(context, list, key);
        }
    }

    public static void removeValue(Context context, String key) {
        PreferenceUtils.putString(context, key, "");
    }

    public static boolean removeFromList(Context context, String key, int position) {
        String ListString =PreferenceUtils.getString(context, key);
        List list = deserializeList(context, ListString);
        // Nothing stored: nothing to remove. Throws IndexOutOfBoundsException for a position
        // outside the list. Returns true only when the removed element was itself null.
        if (list == null) return false;
        Object obj = list.remove(position);
        // Saves the shortened list. Removing the last element stores the empty string, so later
        // loads return null.
        saveList(context, list, key);
        return obj == null;
    }

    public static <T> void saveList(Context context, List<T> list, String key) {
        if (list == null) {
            PreferenceUtils.putString(context, key, "");
            return;
        }
        // An empty list is stored as the empty string, like null, so loading it gives null rather
        // than an empty list.
        if (list.size() > 0) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Every element must be serializable. A failure on any element is caught and
                // leaves the value already stored under key unchanged.
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeInt(list.size());
                for (T t : list) {
                    oos.writeObject(t);
                }
                String json = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                PreferenceUtils.putString(context, key, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PreferenceUtils.putString(context, key, "");
        }
    }

    public static <T> void saveObject(Context context, T t, String key) {
        // Null clears the key in the same way as removeValue.
        if (t == null) {
            PreferenceUtils.putString(context, key, "");
            return;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(t);
            String json = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            PreferenceUtils.putString(context, key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
