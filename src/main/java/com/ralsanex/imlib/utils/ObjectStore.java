/*
 * Saves objects to the app's private files directory with Java serialization and reads them back
 * by key.
 */
package com.ralsanex.imlib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以 Java 序列化把对象存到应用私有目录下的文件，按 key 取回
 */
public class ObjectStore {

    private static File fileOf(Context context, String key) {
        // The file name is "object_" plus the key, so a second save with the same key replaces the
        // earlier content.
        return new File(context.getFilesDir(), "object_" + key);
    }

    public static boolean save(Context context, String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(context, key)))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            // Any failure, such as an object graph that cannot be serialized, gives false.
            return false;
        }
    }

    public static Object read(Context context, String key) {
        File file = fileOf(context, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // Null here covers a missing file, an unreadable file and a class that can no longer
            // be deserialized, and a stored null reads back the same way; callers cannot tell
            // these cases apart.
            return null;
        }
    }
}
