/*
 * Keeps serializable objects as files under the app's files/cache directory, one file per key,
 * so they survive a restart. getAsObject returns null when nothing readable is stored.
 */
package com.v210.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileCache {
    private final File dir;

    public FileCache(Context context) {
        dir = new File(context.getFilesDir(), "cache");
        dir.mkdirs();
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            LogWriter.d("FileCache put " + key + ": " + e);
        }
    }

    public Object getAsObject(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public void remove(String key) {
        new File(dir, key).delete();
    }
}
