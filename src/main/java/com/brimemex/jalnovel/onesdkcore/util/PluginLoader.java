/*
 * A shared singleton that holds one plugin jar at a time. loadPlugin copies the jar out of assets,
 * initPlugin opens it in a class loader, and createInstance builds the class named in the jar's
 * service file. Calls must come in that order: each step checks the field the previous step sets
 * and returns quietly when it is null. The methods are synchronized because they all read and
 * replace the same three fields.
 */
package com.brimemex.jalnovel.onesdkcore.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * 插件加载器：把assets中的插件jar复制到应用的files目录，用以应用类加载器为父的类加载器打开，
 * 再创建jar中META-INF/services/&lt;基类名&gt;所指的类的实例。每次loadPlugin换成新的插件jar。
 */
public class PluginLoader {

    private static final String TAG = "PluginLoader";
    private static final PluginLoader INSTANCE = new PluginLoader();
    private ClassLoader mParent;
    private File mPluginFile;
    private URLClassLoader mClassLoader;

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    /**
     * 复制assets中的插件jar到应用的files目录；assets中没有时不加载
     */
    public synchronized void loadPlugin(Context context, String assetJar) {
        // Resetting first means a failed copy leaves no stale file or loader from an earlier
        // plugin, so the later steps then do nothing.
        mParent = context.getClassLoader();
        mPluginFile = null;
        mClassLoader = null;
        File file = new File(context.getFilesDir(), assetJar);
        try (InputStream in = context.getAssets().open(assetJar);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the copy.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Set only after the whole jar was written, so initPlugin never opens a partial copy.
            mPluginFile = file;
        } catch (Exception e) {
            LogUtil.d(TAG, "loadPlugin " + assetJar + " failed: " + e);
        }
    }

    /**
     * 用以应用类加载器为父的类加载器打开已复制的插件jar
     */
    public synchronized void initPlugin() {
        if (mPluginFile == null) {
            return;
        }
        try {
            mClassLoader = new URLClassLoader(new URL[]{mPluginFile.toURI().toURL()}, mParent);
        } catch (Exception e) {
            LogUtil.d(TAG, "initPlugin failed: " + e);
        }
    }

    /**
     * 创建插件jar中META-INF/services/&lt;基类名&gt;所指的类的实例；没有时返回null
     */
    public synchronized <T> T createInstance(Class<T> base) {
        if (mClassLoader == null) {
            return null;
        }
        // URLClassLoader.findResource searches only the plugin jar, not the parent loader, so a
        // service file on the app's own classpath is not picked up.
        URL service = mClassLoader.findResource("META-INF/services/" + base.getName());
        if (service == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(service.openStream(), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Strips a trailing # comment and blanks, e.g. "com.a.Impl # main" becomes
                // "com.a.Impl"; the first non-empty line decides.
                line = line.replaceAll("#.*", "").trim();
                if (line.length() > 0) {
                    // A class that is not a subtype of base fails the cast; that and any loading
                    // error are logged and give null.
                    return base.cast(mClassLoader.loadClass(line).newInstance());
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "createInstance " + base.getName() + " failed: " + e);
        }
        return null;
    }
}
