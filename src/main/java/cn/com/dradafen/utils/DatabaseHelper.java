/*
 * Lazily created singleton over the recommended-house table. The constructor runs
 * UserDbManager.init once. Each method then looks up the DAO through UserDbManager.getInstance and
 * does nothing, or returns an empty list, when no manager is available.
 */
package cn.com.dradafen.utils;

import android.content.Context;

import cn.com.dradafen.db.UserDbManager;
import cn.com.dradafen.db.user.RecommendHouseDao;
import cn.com.dradafen.rongCloud.bean.RecommendSaveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐好房的本地保存（用户数据库的 recommend_house 表）：按城市读取、保存、按房源删除
 */
public class DatabaseHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        UserDbManager.init(context);
    }

    /**
     * The context matters only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    private RecommendHouseDao getDao() {
        UserDbManager manager = UserDbManager.getInstance();
        return manager == null ? null : manager.getRecommendHouseDao();
    }

    public List<RecommendSaveBean> getRecommendHouses(String cityCode) {
        RecommendHouseDao dao = getDao();
        return dao == null ? new ArrayList<RecommendSaveBean>() : dao.getByCityCode(cityCode);
    }

    /**
     * 同一房源先删后存，只留一条
     */
    public void saveRecommendHouse(RecommendSaveBean bean) {
        // Deleting by sinaid before inserting keeps one row per house, so saving house A twice
        // leaves a single row holding the newer data.
        RecommendHouseDao dao = getDao();
        if (dao != null) {
            dao.deleteBySinaid(bean.getSinaid());
            dao.insert(bean);
        }
    }

    public void deleteRecommendHouse(String sinaid) {
        RecommendHouseDao dao = getDao();
        if (dao != null) {
            dao.deleteBySinaid(sinaid);
        }
    }
}
