/*
 * Reads and rewrites a per-user SQLite chat store through ORMLite, and reports progress to a
 * caller on the UI thread. A single shared instance keeps the context it was first created with.
 * updateUserIds first checks that the store file exists under basePath plus the current user id
 * plus "/storage" and that the two id lists line up. It then renames cached profiles through
 * RongCloudHelper and starts UpdateUserIdsTask on a new thread. StorageHelper opens that same file
 * and exposes one DAO per table, and the nested static classes map the three tables.
 * getMessageById opens a helper for each call and closes it before returning.
 */
package cn.com.dallavik.rongCloud;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import cn.com.dallavik.utils.FileUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RongDataHelper {

    Context context;

    /**
     * When true, updateUserIds reports an error at once and changes nothing.
     */
    boolean dataInvalid = false;
    /**
     * Root of the per-user folders: both the existence check in updateUserIds and StorageHelper
     * add the user id and "/storage" to it, so the two always point at the same file.
     */
    private String basePath = "/data/data/cn.com.dradafen/files/YOUR_RONG_APP_KEY/";

    public RongDataHelper(Context context) {
        this.context = context;
    }


    /**
     * volatile so the double-checked locking below never hands another thread a half-built object.
     */
    private static volatile RongDataHelper instance;

    /**
     * Only the context of the first call is kept; contexts passed on later calls are ignored.
     */
    public static RongDataHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RongDataHelper.class) {
                if (instance == null) {
                    instance = new RongDataHelper(context);
                }
            }
        }
        return instance;
    }


    /**
     * Both methods are invoked through dispatchUpdate and dispatchError, so they run on the UI
     * thread of the kept Activity.
     */
    public interface ResultCallback {
        void onUpdate(long messageCount, String message);

        void onError(String message);
    }


    public void updateUserIds(final ArrayList<String> originUserIds, final ArrayList<String> newUserIds, final ResultCallback callback) {
        // After reporting a missing storage file or a bad input the method returns without
        // running the loop or starting the task.
        if (!FileUtils.exists(basePath + RongCloudHelper.currentUserId + "/storage")) {
            dispatchError("", callback);
            return;
        }
        // The lists are paired by index: origin [a, b] with new [x, y] renames a to x and b to y,
        // so lists of different lengths are rejected.
        if (dataInvalid || originUserIds.size() != newUserIds.size()) {
            dispatchError("", callback);
            return;
        }


        // Runs on the calling thread before the background task starts; an origin id with no
        // cached profile is skipped without an error.
        for (int i = 0; i < originUserIds.size(); i++) {
            LejuUserInfo userInfo = RongCloudHelper.getInstance().getUserInfo(originUserIds.get(i));
            if (userInfo != null) {
                userInfo.setUserId(newUserIds.get(i));
                RongCloudHelper.getInstance().updateUserInfo(userInfo);
            }
        }

        // The remaining work runs on a new thread, so this method returns before it finishes.
        new Thread(new UpdateUserIdsTask(this, originUserIds, newUserIds, callback))

                .start();


    }

    public RCT_MESSAGE getMessageById(int messageId) {
        // A fresh helper per call; the finally block closes it, which also clears its DAOs.
        StorageHelper helper = new StorageHelper(this.context, RongCloudHelper.currentUserId);
        try {

            // Matches the generated id column; only the first row is returned, and a missing row
            // or an SQLException gives null.
            List<RCT_MESSAGE> localData = helper.messageDao.queryForEq("id", messageId);

            if (localData != null && localData.size() > 0) {
                return localData.get(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return null;
    }

    /**
     * When the context is not an Activity, or the callback is null, the update is dropped without
     * notice.
     */
    public void dispatchUpdate(final long messageCount, final String message, final ResultCallback callback) {
        if (context instanceof Activity && callback != null) {
            ((Activity) context).runOnUiThread(new UpdateCallbackTask(this, callback, messageCount, message));
        }
    }

    /**
     * Same rule as dispatchUpdate: nothing is delivered without an Activity context and a
     * callback.
     */
    public void dispatchError(final String error, final ResultCallback callback) {
        if (context instanceof Activity && callback != null) {
            ((Activity) context).runOnUiThread(new ErrorCallbackTask(this, callback, error));
        }
    }


    /**
     * An inner class so it can read basePath; schema version 1 is passed to the open helper.
     */
    public class StorageHelper extends OrmLiteSqliteOpenHelper {


        public String folder;

        Dao<RCT_CONVERSATION, String> conversationDao = null;
        Dao<RCT_MESSAGE, Integer> messageDao = null;
        Dao<RCT_USER, String> userDao = null;


        public StorageHelper(Context context, String folder) {
            // Database name is the full path, e.g. folder "u1" gives basePath + "u1/storage"; null
            // means the default cursor factory.
            super(context, basePath + folder + "/storage", null, 1);
            this.folder = folder;
            // If getDao throws, the remaining DAO fields stay null, and later use of them throws
            // NullPointerException.
            try {
                this.conversationDao = getDao(RCT_CONVERSATION.class);
                this.messageDao = getDao(RCT_MESSAGE.class);
                this.userDao = getDao(RCT_USER.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource source) {
            try {
                // uses the helper's own connection source
                TableUtils.createTable(connectionSource, RCT_CONVERSATION.class);
                TableUtils.createTable(connectionSource, RCT_MESSAGE.class);
                TableUtils.createTable(connectionSource, RCT_USER.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Any version change drops all three tables and recreates them empty, so stored rows are
         * lost; the true flag ignores errors while dropping.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            try {
                TableUtils.dropTable(connectionSource, RCT_CONVERSATION.class, true);
                TableUtils.dropTable(connectionSource, RCT_MESSAGE.class, true);
                TableUtils.dropTable(connectionSource, RCT_USER.class, true);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Clearing the DAOs after closing means a closed helper cannot be used again for queries.
         */
        @Override
        public void close() {
            super.close();
            conversationDao = null;
            messageDao = null;
            userDao = null;
        }

    }


    @DatabaseTable(tableName = "RCT_CONVERSATION")
    public static class RCT_CONVERSATION implements Serializable {

        @DatabaseField(columnName = "category_id", uniqueCombo = true)
        public int category_id;

        /**
         * target_id is the DAO's String key, so it alone must be unique, on top of the combined
         * uniqueness with category_id.
         */
        @DatabaseField(columnName = "target_id", id = true, uniqueCombo = true)
        public String target_id;

        @DatabaseField(columnName = "conversation_title")
        public String conversation_title;

        @DatabaseField(columnName = "last_time")
        public long last_time;

        @DatabaseField(columnName = "draft_message")
        public String draft_message;

        @DatabaseField(columnName = "is_top")
        public boolean is_top;

        @DatabaseField(columnName = "top_time")
        public long top_time;

    }


    @DatabaseTable(tableName = "RCT_MESSAGE")
    public static class RCT_MESSAGE implements Serializable {

        @DatabaseField(generatedId = true)
        public int id;

        @DatabaseField(columnName = "category_id")
        public int category_id;

        @DatabaseField(columnName = "message_direction")
        public boolean message_direction;

        @DatabaseField(columnName = "sender_id")
        public String sender_id;

        @DatabaseField(columnName = "target_id")
        public String target_id;

        @DatabaseField(columnName = "read_status")
        public int read_status;

        @DatabaseField(columnName = "receive_time")
        public long receive_time;

        @DatabaseField(columnName = "send_time")
        public long send_time;

        @DatabaseField(columnName = "content")
        public String content;

        @DatabaseField(columnName = "clazz_name")
        public String clazz_name;

        @DatabaseField(columnName = "send_status")
        public int send_status;

        @DatabaseField(columnName = "extra_column1")
        public int extra_column1;

        @DatabaseField(columnName = "extra_column4")
        public String extra_column4;


    }

    @DatabaseTable(tableName = "RCT_USER")
    public static class RCT_USER implements Serializable {

        /**
         * Primary key, matching the String key type of userDao.
         */
        @DatabaseField(columnName = "user_id", id = true)
        public String user_id;

        @DatabaseField(columnName = "user_name")
        public String user_name;

        @DatabaseField(columnName = "portrait_url")
        public String portrait_url;

        @DatabaseField(columnName = "remark_name")
        public String remark_name;

        @DatabaseField(columnName = "user_settings")
        public String user_settings;

        @DatabaseField(columnName = "update_time")
        public long update_time;

        @DatabaseField(columnName = "category_id")
        public int category_id;

        @DatabaseField(columnName = "block_push")
        public long block_push;
    }


}
