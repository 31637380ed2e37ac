/*
 * Checks SearchRecordDao through UserDbManager, signing a user in each time by saving a
 * UserInfoBean that holds only an id and then opening the database. Records carry a name, a type,
 * a city code and a search time, and getRecent reads them back by type and city. The first test
 * covers order, deleting by name and by type, and whether switching users switches the records
 * seen. The second covers the cap on the recent list. Each test closes the database at its end.
 */
package cn.com.dradafen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.db.user.SearchRecordDao;
import cn.com.dradafen.search.bean.SearchRecordBean;
import cn.com.dradafen.utils.UserManager;

/** The search history, kept in each user's LejuDataBase through UserDbManager. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    private static void signIn(Context context, String id) {
        UserInfoBean user = new UserInfoBean();
        user.setId(id);
        UserManager.saveUserInfo(context, user);
        // Opened after the user is saved, so the database it opens belongs to that user.
        UserDbManager.getInstance().openDb();
    }

    private static void search(SearchRecordDao dao, String name, int type, String city, long time) {
        SearchRecordBean record = new SearchRecordBean();
        record.setRecordName(name);
        record.setRecordType(type);
        record.setCityCode(city);
        record.setSearchTime(time);
        dao.insert(record);
    }

    private static List<String> names(List<SearchRecordBean> records) {
        List<String> names = new ArrayList<>();
        for (SearchRecordBean record : records) {
            names.add(record.getRecordName());
        }
        return names;
    }

    @Test
    public void historyIsKeptPerUserCityAndTypeAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        UserDbManager.init(context);
        signIn(context, "user-a");
        // The dao is fetched only after openDb, from the database just opened.
        SearchRecordDao dao = UserDbManager.getInstance().getSearchRecordDao();
        search(dao, "望京", 1, "bj", 200);
        search(dao, "国贸", 1, "bj", 100);
        search(dao, "陆家嘴", 1, "sh", 300);
        search(dao, "朝阳公园", 2, "bj", 400);

        // For type 1 in bj only 望京 (time 200) and 国贸 (time 100) match; 陆家嘴 is in sh and 朝阳公园 has
        // type 2. The list runs oldest first, so 国贸 comes before 望京.
        assertEquals("[国贸, 望京]", names(dao.getRecent(1, "bj")).toString());

        dao.deleteByName(1, "国贸", "bj");
        assertEquals("[望京]", names(dao.getRecent(1, "bj")).toString());

        // another user has a database of its own
        signIn(context, "user-b");
        assertTrue(UserDbManager.getInstance().getSearchRecordDao().getRecent(1, "bj").isEmpty());
        signIn(context, "user-a");
        // Signing in again reopens the database, so the dao is fetched again instead of reusing
        // the older one.
        dao = UserDbManager.getInstance().getSearchRecordDao();
        assertEquals("[望京]", names(dao.getRecent(1, "bj")).toString());

        dao.deleteByType(1, "bj");
        assertTrue(dao.getRecent(1, "bj").isEmpty());
        // deleteByType for bj leaves the sh record of the same type in place.
        assertEquals("[陆家嘴]", names(dao.getRecent(1, "sh")).toString());
        UserDbManager.getInstance().closeDb();
    }

    /** Past ten searches, the recent list holds the ten newest, oldest of them first. */
    @Test
    public void theRecentListHoldsTheTenNewest() {
        Context context = RuntimeEnvironment.getApplication();
        UserDbManager.init(context);
        signIn(context, "user-c");
        SearchRecordDao dao = UserDbManager.getInstance().getSearchRecordDao();
        for (int i = 1; i <= 12; i++) {
            search(dao, "地点" + i, 1, "bj", i * 100);
        }

        // The times run from 100 to 1200. The ten newest are 地点3 to 地点12, listed oldest first, so
        // 地点1 and 地点2 drop out.
        assertEquals("[地点3, 地点4, 地点5, 地点6, 地点7, 地点8, 地点9, 地点10, 地点11, 地点12]", names(dao.getRecent(1, "bj")).toString());
        UserDbManager.getInstance().closeDb();
    }
}
