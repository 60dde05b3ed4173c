package util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import adapter.sdk.AdSdkCore;

/**
 * Device and app facts the SDK reads: memory (MB), RAM and ROM, network state, app name and the
 * manifest meta-data (including the MAX segment ids).
 */
public abstract class DeviceInfo {

    /**
     * Long, so the byte counts divide without narrowing.
     */
    private static final long MB = 1024 * 1024;

    /**
     * The smaller of app and device free memory, in MB.
     */
    public static int getAvailableMemory() {
        // Without a context the device side is Long.MAX_VALUE, so the app heap alone decides.
        return (int) Math.min(getAppFreeMemory(), getDeviceFreeMemory());
    }

    /**
     * Heap the app can still use, in MB.
     */
    public static long getAppFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Unclaimed heap plus free space in the claimed part. Example: max 512 MB, total 200 MB,
        // free 50 MB gives 362.
        return (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / MB;
    }

    /**
     * Device memory available, in MB; Long.MAX_VALUE when the SDK has no context yet.
     */
    public static long getDeviceFreeMemory() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        return info == null ? Long.MAX_VALUE : info.availMem / MB;
    }

    public static String getRam() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        // Empty without a context, otherwise whole megabytes with the unit, for example "3814MB".
        return info == null ? "" : info.totalMem / MB + "MB";
    }

    public static String getRom() {
        // Total size of the data partition, not its free space.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes() / MB + "MB";
    }

    private static ActivityManager.MemoryInfo getMemoryInfo() {
        Context context = AdSdkCore.getInstance().getContext();
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * Manifest meta-data value as text, null when absent.
     */
    public static String getMetaValue(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        // Any stored type comes back as text, so an int 5 gives "5".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Manifest meta-data int, -1 when absent.
     */
    public static int getMetaDataInt(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // A value stored as another type, such as a string, also yields -1.
        return metaData == null ? -1 : metaData.getInt(key, -1);
    }

    /**
     * The user's MAX segment id (meta-data "ult_svr"), -1 when absent.
     */
    public static int getSegmentId(Context context) {
        return getMetaDataInt(context, "ult_svr");
    }

    /**
     * The fallback MAX segment id (meta-data "ult_any"), -1 when absent.
     */
    public static int getFallbackSegmentId(Context context) {
        return getMetaDataInt(context, "ult_any");
    }

    /**
     * The manifest meta-data, null when absent.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
