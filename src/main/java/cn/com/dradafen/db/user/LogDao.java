/*
 * Room contract for the logStatistics table. It inserts or replaces a row, deletes a row by id,
 * and splits one type's rows into those with failedNum exactly 0 and those with failedNum of 1 or
 * more.
 */
package cn.com.dradafen.db.user;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import cn.com.dradafen.utils.log_statistics.bean.LogBean;

import java.util.List;

@Dao
public interface LogDao {

    @Insert(onConflict = 1)
    void insert(LogBean logBean);

    @Query("DELETE FROM logStatistics WHERE id=:id")
    void deleteById(int id);

    @Query("SELECT * FROM logStatistics WHERE type=:type and failedNum==0")
    List<LogBean> getNotFailedByType(int type);

    @Query("SELECT * FROM logStatistics WHERE type=:type and failedNum>=1")
    List<LogBean> getFailedByType(int type);

}
