package cn.com.dradafen.utils.signing;

import android.content.Context;

import cn.com.dradafen.db.UserDbManager;
import cn.com.dradafen.db.user.LogDao;
import cn.com.dradafen.utils.log_statistics.bean.LogBean;

import java.util.List;

/**
 * Stored statistics logs (the logStatistics table of the user's database), read and settled by
 * LogUploader: logs that have never failed, or those that failed before, per type. Without an
 * open database every call does nothing.
 */
public class LogStore {
    private static LogStore instance;

    private LogStore(Context context) {
    }

    public static LogStore getInstance(Context context) {
        if (instance == null) {
            instance = new LogStore(context);
        }
        return instance;
    }

    private LogDao getDao() {
        UserDbManager manager = UserDbManager.getInstance();
        return manager == null ? null : manager.getLogDao();
    }

    /**
     * With failed true the logs of this type that failed before, else those that never failed.
     */
    public List<LogBean> queryLogs(int type, boolean failed) {
        LogDao dao = getDao();
        if (dao == null) {
            return null;
        }
        return failed ? dao.getFailedByType(type) : dao.getNotFailedByType(type);
    }

    /**
     * Counts one more failure for each log; a log that has failed maxFailedNum times is dropped.
     */
    public void markFailed(List<LogBean> logs, int maxFailedNum) {
        LogDao dao = getDao();
        if (dao == null) {
            return;
        }
        for (LogBean log : logs) {
            log.setFailedNum(log.getFailedNum() + 1);
            if (log.getFailedNum() >= maxFailedNum) {
                dao.deleteById(log.getId());
            } else {
                dao.insert(log);
            }
        }
    }

    /** Removes logs that were sent. */
    public void deleteLogs(List<LogBean> logs) {
        LogDao dao = getDao();
        if (dao == null) {
            return;
        }
        for (LogBean log : logs) {
            dao.deleteById(log.getId());
        }
    }
}
