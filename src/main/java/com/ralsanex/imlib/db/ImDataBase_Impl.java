/*
 * Implements ImDataBase: it creates one DAO object per type on first use, empties all three tables
 * on request, and builds the SQLite open helper whose delegate creates, drops, opens and validates
 * the schema. RoomDatabase calls createOpenHelper and createInvalidationTracker during setup. The
 * delegate's onOpen then stores the opened database in mDatabase and starts the invalidation
 * tracker before any registered callback sees it. The delegate's version 10 matches the version on
 * ImDataBase, and onValidateSchema compares each live table with the expected column layout, so a
 * migration that leaves a different shape is rejected.
 */
package com.ralsanex.imlib.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralsanex.imlib.db.dao.ConversationDao;
import com.ralsanex.imlib.db.dao.ConversationDaoImpl;
import com.ralsanex.imlib.db.dao.MessageDao;
import com.ralsanex.imlib.db.dao.MessageDaoImpl;
import com.ralsanex.imlib.db.dao.UserDao;
import com.ralsanex.imlib.db.dao.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ImDataBase_Impl extends ImDataBase {

    /**
     * Holds the ConversationDao returned by getConversationDao; it is volatile so a thread that
     * reads it outside the lock sees a fully constructed object.
     */
    private volatile ConversationDao userDao;

    /**
     * Holds the MessageDao returned by getMessageDao, published with the same volatile
     * double-checked pattern.
     */
    private volatile MessageDao conversationDao;

    /**
     * Holds the UserDao returned by getUserDao, published with the same volatile double-checked
     * pattern.
     */
    private volatile UserDao messageDao;

    @Override
    public ConversationDao getConversationDao() {
        // Once the DAO exists, this fast path skips the lock. The second null check inside the
        // lock stops two threads that both saw null from each building a ConversationDaoImpl, so
        // every caller gets the same instance.
        if (userDao != null) {
            return userDao;
        } else {
            synchronized (this) {
                if(userDao == null) {
                    userDao = new ConversationDaoImpl(this);
                }
                return userDao;
            }
        }
    }

    @Override
    public MessageDao getMessageDao() {
        // Same double-checked pattern as getConversationDao, giving one MessageDaoImpl per
        // database object.
        if (conversationDao != null) {
            return conversationDao;
        } else {
            synchronized (this) {
                if(conversationDao == null) {
                    conversationDao = new MessageDaoImpl(this);
                }
                return conversationDao;
            }
        }
    }

    @Override
    public UserDao getUserDao() {
        // Same double-checked pattern, giving one UserDaoImpl per database object.
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized (this) {
                if(messageDao == null) {
                    messageDao = new UserDaoImpl(this);
                }
                return messageDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Rejects main-thread calls unless the builder allowed main-thread queries, which
        // ImDbManager does.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes run in one transaction. Either every table is emptied or, if a
            // statement throws, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `im_user`");
            _db.execSQL("DELETE FROM `im_message`");
            _db.execSQL("DELETE FROM `im_conversation`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These steps sit in finally, so they also run after a failed delete. A full WAL
            // checkpoint writes the log back into the main file, and its cursor is closed at once.
            // VACUUM then rebuilds the file to release the freed pages. SQLite refuses VACUUM
            // inside a transaction, so it is skipped while an outer transaction is still open on
            // this connection.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are declared, so the tracker watches only the three named
        // tables and notifies observers of queries on them when they are written.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "im_user","im_message","im_conversation");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares the identity hash stored in an existing file with the expected
        // one on open. Version 10 is the schema version a new file is created at and an old file
        // is migrated to.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // im_user and im_conversation are keyed by a text id column, while im_message gets
                // an autoincrement integer id. On im_message, is_real defaults to true and
                // is_local to false.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `im_user` (`id` TEXT NOT NULL, `portrait_uri` TEXT, `name` TEXT, `extra` TEXT, `update_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `im_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `version` INTEGER NOT NULL, `be_version` INTEGER NOT NULL, `targetId` TEXT, `senderId` TEXT, `time` INTEGER NOT NULL, `content` TEXT, `tag` TEXT, `uuid` TEXT, `conversation_type` TEXT, `is_recalled` INTEGER NOT NULL, `is_real` INTEGER NOT NULL DEFAULT true, `received_status` INTEGER NOT NULL, `sent_status` INTEGER NOT NULL, `extra` TEXT, `local_extra` TEXT, `is_local` INTEGER NOT NULL DEFAULT false)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `im_conversation` (`target_id` TEXT NOT NULL, `conversation_type` INTEGER NOT NULL, `conversation_title` TEXT, `unreadMessage_count` INTEGER NOT NULL, `received_status` INTEGER NOT NULL, `sent_status` INTEGER NOT NULL, `time` INTEGER NOT NULL, `object_name` TEXT, `last_message_content` TEXT, `user_name` TEXT, `portrait_url` TEXT, `version` INTEGER NOT NULL, `notification_status` INTEGER NOT NULL, `read_version` INTEGER NOT NULL, `draft` TEXT, `def_content` TEXT, `is_top` INTEGER NOT NULL, `is_local` INTEGER NOT NULL, PRIMARY KEY(`target_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the expected identity hash in room_master_table so later opens can tell
                // whether the file matches this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1950aa1bbf5feda93d4f57fa0eab34b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `im_user`");
                _db.execSQL("DROP TABLE IF EXISTS `im_message`");
                _db.execSQL("DROP TABLE IF EXISTS `im_conversation`");
                // mCallbacks is null when no callbacks were registered. After the drops, each
                // registered callback is told of the destructive migration with the emptied
                // database.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Called only when the file has just been created; the registered callbacks'
                // onCreate runs in list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set and the invalidation tracker initialised before user
                // callbacks run, so a callback that queries or observes tables finds both ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers before the migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, SQL type, not-null flag, primary key position (0 for
                // none), default value text and a created-from marker. The whole map must equal
                // what TableInfo.read finds, so a differing type, nullability, key position or
                // default fails validation.
                final HashMap<String, TableInfo.Column> _columnsIm_user = new HashMap<String, TableInfo.Column>(5);
                _columnsIm_user.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsIm_user.put("portrait_uri", new TableInfo.Column("portrait_uri", "TEXT", false, 0, null, 1));
                _columnsIm_user.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsIm_user.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                _columnsIm_user.put("update_date", new TableInfo.Column("update_date", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIm_user = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIm_user = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIm_user = new TableInfo("im_user", _columnsIm_user, _foreignKeysIm_user, _indicesIm_user);
                final TableInfo _existingIm_user = TableInfo.read(_db, "im_user");
                // Tables are checked in order, and the first mismatch returns a failure carrying
                // both the expected and the found layout. RoomOpenHelper then throws with that
                // message.
                if (! _infoIm_user.equals(_existingIm_user)) {
                    return new RoomOpenHelper.ValidationResult(false, "im_user(com.ralsanex.imlib.db.model.DbUserInfo).\n"
                            + " Expected:\n" + _infoIm_user + "\n"
                            + " Found:\n" + _existingIm_user);
                }
                final HashMap<String, TableInfo.Column> _columnsIm_message = new HashMap<String, TableInfo.Column>(17);
                // id is not flagged not-null because the DDL declares INTEGER PRIMARY KEY
                // AUTOINCREMENT without NOT NULL; its key position is 1.
                _columnsIm_message.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsIm_message.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsIm_message.put("be_version", new TableInfo.Column("be_version", "INTEGER", true, 0, null, 1));
                _columnsIm_message.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0, null, 1));
                _columnsIm_message.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0, null, 1));
                _columnsIm_message.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsIm_message.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsIm_message.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                _columnsIm_message.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
                _columnsIm_message.put("conversation_type", new TableInfo.Column("conversation_type", "TEXT", false, 0, null, 1));
                _columnsIm_message.put("is_recalled", new TableInfo.Column("is_recalled", "INTEGER", true, 0, null, 1));
                // The defaults "true" here and "false" for is_local must match the DEFAULT clauses
                // in the CREATE statement, because defaults take part in the comparison.
                _columnsIm_message.put("is_real", new TableInfo.Column("is_real", "INTEGER", true, 0, "true", 1));
                _columnsIm_message.put("received_status", new TableInfo.Column("received_status", "INTEGER", true, 0, null, 1));
                _columnsIm_message.put("sent_status", new TableInfo.Column("sent_status", "INTEGER", true, 0, null, 1));
                _columnsIm_message.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                _columnsIm_message.put("local_extra", new TableInfo.Column("local_extra", "TEXT", false, 0, null, 1));
                _columnsIm_message.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 0, "false", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIm_message = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIm_message = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIm_message = new TableInfo("im_message", _columnsIm_message, _foreignKeysIm_message, _indicesIm_message);
                final TableInfo _existingIm_message = TableInfo.read(_db, "im_message");
                if (! _infoIm_message.equals(_existingIm_message)) {
                    return new RoomOpenHelper.ValidationResult(false, "im_message(com.ralsanex.imlib.db.model.DbMessage).\n"
                            + " Expected:\n" + _infoIm_message + "\n"
                            + " Found:\n" + _existingIm_message);
                }
                final HashMap<String, TableInfo.Column> _columnsIm_conversation = new HashMap<String, TableInfo.Column>(18);
                // target_id is the only key column. The 18 entries match the 18 columns of the
                // im_conversation CREATE statement, so a migration that adds or omits a column
                // fails here.
                _columnsIm_conversation.put("target_id", new TableInfo.Column("target_id", "TEXT", true, 1, null, 1));
                _columnsIm_conversation.put("conversation_type", new TableInfo.Column("conversation_type", "INTEGER", true, 0, null, 1));
                _columnsIm_conversation.put("conversation_title", new TableInfo.Column("conversation_title", "TEXT", false, 0, null, 1));
                _columnsIm_conversation.put("unreadMessage_count", new TableInfo.Column("unreadMessage_count", "INTEGER", true, 0, null, 1));
                _columnsIm_conversation.put("received_status", new TableInfo.Column("received_status", "INTEGER", true, 0, null, 1));
                _columnsIm_conversation.put("sent_status", new TableInfo.Column("sent_status", "INTEGER", true, 0, null, 1));
                _columnsIm_conversation.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsIm_conversation.put("object_name", new TableInfo.Column("object_name", "TEXT", false, 0, null, 1));
                _columnsIm_conversation.put("last_message_content", new TableInfo.Column("last_message_content", "TEXT", false, 0, null, 1));
                _columnsIm_conversation.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
                _columnsIm_conversation.put("portrait_url", new TableInfo.Column("portrait_url", "TEXT", false, 0, null, 1));
                _columnsIm_conversation.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsIm_conversation.put("notification_status", new TableInfo.Column("notification_status", "INTEGER", true, 0, null, 1));
                _columnsIm_conversation.put("read_version", new TableInfo.Column("read_version", "INTEGER", true, 0, null, 1));
                _columnsIm_conversation.put("draft", new TableInfo.Column("draft", "TEXT", false, 0, null, 1));
                _columnsIm_conversation.put("def_content", new TableInfo.Column("def_content", "TEXT", false, 0, null, 1));
                _columnsIm_conversation.put("is_top", new TableInfo.Column("is_top", "INTEGER", true, 0, null, 1));
                _columnsIm_conversation.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIm_conversation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIm_conversation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIm_conversation = new TableInfo("im_conversation", _columnsIm_conversation, _foreignKeysIm_conversation, _indicesIm_conversation);
                final TableInfo _existingIm_conversation = TableInfo.read(_db, "im_conversation");
                if (! _infoIm_conversation.equals(_existingIm_conversation)) {
                    return new RoomOpenHelper.ValidationResult(false, "im_conversation(com.ralsanex.imlib.db.model.DbConversation).\n"
                            + " Expected:\n" + _infoIm_conversation + "\n"
                            + " Found:\n" + _existingIm_conversation);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "a1950aa1bbf5feda93d4f57fa0eab34b", "d66f4109c7ea52bfaad5aa46c2609313");
        // The helper is configured with the caller's context, the database name and the
        // RoomOpenHelper as callback. The configured factory decides which SQLite helper opens the
        // file. RoomDatabase keeps the returned helper and reaches the writable database through
        // it, as clearAllTables does.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
