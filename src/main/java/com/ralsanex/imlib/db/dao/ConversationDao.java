/*
 * Declares the Room queries for the im_conversation table: lookup by target, a replacing insert, a
 * full list with pinned rows first and then newest, and deletion by target or of every row.
 */
package com.ralsanex.imlib.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ralsanex.imlib.db.cache.ConversationRecord;

import java.util.List;

@Dao
public interface ConversationDao {
    @Query("SELECT * FROM im_conversation WHERE target_id=:targetId")
    ConversationRecord queryByTargetId(String targetId);

    @Insert(onConflict = 1)
    void insert(ConversationRecord record);

    @Query("SELECT * FROM im_conversation order by is_top desc, time desc")
    List<ConversationRecord> getConversationList();

    @Query("DELETE FROM im_conversation WHERE target_id=:targetId")
    void deleteByTargetId(String targetId);

    @Query("DELETE FROM im_conversation")
    void clear();
}
