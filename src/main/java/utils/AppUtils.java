package utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.PixelCopy;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.drasafen.screen.AppController;
import com.drasafen.screen.StringCallback;
import com.drasafen.screen.service.SocketService;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;

import app.job.DownloadJob;
import database.DatabaseModule;
import ea.ActivityResultHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

    /** Now in the device's time zone, as the sub-schedule dates are stored: yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDate() {
        return getCurrentTime();
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /**
     * A server date-time (yyyy-MM-dd HH:mm:ss, UTC) as the device's local date-time in the same form.
     * Text in another form is returned as it is.
     */
    public static String convertDate(String serverDate) {
        if (serverDate == null) return null;
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(utc.parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }

    public static boolean databaseExists(Context context) {
        return context.getDatabasePath(DatabaseModule.DATABASE_NAME).exists();
    }

    /**
     * Empties every table through the open database. Room keeps the file open, so deleting it
     * would drop what is written after this call once the app restarts.
     */
    public static void removeDatabase(Context context) {
        AppController.getInstance().getDatabase().clearAllTables();
    }

    /** Forgets the linked account's content: its tables and its downloaded media. */
    public static void clearDeviceData(Context context) {
        removeDatabase(context);
        File[] files = getStorageDirectory(context).listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteRecursively(file);
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean hasPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** All-files access exists from Android 11; before it the storage permission gives the same. */
    public static boolean hasAllFilesAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return hasPermissions(context);
    }

    private static final String DOWNLOAD_JOB_TAG = "JOB_DOWNLOAD";

    /** The task is the media download job ("JOB_DOWNLOAD"): running while one of its jobs is. */
    public static boolean isTaskRunning() {
        for (Job job : JobManager.instance().getAllJobsForTag(DOWNLOAD_JOB_TAG)) {
            if (!job.isFinished()) return true;
        }
        return false;
    }

    public static void stopTask() {
        JobManager.instance().cancelAllForTag(DOWNLOAD_JOB_TAG);
    }

    public static void startTask() {
        DownloadJob.scheduleDownload();
    }

    /** The service is the SocketService. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SocketService.class.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, SocketService.class));
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, SocketService.class));
    }

    /**
     * Captures what the frame shows on screen into a JPEG in the cache folder and hands the file's
     * path to the callback on the main thread. From Android O the window's pixels are copied;
     * before it the capture goes through the handler's screen projection.
     */
    public static void takeScreenshot(Window window, ActivityResultHandler handler,
            FrameLayout frame, Activity activity,
            StringCallback callback) {
        Rect area = new Rect();
        if (!frame.getGlobalVisibleRect(area)) {
            area.set(0, 0, window.getDecorView().getWidth(), window.getDecorView().getHeight());
        }
        if (area.isEmpty()) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bitmap bitmap = Bitmap.createBitmap(area.width(), area.height(),
                    Bitmap.Config.ARGB_8888);
            PixelCopy.request(window, area, bitmap, result -> {
                if (result == PixelCopy.SUCCESS) {
                    saveScreenshot(activity, bitmap, callback);
                }
            }, mainHandler);
        } else if (handler != null) {
            handler.whenGranted(() -> {
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                ImageReader reader = ImageReader.newInstance(metrics.widthPixels,
                        metrics.heightPixels, PixelFormat.RGBA_8888, 1);
                VirtualDisplay display = handler.getProjection().createVirtualDisplay(
                        "screenshot", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        reader.getSurface(), null, null);
                reader.setOnImageAvailableListener(imageReader -> {
                    Image image = imageReader.acquireLatestImage();
                    if (image == null) {
                        return;
                    }
                    Image.Plane plane = image.getPlanes()[0];
                    Bitmap screen = Bitmap.createBitmap(
                            plane.getRowStride() / plane.getPixelStride(), metrics.heightPixels,
                            Bitmap.Config.ARGB_8888);
                    screen.copyPixelsFromBuffer(plane.getBuffer());
                    image.close();
                    display.release();
                    imageReader.close();
                    if (area.intersect(0, 0, metrics.widthPixels, metrics.heightPixels)) {
                        saveScreenshot(activity, Bitmap.createBitmap(screen, area.left, area.top,
                                area.width(), area.height()), callback);
                    }
                }, mainHandler);
            });
        }
    }

    private static void saveScreenshot(Context context, Bitmap bitmap,
            StringCallback callback) {
        File file = new File(context.getCacheDir(), "screenshot_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (callback != null) {
            callback.onMessage(file.getAbsolutePath());
        }
    }
}
