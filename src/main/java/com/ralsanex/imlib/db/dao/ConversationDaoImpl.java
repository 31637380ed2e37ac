/*
 * Implements ConversationDao against a RoomDatabase by binding ConversationRecord fields into SQL
 * statements and reading cursor rows back into records. The constructor builds one insertion
 * adapter and two shared delete statements over the same database, and every method reuses one of
 * them or borrows a pooled query. Each write runs inside a transaction that is marked successful
 * only after its statement has run, so an exception leaves it rolled back. Reads close their
 * cursor and return their query to the pool in finally blocks, whether mapping succeeds or throws.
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

import com.ralsanex.imlib.db.cache.ConversationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-call state: every field is fixed in the constructor and shared by all calls.
 */
public final class ConversationDaoImpl implements ConversationDao {
    /**
     * Every statement and transaction goes through this database, and each method first asserts
     * that it is not running inside a suspending transaction.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole rows with INSERT OR REPLACE, so a row that collides with an existing one on a
     * unique or primary key replaces it instead of raising an error.
     */
    private final EntityInsertionAdapter<ConversationRecord> __insertionAdapterOfConversationRecord;

    /**
     * Reusable DELETE by target_id. It is acquired before binding and released after use so that
     * later calls can reuse the compiled statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByTargetId;

    /**
     * Reusable DELETE with no arguments that empties the table.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public ConversationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfConversationRecord = new EntityInsertionAdapter<ConversationRecord>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the placeholder order: bind must set index 1 to target_id
                // through index 18 to is_local in exactly this sequence, or values land in the
                // wrong columns.
                return "INSERT OR REPLACE INTO `im_conversation` (`target_id`,`conversation_type`,`conversation_title`,`unreadMessage_count`,`received_status`,`sent_status`,`time`,`object_name`,`last_message_content`,`user_name`,`portrait_url`,`version`,`notification_status`,`read_version`,`draft`,`def_content`,`is_top`,`is_local`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConversationRecord value) {
                if (value.getTargetId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTargetId());
                }
                stmt.bindLong(2, value.getConversationType());
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                stmt.bindLong(4, value.getUnreadCount());
                stmt.bindLong(5, value.getReceivedStatus());
                stmt.bindLong(6, value.getSentStatus());
                stmt.bindLong(7, value.getTime());
                if (value.getObjectName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getObjectName());
                }
                if (value.getLastMessageContent() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLastMessageContent());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUserName());
                }
                if (value.getPortraitUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPortraitUrl());
                }
                stmt.bindLong(12, value.getVersion());
                stmt.bindLong(13, value.getNotificationStatus());
                stmt.bindLong(14, value.getReadVersion());
                if (value.getDraft() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDraft());
                }
                if (value.getDefContent() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getDefContent());
                }
                // isTop() and getLocal() are stored as integers. is_top is the first key that
                // getConversationList sorts on.
                stmt.bindLong(17, value.isTop());
                stmt.bindLong(18, value.getLocal());
            }
        };
        // One placeholder, filled with the target id in deleteByTargetId.
        this.__preparedStmtOfDeleteByTargetId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM im_conversation WHERE target_id=?";
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM im_conversation";
            }
        };
    }

    @Override
    public void insert(final ConversationRecord record) {
        // Throws if the caller is inside a suspending transaction, where this blocking write is
        // not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfConversationRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByTargetId(String targetId) {
        __db.assertNotSuspendingTransaction();
        // The acquired statement must go back through release. That happens in the finally block
        // after endTransaction, so it runs on failure too.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTargetId.acquire();
        if (targetId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, targetId);
        }
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded, so deleting an unknown id is not an error
            // and gives no signal.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByTargetId.release(_stmt);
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
    public ConversationRecord queryByTargetId(String targetId) {
        // Borrows a pooled query sized for one argument. It is released only after the cursor is
        // closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM im_conversation WHERE target_id=?", 1);
        if (targetId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, targetId);
        }
        __db.assertNotSuspendingTransaction();
        // The read runs without an explicit transaction, unlike the write methods.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name on each call rather than assumed. A missing
            // column throws instead of silently reading the wrong field.
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
            final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
            final int _cursorIndexOfConversationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_title");
            final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessage_count");
            final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
            final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfObjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "object_name");
            final int _cursorIndexOfLastMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_content");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
            final int _cursorIndexOfPortraitUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_url");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfNotificationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_status");
            final int _cursorIndexOfReadVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "read_version");
            final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
            final int _cursorIndexOfDefContent = CursorUtil.getColumnIndexOrThrow(_cursor, "def_content");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
            final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
            final ConversationRecord _result;
            // Only the first row is mapped. If several rows share the target id, the rest are
            // ignored.
            if (_cursor.moveToFirst()) {
                _result = new ConversationRecord();
                // Fields are copied through setters one column at a time. getString yields null
                // for SQL NULL, so the nullable strings bound in insert round-trip as null.
                _result.setTargetId(_cursor.getString(_cursorIndexOfTargetId));
                _result.setConversationType(_cursor.getInt(_cursorIndexOfConversationType));
                _result.setTitle(_cursor.getString(_cursorIndexOfConversationTitle));
                _result.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadMessageCount));
                _result.setReceivedStatus(_cursor.getInt(_cursorIndexOfReceivedStatus));
                _result.setSentStatus(_cursor.getInt(_cursorIndexOfSentStatus));
                _result.setTime(_cursor.getLong(_cursorIndexOfTime));
                _result.setObjectName(_cursor.getString(_cursorIndexOfObjectName));
                _result.setLastMessageContent(_cursor.getString(_cursorIndexOfLastMessageContent));
                _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
                _result.setPortraitUrl(_cursor.getString(_cursorIndexOfPortraitUrl));
                _result.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                _result.setNotificationStatus(_cursor.getInt(_cursorIndexOfNotificationStatus));
                _result.setReadVersion(_cursor.getLong(_cursorIndexOfReadVersion));
                _result.setDraft(_cursor.getString(_cursorIndexOfDraft));
                _result.setDefContent(_cursor.getString(_cursorIndexOfDefContent));
                _result.setTop(_cursor.getInt(_cursorIndexOfIsTop));
                _result.setLocal(_cursor.getInt(_cursorIndexOfIsLocal));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to its pool, on both the return path
            // and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ConversationRecord> getConversationList() {
        // Acquired with zero arguments, since this query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM im_conversation order by is_top desc, time desc", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
            final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
            final int _cursorIndexOfConversationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_title");
            final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessage_count");
            final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
            final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfObjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "object_name");
            final int _cursorIndexOfLastMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_content");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
            final int _cursorIndexOfPortraitUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_url");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfNotificationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_status");
            final int _cursorIndexOfReadVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "read_version");
            final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
            final int _cursorIndexOfDefContent = CursorUtil.getColumnIndexOrThrow(_cursor, "def_content");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
            final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
            // The list is presized to the cursor's row count, so adding rows never grows it.
            final List<ConversationRecord> _result = new ArrayList<ConversationRecord>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and skips
            // the loop entirely when there are none.
            while (_cursor.moveToNext()) {
                final ConversationRecord _item;
                _item = new ConversationRecord();
                // Each row gets a fresh record. The mapping mirrors queryByTargetId column for
                // column, so a new column has to be added to both readers and to the insert
                // binding.
                _item.setTargetId(_cursor.getString(_cursorIndexOfTargetId));
                _item.setConversationType(_cursor.getInt(_cursorIndexOfConversationType));
                _item.setTitle(_cursor.getString(_cursorIndexOfConversationTitle));
                _item.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadMessageCount));
                _item.setReceivedStatus(_cursor.getInt(_cursorIndexOfReceivedStatus));
                _item.setSentStatus(_cursor.getInt(_cursorIndexOfSentStatus));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setObjectName(_cursor.getString(_cursorIndexOfObjectName));
                _item.setLastMessageContent(_cursor.getString(_cursorIndexOfLastMessageContent));
                _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
                _item.setPortraitUrl(_cursor.getString(_cursorIndexOfPortraitUrl));
                _item.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                _item.setNotificationStatus(_cursor.getInt(_cursorIndexOfNotificationStatus));
                _item.setReadVersion(_cursor.getLong(_cursorIndexOfReadVersion));
                _item.setDraft(_cursor.getString(_cursorIndexOfDraft));
                _item.setDefContent(_cursor.getString(_cursorIndexOfDefContent));
                _item.setTop(_cursor.getInt(_cursorIndexOfIsTop));
                _item.setLocal(_cursor.getInt(_cursorIndexOfIsLocal));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing the query returns it to the shared pool. It must not be used after this
            // point.
            _statement.release();
        }
    }
}
