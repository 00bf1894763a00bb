package dao;

/**
 * The download list, as the database names it; its queries are those of app.db.dao.DownloadUrlDao.
 */
public interface DownloadDao {
}
