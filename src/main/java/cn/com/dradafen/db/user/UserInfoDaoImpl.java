/*
 * Stores and reads LejuUserInfo rows in the lejuUserInfo table through Room. insert writes one
 * object with an INSERT OR REPLACE statement, inside a transaction on the shared RoomDatabase, and
 * the insertion adapter fills the statement's fourteen placeholders. getUserInfo runs a
 * parameterised SELECT by imid and copies the first matching row into a new LejuUserInfo through
 * its setters, one column at a time. Both methods call assertNotSuspendingTransaction before they
 * touch the database.
 */
package cn.com.dradafen.db.user;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.com.dradafen.rongCloud.bean.LejuUserInfo;

public final class UserInfoDaoImpl implements LejuUserInfoDao {
  /**
   * The one database that both methods run against; the insertion adapter is also built on it.
   */
  private final RoomDatabase database;

  /**
   * Binds one LejuUserInfo into the fourteen placeholders of the statement returned by createQuery().
   */
  private final EntityInsertionAdapter<LejuUserInfo> insertionAdapter;

  public UserInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    // The adapter is created once, here in the constructor, and is reused for each call to insert.
    this.insertionAdapter = new EntityInsertionAdapter<LejuUserInfo>(database) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind, so imid is 1 and
        // mobile is 14. OR REPLACE means a row that clashes with an existing row on a unique key
        // replaces that row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `lejuUserInfo` (`imid`,`username`,`companyname`,`mycommunity`,`housetype`,`citycode`,`picurl`,`tpl`,`role`,`rid`,`meifang`,`agentid`,`robot`,`mobile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LejuUserInfo value) {
        // Each getter is checked for null, so a missing field is stored as SQL NULL. The pattern
        // repeats for every column, with each index matching the column list above. Adding a
        // column therefore means adding it both to the query and here, at the next index.
        if (value.getImid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImid());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getCompanyname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyname());
        }
        if (value.getMycommunity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMycommunity());
        }
        if (value.getHousetype() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHousetype());
        }
        if (value.getCitycode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCitycode());
        }
        if (value.getPicurl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPicurl());
        }
        if (value.getTpl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTpl());
        }
        if (value.getRole() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRole());
        }
        if (value.getRid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRid());
        }
        if (value.getMeifang() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMeifang());
        }
        if (value.getAgentid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAgentid());
        }
        if (value.getRobot() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRobot());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMobile());
        }
      }
    };
  }

  @Override
  public void insert(LejuUserInfo info) {
    // Throws before any work is done if this is called from inside a suspending Room transaction.
    database.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insert does not throw. On an exception,
    // endTransaction runs without it and the write is not committed.
    database.beginTransaction();
    try {
      insertionAdapter.insert(info);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LejuUserInfo getUserInfo(String id) {
    final String _sql = "SELECT * FROM lejuUserInfo WHERE imid=?";
    // The query holds one argument. acquire takes a pooled statement, which must be handed back by
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. In SQL, imid=NULL is never true, so a null id always gives a
    // null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    database.assertNotSuspendingTransaction();
    // The query runs on the calling thread, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up once, by name, so the column order of SELECT * does not
      // matter. A missing column throws before any row is read.
      final int _cursorIndexOfImid = CursorUtil.getColumnIndexOrThrow(_cursor, "imid");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfCompanyname = CursorUtil.getColumnIndexOrThrow(_cursor, "companyname");
      final int _cursorIndexOfMycommunity = CursorUtil.getColumnIndexOrThrow(_cursor, "mycommunity");
      final int _cursorIndexOfHousetype = CursorUtil.getColumnIndexOrThrow(_cursor, "housetype");
      final int _cursorIndexOfCitycode = CursorUtil.getColumnIndexOrThrow(_cursor, "citycode");
      final int _cursorIndexOfPicurl = CursorUtil.getColumnIndexOrThrow(_cursor, "picurl");
      final int _cursorIndexOfTpl = CursorUtil.getColumnIndexOrThrow(_cursor, "tpl");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfRid = CursorUtil.getColumnIndexOrThrow(_cursor, "rid");
      final int _cursorIndexOfMeifang = CursorUtil.getColumnIndexOrThrow(_cursor, "meifang");
      final int _cursorIndexOfAgentid = CursorUtil.getColumnIndexOrThrow(_cursor, "agentid");
      final int _cursorIndexOfRobot = CursorUtil.getColumnIndexOrThrow(_cursor, "robot");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final LejuUserInfo _result;
      // Only the first row is read, so further rows with the same imid are ignored, and no row at
      // all gives null. Each column is read with getString, so a NULL column becomes a null field.
      if(_cursor.moveToFirst()) {
        _result = new LejuUserInfo();
        final String _tmpImid;
        _tmpImid = _cursor.getString(_cursorIndexOfImid);
        _result.setImid(_tmpImid);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        final String _tmpCompanyname;
        _tmpCompanyname = _cursor.getString(_cursorIndexOfCompanyname);
        _result.setCompanyname(_tmpCompanyname);
        final String _tmpMycommunity;
        _tmpMycommunity = _cursor.getString(_cursorIndexOfMycommunity);
        _result.setMycommunity(_tmpMycommunity);
        final String _tmpHousetype;
        _tmpHousetype = _cursor.getString(_cursorIndexOfHousetype);
        _result.setHousetype(_tmpHousetype);
        final String _tmpCitycode;
        _tmpCitycode = _cursor.getString(_cursorIndexOfCitycode);
        _result.setCitycode(_tmpCitycode);
        final String _tmpPicurl;
        _tmpPicurl = _cursor.getString(_cursorIndexOfPicurl);
        _result.setPicurl(_tmpPicurl);
        final String _tmpTpl;
        _tmpTpl = _cursor.getString(_cursorIndexOfTpl);
        _result.setTpl(_tmpTpl);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
        final String _tmpRid;
        _tmpRid = _cursor.getString(_cursorIndexOfRid);
        _result.setRid(_tmpRid);
        final String _tmpMeifang;
        _tmpMeifang = _cursor.getString(_cursorIndexOfMeifang);
        _result.setMeifang(_tmpMeifang);
        final String _tmpAgentid;
        _tmpAgentid = _cursor.getString(_cursorIndexOfAgentid);
        _result.setAgentid(_tmpAgentid);
        final String _tmpRobot;
        _tmpRobot = _cursor.getString(_cursorIndexOfRobot);
        _result.setRobot(_tmpRobot);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _result.setMobile(_tmpMobile);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
