/*
 * Keeps one per-user Room database open. init creates the singleton, openDb opens a file whose
 * name is derived from the user id, and the DAO getters open the current user's database on demand
 * when none is open. closeDb releases the file and clears the remembered user. The instance
 * methods that touch database and userId are synchronized on the manager, so opening, closing and
 * DAO lookup do not interleave. The Migration constants carry files at versions 7, 8 and 9 up to
 * 10.
 */
package com.ralsanex.imlib.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ModuleTag;
import com.ralsanex.imlib.db.dao.ConversationDao;
import com.ralsanex.imlib.db.dao.MessageDao;
import com.ralsanex.imlib.db.dao.UserDao;
import com.ralsanex.imlib.utils.DateUtils;

public class ImDbManager {

    private static volatile ImDbManager instance = null;
    private ImDataBase database;
    private Context context;
    private String userId;

    private ImDbManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Prefers the user id remembered from the last openDb and falls back to ImCore's current uid;
     * returns false when both are empty.
     */
    private boolean openCurrentUserDb() {
        if (!TextUtils.isEmpty(userId)) {
            return openDb(userId);
        } else if (!TextUtils.isEmpty(ImCore.getCurrentUid())) {
            return openDb(ImCore.getCurrentUid());
        } else {
            return false;
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static ImDbManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the manager; later calls keep the first context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ImDbManager(context);
        }
    }

    public synchronized void closeDb() {
        if (database != null) {
            Log.d(ModuleTag.TAG_DB, "closeDb,userId:" + userId);
            database.close();
            database = null;
        }
        // userId becomes empty rather than null, so the next openDb compares it with the new uid
        // and calls closeDb again before opening. The empty token published through ImCore marks
        // that no user is active.
        userId = "";
        ImCore.getTokenLive().postValue("");
    }


    public synchronized ConversationDao getConversationDao() {
        // With no open database, the current user's database is opened and the method calls itself
        // once. openCurrentUserDb returns true only after openDb has set database, so the
        // recursion ends, and the reentrant lock allows the nested call. Null means no user id was
        // available or openDb declined.
        if (database == null) {
            if (openCurrentUserDb()) {
                return getConversationDao();
            } else {
                return null;
            }
        }
        return database.getConversationDao();
    }

    public synchronized MessageDao getMessageDao() {
        if (database == null) {
            if (openCurrentUserDb()) {
                return getMessageDao();
            } else {
                return null;
            }
        }
        return database.getMessageDao();
    }

    public synchronized UserDao getUserDao() {
        if (database == null) {
            if (openCurrentUserDb()) {
                return getUserDao();
            } else {
                return null;
            }
        }
        return database.getUserDao();
    }

    public synchronized boolean openDb(String uid) {
        if (userId != null) {
            if (userId.equals(uid)) {
                Log.d(ModuleTag.TAG_DB, "user:" + uid + ", has opened db.");
                // Opening the same user again does nothing and reports false.
                return false;
            }
            closeDb();
        }
        userId = uid;
        // The file name embeds DateUtils.encode(uid), giving each user a separate database file.
        String prefix = DateUtils.encode(uid);
        // Main-thread queries are allowed, and the migrations chain so a file at version 7 runs 7
        // to 8, then 8 to 9, then 9 to 10.
        database = Room
                .databaseBuilder(context, ImDataBase.class, String.format("lj_im_user_%s", prefix))
                .allowMainThreadQueries()
                .addMigrations(migration7To8, migration8To9, migration9To10)
                .build();
        ImCore.getTokenLive().postValue(userId);
        Log.d(ModuleTag.TAG_DB, "openDb,userId:" + userId);
        return true;
    }

    static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // ALTER TABLE needs a default for an added NOT NULL column, so existing rows get
            // received_status 0 and sent_status 30.
            database.execSQL("ALTER TABLE im_message ADD COLUMN received_status INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE im_message ADD COLUMN sent_status INTEGER NOT NULL DEFAULT 30");
        }
    };

    static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // def_content is nullable and needs no default; the two NOT NULL flags start at 0 for
            // existing conversations.
            database.execSQL("ALTER TABLE im_conversation ADD COLUMN def_content TEXT");
            database.execSQL("ALTER TABLE im_conversation ADD COLUMN is_top INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE im_conversation ADD COLUMN is_local INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE im_message ADD COLUMN is_local INTEGER NOT NULL DEFAULT 0");
        }
    };
}
