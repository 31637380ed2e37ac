/*
 * Implements UserDao with one INSERT OR REPLACE adapter and one shared DELETE statement, both
 * built in the constructor over the same database. Each write runs in a transaction that is
 * committed only after its statement succeeds. The lookup maps at most one cursor row into a
 * UserRecord and frees the cursor and pooled query in a finally block.
 */
package com.ralsanex.imlib.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralsanex.imlib.db.cache.UserRecord;

import java.util.List;

public final class UserDaoImpl implements UserDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UserRecord> __insertionAdapterOfUserRecord;

    private final SharedSQLiteStatement __preparedStmtOfClear;

    public UserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserRecord = new EntityInsertionAdapter<UserRecord>(__db) {
            @Override
            public String createQuery() {
                // Placeholders follow the order id, portrait_uri, name, extra, update_date, and
                // bind fills them in that same order.
                return "INSERT OR REPLACE INTO `im_user` (`id`,`portrait_uri`,`name`,`extra`,`update_date`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserRecord value) {
                // Null strings go through bindNull, since bindString does not take null.
                // update_date is a primitive and is always bound as a number.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getPortraitUri() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPortraitUri());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getExtra() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getExtra());
                }
                stmt.bindLong(5, value.getUpdateDate());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM im_user";
            }
        };
    }

    @Override
    public void insert(final UserRecord userRecord) {
        // Throws if called inside a suspending transaction, where this blocking write is not
        // allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserRecord.insert(userRecord);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<UserRecord> userRecords) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserRecord.insert(userRecords);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public UserRecord findUserById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM im_user WHERE id=?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name. A missing column throws before any row is
            // read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
            final UserRecord _result;
            // Only the first matching row is read. No match returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPortraitUri;
                _tmpPortraitUri = _cursor.getString(_cursorIndexOfPortraitUri);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpExtra;
                _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
                final long _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
                // The constructor takes the name before the portrait URI, unlike the column order
                // read above. The temporaries must be passed in this order, or name and portrait
                // would be swapped.
                _result = new UserRecord(_tmpId,_tmpName,_tmpPortraitUri,_tmpExtra,_tmpUpdateDate);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed first and the query is then released back to its pool, on every
            // exit path.
            _cursor.close();
            _statement.release();
        }
    }
}
