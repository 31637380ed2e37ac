/*
 * Implements SearchRecordDao with hand-written SQL for the searchRecord table. The constructor
 * compiles an insert-or-replace adapter and two reusable delete statements on the shared database.
 * Each write binds its arguments and then runs inside its own transaction. getRecent maps rows
 * back into SearchRecordBean objects, turning the stored 0 or 1 integers back into booleans.
 * Pooled statements and queries are returned in finally blocks.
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

import cn.com.dradafen.search.bean.SearchRecordBean;

import java.util.ArrayList;
import java.util.List;

public final class SearchRecordDao_Impl implements SearchRecordDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<SearchRecordBean> insertionAdapter;
    /**
     * Compiled DELETE by recordType and cityCode, used by deleteByType.
     */
    private final SharedSQLiteStatement deleteByTypeStatement;
    /**
     * Compiled DELETE by recordName, recordType and cityCode, used by deleteByName.
     */
    private final SharedSQLiteStatement deleteByNameStatement;

    public SearchRecordDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SearchRecordBean>(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Placeholders follow this column order, from ID at 1 to baidu_y at 14. An ID of 0
                // is written as NULL through nullif, leaving the key to the database, and a
                // conflicting nonzero ID replaces the existing row.
                return "INSERT OR REPLACE INTO `searchRecord` (`ID`,`searchTime`,`isBlock`,`recordName`,`recordType`,`sina_id`,`block_id`,`blockName`,`districtName`,`code`,`isInvalid`,`cityCode`,`baidu_x`,`baidu_y`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SearchRecordBean value) {
                // ID and searchTime are bound as numbers with no null check.
                statement.bindLong(1, value.getID());
                statement.bindLong(2, value.getSearchTime());
                // The boolean is stored as 1 for true and 0 for false; getRecent reads any nonzero
                // value back as true.
                statement.bindLong(3, (long) (value.isBlock() ? 1 : 0));
                if (value.getRecordName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getRecordName());
                }
                // recordType is numeric, so unlike its text neighbours it needs no null branch.
                statement.bindLong(5, value.getRecordType());
                if (value.getSina_id() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSina_id());
                }
                if (value.getBlock_id() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getBlock_id());
                }
                if (value.getBlockName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getBlockName());
                }
                if (value.getDistrictName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getDistrictName());
                }
                if (value.getCode() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getCode());
                }
                // isInvalid uses the same 1 or 0 encoding as isBlock at placeholder 3.
                statement.bindLong(11, (long) (value.isInvalid() ? 1 : 0));
                if (value.getCityCode() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getCityCode());
                }
                if (value.getBaidu_x() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getBaidu_x());
                }
                if (value.getBaidu_y() == null) {
                    // baidu_y is the last column, at placeholder 14; a new column added to the
                    // query needs the next number here and a matching read in getRecent.
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getBaidu_y());
                }
            }
        };
        this.deleteByTypeStatement = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The placeholder order is recordType first, then cityCode, matching the argument
                // order of deleteByType.
                return "DELETE FROM searchRecord WHERE recordType=? and cityCode=?";
            }
        };
        this.deleteByNameStatement = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // recordName is placeholder 1 here even though deleteByName takes recordType as
                // its first argument; the binding in deleteByName follows this SQL order, not the
                // method signature.
                return "DELETE FROM searchRecord WHERE recordName=? and recordType=? and cityCode=?";
            }
        };
    }

    @Override // cn.com.dradafen.db.user.SearchRecordDao
    public void insert(SearchRecordBean beans) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(beans);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // cn.com.dradafen.db.user.SearchRecordDao
    public List<SearchRecordBean> getRecent(int recordType, String cityCode) {
        // The inner query keeps the ten rows with the largest searchTime, and the outer query puts
        // them back in ascending order. For example, twelve matching rows with searchTime 1 to 12
        // return the rows with times 3 through 12, in that order. Rows with equal searchTime have
        // no defined relative order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM (SELECT * FROM searchRecord WHERE recordType=? and cityCode=? order by searchTime desc limit 10) order by searchTime", 2);
        _statement.bindLong(1, recordType);
        // A null cityCode turns the filter into cityCode=NULL, which never matches, so the result
        // is an empty list rather than the records stored without a city.
        if (cityCode == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, cityCode);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are resolved by name once, before the loop; a renamed or missing column
            // throws before any row is mapped.
            int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            int _cursorIndexOfSearchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTime");
            int _cursorIndexOfIsBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlock");
            int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
            int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
            int _cursorIndexOfSinaId = CursorUtil.getColumnIndexOrThrow(_cursor, "sina_id");
            int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "block_id");
            int _cursorIndexOfBlockName = CursorUtil.getColumnIndexOrThrow(_cursor, "blockName");
            int _cursorIndexOfDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "districtName");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfIsInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "isInvalid");
            int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            int _cursorIndexOfBaiduX = CursorUtil.getColumnIndexOrThrow(_cursor, "baidu_x");
            int _cursorIndexOfBaiduY = CursorUtil.getColumnIndexOrThrow(_cursor, "baidu_y");
            // The list is presized from the row count and is empty, not null, when nothing
            // matches.
            List<SearchRecordBean> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                SearchRecordBean _item = new SearchRecordBean();
                _item.setID(_cursor.getInt(_cursorIndexOfID));
                // searchTime is read as a long, matching the bindLong used when it is written.
                _item.setSearchTime(_cursor.getLong(_cursorIndexOfSearchTime));
                // Any nonzero stored value becomes true, which reverses the 1 or 0 encoding used
                // in bind.
                _item.setBlock(_cursor.getInt(_cursorIndexOfIsBlock) != 0);
                _item.setRecordName(_cursor.getString(_cursorIndexOfRecordName));
                _item.setRecordType(_cursor.getInt(_cursorIndexOfRecordType));
                _item.setSina_id(_cursor.getString(_cursorIndexOfSinaId));
                _item.setBlock_id(_cursor.getString(_cursorIndexOfBlockId));
                _item.setBlockName(_cursor.getString(_cursorIndexOfBlockName));
                _item.setDistrictName(_cursor.getString(_cursorIndexOfDistrictName));
                _item.setCode(_cursor.getString(_cursorIndexOfCode));
                _item.setInvalid(_cursor.getInt(_cursorIndexOfIsInvalid) != 0);
                _item.setCityCode(_cursor.getString(_cursorIndexOfCityCode));
                _item.setBaidu_x(_cursor.getString(_cursorIndexOfBaiduX));
                _item.setBaidu_y(_cursor.getString(_cursorIndexOfBaiduY));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, whether mapping succeeds
            // or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // cn.com.dradafen.db.user.SearchRecordDao
    public void deleteByName(int recordType, String recordName, String cityCode) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByNameStatement.acquire();
        // recordName goes into placeholder 1 and recordType into 2, following the SQL rather than
        // the argument order. Swapping them would compare the name against recordType and delete
        // nothing.
        if (recordName == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, recordName);
        }
        _stmt.bindLong(2, recordType);
        // A null cityCode makes cityCode=NULL, which matches no row, so nothing is deleted.
        if (cityCode == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, cityCode);
        }
        this.database.beginTransaction();
        try {
            // Every row matching all three values is removed inside the transaction, and the
            // affected row count is discarded.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Returned only after the transaction ends, so the compiled statement can be reused by
            // the next deleteByName call.
            this.deleteByNameStatement.release(_stmt);
        }
    }

    @Override // cn.com.dradafen.db.user.SearchRecordDao
    public void deleteByType(int recordType, String cityCode) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByTypeStatement.acquire();
        // recordType is placeholder 1 and cityCode placeholder 2, the same order as the method
        // arguments.
        _stmt.bindLong(1, recordType);
        if (cityCode == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, cityCode);
        }
        this.database.beginTransaction();
        try {
            // Removes the whole type for that city in one transaction; if the delete throws,
            // endTransaction rolls it back.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released in finally so the shared compiled statement is available again even after a
            // failure.
            this.deleteByTypeStatement.release(_stmt);
        }
    }
}
