/*
 * Declares the Room database over the user, message and conversation tables at schema version 10,
 * with no exported schema. Each abstract getter returns the DAO for one table group, and
 * ImDataBase_Impl supplies the implementation.
 */
package com.ralsanex.imlib.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.ralsanex.imlib.db.cache.ConversationRecord;
import com.ralsanex.imlib.db.cache.MessageRecord;
import com.ralsanex.imlib.db.cache.UserRecord;
import com.ralsanex.imlib.db.dao.ConversationDao;
import com.ralsanex.imlib.db.dao.MessageDao;
import com.ralsanex.imlib.db.dao.UserDao;

@Database(
        entities = {UserRecord.class, MessageRecord.class,
                ConversationRecord.class}, version = 10, exportSchema = false)
public abstract class ImDataBase extends RoomDatabase {

    public abstract UserDao getUserDao();

    public abstract MessageDao getMessageDao();

    public abstract ConversationDao getConversationDao();

}
