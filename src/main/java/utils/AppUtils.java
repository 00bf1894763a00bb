package utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device, file and date helpers shared by the screens, the job and the request builders.
 */
public final class AppUtils {
    /** The one folder that media are downloaded into and played from. */
    public static final String MEDIA_FOLDER = "DrasafenDigitalMenuZip";

    private AppUtils() {
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The hardware address of wlan0, or "" when the device does not expose it. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) builder.append(':');
                    builder.append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static File getStorageDirectory(Context context) {
        return new File(context.getFilesDir(), MEDIA_FOLDER);
    }

    public static void createFolders(Context context) {
        getStorageDirectory(context).mkdirs();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Today in the device's time zone, as the sub-schedule dates are stored: yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /**
     * A server date-time (yyyy-MM-dd HH:mm:ss, UTC) as the device's local date (yyyy-MM-dd). Text in
     * another form is returned as it is.
     */
    public static String convertDate(String serverDate) {
        if (serverDate == null) return null;
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(utc.parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }
}
