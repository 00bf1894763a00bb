/*
 * Declares the DownloadURL writes and lookups on top of dao.DownloadDao: updates target rows by
 * imagePath, while counts and deletes group rows by screens or by schedule. The default methods
 * give five of the queries a second name.
 */
package app.db.dao;

import com.drasafen.screen.model.db.DownloadURL;

import java.util.List;

/**
 * The media files to download (DownloadURL table). The default methods are the names the download
 * job uses.
 */
public interface DownloadUrlDao extends dao.DownloadDao {
    void insert(DownloadURL url);

    void insertAll(List<? extends DownloadURL> urls);

    void deleteAll();

    int deleteByScreens(int accountDeviceScreensId);

    int deleteBySchedule(int scheduleId);

    void updateStatus(String imagePath, int status, String completed);

    void updateDownloadId(String imagePath, long downloadId);

    List<DownloadURL> getPendingUrls();

    /**
     * The counts take the screens id as a String, while deleteByScreens takes an int.
     */
    int countCompletedByScreens(String accountDeviceScreensId);

    int countByScreens(String accountDeviceScreensId);

    int countByScheduleScreensPath(String scheduleId, String accountDeviceScreensId, String imagePath);

    List<DownloadURL> getCompletedBySchedule(int scheduleId);

    List<DownloadURL> getByImagePath(String imagePath);

    default int countCompleted(String accountDeviceScreensId) {
        return countCompletedByScreens(accountDeviceScreensId);
    }

    default int countTotal(String accountDeviceScreensId) {
        return countByScreens(accountDeviceScreensId);
    }

    /**
     * Forwards to getCompletedBySchedule, so its result is whatever that query selects for the
     * schedule.
     */
    default List<DownloadURL> getBySchedule(int scheduleId) {
        return getCompletedBySchedule(scheduleId);
    }

    default List<DownloadURL> getDownloadUrls() {
        return getPendingUrls();
    }

    default List<DownloadURL> getByUrl(String imagePath) {
        return getByImagePath(imagePath);
    }
}
