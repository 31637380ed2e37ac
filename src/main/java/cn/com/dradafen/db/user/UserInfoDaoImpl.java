package cn.com.dradafen.db.user;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.f0;
import androidx.room.j;
import androidx.room.t0.b;
import androidx.room.t0.c_2;

import cn.com.dradafen.rongCloud.bean.LejuUserInfo;

/**
 * Room DAO for the lejuUserInfo table, keyed for lookup by imid; every column is stored and read
 * back as a string.
 */
public final class UserInfoDaoImpl implements LejuUserInfoDao {
  private final RoomDatabase database;

  /**
   * Binds one LejuUserInfo into the fourteen placeholders of the statement returned by d().
   */
  private final j<LejuUserInfo> insertionAdapter;

  public UserInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new j<LejuUserInfo>(database) {
      @Override
      public String d() {
        // OR REPLACE makes a second insert for a row with the same key overwrite it instead of
        // failing, so insert doubles as an update.
        return "INSERT OR REPLACE INTO `lejuUserInfo` (`imid`,`username`,`companyname`,`mycommunity`,`housetype`,`citycode`,`picurl`,`tpl`,`role`,`rid`,`meifang`,`agentid`,`robot`,`mobile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(e.m.a.h_2 stmt, LejuUserInfo value) {
        // Placeholders are 1-based and must follow the column list above; a null field is bound as
        // SQL NULL rather than skipped, so an insert clears any old value.
        if (value.getImid() == null) {
          stmt.k0(1);
        } else {
          stmt.b(1, value.getImid());
        }
        if (value.getUsername() == null) {
          stmt.k0(2);
        } else {
          stmt.b(2, value.getUsername());
        }
        if (value.getCompanyname() == null) {
          stmt.k0(3);
        } else {
          stmt.b(3, value.getCompanyname());
        }
        if (value.getMycommunity() == null) {
          stmt.k0(4);
        } else {
          stmt.b(4, value.getMycommunity());
        }
        if (value.getHousetype() == null) {
          stmt.k0(5);
        } else {
          stmt.b(5, value.getHousetype());
        }
        if (value.getCitycode() == null) {
          stmt.k0(6);
        } else {
          stmt.b(6, value.getCitycode());
        }
        if (value.getPicurl() == null) {
          stmt.k0(7);
        } else {
          stmt.b(7, value.getPicurl());
        }
        if (value.getTpl() == null) {
          stmt.k0(8);
        } else {
          stmt.b(8, value.getTpl());
        }
        if (value.getRole() == null) {
          stmt.k0(9);
        } else {
          stmt.b(9, value.getRole());
        }
        if (value.getRid() == null) {
          stmt.k0(10);
        } else {
          stmt.b(10, value.getRid());
        }
        if (value.getMeifang() == null) {
          stmt.k0(11);
        } else {
          stmt.b(11, value.getMeifang());
        }
        if (value.getAgentid() == null) {
          stmt.k0(12);
        } else {
          stmt.b(12, value.getAgentid());
        }
        if (value.getRobot() == null) {
          stmt.k0(13);
        } else {
          stmt.b(13, value.getRobot());
        }
        if (value.getMobile() == null) {
          stmt.k0(14);
        } else {
          stmt.b(14, value.getMobile());
        }
      }
    };
  }

  @Override
  public void insert(LejuUserInfo info) {
    // The calls run in order: check, begin transaction, write, mark successful, end. The finally
    // block always ends the transaction, so an exception during the write leaves it unmarked and
    // nothing is kept.
    database.b();
    database.c();
    try {
      insertionAdapter.i(info);
      database.A();
    } finally {
      database.i();
    }
  }

  @Override
  public LejuUserInfo getUserInfo(String id) {
    final String _sql = "SELECT * FROM lejuUserInfo WHERE imid=?";
    final f0 _statement = f0.Q(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and imid=NULL is never true in SQL, so a null id always gives a
    // null result.
    if (id == null) {
      _statement.k0(_argIndex);
    } else {
      _statement.b(_argIndex, id);
    }
    database.b();
    final Cursor _cursor = c_2.d(database, _statement, false, null);
    try {
      // Columns are looked up by name, so the mapping below does not depend on the column order of
      // SELECT *.
      final int _cursorIndexOfImid = b.c(_cursor, "imid");
      final int _cursorIndexOfUsername = b.c(_cursor, "username");
      final int _cursorIndexOfCompanyname = b.c(_cursor, "companyname");
      final int _cursorIndexOfMycommunity = b.c(_cursor, "mycommunity");
      final int _cursorIndexOfHousetype = b.c(_cursor, "housetype");
      final int _cursorIndexOfCitycode = b.c(_cursor, "citycode");
      final int _cursorIndexOfPicurl = b.c(_cursor, "picurl");
      final int _cursorIndexOfTpl = b.c(_cursor, "tpl");
      final int _cursorIndexOfRole = b.c(_cursor, "role");
      final int _cursorIndexOfRid = b.c(_cursor, "rid");
      final int _cursorIndexOfMeifang = b.c(_cursor, "meifang");
      final int _cursorIndexOfAgentid = b.c(_cursor, "agentid");
      final int _cursorIndexOfRobot = b.c(_cursor, "robot");
      final int _cursorIndexOfMobile = b.c(_cursor, "mobile");
      final LejuUserInfo _result;
      // Only the first row is read; if more than one row matched, the rest are ignored.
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
      // Both the cursor and the pooled statement are released even when reading a column throws.
      _cursor.close();
      _statement.l0();
    }
  }
}
