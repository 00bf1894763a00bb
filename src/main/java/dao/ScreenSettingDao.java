package dao;

/**
 * The screens' settings (place, size, schedule), as the database names them; the queries are those
 * of app.db.dao.ScreenDao.
 */
public interface ScreenSettingDao {
}
