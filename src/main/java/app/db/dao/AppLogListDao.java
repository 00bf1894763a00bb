package app.db.dao;

import com.drasafen.screen.model.db.AppLogList;

import java.util.List;

/**
 * The device event log (AppLogList table). The default methods are the names the socket sender
 * uses.
 */
public interface AppLogListDao {
    void deleteById(int id);

    void clear();

    List<AppLogList> getByDeviceUniqueId(String deviceUniqueId);

    void insert(AppLogList appLogList);

    default List<AppLogList> getLogs(String deviceUniqueId) {
        return getByDeviceUniqueId(deviceUniqueId);
    }

    default void deleteLog(int id) {
        deleteById(id);
    }
}
