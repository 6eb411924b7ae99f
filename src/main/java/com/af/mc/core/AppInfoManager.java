/*
 * Records the user-installed packages and their APK sizes as one JSON object in an app-private
 * file named info.dat, and reads single values back from it. saveInstalledApps gathers the list
 * through getInstalledApps and passes the serialized object to writeInfoFile. getSavedLong
 * re-reads and re-parses the whole file through readInfoFile on each call and looks up one package
 * name. Both sides use the same file under the app's files directory, so a value read is whatever
 * the last successful save stored.
 */
package com.af.mc.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.af.mc.bean.AppItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoManager {

    /**
     * Returns the stored APK size in bytes for the package name given as key. It returns 0 when
     * the key is absent or the content cannot be parsed. A missing file reads back as an empty
     * string, which JSONObject rejects, so that case also reaches the catch and yields 0.
     */
    public static long getSavedLong(Context context, String key) {
        long value = 0;
        try {

            JSONObject json = new JSONObject(readInfoFile(context));
            if (json.has(key))
                value = json.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
            value = 0;

        }
        return value;
    }

    /**
     * When there are no user-installed apps, it returns true without writing, so an older info.dat
     * is left in place. Keys are package names, and a repeated name would overwrite the earlier
     * entry through put.
     */
    public static boolean saveInstalledApps(Context context) {
        List<AppItem> list = getInstalledApps(context);

        boolean isSuccess = false;
        JSONObject json = new JSONObject();
        try {
            if (list.size() > 0) {
                for (AppItem bean : list) {
                    json.put(bean.getName(), bean.getSize());
                }
                isSuccess = writeInfoFile(context, "info.dat", json.toString());

            } else {
                isSuccess = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;

    }

    /**
     * Writes info as the entire content of fileName under the files directory, deleting any
     * earlier file first. Any IOException makes it return false. The writer is closed in finally,
     * so a failed write does not leave the handle open.
     */
    private static boolean writeInfoFile(Context context, String fileName,
                                         String info) {
        boolean isSuccess = false;
        try {
            String path = context.getFilesDir().getPath() + File.separator
                    + fileName;
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }

            FileWriter fw = new FileWriter(file);
            try {
                fw.write(info);
                fw.flush();
            } finally {
                fw.close();
            }
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Lists every installed package with no extra flags and keeps only those whose applicationInfo
     * lacks FLAG_SYSTEM. Each size is File.length of the base APK at sourceDir, which is 0 if that
     * file cannot be read.
     */
    public static List<AppItem> getInstalledApps(Context context) {
        List<AppItem> apps = new ArrayList<AppItem>();
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);

            AppItem appItem = new AppItem();
            appItem.setName(packageInfo.packageName);
            File file = new File(packageInfo.applicationInfo.sourceDir);
            long size = file.length();
            appItem.setSize(size);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(appItem);
            }
        }

        return apps;
    }

    /**
     * Lines are concatenated without separators, which matches the single-line JSON that
     * writeInfoFile produces. An empty string comes back when the file is missing or reading
     * fails.
     */
    private static String readInfoFile(Context context) {
        String path = context.getFilesDir().getPath() + File.separator
                + "info.dat";
        File file = new File(path);
        StringBuilder json = new StringBuilder();
        try {
            if (file.exists()) {
                FileReader fReader = new FileReader(file);
                BufferedReader reader = new BufferedReader(fReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    json.append(line);
                }
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
