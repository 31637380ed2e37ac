/*
 * Implements storage and lookup of message records in the im_message table on top of Room: one
 * insert path, several single-value and single-row lookups, two list queries and three delete
 * statements. Writes go through an insertion adapter or a shared prepared statement built in the
 * constructor, and each write runs inside its own transaction that the same method opens and
 * closes. Reads take a pooled query, bind arguments in placeholder order, run it without copying
 * the cursor, and map rows column by column into MessageRecord objects. The cursor is then closed
 * and the pooled query released in a finally block. A null target or tag used in a WHERE clause is
 * bound as SQL NULL, and since `= NULL` never holds, such calls find or delete nothing.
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

import com.ralsanex.imlib.db.cache.MessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no mutable state beyond the database handle and the statement helpers made in the
 * constructor, so one instance can serve every call; the shared statements are reused, each
 * acquired and released around a single execution.
 */
public final class MessageDaoImpl implements MessageDao {
  /**
   * Database that every statement, query and transaction in this class runs against; set once in
   * the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE used by insert. It holds a reusable compiled statement,
   * so the record's values are bound again on every use, which bind does for all seventeen
   * columns.
   */
  private final EntityInsertionAdapter<MessageRecord> __insertionAdapterOfMessageRecord;

  /**
   * Shared delete-by-target statement; acquire hands out the cached compiled statement and release
   * returns it, so each acquire in deleteByTargetId is paired with a release in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTarget;

  /**
   * Same acquire/release pattern as the target delete, but keyed on the numeric id column.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared statement that empties the whole table; it has no placeholders, so nothing is bound
   * before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Creates the four statement helpers up front; Room compiles their SQL only when a statement is
   * first acquired, so construction itself touches no table.
   */
  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter supplies its SQL through createQuery and its values through bind; insert calls
    // insertAndReturnId, which uses both on one statement.
    this.__insertionAdapterOfMessageRecord = new EntityInsertionAdapter<MessageRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that would break a uniqueness constraint of the table delete
        // the clashing row first and take its place, so saving a record whose key already exists
        // overwrites it instead of failing. The seventeen placeholders are filled by position in
        // bind, so the column order here must match the index numbers used there.
        return "INSERT OR REPLACE INTO `im_message` (`id`,`version`,`be_version`,`targetId`,`senderId`,`time`,`content`,`tag`,`uuid`,`conversation_type`,`is_recalled`,`is_real`,`received_status`,`sent_status`,`extra`,`local_extra`,`is_local`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one record to positions 1 through 17 in the column order of the INSERT. Nullable
      // reference fields go through an explicit null check and bindNull, because bindString
      // rejects null and unboxing a null Long would throw; the other fields are bound as they are.
      @Override
      public void bind(SupportSQLiteStatement stmt, MessageRecord value) {
        // A null id is written as NULL, leaving the key value to the table definition; a non-null
        // id is written exactly as given.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // version and be_version are bound with no null check, so they are always stored as
        // numbers, never NULL.
        stmt.bindLong(2, value.getVersion());
        stmt.bindLong(3, value.getBeforeVersion());
        // Text columns all follow one rule: a null field becomes NULL, any other value, including
        // an empty string, is stored as text.
        if (value.getTargetId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTargetId());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderId());
        }
        // time is also bound with no null check; most of the single-row lookups below sort on this
        // value.
        stmt.bindLong(6, value.getTime());
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        if (value.getTag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTag());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUuid());
        }
        if (value.getConversationType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConversationType());
        }
        // Booleans are stored as 1 for true and 0 for false; the readers turn any non-zero value
        // back into true.
        stmt.bindLong(11, value.isRecalled() ? 1 : 0);
        stmt.bindLong(12, value.isReal() ? 1 : 0);
        // Status codes are written as plain integers; nothing in this class interprets them.
        stmt.bindLong(13, value.getReceivedStatus());
        stmt.bindLong(14, value.getSentStatus());
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
        if (value.getLocalExtra() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalExtra());
        }
        stmt.bindLong(17, value.isLocal() ? 1 : 0);
      }
    };
    // Deletes every message of one target with a single statement; backs deleteByTargetId.
    this.__preparedStmtOfDeleteByTarget = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_message  WHERE targetId=?";
        return _query;
      }
    };
    // Single-row delete matched on id; backs deleteById.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_message  WHERE id=?";
        return _query;
      }
    };
    // Table-wide delete with no WHERE clause; backs clear.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_message";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one record inside a transaction and returns the row id reported by the
   * insert. If binding or executing throws, setTransactionSuccessful is never reached, so
   * endTransaction in the finally block rolls the write back and the exception reaches the caller.
   */
  @Override
  public Long insert(final MessageRecord record) {
    // Room throws IllegalStateException here when this blocking call is made from a coroutine
    // context that inherited a suspending transaction; every public method starts with this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId acquires the adapter's statement, binds the record, executes it and
      // releases the statement; the returned rowid is boxed into a Long.
      final Long _result = __insertionAdapterOfMessageRecord.insertAndReturnId(record);
      // Only this call marks the transaction for commit; without it endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the highest version stored for one target, or null when the target has no rows.
   * Example: rows of target t with versions 3, 9 and 5 give 9. SQLite sorts NULL below every
   * number, so a NULL version reaches the first row only when every row of the target has a NULL
   * version, and null is returned then as well.
   */
  @Override
  public Long getLatestVersionByTarget(final String targetId) {
    // LIMIT 1 with descending order leaves at most one row in the cursor, so a single moveToFirst
    // is enough.
    final String _sql = "SELECT version FROM im_message WHERE targetId=? ORDER BY version DESC LIMIT 1";
    // Takes a query object from Room's pool sized for one argument; it has to go back through
    // release, which the finally block does once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null targetId is bound as SQL NULL; targetId=NULL is never true, so the query returns no
    // row and the method returns null.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory, and null means the query cannot be
    // cancelled; the cursor reads live from the database until it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // moveToFirst is false for an empty result, which is how the no-row case ends in a null
      // result.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // The column is read as nullable so a NULL version comes back as null rather than as a
        // number.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even if reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Mirror of getLatestVersionByTarget in ascending order, returning the smallest version. SQLite
   * puts NULL first in ascending order, so one row of the target with a NULL version makes this
   * return null even when other rows hold numbers: versions NULL, 4 and 8 give null, while 4 and 8
   * alone give 4.
   */
  @Override
  public Long getMinVersionByTarget(final String targetId) {
    final String _sql = "SELECT version FROM im_message WHERE targetId=? ORDER BY version ASC LIMIT 1";
    // One argument slot, filled at index 1 just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Highest version across the whole table, whatever the target; null when the table is empty. The
   * SQL has no placeholders, so the pooled query is acquired with zero arguments and nothing is
   * bound.
   */
  @Override
  public Long getMaxVersion() {
    final String _sql = "SELECT version FROM im_message ORDER BY version DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // With no WHERE clause the ordering covers every target, and an empty table gives a cursor
    // with no rows and so a null result.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // NULL sorts last in descending order, so this branch is taken only if every row in the
        // table has a NULL version.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row, by time, whose target and sender both equal the given id, or null when
   * none matches. Because one value fills both placeholders, rows sent by someone else are
   * skipped: for id a, a row with targetId a and senderId b is not returned.
   */
  @Override
  public MessageRecord getLatestSentMessage(final String targetId) {
    final String _sql = "SELECT * FROM im_message WHERE targetId=? and senderId=? ORDER BY time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // the same id is bound as both the target and the sender
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 2;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the two-argument query; the cursor is not copied, so it reads from the database until
    // the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a column
      // missing from the table makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "be_version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfIsRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      // _result stays null unless the cursor has a first row; only that row is mapped, since LIMIT
      // 1 allows no other.
      final MessageRecord _result;
      if (_cursor.moveToFirst()) {
        // The record starts empty and every one of the seventeen columns is copied in through its
        // setter before it is returned.
        _result = new MessageRecord();
        final Long _tmpId;
        // id is the only numeric column read through isNull, so a NULL id becomes a null Long;
        // version, be_version, time and the status columns are read straight with getLong or
        // getInt.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final long _tmpBe_version;
        _tmpBe_version = _cursor.getLong(_cursorIndexOfBeVersion);
        _result.setBeforeVersion(_tmpBe_version);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversationType(_tmpConversationType);
        final boolean _tmpIsRecalled;
        final int _tmp;
        // Boolean columns come back as integers and become true for any non-zero value, matching
        // the 1 and 0 that bind writes.
        _tmp = _cursor.getInt(_cursorIndexOfIsRecalled);
        _tmpIsRecalled = _tmp != 0;
        _result.setRecalled(_tmpIsRecalled);
        final boolean _tmpIsReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReal);
        _tmpIsReal = _tmp_1 != 0;
        _result.setReal(_tmpIsReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpIsLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp_2 != 0;
        _result.setLocal(_tmpIsLocal);
      } else {
        _result = null;
      }
      // The caller gets a fresh object; nothing tied to the cursor survives the close below.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads one target's messages whose version is at most the given version, newest by time first,
   * capped at count rows. Example: targetId t, version 50 and count 20 return up to 20 rows of t
   * with version 50 or below, latest time first. A count of 0 gives an empty list, and since
   * SQLite treats a negative LIMIT as no limit, a negative count returns every matching row.
   */
  @Override
  public List<MessageRecord> getRecentMessages(final String targetId, final long version, final int count) {
    // The filter uses version while the order uses time, so rows are ranked by time only among
    // those at or below the version bound.
    final String _sql = "SELECT * FROM im_message WHERE targetId=? and version<=? ORDER BY time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 2;
    // Arguments go in placeholder order: target at 1, version at 2, count at 3; the int count is
    // widened to long for LIMIT.
    _statement.bindLong(_argIndex, version);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "be_version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfIsRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      // The list is presized from getCount, which makes the cursor count its rows before the loop;
      // it is never null, only empty when no row matches.
      final List<MessageRecord> _result = new ArrayList<MessageRecord>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once in the query's
      // order and the list keeps that order.
      while(_cursor.moveToNext()) {
        final MessageRecord _item;
        _item = new MessageRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final long _tmpBe_version;
        _tmpBe_version = _cursor.getLong(_cursorIndexOfBeVersion);
        _item.setBeforeVersion(_tmpBe_version);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _item.setConversationType(_tmpConversationType);
        final boolean _tmpIsRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecalled);
        _tmpIsRecalled = _tmp != 0;
        _item.setRecalled(_tmpIsRecalled);
        final boolean _tmpIsReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReal);
        _tmpIsReal = _tmp_1 != 0;
        _item.setReal(_tmpIsReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _item.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _item.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _item.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _item.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpIsLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp_2 != 0;
        _item.setLocal(_tmpIsLocal);
        // Each row becomes its own MessageRecord, appended in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of one target with an exact tag, oldest first by time, with no cap on the
   * number of rows. Both arguments are compared with =, so a null targetId or null tag matches
   * nothing and the result is an empty list.
   */
  @Override
  public List<MessageRecord> getMessagesByTag(final String targetId, final String tag) {
    // ORDER BY time has no direction, so it is ascending; rows that share a time come back in an
    // order the query does not fix.
    final String _sql = "SELECT * FROM im_message WHERE targetId=? and tag=? ORDER BY time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    // tag is bound at position 2, after targetId, following the placeholder order of the SQL.
    _argIndex = 2;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "be_version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfIsRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      // An empty result yields an empty list rather than null.
      final List<MessageRecord> _result = new ArrayList<MessageRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageRecord _item;
        _item = new MessageRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final long _tmpBe_version;
        _tmpBe_version = _cursor.getLong(_cursorIndexOfBeVersion);
        _item.setBeforeVersion(_tmpBe_version);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _item.setConversationType(_tmpConversationType);
        final boolean _tmpIsRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecalled);
        _tmpIsRecalled = _tmp != 0;
        _item.setRecalled(_tmpIsRecalled);
        final boolean _tmpIsReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReal);
        _tmpIsReal = _tmp_1 != 0;
        _item.setReal(_tmpIsReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _item.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _item.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _item.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _item.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpIsLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp_2 != 0;
        _item.setLocal(_tmpIsLocal);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the highest version for one target, or null. It ranks by version, while
   * getLatestSentMessage and getLatestRealMessage rank by time, so these lookups can return
   * different rows when versions and times do not rise together.
   */
  @Override
  public MessageRecord getLatestMessage(final String targetId) {
    final String _sql = "SELECT * FROM im_message WHERE targetId=? ORDER BY version DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "be_version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfIsRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final MessageRecord _result;
      // When no row matches, the mapping block is skipped and the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new MessageRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final long _tmpBe_version;
        _tmpBe_version = _cursor.getLong(_cursorIndexOfBeVersion);
        _result.setBeforeVersion(_tmpBe_version);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversationType(_tmpConversationType);
        final boolean _tmpIsRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecalled);
        _tmpIsRecalled = _tmp != 0;
        _result.setRecalled(_tmpIsRecalled);
        final boolean _tmpIsReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReal);
        _tmpIsReal = _tmp_1 != 0;
        _result.setReal(_tmpIsReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpIsLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp_2 != 0;
        _result.setLocal(_tmpIsLocal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the newest row, by time, of one target whose tag equals the literal in the query, whose
   * version is greater than the given value and whose local_extra compares equal to that same
   * value. Example: for the value 7, a row with version 9 and local_extra equal to 7 qualifies,
   * while one with version 7 does not, since the version test is strict. Null is returned when
   * nothing qualifies.
   */
  @Override
  public MessageRecord getRecallMessage(final String targetId, final long localExtraVersion) {
    // The tag is written into the SQL as a literal, so only rows with exactly that tag string can
    // match; using another tag means changing this query.
    final String _sql = "SELECT * FROM im_message WHERE targetId=? and tag='LJ:RecallMsg' and version>? and local_extra =? ORDER BY time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    // The same long fills the version bound at position 2 and the local_extra comparison at
    // position 3.
    _argIndex = 2;
    _statement.bindLong(_argIndex, localExtraVersion);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localExtraVersion);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "be_version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfIsRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final MessageRecord _result;
      if (_cursor.moveToFirst()) {
        _result = new MessageRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final long _tmpBe_version;
        _tmpBe_version = _cursor.getLong(_cursorIndexOfBeVersion);
        _result.setBeforeVersion(_tmpBe_version);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversationType(_tmpConversationType);
        final boolean _tmpIsRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecalled);
        _tmpIsRecalled = _tmp != 0;
        _result.setRecalled(_tmpIsRecalled);
        final boolean _tmpIsReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReal);
        _tmpIsReal = _tmp_1 != 0;
        _result.setReal(_tmpIsReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpIsLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp_2 != 0;
        _result.setLocal(_tmpIsLocal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row by its exact time value across every target. The query has neither ORDER BY nor
   * LIMIT, so when several rows share that time, moveToFirst takes whichever row SQLite returns
   * first and the rest are ignored; with no match, null is returned.
   */
  @Override
  public MessageRecord getMessageByTime(final long timestamp) {
    final String _sql = "SELECT * FROM im_message WHERE time=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "be_version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfIsRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final MessageRecord _result;
      if (_cursor.moveToFirst()) {
        _result = new MessageRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final long _tmpBe_version;
        _tmpBe_version = _cursor.getLong(_cursorIndexOfBeVersion);
        _result.setBeforeVersion(_tmpBe_version);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversationType(_tmpConversationType);
        final boolean _tmpIsRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecalled);
        _tmpIsRecalled = _tmp != 0;
        _result.setRecalled(_tmpIsRecalled);
        final boolean _tmpIsReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReal);
        _tmpIsReal = _tmp_1 != 0;
        _result.setReal(_tmpIsReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpIsLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp_2 != 0;
        _result.setLocal(_tmpIsLocal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row by exact version across all targets; like getMessageByTime it maps only the
   * first row the cursor returns and gives null when none matches.
   */
  @Override
  public MessageRecord getMessageByVersion(final long version) {
    final String _sql = "SELECT * FROM im_message WHERE version=?";
    // One argument slot; the version is a primitive, so it is always bound as a number and needs
    // no null branch.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, version);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "be_version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfIsRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final MessageRecord _result;
      if (_cursor.moveToFirst()) {
        _result = new MessageRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final long _tmpBe_version;
        _tmpBe_version = _cursor.getLong(_cursorIndexOfBeVersion);
        _result.setBeforeVersion(_tmpBe_version);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversationType(_tmpConversationType);
        final boolean _tmpIsRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecalled);
        _tmpIsRecalled = _tmp != 0;
        _result.setRecalled(_tmpIsRecalled);
        final boolean _tmpIsReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReal);
        _tmpIsReal = _tmp_1 != 0;
        _result.setReal(_tmpIsReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpIsLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp_2 != 0;
        _result.setLocal(_tmpIsLocal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row by its id column. The argument is a primitive long, so it cannot express NULL
   * and rows stored with a NULL id are never found here; an id with no row gives null.
   */
  @Override
  public MessageRecord getMessageById(final long id) {
    final String _sql = "SELECT * FROM im_message WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "be_version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfIsRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final MessageRecord _result;
      if (_cursor.moveToFirst()) {
        _result = new MessageRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final long _tmpBe_version;
        _tmpBe_version = _cursor.getLong(_cursorIndexOfBeVersion);
        _result.setBeforeVersion(_tmpBe_version);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversationType(_tmpConversationType);
        final boolean _tmpIsRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecalled);
        _tmpIsRecalled = _tmp != 0;
        _result.setRecalled(_tmpIsRecalled);
        final boolean _tmpIsReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReal);
        _tmpIsReal = _tmp_1 != 0;
        _result.setReal(_tmpIsReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpIsLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp_2 != 0;
        _result.setLocal(_tmpIsLocal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every row of one target in one transaction, without reporting how many rows went. The
   * shared statement is acquired and bound before the transaction begins and released only after
   * endTransaction, so the cached statement stays out of the pool until the delete has committed
   * or rolled back. A null toId binds NULL and deletes nothing.
   */
  @Override
  public void deleteByTargetId(final String toId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the cached compiled statement, or a new one when the cached one is already
    // in use, so two callers never share bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTarget.acquire();
    int _argIndex = 1;
    if (toId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, toId);
    }
    __db.beginTransaction();
    try {
      // If this throws, the transaction is not marked successful and endTransaction rolls it back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTarget.release(_stmt);
    }
  }

  /**
   * Deletes the row with the given id inside its own transaction; an id with no row is not an
   * error and leaves the table unchanged.
   */
  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The single placeholder is bound from a primitive, replacing whatever value the shared
    // statement held from its previous use.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Deletes every row of im_message in one transaction; on failure the rollback keeps all rows, so
   * the table ends up either fully cleared or untouched.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound, so the shared statement runs as acquired.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the newest row, by time, of one target whose is_real column equals 1, or null. The
   * filter tests for exactly 1, which bind writes for true; a stored value other than 0 or 1 would
   * read back as true through the != 0 mapping yet not pass this filter.
   */
  @Override
  public MessageRecord getLatestRealMessage(final String targetId) {
    final String _sql = "SELECT * FROM im_message WHERE targetId=? and is_real = 1 ORDER BY time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "be_version");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfIsRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recalled");
      final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_real");
      final int _cursorIndexOfReceivedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "received_status");
      final int _cursorIndexOfSentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_status");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfLocalExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "local_extra");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
      final MessageRecord _result;
      // As in the other single-row lookups, only the first cursor row is mapped, and LIMIT 1
      // allows no other.
      if (_cursor.moveToFirst()) {
        _result = new MessageRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final long _tmpBe_version;
        _tmpBe_version = _cursor.getLong(_cursorIndexOfBeVersion);
        _result.setBeforeVersion(_tmpBe_version);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversationType(_tmpConversationType);
        final boolean _tmpIsRecalled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecalled);
        _tmpIsRecalled = _tmp != 0;
        _result.setRecalled(_tmpIsRecalled);
        final boolean _tmpIsReal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReal);
        _tmpIsReal = _tmp_1 != 0;
        _result.setReal(_tmpIsReal);
        final int _tmpReceivedStatus;
        _tmpReceivedStatus = _cursor.getInt(_cursorIndexOfReceivedStatus);
        _result.setReceivedStatus(_tmpReceivedStatus);
        final int _tmpSentStatus;
        _tmpSentStatus = _cursor.getInt(_cursorIndexOfSentStatus);
        _result.setSentStatus(_tmpSentStatus);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpLocalExtra;
        _tmpLocalExtra = _cursor.getString(_cursorIndexOfLocalExtra);
        _result.setLocalExtra(_tmpLocalExtra);
        final boolean _tmpIsLocal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp_2 != 0;
        _result.setLocal(_tmpIsLocal);
      } else {
        _result = null;
      }
      // A null result means the target has no row with is_real equal to 1, not necessarily that
      // the target has no rows at all.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
