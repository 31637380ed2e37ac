/*
 * Room contract for the searchRecord table, scoped by record type and city code. It inserts or
 * replaces a record, reads the latest ten for a type and city, and deletes either the records with
 * one name or every record of that type and city.
 */
package cn.com.dradafen.db.user;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import cn.com.dradafen.search.bean.SearchRecordBean;

import java.util.List;

@Dao
public interface SearchRecordDao {
    @Insert(onConflict = 1)
    void insert(SearchRecordBean beans);

    /**
     * The ten newest matching records, oldest of them first.
     */
    @Query("SELECT * FROM (SELECT * FROM searchRecord WHERE recordType=:recordType and cityCode=:cityCode order by searchTime desc limit 10) order by searchTime")
    List<SearchRecordBean> getRecent(int recordType, String cityCode);

    /**
     * Deletes every row matching all three values, so repeated entries with the same name in that
     * type and city are all removed.
     */
    @Query("DELETE FROM searchRecord WHERE recordName=:recordName and recordType=:recordType and cityCode=:cityCode")
    void deleteByName(int recordType, String recordName, String cityCode);

    /**
     * Clears a whole type within one city; other cities and types are untouched.
     */
    @Query("DELETE FROM searchRecord WHERE recordType=:recordType and cityCode=:cityCode")
    void deleteByType(int recordType, String cityCode);

}
