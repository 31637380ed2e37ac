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
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.agent_shop.activity.AgentShopActivity;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.house.bean.AnchorListBean;
import cn.com.dradafen.utils.AppState;

/** Community host videos (the home tab's 社区主播 icon): all districts, then a block picked in the picker; calling the host. */
@RunWith(RobolectricTestRunner.class)
public class AnchorVideoActivityTest {
    @Before
    public void start() {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
    }

    @Test
    public void videosOfTheCityThenOfAPickedBlockAndTheHostIsCalled() throws Exception {
        Activity screen = Screens.homeIcon("社区主播");
        RecyclerView videos = screen.findViewById(R.id.anchor_recycler);
        assertTrue(Screens.await(() -> videos.getAdapter() != null && communities(videos).size() == 3));
        assertTrue(communities(videos).toString(), communities(videos).contains("回龙观新村"));

        // the block picker's button shows (an ImageView)
        assertTrue(Screens.onScreen(screen.findViewById(R.id.anchor_img_block)));
        screen.findViewById(R.id.anchor_img_block).performClick();
        Intent pickIntent = shadowOf(screen).getNextStartedActivity();
        // the picker gets its own copy of the districts, as a device parcels them
        Parcel parcel = Parcel.obtain();
        pickIntent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity picker = Screens.open(Intent.CREATOR.createFromParcel(parcel));
        ListView blocks = picker.findViewById(R.id.listview2);
        String names = Screens.texts(blocks).toString();
        assertTrue(names, names.contains("团结湖"));
        blocks.performItemClick(blocks.getAdapter().getView(1, null, blocks), 1, 1);
        shadowOf(screen).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Screens.await(() -> communities(videos).toString().equals("[团结湖北里]")));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Screens.tap(Screens.find(videos, "咨询"));
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打电话").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.find(confirm.getWindow().getDecorView(), "确定").performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    /** A tap on a video's community name opens the community's page. */
    @Test
    public void aVideosCommunityNameOpensTheCommunity() throws Exception {
        Activity screen = Screens.homeIcon("社区主播");
        RecyclerView videos = screen.findViewById(R.id.anchor_recycler);
        assertTrue(Screens.await(() -> videos.getAdapter() != null && communities(videos).size() == 3));
        String name = communities(videos).get(0);
        Screens.tap(Screens.find(videos, name));
        Activity community = Screens.next(screen);
        assertEquals(CommunityDetailActivity.class, community.getClass());
        assertTrue(Screens.await(() -> Screens.texts(community.getWindow().getDecorView()).contains(name)));

        // the agent's photo in the row opens the agent's shop
        View photo = videos.getChildAt(0).findViewById(R.id.anchor_img_videophoto);
        assertTrue(Screens.onScreen(photo));
        Screens.tap(photo);
        assertEquals(AgentShopActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the district tabs lie on screen under the videos; 昌平 narrows them to its own
        TextView changping = Screens.find(screen.findViewById(R.id.anchor_title_recycler), "昌平");
        assertTrue(Screens.onScreen(changping));
        Screens.tap(changping);
        assertTrue(Screens.await(() -> communities(videos).toString().equals("[回龙观新村]")));
    }

    /** In a city without hosts (上海) the server names no districts; a pull to refresh leaves the screen as it is. */
    @Test
    public void aPullInACityWithoutHosts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppState.saveCity(app, "上海", "sh");
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "社区主播"));
        AnchorVideoActivity screen = (AnchorVideoActivity) Screens.next(main);
        assertTrue(Screens.await(() -> "该城市暂无社区主播".equals(ShadowToast.getTextOfLatestToast())));
        screen.onRefresh();
        assertFalse(screen.<SwipeRefreshLayout>findViewById(R.id.anchor_swiprefresh).isRefreshing());
        assertFalse(screen.isFinishing());
    }

    /** The older host list (小区视频): the server's icon tells it to show the lengths; a district tab narrows the videos. */
    @Test
    public void hostVideosByDistrictWithTheirLengths() throws Exception {
        Activity screen = Screens.homeIcon("小区视频");
        RecyclerView videos = screen.findViewById(R.id.anchor_recycler);
        assertTrue(Screens.await(() -> communities(videos).size() == 3));
        assertNotNull(Screens.find(videos, "2:10"));
        // its rows are the same: the agent's photo opens the agent's shop
        View photo = videos.getChildAt(0).findViewById(R.id.anchor_img_videophoto);
        assertTrue(Screens.onScreen(photo));
        Screens.tap(photo);
        assertEquals(AgentShopActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Screens.tap(Screens.find(screen.findViewById(R.id.anchor_title_recycler), "昌平"));
        assertTrue(Screens.await(() -> communities(videos).toString().equals("[回龙观新村]")));
    }

    /** The home tab's 看房视频: the video the server names plays full screen under its title. */
    @Test
    public void theNamedVideoPlays() throws Exception {
        Activity screen = Screens.homeIcon("看房视频");
        assertEquals("http://images.example/video/v0.mp4", screen.getIntent().getStringExtra("url"));
        StandardGSYVideoPlayer player = screen.findViewById(R.id.video_player);
        assertEquals("看房视频", player.getTitleTextView().getText().toString());
        assertTrue(Screens.await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING));
        // its back button shows and leaves the video
        assertTrue(Screens.pictured(player.getBackButton()));
        player.getBackButton().performClick();
        assertTrue(screen.isFinishing());
    }

    private static List<String> communities(RecyclerView videos) {
        List<String> names = new ArrayList<>();
        for (Object video : ((BaseQuickAdapter) videos.getAdapter()).getData()) {
            names.add(((AnchorListBean) video).getCommunityname());
        }
        return names;
    }
}
