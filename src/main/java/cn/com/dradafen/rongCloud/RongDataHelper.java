/*
 * Rewrites user ids inside the chat SDK's local SQLite database for the current user, and keeps
 * the cached user profiles in step. migrateUserIds first updates each cached LejuUserInfo through
 * RongCloudManager on the caller's thread. A worker thread then opens a RongDatabaseHelper on
 * dataDir + currentUserId + "/storage" and rewrites the RCT_USER, RCT_CONVERSATION and RCT_MESSAGE
 * rows in one transaction. Results go back through notifySuccess and notifyError, which reach the
 * ProgressListener on the UI thread only when the held context is an Activity. getMessageById
 * opens and closes its own helper on each call.
 */
package cn.com.dradafen.rongCloud;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import cn.com.dradafen.rongCloud.bean.LejuUserInfo;
import cn.com.dradafen.utils.FileUtils;
import cn.com.dradafen.utils.events.DataChangedEvent;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:融云辅助工具
 */
public class RongDataHelper {
	/**
	 * Created lazily by getInstance; volatile so the double-checked lock never hands another
	 * thread a half-built instance.
	 */
	private static volatile RongDataHelper ins;
	//融云本地数据库根目录
	private String dataDir = "/data/data/cn.com.dradafen/files/YOUR_RONG_APP_KEY/";
	/**
	 * Used to open databases and to reach the main looper; listener callbacks are delivered only
	 * when this is an Activity.
	 */
	private Context context;

	public RongDataHelper(Context context){
		this.context = context;
	}
	/**
	 * Only the context from the first call is kept; later calls get the same instance and their
	 * context is ignored.
	 */
	public static RongDataHelper getInstance(Context context){
		if(ins == null){
			synchronized (RongDataHelper.class){
				if(ins == null){
					ins = new RongDataHelper(context);
				}
			}
		}
		return ins;
	}

	public interface ProgressListener{
		void onSuccess(long milli, String text);
		void onError(String error);
	}
	/**
	 * While true, migrateUserIds refuses with an error; the worker's finally block sets it back to
	 * false.
	 */
	private boolean updating = false;
	/**
	 * Ids are paired by index: with oldIds [a, b] and newIds [x, y], a becomes x and b becomes y.
	 */
	public void migrateUserIds(final ArrayList<String> oldIds, final ArrayList<String> newIds, final ProgressListener listener){
		// Fails with an empty error text when the current user's database file is missing, before
		// anything is changed.
		if(!FileUtils.fileExists(dataDir+RongCloudManager.currentUserId+"/storage")){
			notifyError("", listener);
			return;
		}
		if(updating || oldIds.size() != newIds.size()){
			notifyError("", listener);
			return;
		}

		// These profile updates run on the caller's thread and outside the transaction, so they
		// stay in place even if the database work later rolls back.
		for(int i=0;i<oldIds.size();i++){
			LejuUserInfo info = RongCloudManager.getInstance().getLejuUserInfo(oldIds.get(i));
			if(info != null){
				info.setImid(newIds.get(i));
				RongCloudManager.saveUserInfo(info);
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Date start = new Date(System.currentTimeMillis());
				// A fresh helper for this run; the finally block closes it whatever the outcome.
				RongDatabaseHelper dbHelper = new RongDatabaseHelper(context, RongCloudManager.currentUserId);
				Dao<RCT_CONVERSATION, String> conversationDao = dbHelper.conversationDao;
				Dao<RCT_MESSAGE, Integer> messageDao = dbHelper.messageDao;
				Dao<RCT_USER, String> userDao = dbHelper.userDao;

				try {
					// All three table rewrites commit together; an exception thrown inside call()
					// rolls every one of them back.
					TransactionManager.callInTransaction(dbHelper.getConnectionSource(),
							new Callable<Void>() {
								public Void call() throws Exception {
									for(int i=0;i<oldIds.size();i++){
										// user_id is the table id, so the row is deleted and then
										// written again under the new id instead of being updated
										// in place.
										List<RCT_USER> userList = userDao.queryForEq("user_id", oldIds.get(i));
										// Only the first match is used; since user_id is the table
										// id there is at most one.
										if(userList != null && userList.size() > 0){
											RCT_USER userModel = userList.get(0);
											userDao.delete(userModel);
											userModel.user_id = newIds.get(i);
											userDao.createOrUpdate(userModel);
										}
									}
									// target_id is the conversation table's id, so the row is
									// deleted and re-created under the new id, as in the user
									// loop.
									for(int i=0;i<oldIds.size();i++){
										List<RCT_CONVERSATION> conversationList = conversationDao.queryForEq("target_id", oldIds.get(i));
										if(conversationList != null && conversationList.size() > 0){
											RCT_CONVERSATION conversation = conversationList.get(0);
											conversationDao.delete(conversation);
											conversation.target_id = newIds.get(i);
											conversationDao.createOrUpdate(conversation);
										}
									}
									for(int i=0;i<oldIds.size();i++){
										// Message ids are generated, so createOrUpdate updates
										// each row in place; every message of the conversation
										// gets the new target_id, but sender_id changes only where
										// it equals the old id, leaving messages sent by other ids
										// untouched.
										List<RCT_MESSAGE> mList = messageDao.queryForEq("target_id", oldIds.get(i));
										for (RCT_MESSAGE messageModel : mList) {
											messageModel.target_id = newIds.get(i);
											if(messageModel.sender_id.equals(oldIds.get(i))){
												messageModel.sender_id = newIds.get(i);
											}
											messageDao.createOrUpdate(messageModel);
										}
									}
									// Queued on the main looper from inside the transaction, so
									// DataChangedEvent subscribers hear of the change 2000 ms
									// later.
									new Handler(context.getMainLooper()).postDelayed(new Runnable() {
										@Override
										public void run() {
											EventBus.getDefault().post(new DataChangedEvent());
										}
									}, 2000);

									// Elapsed time in milliseconds: a start of 1000 and a now of
									// 1850 give 850, reported as "修改成功，耗时:850".
									Date now = new Date(System.currentTimeMillis());
									final long milli = now.getTime() - start.getTime();
									// Success is reported from inside call(), before the
									// transaction commits.
									notifySuccess(milli, "修改成功，耗时:"+milli, listener);
									return null;
								}
							});

				} catch (SQLException e) {
					// callInTransaction reports failures as SQLException; the error text goes to
					// the listener and the finally block still runs after this return.
					notifyError(e.getMessage(), listener);
					return;
				} finally {
					// Runs on success and on failure, so the flag is cleared and the database
					// handle is released in every case.
					updating = false;
					dbHelper.close();
				}
			}
		}).start();
	}


	/**
	 * Does nothing when the context is not an Activity or the listener is null.
	 */
	public void notifySuccess(final long milli, final String text, final ProgressListener listener){
		if((context instanceof Activity) && listener != null){
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess(milli, text);
				}
			});
		}
	}
	public void notifyError(final String error, final ProgressListener listener){
		if((context instanceof Activity) && listener != null){
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onError(error);
				}
			});
		}
	}

	/**
	 * Looks a message up by its generated id; returns null when no row matches or the query
	 * throws.
	 */
	public RCT_MESSAGE getMessageById(int id){
		RongDatabaseHelper dbHelper = new RongDatabaseHelper(context, RongCloudManager.currentUserId);
		try {
			List<RCT_MESSAGE> mList = dbHelper.messageDao.queryForEq("id", id);
			if(mList != null && mList.size() > 0){
				return mList.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			dbHelper.close();
		}
		return null;
	}

	/**
	 * target_id is the ORMLite id, so renaming a conversation needs a delete and a create; it also
	 * forms a unique combination with category_id.
	 */
	@DatabaseTable(tableName = "RCT_CONVERSATION")
	public static class RCT_CONVERSATION implements Serializable{
		@DatabaseField(columnName = "target_id", id = true, uniqueCombo = true)
		public String target_id;
		@DatabaseField(columnName = "category_id", uniqueCombo = true)
		public int category_id;
		@DatabaseField(columnName = "is_top")
		public boolean is_top;
		@DatabaseField(columnName = "top_time")
		public long top_time;
		@DatabaseField(columnName = "last_time")
		public long last_time;
		@DatabaseField(columnName = "conversation_title")
		public String conversation_title;
		@DatabaseField(columnName = "draft_message")
		public String draft_message;
	}
	/**
	 * id is generated by the database, so createOrUpdate on a loaded message updates that same
	 * row.
	 */
	@DatabaseTable(tableName = "RCT_MESSAGE")
	public static class RCT_MESSAGE implements Serializable{
		@DatabaseField(generatedId = true)
		public int id;
		@DatabaseField(columnName = "target_id")
		public String target_id;
		@DatabaseField(columnName = "category_id")
		public int category_id;
		@DatabaseField(columnName = "content")
		public String content;
		@DatabaseField(columnName = "send_time")
		public long send_time;
		@DatabaseField(columnName = "receive_time")
		public long receive_time;
		@DatabaseField(columnName = "message_direction")
		public boolean message_direction;
		@DatabaseField(columnName = "send_status")
		public int send_status;
		@DatabaseField(columnName = "read_status")
		public int read_status;
		@DatabaseField(columnName = "sender_id")
		public String sender_id;
		@DatabaseField(columnName = "clazz_name")
		public String clazz_name;
		@DatabaseField(columnName = "extra_column1")
		public int extra_column1;
		@DatabaseField(columnName = "extra_column4")
		public String extra_column4;
	}
	/**
	 * user_id is the ORMLite id, which is why migrateUserIds deletes and re-creates user rows.
	 */
	@DatabaseTable(tableName = "RCT_USER")
	public static class RCT_USER implements Serializable{
		@DatabaseField(columnName = "category_id")
		public int category_id;
		@DatabaseField(columnName = "user_id", id = true)
		public String user_id;
		@DatabaseField(columnName = "user_name")
		public String user_name;	//用户名称
		@DatabaseField(columnName = "portrait_url")
		public String portrait_url;	//用户头像url
		@DatabaseField(columnName = "user_settings")
		public String user_settings;	//用户保存的数据
		@DatabaseField(columnName = "remark_name")
		public String remark_name;	//备注名称
		@DatabaseField(columnName = "block_push")
		public long block_push;	//屏蔽推送
		@DatabaseField(columnName = "update_time")
		public long update_time;	//最后更新时间
	}

	/**
	 * An inner class, so the database path is built from the enclosing instance's dataDir.
	 */
	public class RongDatabaseHelper extends OrmLiteSqliteOpenHelper {
		private Dao<RCT_CONVERSATION, String> conversationDao = null;
		private Dao<RCT_MESSAGE, Integer> messageDao = null;
		private Dao<RCT_USER, String> userDao = null;

		public String currentUserId;

		public RongDatabaseHelper(Context context, String userId){
			// Passes schema version 1, so the open helper calls onCreate for a database without
			// tables and onUpgrade only when the stored version is lower.
			super(context, dataDir + userId+"/storage", null, 1);
			this.currentUserId = userId;
			// A DAO that fails to build is logged and stays null.
			try {
				conversationDao = getDao(RCT_CONVERSATION.class);
				messageDao = getDao(RCT_MESSAGE.class);
				userDao = getDao(RCT_USER.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onCreate(SQLiteDatabase database, ConnectionSource source) {
			try {
				// Uses the helper's own connectionSource field rather than the source parameter.
				TableUtils.createTable(connectionSource, RCT_CONVERSATION.class);
				TableUtils.createTable(connectionSource, RCT_MESSAGE.class);
				TableUtils.createTable(connectionSource, RCT_USER.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
			try {
				// Drops all three tables, ignoring errors, and re-creates them empty, so every
				// stored row is lost on an upgrade.
				TableUtils.dropTable(connectionSource, RCT_CONVERSATION.class, true);
				TableUtils.dropTable(connectionSource, RCT_MESSAGE.class, true);
				TableUtils.dropTable(connectionSource, RCT_USER.class, true);
				onCreate(database, connectionSource);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void close() {
			// The DAOs are cleared along with the connection, so a closed helper must not be used
			// again.
			super.close();
			conversationDao = null;
			messageDao = null;
			userDao = null;
		}
	}
}
