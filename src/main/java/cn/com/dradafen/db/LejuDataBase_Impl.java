/*
 * Implements the database declared in LejuDataBase: it hands out one lazily built DAO per table,
 * creates, drops and checks the four tables through a RoomOpenHelper delegate, and wipes all rows
 * on request. Room's open helper calls createAllTables and onCreate on a new file, validates table
 * shapes against the definitions below, and calls onOpen on each open, which stores the connection
 * and starts invalidation tracking. Table names must stay identical across the CREATE, DROP,
 * DELETE, tracker and validation code, and the columns in createAllTables must match
 * onValidateSchema exactly.
 */
package cn.com.dradafen.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.com.dradafen.db.user.LejuUserInfoDao;
import cn.com.dradafen.db.user.LogDao;
import cn.com.dradafen.db.user.LogDao_Impl;
import cn.com.dradafen.db.user.RecommendHouseDao;
import cn.com.dradafen.db.user.RecommendHouseDao_Impl;
import cn.com.dradafen.db.user.SearchRecordDao;
import cn.com.dradafen.db.user.SearchRecordDao_Impl;
import cn.com.dradafen.db.user.UserInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete class that Room's databaseBuilder instantiates for LejuDataBase; every DAO it returns
 * is bound to this instance and its connection.
 */
public final class LejuDataBase_Impl extends LejuDataBase {
    /**
     * Each DAO field is volatile so the unlocked first read in its getter sees a fully built
     * object published by another thread.
     */
    private volatile SearchRecordDao searchRecordDao;

    private volatile LogDao logDao;

    private volatile RecommendHouseDao recommendHouseDao;

    private volatile LejuUserInfoDao lejuUserInfoDao;

    /**
     * Takes no arguments; RoomDatabase attaches the configuration and open helper later through
     * createOpenHelper.
     */
    public LejuDataBase_Impl() {
    }

    /**
     * Double-checked lazy creation: the fast path returns an existing DAO without locking, and the
     * locked second check stops two threads that both saw null from building two instances.
     */
    @Override
    public LogDao getLogDao() {
        if (this.logDao != null) {
            return this.logDao;
        } else {
            synchronized(this) {
                // Checked again inside the lock because another thread may have created the DAO
                // between the first check and acquiring the monitor.
                if (this.logDao == null) {
                    this.logDao = new LogDao_Impl(this);
                }

                return this.logDao;
            }
        }
    }

    /**
     * Same double-checked pattern as getLogDao, locking on the database object itself, so all four
     * getters share one monitor.
     */
    @Override
    public SearchRecordDao getSearchRecordDao() {
        if (this.searchRecordDao != null) {
            return this.searchRecordDao;
        } else {
            synchronized(this) {
                if (this.searchRecordDao == null) {
                    this.searchRecordDao = new SearchRecordDao_Impl(this);
                }

                return this.searchRecordDao;
            }
        }
    }

    /**
     * Returns one RecommendHouseDao per database instance; a new LejuDataBase_Impl built after a
     * close gets its own set of DAOs.
     */
    @Override
    public RecommendHouseDao getRecommendHouseDao() {
        if (this.recommendHouseDao != null) {
            return this.recommendHouseDao;
        } else {
            synchronized(this) {
                if (this.recommendHouseDao == null) {
                    this.recommendHouseDao = new RecommendHouseDao_Impl(this);
                }

                return this.recommendHouseDao;
            }
        }
    }

    /**
     * Same lazy pattern; the object stored here is a UserInfoDaoImpl bound to this database.
     */
    @Override
    public LejuUserInfoDao getLejuUserInfoDao() {
        if (this.lejuUserInfoDao != null) {
            return this.lejuUserInfoDao;
        } else {
            synchronized(this) {
                if (this.lejuUserInfoDao == null) {
                    this.lejuUserInfoDao = new UserInfoDaoImpl(this);
                }

                return this.lejuUserInfoDao;
            }
        }
    }

    /**
     * Deletes every row of all four tables in one transaction, then checkpoints the write-ahead
     * log and rebuilds the file with VACUUM.
     */
    @Override
    public void clearAllTables() {
        // Hands the main-thread check to RoomDatabase before any work, so a rejected call leaves
        // the tables untouched.
        super.assertNotMainThread();
        // The DELETE statements, the checkpoint and VACUUM all run on this one writable
        // connection.
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            // All four deletes share one transaction: if any statement throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every table back, so
            // the tables are never left partly cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `logStatistics`");
            _db.execSQL("DELETE FROM `searchRecord`");
            _db.execSQL("DELETE FROM `recommend_house`");
            _db.execSQL("DELETE FROM `lejuUserInfo`");
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not the deletes succeeded, ending the transaction with commit or
            // rollback before the maintenance statements.
            super.endTransaction();
            // The checkpoint returns a cursor that must be closed; FULL has SQLite copy the log
            // back into the main database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller already
            // held an outer transaction on this connection, in which case endTransaction above
            // only ended the inner level.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    /**
     * Lists the tables whose changes the InvalidationTracker watches so observers of queries on
     * them are notified; both maps are empty because there are no shadow full-text tables or
     * views.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // These names must match the tables in createAllTables; a table left out here would not
        // trigger observer refreshes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"logStatistics", "searchRecord", "recommend_house", "lejuUserInfo"});
    }

    /**
     * Builds the SQLite open helper Room uses; the delegate supplies creation, destruction, open
     * hooks and schema checks, and the two strings after it are the identity hash and the legacy
     * hash RoomOpenHelper compares with the value stored in room_master_table.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate version 1 must equal the @Database version; any migrations come from the
        // configuration, not from this delegate.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Runs only for a new database file; IF NOT EXISTS keeps it from failing on a file
            // where some tables already exist.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // INTEGER columns other than id are NOT NULL while TEXT columns allow null; id is
                // an AUTOINCREMENT key, so SQLite never reuses an id, even after rows are deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `logStatistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `failedNum` INTEGER NOT NULL, `json` TEXT, `appid` TEXT, `city` TEXT, `ctime` TEXT, `v` TEXT, `phone` TEXT, `mac` TEXT, `network` TEXT, `location` TEXT, `location_point` TEXT, `des` TEXT, `uid` TEXT, `lejuglobal` TEXT, `refch` TEXT, `ch` TEXT, `act_name` TEXT, `act_type` TEXT, `stay` TEXT)");
                // The key column is spelled ID in upper case here, and onValidateSchema must use
                // that same spelling.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `searchRecord` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchTime` INTEGER NOT NULL, `isBlock` INTEGER NOT NULL, `recordName` TEXT, `recordType` INTEGER NOT NULL, `sina_id` TEXT, `block_id` TEXT, `blockName` TEXT, `districtName` TEXT, `code` TEXT, `isInvalid` INTEGER NOT NULL, `cityCode` TEXT, `baidu_x` TEXT, `baidu_y` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recommend_house` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sinaid` TEXT, `citycode` TEXT, `json` TEXT)");
                // Keyed by the text column imid with no autoincrement, so a second row with the
                // same imid conflicts with the first unless the insert states how to resolve it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `lejuUserInfo` (`imid` TEXT NOT NULL, `username` TEXT, `companyname` TEXT, `mycommunity` TEXT, `housetype` TEXT, `citycode` TEXT, `picurl` TEXT, `tpl` TEXT, `role` TEXT, `rid` TEXT, `meifang` TEXT, `agentid` TEXT, `robot` TEXT, `mobile` TEXT, PRIMARY KEY(`imid`))");
                // Room's bookkeeping table recording the schema hash of this file.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id keeps a single row that INSERT OR REPLACE overwrites; the hash
                // written here must equal the first string passed to RoomOpenHelper, or the next
                // open fails Room's integrity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2b989a5cb28ec4338214a53fd8a4feaa')");
            }

            // Used when Room discards the file's contents in a destructive migration: removes the
            // four tables, then notifies each registered callback.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `logStatistics`");
                _db.execSQL("DROP TABLE IF EXISTS `searchRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `recommend_house`");
                _db.execSQL("DROP TABLE IF EXISTS `lejuUserInfo`");
                // mCallbacks is null when no RoomDatabase.Callback was added to the builder, hence
                // the guard before the loop.
                if (LejuDataBase_Impl.this.mCallbacks != null) {
                    int _size = LejuDataBase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)LejuDataBase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }

            }

            // Called after createAllTables on a new file, letting registered callbacks act on the
            // fresh database.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (LejuDataBase_Impl.this.mCallbacks != null) {
                    int _size = LejuDataBase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)LejuDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            // Runs on every open, after any creation or migration.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored first because the tracker initialisation on the next
                // line runs its statements on this same database.
                LejuDataBase_Impl.this.mDatabase = _db;
                // Initialised before callbacks hear of the open.
                LejuDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (LejuDataBase_Impl.this.mCallbacks != null) {
                    int _size = LejuDataBase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)LejuDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            // No work is needed after a migration for these tables.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops full-text sync triggers before migrations run; with no full-text tables
                // here there are no such triggers to remove.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares each table's live shape, read from the file, with the expected shape one
            // table at a time, returning on the first mismatch with both descriptions; only when
            // all four match is the result valid.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Initial capacity equals the 21 columns declared for logStatistics.
                HashMap<String, TableInfo.Column> _columnsLogBean = new HashMap<>(21);
                // Arguments are name, type affinity, not-null flag, primary-key position (1 for
                // the key, 0 otherwise), default value, and an origin value that is the same for
                // every column; each must agree with the CREATE TABLE text.
                _columnsLogBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLogBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsLogBean.put("failedNum", new TableInfo.Column("failedNum", "INTEGER", true, 0, null, 1));
                // Nullable TEXT column: notNull is false, matching the lack of NOT NULL in the
                // CREATE statement.
                _columnsLogBean.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("appid", new TableInfo.Column("appid", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("ctime", new TableInfo.Column("ctime", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("v", new TableInfo.Column("v", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("network", new TableInfo.Column("network", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("location_point", new TableInfo.Column("location_point", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("des", new TableInfo.Column("des", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("lejuglobal", new TableInfo.Column("lejuglobal", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("refch", new TableInfo.Column("refch", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("ch", new TableInfo.Column("ch", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("act_name", new TableInfo.Column("act_name", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("act_type", new TableInfo.Column("act_type", "TEXT", false, 0, null, 1));
                _columnsLogBean.put("stay", new TableInfo.Column("stay", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysLogBean = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesLogBean = new HashSet<>(0);
                TableInfo _infoLogBean = new TableInfo("logStatistics", _columnsLogBean, _foreignKeysLogBean, _indicesLogBean);
                // TableInfo.read returns the file's actual columns, foreign keys and indices, and
                // equality needs all of them to match; for example, a logStatistics table lacking
                // stay yields 20 columns against these 21, so the check fails.
                TableInfo _existingLogBean = TableInfo.read(_db, "logStatistics");
                if (!_infoLogBean.equals(_existingLogBean)) {
                    // The message names the table and entity class and prints both shapes;
                    // RoomOpenHelper turns a false result into a failure to open.
                    return new RoomOpenHelper.ValidationResult(false, "logStatistics(cn.com.dradafen.utils.log_statistics.bean.LogBean).\n Expected:\n" + _infoLogBean + "\n Found:\n" + _existingLogBean);
                } else {
                    // Reached only when logStatistics matched; the same check repeats for
                    // searchRecord with its 14 columns.
                    HashMap<String, TableInfo.Column> _columnsSearchRecordBean = new HashMap<>(14);
                    // The map key and column name must match the stored spelling ID, since string
                    // keys compare case-sensitively.
                    _columnsSearchRecordBean.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                    _columnsSearchRecordBean.put("searchTime", new TableInfo.Column("searchTime", "INTEGER", true, 0, null, 1));
                    _columnsSearchRecordBean.put("isBlock", new TableInfo.Column("isBlock", "INTEGER", true, 0, null, 1));
                    _columnsSearchRecordBean.put("recordName", new TableInfo.Column("recordName", "TEXT", false, 0, null, 1));
                    _columnsSearchRecordBean.put("recordType", new TableInfo.Column("recordType", "INTEGER", true, 0, null, 1));
                    _columnsSearchRecordBean.put("sina_id", new TableInfo.Column("sina_id", "TEXT", false, 0, null, 1));
                    _columnsSearchRecordBean.put("block_id", new TableInfo.Column("block_id", "TEXT", false, 0, null, 1));
                    _columnsSearchRecordBean.put("blockName", new TableInfo.Column("blockName", "TEXT", false, 0, null, 1));
                    _columnsSearchRecordBean.put("districtName", new TableInfo.Column("districtName", "TEXT", false, 0, null, 1));
                    _columnsSearchRecordBean.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                    _columnsSearchRecordBean.put("isInvalid", new TableInfo.Column("isInvalid", "INTEGER", true, 0, null, 1));
                    _columnsSearchRecordBean.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
                    _columnsSearchRecordBean.put("baidu_x", new TableInfo.Column("baidu_x", "TEXT", false, 0, null, 1));
                    _columnsSearchRecordBean.put("baidu_y", new TableInfo.Column("baidu_y", "TEXT", false, 0, null, 1));
                    HashSet<TableInfo.ForeignKey> _foreignKeysSearchRecordBean = new HashSet<>(0);
                    HashSet<TableInfo.Index> _indicesSearchRecordBean = new HashSet<>(0);
                    TableInfo _infoSearchRecordBean = new TableInfo("searchRecord", _columnsSearchRecordBean, _foreignKeysSearchRecordBean, _indicesSearchRecordBean);
                    TableInfo _existingSearchRecordBean = TableInfo.read(_db, "searchRecord");
                    if (!_infoSearchRecordBean.equals(_existingSearchRecordBean)) {
                        return new RoomOpenHelper.ValidationResult(false, "searchRecord(cn.com.dradafen.search.bean.SearchRecordBean).\n Expected:\n" + _infoSearchRecordBean + "\n Found:\n" + _existingSearchRecordBean);
                    } else {
                        // recommend_house has four columns: an autoincrement key and three
                        // nullable TEXT columns.
                        HashMap<String, TableInfo.Column> _columnsRecommendSaveBean = new HashMap<>(4);
                        _columnsRecommendSaveBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsRecommendSaveBean.put("sinaid", new TableInfo.Column("sinaid", "TEXT", false, 0, null, 1));
                        _columnsRecommendSaveBean.put("citycode", new TableInfo.Column("citycode", "TEXT", false, 0, null, 1));
                        _columnsRecommendSaveBean.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
                        HashSet<TableInfo.ForeignKey> _foreignKeysRecommendSaveBean = new HashSet<>(0);
                        HashSet<TableInfo.Index> _indicesRecommendSaveBean = new HashSet<>(0);
                        TableInfo _infoRecommendSaveBean = new TableInfo("recommend_house", _columnsRecommendSaveBean, _foreignKeysRecommendSaveBean, _indicesRecommendSaveBean);
                        TableInfo _existingRecommendSaveBean = TableInfo.read(_db, "recommend_house");
                        if (!_infoRecommendSaveBean.equals(_existingRecommendSaveBean)) {
                            return new RoomOpenHelper.ValidationResult(false, "recommend_house(cn.com.dradafen.rongCloud.bean.RecommendSaveBean).\n Expected:\n" + _infoRecommendSaveBean + "\n Found:\n" + _existingRecommendSaveBean);
                        } else {
                            HashMap<String, TableInfo.Column> _columnsLejuUserInfo = new HashMap<>(14);
                            // imid is both not-null and primary-key position 1, mirroring PRIMARY
                            // KEY(`imid`) in the table definition.
                            _columnsLejuUserInfo.put("imid", new TableInfo.Column("imid", "TEXT", true, 1, null, 1));
                            _columnsLejuUserInfo.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("companyname", new TableInfo.Column("companyname", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("mycommunity", new TableInfo.Column("mycommunity", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("housetype", new TableInfo.Column("housetype", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("citycode", new TableInfo.Column("citycode", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("picurl", new TableInfo.Column("picurl", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("tpl", new TableInfo.Column("tpl", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("rid", new TableInfo.Column("rid", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("meifang", new TableInfo.Column("meifang", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("agentid", new TableInfo.Column("agentid", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("robot", new TableInfo.Column("robot", "TEXT", false, 0, null, 1));
                            _columnsLejuUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
                            HashSet<TableInfo.ForeignKey> _foreignKeysLejuUserInfo = new HashSet<>(0);
                            HashSet<TableInfo.Index> _indicesLejuUserInfo = new HashSet<>(0);
                            TableInfo _infoLejuUserInfo = new TableInfo("lejuUserInfo", _columnsLejuUserInfo, _foreignKeysLejuUserInfo, _indicesLejuUserInfo);
                            TableInfo _existingLejuUserInfo = TableInfo.read(_db, "lejuUserInfo");
                            if (!_infoLejuUserInfo.equals(_existingLejuUserInfo)) {
                                return new RoomOpenHelper.ValidationResult(false, "lejuUserInfo(cn.com.dradafen.rongCloud.bean.LejuUserInfo).\n Expected:\n" + _infoLejuUserInfo + "\n Found:\n" + _existingLejuUserInfo);
                            } else {
                                // All four tables matched, so no message is given.
                                return new RoomOpenHelper.ValidationResult(true, null);
                            }
                        }
                    }
                }
            }
        }, "2b989a5cb28ec4338214a53fd8a4feaa", "922ded46508a866eec4c31672d980d2d");
        // The helper configuration carries the application context, the database file name from
        // the builder, and the RoomOpenHelper callback that drives creation, migration and
        // validation.
        SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The configured factory creates the actual helper; the file is opened only when a
        // connection is first requested.
        return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    }
}
