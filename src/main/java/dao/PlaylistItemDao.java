package dao;

/**
 * The items (designs) of the schedules' playlists, as the database names them; the queries are
 * those of app.db.dao.DesignDao.
 */
public interface PlaylistItemDao {
}
