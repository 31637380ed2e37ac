/*
 * Keeps commute-search history through SearchRecordDao. saveKeyword and saveRecord build a
 * SearchRecordBean for save. save stamps the type, the current city and the time, calls
 * deleteByName for that name, type and city, then inserts the new record. getRecords reads place
 * records for a given city back into SearchMapBeans. clearRecords deletes the current city's place
 * records. When no DAO is available, the saves and clearRecords do nothing and getRecords returns
 * an empty list.
 */
package cn.com.dradafen.utils;

import android.content.Context;

import cn.com.dradafen.db.UserDbManager;
import cn.com.dradafen.db.user.SearchRecordDao;
import cn.com.dradafen.map.bean.SearchMapBean;
import cn.com.dradafen.search.bean.SearchRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通勤找房的搜索历史：关键字和选中的地点（名称与百度坐标）按城市存入用户数据库的 searchRecord 表；
 * 同名记录只保留最新的一条
 */
public class SearchHistory {
    /** 记录类型：搜索过的关键字 */
    private static final int TYPE_KEYWORD = 7;
    /** 记录类型：选中的地点 */
    private static final int TYPE_PLACE = 8;

    /**
     * Created lazily and kept in a static field; it holds only the application context.
     */
    private static SearchHistory instance;
    private final Context context;

    private SearchHistory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SearchHistory getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistory(context);
        }
        return instance;
    }

    private SearchRecordDao getDao() {
        UserDbManager manager = UserDbManager.getInstance();
        // A missing manager yields a null DAO, which each caller treats as a reason to skip its
        // work.
        return manager == null ? null : manager.getSearchRecordDao();
    }

    public void saveKeyword(String keyword) {
        SearchRecordBean record = new SearchRecordBean();
        record.setRecordName(keyword);
        save(TYPE_KEYWORD, record);
    }

    public void saveRecord(SearchMapBean bean) {
        SearchRecordBean record = new SearchRecordBean();
        record.setRecordName(bean.getName());
        record.setBaidu_x(bean.getBaidux());
        record.setBaidu_y(bean.getBaiduy());
        save(TYPE_PLACE, record);
    }

    private void save(int type, SearchRecordBean record) {
        SearchRecordDao dao = getDao();
        // Records without a name are not stored, so deleteByName is never called with a null name.
        if (dao == null || record.getRecordName() == null) {
            return;
        }
        // The city comes from AppState at save time, not from the bean; clearRecords uses the same
        // source, while getRecords takes the city as an argument.
        String city = AppState.getCityName(context);
        record.setRecordType(type);
        record.setCityCode(city);
        record.setSearchTime(System.currentTimeMillis());
        // The delete runs before the insert, so the fresh record with the new search time is
        // written after any same-named one of this type and city is removed.
        dao.deleteByName(type, record.getRecordName(), city);
        dao.insert(record);
    }

    /**
     * 该城市选过的地点
     */
    public List<SearchMapBean> getRecords(String cityName) {
        List<SearchMapBean> records = new ArrayList<>();
        SearchRecordDao dao = getDao();
        if (dao == null) {
            return records;
        }
        // Only place records are read back; keywords saved by saveKeyword never appear in this
        // list.
        for (SearchRecordBean record : dao.getRecent(TYPE_PLACE, cityName)) {
            SearchMapBean bean = new SearchMapBean();
            bean.setName(record.getRecordName());
            bean.setBaidux(record.getBaidu_x());
            bean.setBaiduy(record.getBaidu_y());
            records.add(bean);
        }
        return records;
    }

    /**
     * 清除当前城市选过的地点
     */
    public void clearRecords() {
        SearchRecordDao dao = getDao();
        if (dao != null) {
            // Only this city's place records go; keyword history and other cities stay.
            dao.deleteByType(TYPE_PLACE, AppState.getCityName(context));
        }
    }
}
