/*
 * Implements LogDao by hand-written SQL against the logStatistics table. The constructor compiles
 * an insert-or-replace adapter and a reusable delete statement, both bound to the one
 * RoomDatabase. Writes bind their values first and then run inside a transaction that commits only
 * when the statement completes. The two reads differ only in their failedNum filter; each copies
 * every column of each matching row into a new LogBean. Borrowed statements and pooled queries are
 * handed back in finally blocks whether the call succeeds or throws.
 */
package cn.com.dradafen.db.user;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.com.dradafen.utils.log_statistics.bean.LogBean;

import java.util.ArrayList;
import java.util.List;

public final class LogDao_Impl implements LogDao {
    /**
     * Database that every statement and query here runs against; insert and deleteById open and
     * close their transactions on it.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor. It holds the compiled INSERT OR REPLACE and the bind step
     * that maps a LogBean onto its 21 placeholders.
     */
    private final EntityInsertionAdapter<LogBean> insertionAdapter;
    /**
     * Compiled DELETE by id. deleteById borrows it and gives it back on each call, so the SQL is
     * compiled once and only the id is rebound.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    public LogDao_Impl(RoomDatabase database) {
        this.database = database;
        // The adapter's createQuery supplies the SQL, and bind fills it for each bean passed to
        // insert.
        this.insertionAdapter = new EntityInsertionAdapter<LogBean>(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The column order in this list fixes the placeholder numbers in bind: id is 1,
                // type 2, failedNum 3, json 4, and so on up to stay at 21. The id passes through
                // nullif(?, 0), so a bean whose id is still 0 is written with a NULL id and the
                // database chooses the key. A nonzero id is written as is, and OR REPLACE turns a
                // conflict on it into a replacement instead of a failure.
                return "INSERT OR REPLACE INTO `logStatistics` (`id`,`type`,`failedNum`,`json`,`appid`,`city`,`ctime`,`v`,`phone`,`mac`,`network`,`location`,`location_point`,`des`,`uid`,`lejuglobal`,`refch`,`ch`,`act_name`,`act_type`,`stay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LogBean value) {
                // id, type and failedNum are bound as numbers with no null check; every other
                // field is text.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getType());
                statement.bindLong(3, value.getFailedNum());
                // A text field holding null is bound as SQL NULL rather than passed to bindString,
                // which rejects null. Any other string is stored unchanged.
                if (value.getJson() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getJson());
                }
                if (value.getAppid() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getAppid());
                }
                if (value.getCity() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getCity());
                }
                if (value.getCtime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getCtime());
                }
                if (value.getV() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getV());
                }
                if (value.getPhone() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getPhone());
                }
                if (value.getMac() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getMac());
                }
                if (value.getNetwork() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getNetwork());
                }
                if (value.getLocation() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getLocation());
                }
                if (value.getLocation_point() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getLocation_point());
                }
                if (value.getDes() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getDes());
                }
                if (value.getUid() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getUid());
                }
                if (value.getLejuglobal() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getLejuglobal());
                }
                if (value.getRefch() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getRefch());
                }
                if (value.getCh() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getCh());
                }
                if (value.getAct_name() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getAct_name());
                }
                if (value.getAct_type() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getAct_type());
                }
                // stay is the last column and takes placeholder 21. A column added to the query
                // needs the next number here, plus a matching index lookup and setter call in both
                // read methods.
                if (value.getStay() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getStay());
                }
            }
        };
        // The delete SQL never changes, so it is kept as a shared statement; only the id value
        // differs between calls.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM logStatistics WHERE id=?";
            }
        };
    }

    @Override // cn.com.dradafen.db.user.LogDao
    public void insert(LogBean logBean) {
        // This Room runtime check comes before any transaction or statement is opened, so if it
        // throws there is nothing to clean up.
        this.database.assertNotSuspendingTransaction();
        // The single insert gets its own transaction. setTransactionSuccessful is reached only if
        // the adapter returns normally; if it throws, endTransaction in the finally block rolls
        // the insert back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(logBean);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on every path and closes the transaction, committing only if it was marked
            // successful above.
            this.database.endTransaction();
        }
    }

    @Override // cn.com.dradafen.db.user.LogDao
    public void deleteById(int id) {
        this.database.assertNotSuspendingTransaction();
        // The statement is borrowed and bound before the transaction begins. It must be returned
        // through release below, which the finally block guarantees even when the delete throws.
        SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        // An id that matches no row deletes nothing and raises no error.
        _stmt.bindLong(1, id);
        this.database.beginTransaction();
        try {
            // The affected row count that executeUpdateDelete returns is discarded, so the caller
            // cannot tell whether a row was actually removed.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released only after the transaction has ended, which makes the compiled statement
            // available to the next deleteById call.
            this.deleteByIdStatement.release(_stmt);
        }
    }

    @Override // cn.com.dradafen.db.user.LogDao
    public List<LogBean> getNotFailedByType(int type) {
        // The pooled query object is sized for one argument. It goes back to the pool in the
        // finally block and must not be used after that.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM logStatistics WHERE type=? and failedNum==0", 1);
        // The type parameter is bound as a long; there are no other arguments.
        _statement.bindLong(1, type);
        this.database.assertNotSuspendingTransaction();
        // Runs the query directly, with no cursor copy and no cancellation signal, so the cursor
        // stays open until it is closed below.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are found by name once, before the loop, because SELECT * gives no fixed
            // column order. If a column is renamed or missing, this throws before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfFailedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "failedNum");
            int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            int _cursorIndexOfAppid = CursorUtil.getColumnIndexOrThrow(_cursor, "appid");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfCtime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
            int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
            int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
            int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "network");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            int _cursorIndexOfLocationPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "location_point");
            int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "des");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfLejuglobal = CursorUtil.getColumnIndexOrThrow(_cursor, "lejuglobal");
            int _cursorIndexOfRefch = CursorUtil.getColumnIndexOrThrow(_cursor, "refch");
            int _cursorIndexOfCh = CursorUtil.getColumnIndexOrThrow(_cursor, "ch");
            int _cursorIndexOfActName = CursorUtil.getColumnIndexOrThrow(_cursor, "act_name");
            int _cursorIndexOfActType = CursorUtil.getColumnIndexOrThrow(_cursor, "act_type");
            int _cursorIndexOfStay = CursorUtil.getColumnIndexOrThrow(_cursor, "stay");
            // The list is presized from the row count. A type with no matching rows yields an
            // empty list, never null.
            List<LogBean> _result = new ArrayList<>(_cursor.getCount());
            // Each row becomes a new LogBean, filled through its setters in the same field order
            // that bind uses when writing.
            while (_cursor.moveToNext()) {
                LogBean _item = new LogBean();
                // The three int columns are read with getInt; every other field is read with
                // getString.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setFailedNum(_cursor.getInt(_cursorIndexOfFailedNum));
                _item.setJson(_cursor.getString(_cursorIndexOfJson));
                _item.setAppid(_cursor.getString(_cursorIndexOfAppid));
                _item.setCity(_cursor.getString(_cursorIndexOfCity));
                _item.setCtime(_cursor.getString(_cursorIndexOfCtime));
                _item.setV(_cursor.getString(_cursorIndexOfV));
                _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
                _item.setMac(_cursor.getString(_cursorIndexOfMac));
                _item.setNetwork(_cursor.getString(_cursorIndexOfNetwork));
                _item.setLocation(_cursor.getString(_cursorIndexOfLocation));
                _item.setLocation_point(_cursor.getString(_cursorIndexOfLocationPoint));
                _item.setDes(_cursor.getString(_cursorIndexOfDes));
                _item.setUid(_cursor.getString(_cursorIndexOfUid));
                _item.setLejuglobal(_cursor.getString(_cursorIndexOfLejuglobal));
                _item.setRefch(_cursor.getString(_cursorIndexOfRefch));
                _item.setCh(_cursor.getString(_cursorIndexOfCh));
                _item.setAct_name(_cursor.getString(_cursorIndexOfActName));
                _item.setAct_type(_cursor.getString(_cursorIndexOfActType));
                _item.setStay(_cursor.getString(_cursorIndexOfStay));
                _result.add(_item);
            }
            // The list is returned only after the loop has consumed the cursor, and the finally
            // block then frees the resources.
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on success and on
            // exception alike.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // cn.com.dradafen.db.user.LogDao
    public List<LogBean> getFailedByType(int type) {
        // The same mapping as getNotFailedByType, with the opposite filter of failedNum 1 or more.
        // A row with a negative failedNum matches neither method. For example, rows of one type
        // with failedNum 0, 2 and -1 give the 2 row here, the 0 row there, and the -1 row in
        // neither.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM logStatistics WHERE type=? and failedNum>=1", 1);
        _statement.bindLong(1, type);
        this.database.assertNotSuspendingTransaction();
        // Same direct query call as the other read: no copy and no cancellation, and the cursor is
        // closed in finally.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are again resolved by name, because SELECT * fixes no column order; a schema
            // mismatch throws here rather than returning partial beans.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfFailedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "failedNum");
            int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            int _cursorIndexOfAppid = CursorUtil.getColumnIndexOrThrow(_cursor, "appid");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfCtime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
            int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
            int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
            int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "network");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            int _cursorIndexOfLocationPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "location_point");
            int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "des");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfLejuglobal = CursorUtil.getColumnIndexOrThrow(_cursor, "lejuglobal");
            int _cursorIndexOfRefch = CursorUtil.getColumnIndexOrThrow(_cursor, "refch");
            int _cursorIndexOfCh = CursorUtil.getColumnIndexOrThrow(_cursor, "ch");
            int _cursorIndexOfActName = CursorUtil.getColumnIndexOrThrow(_cursor, "act_name");
            int _cursorIndexOfActType = CursorUtil.getColumnIndexOrThrow(_cursor, "act_type");
            int _cursorIndexOfStay = CursorUtil.getColumnIndexOrThrow(_cursor, "stay");
            // An empty match gives an empty list.
            List<LogBean> _result = new ArrayList<>(_cursor.getCount());
            // Each row is mapped field by field into a new LogBean, exactly as in
            // getNotFailedByType; a change to one copy must also be made in the other.
            while (_cursor.moveToNext()) {
                LogBean _item = new LogBean();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setFailedNum(_cursor.getInt(_cursorIndexOfFailedNum));
                _item.setJson(_cursor.getString(_cursorIndexOfJson));
                _item.setAppid(_cursor.getString(_cursorIndexOfAppid));
                _item.setCity(_cursor.getString(_cursorIndexOfCity));
                _item.setCtime(_cursor.getString(_cursorIndexOfCtime));
                _item.setV(_cursor.getString(_cursorIndexOfV));
                _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
                _item.setMac(_cursor.getString(_cursorIndexOfMac));
                _item.setNetwork(_cursor.getString(_cursorIndexOfNetwork));
                _item.setLocation(_cursor.getString(_cursorIndexOfLocation));
                _item.setLocation_point(_cursor.getString(_cursorIndexOfLocationPoint));
                _item.setDes(_cursor.getString(_cursorIndexOfDes));
                _item.setUid(_cursor.getString(_cursorIndexOfUid));
                _item.setLejuglobal(_cursor.getString(_cursorIndexOfLejuglobal));
                _item.setRefch(_cursor.getString(_cursorIndexOfRefch));
                _item.setCh(_cursor.getString(_cursorIndexOfCh));
                _item.setAct_name(_cursor.getString(_cursorIndexOfActName));
                _item.setAct_type(_cursor.getString(_cursorIndexOfActType));
                _item.setStay(_cursor.getString(_cursorIndexOfStay));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first, then the pooled query is returned; both happen even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
