/*
 * Implements RecommendHouseDao with hand-written SQL for the recommend_house table. The
 * constructor compiles one insert-or-replace adapter and two reusable delete statements against
 * the same database. The three writes each run inside their own transaction that commits only when
 * the statement completes. The read maps each row's four columns into a new RecommendSaveBean, and
 * pooled resources are released in finally blocks.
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

import cn.com.dradafen.rongCloud.bean.RecommendSaveBean;

import java.util.ArrayList;
import java.util.List;

public final class RecommendHouseDao_Impl implements RecommendHouseDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<RecommendSaveBean> insertionAdapter;
    /**
     * Compiled DELETE filtered by sinaid; only the sinaid value is rebound on each call.
     */
    private final SharedSQLiteStatement deleteBySinaidStatement;
    /**
     * Compiled DELETE with no filter, reused by every deleteAll call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public RecommendHouseDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<RecommendSaveBean>(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Placeholders follow this column order: id 1, sinaid 2, citycode 3, json 4. An id
                // of 0 is written as NULL through nullif, leaving the key to the database, while a
                // nonzero id that conflicts replaces the existing row.
                return "INSERT OR REPLACE INTO `recommend_house` (`id`,`sinaid`,`citycode`,`json`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecommendSaveBean value) {
                // The id is bound as a number with no null check; the three text fields each get a
                // null branch.
                statement.bindLong(1, value.getId());
                // A null text field is bound as SQL NULL because bindString rejects null.
                if (value.getSinaid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSinaid());
                }
                if (value.getCitycode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCitycode());
                }
                if (value.getJson() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getJson());
                }
            }
        };
        this.deleteBySinaidStatement = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM recommend_house WHERE sinaid=?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM recommend_house ";
            }
        };
    }

    @Override // cn.com.dradafen.db.user.RecommendHouseDao
    public void insert(RecommendSaveBean saveBean) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(saveBean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // cn.com.dradafen.db.user.RecommendHouseDao
    public List<RecommendSaveBean> getByCityCode(String cityCode) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recommend_house WHERE citycode=?", 1);
        // A null cityCode makes the filter citycode=NULL, which SQL never treats as true, so the
        // query returns an empty list instead of the rows whose citycode is null.
        if (cityCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, cityCode);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are found by name before the loop because SELECT * fixes no order; a missing
            // column throws before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfSinaid = CursorUtil.getColumnIndexOrThrow(_cursor, "sinaid");
            int _cursorIndexOfCitycode = CursorUtil.getColumnIndexOrThrow(_cursor, "citycode");
            int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            // The list is presized from the row count; a city with no entries yields an empty
            // list.
            List<RecommendSaveBean> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecommendSaveBean _item = new RecommendSaveBean();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setSinaid(_cursor.getString(_cursorIndexOfSinaid));
                _item.setCitycode(_cursor.getString(_cursorIndexOfCitycode));
                _item.setJson(_cursor.getString(_cursorIndexOfJson));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed, then the pooled query returned, whether mapping succeeds or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // cn.com.dradafen.db.user.RecommendHouseDao
    public void deleteBySinaid(String sinaid) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteBySinaidStatement.acquire();
        // A null sinaid is bound as NULL, and sinaid=NULL matches no row, so nothing is deleted
        // even if rows with a null sinaid exist.
        if (sinaid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, sinaid);
        }
        this.database.beginTransaction();
        try {
            // The row count that executeUpdateDelete returns is dropped, so the caller cannot tell
            // how many rows went.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after the transaction ends so the next deleteBySinaid call can reuse the
            // compiled statement.
            this.deleteBySinaidStatement.release(_stmt);
        }
    }

    @Override // cn.com.dradafen.db.user.RecommendHouseDao
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // Removes all rows in one transaction; if the delete throws, endTransaction rolls it
            // back and the table is left as it was.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }
}
