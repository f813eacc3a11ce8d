/*
 * Static helpers shared by the ad code: lenient string-to-number parsing, package manager lookups,
 * MD5 hex digests (also used to name downloaded APK files), network and intent checks, a same-day
 * test, random ranges, dp conversion and image loading with a fallback drawable. Most helpers
 * catch failures and return a default value instead of throwing.
 */
package com.fenvenex.dsp.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.interfaces.ImageLoader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class CommonUtils {
    /**
     * Lower-case hex digits indexed by nibble value 0 to 15.
     */
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static float toFloat(String str) {
        return toFloatOrDefault(str, 0f);
    }

    /**
     * Null, empty or the literal "null" gives the default. Unparsable text also gives the default
     * after printing the stack trace, e.g. "1.5" gives 1.5f and "abc" gives defaultValue.
     */
    public static float toFloatOrDefault(String str, float defaultValue) {
        try {
            if (isEmptyOrNull(str)) {
                return defaultValue;
            }
            return Float.parseFloat(str);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Same rules as toFloatOrDefault for longs, e.g. "12" gives 12 and "12.0" gives the default.
     */
    public static long toLongOrDefault(String str, long defaultValue) {
        try {
            if (isEmptyOrNull(str)) {
                return defaultValue;
            }
            return Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean isEmptyOrNull(String str) {
        // The literal "null" counts as empty, matching the placeholder that buildList stores when
        // it has no AdData.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Any exception from the lookup, such as NameNotFoundException for a package that is
            // not installed, ends in false.
            if (pm.getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // An unknown package, or any other failure, gives an empty string.
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.loadLabel(pm).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getApkPackageName(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // Reads the package name from an APK file on disk without installing it; an unreadable
        // file or one without application info gives "".
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null && info.applicationInfo != null) {
            return info.packageName;
        }
        return "";
    }

    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android. The result is
            // 32 lower-case hex characters. If MD5 is unavailable, the input is returned unhashed,
            // and a null input throws.
            return bytesToHex(digest.digest(str.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return str;
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append(byteToHex(bytes[i]));
        }
        return stringBuffer.toString();
    }

    private static String byteToHex(byte b) {
        // Java bytes are signed, so adding 256 maps -128..-1 to 128..255, e.g. byte -1 becomes
        // 255, which is written as "ff".
        int n = b;
        if (n < 0) {
            n += 256;
        }
        return HEX_DIGITS[n / 16] + HEX_DIGITS[n % 16];
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                NetworkInfo info = mgr.getActiveNetworkInfo();
                if (info != null) {
                    // Only the active network is checked; with no active network the result is
                    // false.
                    return info.isAvailable();
                }
            }
        }
        return false;
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        try {
            // True when at least one activity can resolve the intent; any exception gives false.
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNotHttpUrl(String url) {
        return !isHttpUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("http:") || url.startsWith("https:");
    }

    public static boolean isSameDay(long time) {
        // Compares year, month and day of month in the device's default time zone.
        Time nowTime = new Time();
        nowTime.setToNow();
        Time t = new Time();
        t.set(time);
        return t.year == nowTime.year && t.month == nowTime.month && t.monthDay == nowTime.monthDay;
    }

    public static int randomInRange(int min, int max) {
        // Any bound that is zero or negative, or min greater than max, gives 0.
        if (min <= 0 || max <= 0 || min > max) {
            return 0;
        }
        Random r = new Random();
        // nextInt(max) yields 0..max-1, the modulo folds that into 0..max-min, and min shifts it.
        // For example, with min 3 and max 5, nextInt gives 0..4, modulo 3 gives 0,1,2,0,1, and the
        // results are 3,4,5,3,4.
        return (r.nextInt(max) % ((max - min) + 1)) + min;
    }

    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view == null) {
            return;
        }
        // An unchanged visibility skips the setVisibility call entirely.
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    public static int dpToPx(int dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5, which becomes 28.
        double px = dpValue * AdPipeline.getContext().getResources().getDisplayMetrics().density;
        return (int) (px + 0.5d);
    }

    public static void loadImage(final ImageView imageView, String imagePath) {
        if (imageView == null)
            return;
        imageView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(imagePath)) {
            // An empty path shows the adv_label drawable, and so does a failed load; a successful
            // result that is not a Bitmap leaves the view as it was.
            imageView.setImageResource(ResourceIds.Drawable.adv_label);
        } else {
            AdPipeline.loadImage(imageView.getContext(),imagePath, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result instanceof Bitmap) {
                        imageView.setImageBitmap((Bitmap) result);
                    }
                }

                @Override
                public void onError(Exception e) {
                    imageView.setImageResource(ResourceIds.Drawable.adv_label);
                }
            });
        }
    }
}
