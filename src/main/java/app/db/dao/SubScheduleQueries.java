package app.db.dao;

/**
 * The queries of SubScheduleDao, reached through the database's subScheduleDao().
 */
public interface SubScheduleQueries extends dao.SubScheduleDao {
}
