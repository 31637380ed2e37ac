/*
 * Room data-access contract that saves a LejuUserInfo row, replacing any conflicting row, and
 * fetches one row by imid.
 */
package cn.com.dradafen.db.user;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import cn.com.dradafen.rongCloud.bean.LejuUserInfo;

@Dao
public interface LejuUserInfoDao {

    @Insert(onConflict = 1)
    void insert(LejuUserInfo beans);

    @Query("SELECT * FROM lejuUserInfo WHERE imid=:userId")
    LejuUserInfo getUserInfo(String userId);

}
