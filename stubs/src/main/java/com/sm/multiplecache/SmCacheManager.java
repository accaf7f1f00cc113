/*
 * Stand-in for the SmCacheManager cache library (not served by any registry): a small working
 * replacement. Values persist to a properties file in the app's files folder, or in shared
 * external storage when sharing is on, so a new manager reads what an earlier one wrote.
 */
package com.sm.multiplecache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class SmCacheManager {

    private final File file;
    private final Properties values = new Properties();

    private SmCacheManager(File file) {
        this.file = file;
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            // nothing cached yet
        }
    }

    public synchronized Object get(String key) {
        return values.getProperty(key);
    }

    public synchronized void put(String key, String value) {
        values.setProperty(key, value);
        save();
    }

    public synchronized void clear() {
        values.clear();
        save();
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private final Context context;
        private boolean share;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableShare(boolean share) {
            this.share = share;
            return this;
        }

        public SmCacheManager build() {
            File folder = share ? new File(Environment.getExternalStorageDirectory(), ".smcache") : context.getFilesDir();
            return new SmCacheManager(new File(folder, "smcache.properties"));
        }
    }
}
