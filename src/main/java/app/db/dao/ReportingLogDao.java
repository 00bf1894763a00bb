package app.db.dao;

import com.drasafen.screen.model.db.ReportingLog;

import java.util.List;

/**
 * The proof-of-play log (ReportingLog table), read and uploaded 100 rows at a time; deleteLogs
 * deletes the given rows once they are sent.
 */
public interface ReportingLogDao {
    List<ReportingLog> getLogs();

    void insert(ReportingLog reportingLog);

    void deleteLogs(List<? extends ReportingLog> reportingLogList);

    void deleteAll();

    default List<ReportingLog> getReportingLogs() {
        return getLogs();
    }

    default List<ReportingLog> getAll() {
        return getLogs();
    }

    default void delete(List<? extends ReportingLog> reportingLogList) {
        deleteLogs(reportingLogList);
    }
}
