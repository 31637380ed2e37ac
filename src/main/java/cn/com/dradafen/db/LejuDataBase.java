/*
 * Declares the app's Room database: four entity tables at schema version 1, no exported schema
 * file, and one abstract DAO accessor per table, which the concrete implementation supplies.
 */
package cn.com.dradafen.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import cn.com.dradafen.db.user.LejuUserInfoDao;
import cn.com.dradafen.db.user.LogDao;
import cn.com.dradafen.db.user.RecommendHouseDao;
import cn.com.dradafen.db.user.SearchRecordDao;
import cn.com.dradafen.rongCloud.bean.LejuUserInfo;
import cn.com.dradafen.rongCloud.bean.RecommendSaveBean;
import cn.com.dradafen.search.bean.SearchRecordBean;
import cn.com.dradafen.utils.log_statistics.bean.LogBean;

/**
 * Changing an entity's columns without raising version makes opening an existing file fail Room's
 * integrity check.
 */
@Database(entities = {LogBean.class, SearchRecordBean.class, RecommendSaveBean.class, LejuUserInfo.class}, version = 1, exportSchema = false)
public abstract class LejuDataBase extends RoomDatabase {

    public abstract LogDao getLogDao();

    public abstract SearchRecordDao getSearchRecordDao();

    public abstract RecommendHouseDao getRecommendHouseDao();

    public abstract LejuUserInfoDao getLejuUserInfoDao();
}
