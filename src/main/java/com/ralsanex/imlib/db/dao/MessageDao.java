/*
 * Declares Room access to im_message: inserting messages, looking one up by time, version or row
 * id, reading version bounds per target or overall, fetching latest, recent or tagged messages,
 * deleting, and finding a recall entry. Version is used as an ordering key, with several queries
 * taking the highest or lowest value through LIMIT 1.
 */
package com.ralsanex.imlib.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ralsanex.imlib.db.cache.MessageRecord;

import java.util.List;

@Dao
public interface MessageDao {
    /**
     * onConflict 1 is Room's REPLACE, so a conflicting row is overwritten. The returned Long is
     * the row id that Room reports for the write.
     */
    @Insert(onConflict = 1)
    Long insert(MessageRecord messageRecord);

    @Query("SELECT * FROM im_message WHERE time=:time")
    MessageRecord getMessageByTime(long time);

    @Query("SELECT * FROM im_message WHERE version=:version")
    MessageRecord getMessageByVersion(long version);

    @Query("SELECT * FROM im_message WHERE id=:dbId")
    MessageRecord getMessageById(long dbId);

    /**
     * Returns a boxed Long, so a target with no messages yields null rather than a number.
     */
    @Query("SELECT version FROM im_message WHERE targetId=:targetId ORDER BY version DESC LIMIT 1")
    Long getLatestVersionByTarget(String targetId);

    @Query("SELECT version FROM im_message WHERE targetId=:targetId ORDER BY version ASC LIMIT 1")
    Long getMinVersionByTarget(String targetId);

    @Query("SELECT version FROM im_message ORDER BY version DESC LIMIT 1")
    Long getMaxVersion();

    @Query("SELECT * FROM im_message WHERE targetId=:targetId ORDER BY version DESC LIMIT 1")
    MessageRecord getLatestMessage(String targetId);

    @Query("SELECT * FROM im_message WHERE targetId=:targetId and is_real = 1 ORDER BY time DESC LIMIT 1")
    MessageRecord getLatestRealMessage(String targetId);

    /**
     * Matches rows whose senderId equals the same targetId argument, taking the newest by time.
     */
    @Query("SELECT * FROM im_message WHERE targetId=:targetId and senderId=:targetId ORDER BY time DESC LIMIT 1")
    MessageRecord getLatestSentMessage(String targetId);

    /**
     * Returns newest first by time among messages at or below maxVersion, capped at count rows.
     * For example, maxVersion 50 and count 20 gives up to 20 messages whose version is at most 50.
     */
    @Query("SELECT * FROM im_message WHERE targetId=:targetId and version<=:maxVersion ORDER BY time DESC LIMIT :count")
    List<MessageRecord> getRecentMessages(String targetId, long maxVersion, int count);

    @Query("SELECT * FROM im_message WHERE targetId=:targetId and tag=:messageClass ORDER BY time")
    List<MessageRecord> getMessagesByTag(String targetId, String messageClass);

    @Query("DELETE FROM im_message  WHERE targetId=:targetId")
    void deleteByTargetId(String targetId);

    @Query("DELETE FROM im_message  WHERE id=:dbId")
    void deleteById(long dbId);

    @Query("DELETE FROM im_message")
    void clear();

    /**
     * Selects the newest message with that literal tag whose version is above recallVersion and
     * whose local_extra equals recallVersion.
     */
    @Query("SELECT * FROM im_message WHERE targetId=:targetId and tag='LJ:RecallMsg' and version>:recallVersion and local_extra =:recallVersion ORDER BY time DESC LIMIT 1")
    MessageRecord getRecallMessage(String targetId, long recallVersion);

}
