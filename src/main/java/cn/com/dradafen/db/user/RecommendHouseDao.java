/*
 * Room contract for the recommend_house table: insert or replace a saved entry, list entries whose
 * citycode matches, delete by sinaid, or empty the table.
 */
package cn.com.dradafen.db.user;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import cn.com.dradafen.rongCloud.bean.RecommendSaveBean;

import java.util.List;

@Dao
public interface RecommendHouseDao {

    @Insert(onConflict = 1)
    void insert(RecommendSaveBean saveBean);

    @Query("SELECT * FROM recommend_house WHERE citycode=:cityCode")
    List<RecommendSaveBean> getByCityCode(String cityCode);

    /**
     * Removes every row carrying that sinaid, not just one.
     */
    @Query("DELETE FROM recommend_house WHERE sinaid=:sinaid")
    void deleteBySinaid(String sinaid);

    @Query("DELETE FROM recommend_house ")
    void deleteAll();

}
