/*
 * Tests the house-selling flow end to end against the test server through Screens and AppServer:
 * the release form, its contact step with SMS-code sign-in, the seller's list of houses, editing
 * and deleting a listing, and the refusal of a fourth sale listing. start() runs before each test
 * and leaves every flow signed out in 北京. releaseForm and pickCommunity bring the form to the
 * point the form tests share. mine reads a listing back from the server's "sell" data, and photo
 * supplies a real image file for the album result.
 */
package cn.com.dradafen.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import appserver.AppServer;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.imagebrowse.ImagesDirActivity;
import cn.com.dradafen.views.widget.WheelView;

/** Selling one's own house (the home tab's 我要卖房 icon): the form, the SMS-code sign-in, "my houses", editing and deleting a listing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HouseManageActivityTest {
    /**
     * The Robolectric application that the stored sign-in (UserManager, PrefsUtil) and the tests'
     * own intents use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Runs before each test. The city is fixed to bj so the lists and the form use that city's
        // server data, and the stored user is cleared so a test starts signed out unless it saves
        // one itself.
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        UserManager.clear(app);
        // The sale count is static on MyApplication rather than held per test, so it is zeroed
        // here.
        MyApplication.saleHouseCount = 0;
    }

    @Test
    public void signedOutSellerListsAHouseSignsInWithTheSmsCodeAndFindsItInMyHouses() throws Exception {
        // Opens the form the way a user does, from the 我要卖房 icon, with nobody signed in.
        Activity release = releaseForm("我要卖房");

        // a photo from the album
        release.findViewById(R.id.iv_photo).performClick();
        // The photo button shows a chooser dialog; its album option must start ImagesDirActivity,
        // which the next lines check.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择").performClick();
        Intent album = shadowOf(release).getNextStartedActivity();
        assertEquals(ImagesDirActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo());
        // The album's answer is faked with one file path under "data", which is why the server
        // later holds exactly one picture in piclist.
        shadowOf(release).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("data", photos));

        // the community, found by keyword
        pickCommunity(release);

        // 2室1厅1卫 on the picker's wheels
        release.findViewById(R.id.tv_room_type).performClick();
        // Index 1 on each of the three wheels ends up as 2室1厅1卫 in the listing row asserted
        // further down.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel1)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.wheel2)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.wheel3)).setCurrentItem(1);
        // Confirms the picker so that its choice goes into the form.
        picker.findViewById(R.id.tv_enter).performClick();
        ((EditText) release.findViewById(R.id.et_area)).setText("88");
        // the form scrolls to its button, which with the price label shows its word; an empty price names the label
        View root = release.getWindow().getDecorView();
        // Before any scrolling, the 期望售价 label and its 万 unit must both be on screen, and the
        // empty price field's hint must read 请填写价格.
        assertTrue(Screens.onScreen(Screens.find(root, "期望售价")) && Screens.onScreen(Screens.shown(root, "万")));
        assertEquals("请填写价格", ((EditText) release.findViewById(R.id.et_price)).getHint().toString());
        // Tapping 补充信息 must bring the floor fields within reach; the 发布 button is then checked as
        // reachable, so the tap below is one a user could make.
        Screens.tap(Screens.find(root, "补充信息"));
        assertTrue(Screens.reached(release.findViewById(R.id.et_floor_total)));
        TextView enter = Screens.shown(root, "发布");
        assertTrue(Screens.reached(enter));
        Screens.tap(enter);
        // The price is checked before the form moves on: with it still empty, 发布 only gives this
        // toast.
        assertEquals("请填写期望售价", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_price)).setText("500");
        ((EditText) release.findViewById(R.id.et_floor)).setText("5");
        ((EditText) release.findViewById(R.id.et_floor_total)).setText("20");
        // The description editor is its own activity; its saved result is handed back to the form
        // by hand, using the result code and intent it set.
        release.findViewById(R.id.tv_description).performClick();
        Intent describeIntent = shadowOf(release).getNextStartedActivity();
        Activity describe = Screens.open(describeIntent);
        ((EditText) describe.findViewById(R.id.et_content)).setText("近地铁，采光好");
        Screens.find(describe.getWindow().getDecorView(), "保存").performClick();
        shadowOf(release).receiveResult(describeIntent, shadowOf(describe).getResultCode(), shadowOf(describe).getResultIntent());

        // With every field filled, the form's enter button opens the contact step as the next
        // activity.
        release.findViewById(R.id.tv_enter).performClick();
        Activity contact = Screens.next(release);
        ((EditText) contact.findViewById(R.id.et_contact)).setText("张女士");
        ((EditText) contact.findViewById(R.id.et_phone)).setText("13911112222");
        // Asking for a code makes the test server record one under the typed phone in the sms map
        // of its "mine" data; the test waits for it and types it in, as a user would from the SMS.
        Screens.tap(Screens.find(contact.getWindow().getDecorView(), "获取验证码"));
        JSONObject codes = AppServer.data("mine").getJSONObject("sms");
        assertTrue(Screens.await(() -> codes.containsKey("13911112222")));
        ((EditText) contact.findViewById(R.id.et_code)).setText(codes.getString("13911112222"));
        contact.findViewById(R.id.tv_enter).performClick();
        // Sending the contact step signs the user in and publishes the house; its dialog offers
        // 登录并查看, which leads on to the seller's houses.
        assertTrue(Screens.await(() -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录并查看") != null));
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录并查看").performClick();

        // signed in now, with the gender the server gave (not the IM id)
        assertFalse(UserManager.getToken(app).isEmpty());
        // The server's user record for the typed phone supplies puid, which must be what was
        // stored as the IM token.
        JSONObject me = AppServer.data("mine").getJSONArray("users").stream().map(u -> (JSONObject) u)
                .filter(u -> "13911112222".equals(u.getString("mobile"))).findFirst().get();
        assertEquals(me.getString("puid"), PrefsUtil.getStringOrEmpty(app, "IMtoken"));
        assertEquals("", PrefsUtil.getStringOrEmpty(app, "gender"));
        // The seller's houses open as the next activity; the count is awaited because the rows
        // come from the server after the screen opens.
        Activity mine = Screens.next(contact);
        ListView houses = mine.findViewById(R.id.house_manage_listview);
        assertTrue(Screens.await(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 1));
        // The row is built straight from the adapter, so its texts can be read without layout; the
        // community, 2室1厅1卫 88平, 500万 and 已发布 must all appear.
        String row = Screens.texts(houses.getAdapter().getView(0, null, houses)).toString();
        assertTrue(row, row.contains("团结湖北里") && row.contains("2室1厅1卫 88平") && row.contains("500万") && row.contains("已发布"));
        // The server's copy, found by the owner's phone, must keep the description, the contact
        // name and the single album picture.
        JSONObject kept = mine(AppServer.data("sell").getJSONArray("houses"), "13911112222");
        assertEquals("近地铁，采光好", kept.getString("house_desc"));
        assertEquals("张女士", kept.getString("username"));
        assertEquals(1, kept.getJSONArray("piclist").size());

        // it opens in the older listing page
        houses.performItemClick(houses.getAdapter().getView(0, null, houses), 0, 0);
        Activity page = Screens.next(mine);
        assertTrue(page instanceof NewHouseDetailActivity);
        assertTrue(Screens.await(() -> Screens.texts(page.getWindow().getDecorView()).toString().contains("团结湖北里 2室1厅1卫")));

        // one sign-in: the Mine tab knows the seller too
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        // A fresh MainActivity's Mine tab shows the name the server gave, here 用户2222 for the
        // phone typed above, so the sign-in made during selling is shared.
        main.findViewById(R.id.main_mine_rb).performClick();
        TextView name = main.findViewById(R.id.tv_username);
        assertTrue(name.getText().toString(), Screens.await(() -> "用户2222".contentEquals(name.getText())));
    }

    /** The selling form, opened by the title's right button of the house list under the home icon {@code icon}. */
    private static Activity releaseForm(String icon) throws ClassNotFoundException {
        // Screens.homeIcon opens the list behind that home icon; settle lets it finish before its
        // title's right button is clicked, and the form is the activity that click starts.
        Activity manage = Screens.homeIcon(icon);
        Screens.settle();
        ((HouseManageActivity) manage).titleRightIcon.performClick();
        return Screens.next(manage);
    }

    /** Picks 团结湖北里 in the form's community search, found by keyword. */
    private static void pickCommunity(Activity release) throws ClassNotFoundException {
        // The community field starts a search screen; the keyword must leave exactly one result,
        // and clicking it sets that screen's result, which is handed back to the form by hand.
        release.findViewById(R.id.tv_community).performClick();
        Intent searchIntent = shadowOf(release).getNextStartedActivity();
        Activity search = Screens.open(searchIntent);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("团结湖北");
        ListView results = search.findViewById(R.id.listview_result);
        assertTrue(Screens.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        shadowOf(release).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void aRentalShowsItsRentWordsAndGoesOnToTheContactStep() throws Exception {
        // 我要出租 opens the same form with rent wording: 租金 as the price label, 元/月 as its unit, and
        // 整租 shown.
        Activity release = releaseForm("我要出租");
        View root = release.getWindow().getDecorView();
        assertTrue(Screens.onScreen(Screens.find(root, "租金")) && Screens.onScreen(Screens.shown(root, "元/月"))
                && Screens.onScreen(Screens.shown(root, "整租")));

        pickCommunity(release);
        // Confirming the room picker without turning any wheel is enough here, since only the area
        // and then the price are checked below.
        Screens.tap(release.findViewById(R.id.tv_room_type));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        ((EditText) release.findViewById(R.id.et_area)).setText("60");
        TextView enter = Screens.shown(root, "发布");
        assertTrue(Screens.reached(enter));
        Screens.tap(enter);
        // An empty rent is refused with the rent's own wording, not the sale's 请填写期望售价.
        assertEquals("请填写租金", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_price)).setText("5000");
        Screens.tap(enter);
        Activity contact = Screens.next(release);
        // The contact step keeps the 我要出租 title and still asks for an SMS code.
        assertTrue(Screens.onScreen(Screens.find(contact.getWindow().getDecorView(), "我要出租")));
        assertTrue(Screens.onScreen(Screens.find(contact.getWindow().getDecorView(), "获取验证码")));
    }

    @Test
    public void anAreaOfJustADecimalPointIsRefusedWithTheAreaRange() throws Exception {
        Activity release = releaseForm("我要卖房");
        pickCommunity(release);
        Screens.tap(release.findViewById(R.id.tv_room_type));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        ((EditText) release.findViewById(R.id.et_area)).setText(".");
        TextView enter = Screens.shown(release.getWindow().getDecorView(), "发布");
        assertTrue(Screens.reached(enter));
        Screens.tap(enter);
        // An area of only "." is not a usable number, so it is refused with the range message for
        // 10 to 2000 平.
        assertEquals("面积范围10-2000平", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerEditsAndDeletesAListing() throws Exception {
        // The user is stored as signed in with a token and mobile, so the manage screen lists this
        // owner's houses without going through the SMS step.
        UserInfoBean user = new UserInfoBean();
        user.setToken("tk13900000000");
        user.setMobile("13900000000");
        UserManager.saveUserInfo(app, user);
        // The listing is put straight into the server's sell data, owned by the stored mobile,
        // with the fields the list, the edit form and the contact step read back.
        JSONObject house = new JSONObject();
        house.put("id", "own1");
        house.put("owner", "13900000000");
        house.put("act", 1);
        house.put("tradetype", 1);
        house.put("check_status", "2");
        house.put("citycode", "bj");
        house.put("communityname", "朝阳公园小区");
        house.put("sinaid", "bj-c1");
        house.put("model_room", "3");
        house.put("model_hall", "2");
        house.put("model_toilet", "1");
        house.put("roomtypemiddle", "3室2厅1卫");
        house.put("buildingarea", "100");
        house.put("price", "800");
        house.put("username", "张先生");
        house.put("pubtime", "2026-12-12");
        AppServer.data("sell").getJSONArray("houses").add(house);

        // Type 1 opens the sale side of the manage screen; the list must show only this one
        // listing.
        Activity manage = Screens.open(new Intent(app, HouseManageActivity.class).putExtra("type", 1));
        ListView houses = manage.findViewById(R.id.house_manage_listview);
        assertTrue(Screens.await(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 1));

        // edit: the form comes filled from the server; a new price goes back
        Activity edit = Screens.open(new Intent(app, ReleaseHouseActivity.class)
                .putExtra("houseBean", com.alibaba.fastjson.JSON.parseObject(house.toJSONString(), cn.com.dradafen.bean.HouseBean.class)));
        // The edit form gets the listing as a HouseBean parsed from the same JSON and then fills
        // itself from the server; the price reaching 800 shows that the fill has arrived.
        EditText price = edit.findViewById(R.id.et_price);
        assertTrue(Screens.await(() -> "800".equals(price.getText().toString())));
        price.setText("750");
        edit.findViewById(R.id.tv_enter).performClick();
        Activity contact = Screens.next(edit);
        assertEquals("张先生", ((EditText) contact.findViewById(R.id.et_contact)).getText().toString());
        contact.findViewById(R.id.tv_enter).performClick();
        // the edit's answer has come (its dialog is shown) before the delete's dialog is looked for
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布成功，正努力审核中") != null));
        // The server updated the very JSONObject the test added, so the new price can be read off
        // the test's own reference.
        assertEquals("750", house.getString("price"));

        // delete, after confirming
        View row = houses.getAdapter().getView(0, null, houses);
        // A row built fresh from the adapter still carries working buttons; its delete asks for
        // confirmation before anything is sent.
        row.findViewById(R.id.tv_delete).performClick();
        Screens.settle();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // After 确定 the server drops the object, and the list hides itself once it has no rows
        // left.
        assertTrue(Screens.await(() -> houses.getVisibility() == View.GONE));
        assertFalse(AppServer.data("sell").getJSONArray("houses").contains(house));
    }

    @Test
    public void aFourthSaleListingIsRefusedAndTheSellerIsSentToDeleteOne() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setToken("tk13900000000");
        user.setMobile("13900000000");
        UserManager.saveUserInfo(app, user);
        // Three sale listings of this owner go on the server first, so submitting another would
        // make a fourth.
        JSONArray listings = AppServer.data("sell").getJSONArray("houses");
        for (int i = 0; i < 3; i++) {
            JSONObject house = new JSONObject();
            house.put("id", "full" + i);
            house.put("owner", "13900000000");
            house.put("act", 1);
            house.put("check_status", "2");
            listings.add(house);
        }
        // A filled sale listing is built by hand and passed straight to the contact step with an
        // empty picture list, skipping the form.
        HouseBean house = new HouseBean();
        house.act = 1;
        house.sinaid = "bj-c10";
        house.communityname = "团结湖北里";
        house.model_room = "2";
        house.model_hall = "1";
        house.model_toilet = "1";
        house.buildingarea = "60";
        house.price = "400";
        Activity contact = Screens.open(new Intent(app, HouseContactActivity.class).putExtra("cityCode", "bj")
                .putExtra("picList", new ArrayList<>()).putExtra("releaseHouseBean", house));
        ((EditText) contact.findViewById(R.id.et_contact)).setText("张先生");
        // Submitting is refused with a dialog whose 去删除 button must start the manage screen on its
        // sale side (type 1).
        contact.findViewById(R.id.tv_enter).performClick();
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去删除") != null));
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去删除").performClick();
        Intent manage = shadowOf(contact).getNextStartedActivity();
        assertEquals(HouseManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(1, manage.getIntExtra("type", 0));
        // The refusal added nothing: the owner still has exactly three listings, which are then
        // removed from the server's array.
        assertEquals(3, listings.stream().filter(h -> "13900000000".equals(((JSONObject) h).getString("owner"))).count());
        listings.removeIf(h -> "13900000000".equals(((JSONObject) h).getString("owner")));
    }

    /**
     * Returns the first listing whose owner is the given phone, failing the test if there is none.
     */
    private static JSONObject mine(JSONArray houses, String owner) {
        for (Object o : houses) {
            if (owner.equals(((JSONObject) o).getString("owner"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no listing of " + owner);
    }

    /**
     * Writes a 40×30 PNG into the cache directory and returns its path, so the album result points
     * at a real image file.
     */
    private static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(file.getPath());
        return file.getPath();
    }
}
