/*
 * Declares Room access to im_user: replacing single and batch inserts, lookup by id, and deleting
 * every row.
 */
package com.ralsanex.imlib.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ralsanex.imlib.db.cache.UserRecord;

import java.util.List;

@Dao
public interface UserDao {
    @Insert(onConflict = 1)
    void insert(UserRecord userRecord);

    @Insert(onConflict = 1)
    void insertAll(List<UserRecord> userRecords);

    @Query("SELECT * FROM im_user WHERE id=:id")
    UserRecord findUserById(String id);

    @Query("DELETE FROM im_user")
    void clear();
}
