/*
 * Keeps one process-wide manager that holds at most one Room database at a time, stored in a file
 * per user id. init must run before getInstance returns anything but null; each DAO getter opens
 * the current user's database on first use, and openDb closes the previous database when the user
 * id changes.
 */
package cn.com.dradafen.db;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;

import cn.com.dradafen.db.user.LejuUserInfoDao;
import cn.com.dradafen.db.user.LogDao;
import cn.com.dradafen.db.user.RecommendHouseDao;
import cn.com.dradafen.db.user.SearchRecordDao;
import cn.com.dradafen.utils.UserUtils;

import com.ralsanex.library.utils.CryptoUtils;

public class UserDbManager {
    private String logTag = "ljDb";
    private static volatile UserDbManager instance;
    private Context appContext;
    private LejuDataBase database;
    /**
     * Id of the user whose database is open; null before any open and empty after closeDb.
     */
    private String userId;


    private UserDbManager(final Context context) {
        appContext = context.getApplicationContext();
    }

    private boolean reopenIfNeeded() {
        return openDb();
    }


    public static UserDbManager getInstance() {
        return instance;
    }

    public static void init(final Context context) {
        if (instance == null) {
            instance = new UserDbManager(context);
        }
    }

    public void closeDb() {
        if (database != null) {
            Log.d(logTag, "closeDb,userId:" + userId);
            database.close();
            database = null;
        }
        // Cleared even when no database was open, so the next openDb no longer matches the old
        // user's id.
        userId = "";
    }

    /**
     * With no database open, opens one and calls itself once more; if openDb reports the user's
     * database as already open while none is held, it returns null instead.
     */
    public LogDao getLogDao() {
        if (database == null) {
            if (reopenIfNeeded()) {
                return getLogDao();
            }
            return null;
        }
        return database.getLogDao();
    }

    public SearchRecordDao getSearchRecordDao() {
        if (database == null) {
            if (reopenIfNeeded()) {
                return getSearchRecordDao();
            }
            return null;
        }
        return database.getSearchRecordDao();
    }

    public RecommendHouseDao getRecommendHouseDao() {
        if (database == null) {
            if (reopenIfNeeded()) {
                return getRecommendHouseDao();
            }
            return null;
        }
        return database.getRecommendHouseDao();
    }

    public LejuUserInfoDao getLejuUserInfoDao() {
        if (database == null) {
            if (reopenIfNeeded()) {
                return getLejuUserInfoDao();
            }
            return null;
        }
        return database.getLejuUserInfoDao();
    }


    // Opens the current user's database, closing another user's one first; false if it is already open.
    public boolean openDb() {
        final String userId = UserUtils.getUserId(appContext);
        // An empty current id after closeDb matches the cleared value, so nothing is opened and
        // the DAO getters return null.
        if (this.userId != null) {
            if (this.userId.equals(userId)) {
                Log.d(logTag, "user:" + userId + ", has opened db.");
                return false;
            } else {
                closeDb();
            }
        }
        this.userId = userId;
        String hashedId = CryptoUtils.md5(userId);
        // The file name embeds the hashed id, e.g. "user_" followed by the output of
        // CryptoUtils.md5; main-thread queries are allowed for every DAO call.
        database = Room.databaseBuilder(appContext, LejuDataBase.class, String.format("user_%s", hashedId)).allowMainThreadQueries().build();
        Log.d(logTag, "openDb,userId:" + this.userId);
        return true;
    }
}
