package dao;

/**
 * The regular sub-schedules, as the database names them; the queries are those of
 * app.db.dao.SubScheduleRegularDao.
 */
public interface ScheduleRegularDao {
}
