/*
 * Opens the shop of agent a1001 on one tab by clicking that tab's label. It then checks what the
 * album and video tabs start. Tapping a photo starts PersonalShopAlbumScanActivity with the
 * photo's index. A video card's head starts a view intent for the video, and the card itself
 * starts HouseDetailActivity. Started activities are read from Robolectric's queue of started
 * intents rather than run.
 */
package cn.com.dradafen.circle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.agent_shop.activity.PersonalShopActivity;
import cn.com.dradafen.circle.activity.PersonalShopAlbumScanActivity;
import cn.com.dradafen.house.activity.HouseDetailActivity;

/** An agent's album and videos, the shop's tabs 7 and 6 (PersonalShopActivity, as a listing opens the shop). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PersonalShopFragmentsTest {
    @Before
    public void setUp() {
        Screens.servers();
    }

    /** The shop of agent a1001 on its tab {@code name}. */
    private static Activity tab(String name) throws Exception {
        // The rid, tpl and role extras are passed as strings.
        Activity shop = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PersonalShopActivity.class)
                .putExtra("rid", "a1001").putExtra("tpl", "0").putExtra("role", "1"));
        // Screens.find locates the tab by its label text.
        Screens.find(shop.getWindow().getDecorView(), name).performClick();
        return shop;
    }

    /** The clickable view holding {@code view}. */
    private static View clickable(View view) {
        // Climbs to the nearest ancestor that has a click listener, which assumes that some
        // ancestor has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void albumOpensTheTappedPhoto() throws Exception {
        Activity shop = tab("相册");
        View root = shop.getWindow().getDecorView();
        assertTrue(Screens.find(root, "团队") != null);
        clickable(Screens.find(root, "团队")).performClick();
        Intent scan = shadowOf(shop).getNextStartedActivity();
        assertEquals(PersonalShopAlbumScanActivity.class.getName(), scan.getComponent().getClassName());
        // The photo labelled 团队 is passed as index 1.
        assertEquals(1, scan.getIntExtra("index", -1));
    }

    @Test
    public void videosOfACategoryPlayAndOpenTheirHouse() throws Exception {
        Activity shop = tab("视频");
        View root = shop.getWindow().getDecorView();
        assertTrue(Screens.find(root, "朝阳公园小区环境") != null);
        Screens.find(root, "房源视频").performClick();
        // Picking the category filters the list, so the wait ends once the other category's video
        // is gone.
        assertTrue(Screens.await(() -> !Screens.texts(root).contains("朝阳公园小区环境")));
        // The title's parent is the whole card, which holds both the head and the card's own
        // click.
        View card = (View) Screens.find(root, "望京花园三居实拍").getParent();
        card.findViewById(R.id.rl_head).performClick();
        Intent play = shadowOf(shop).getNextStartedActivity();
        // Joining the action and the data makes a failure show both.
        assertEquals(Intent.ACTION_VIEW + " http://images.example/video/v1.mp4", play.getAction() + " " + play.getData());
        card.performClick();
        Intent house = shadowOf(shop).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName() + " bj-s2", house.getComponent().getClassName() + " " + house.getStringExtra("houseid"));
    }
}
