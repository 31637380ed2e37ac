/*
 * Opens the photo scan screen on three album entries with index 1, as the agent shop's grid would.
 * It checks the caption, moves the pager and checks the caption again, then closes the screen.
 */
package cn.com.dradafen.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.circle.bean.PersonalShopAlbumBean;

@RunWith(RobolectricTestRunner.class)
public class PersonalShopAlbumScanActivityTest {
    @Test
    public void scanThePhotosFromTheTappedOne() throws Exception {
        ArrayList<PersonalShopAlbumBean> album = new ArrayList<>(JSON.parseArray("[{\"url\":\"\",\"introduction\":\"客厅\"},"
                + "{\"url\":\"\",\"introduction\":\"卧室\"},{\"url\":\"\",\"introduction\":\"厨房\"}]", PersonalShopAlbumBean.class));
        // as the agent shop's photo grid opens it, on the second photo
        Activity scan = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PersonalShopAlbumScanActivity.class)
                .putExtra("albumBeanList", album).putExtra("index", 1));
        TextView caption = scan.findViewById(R.id.tv_describe);
        // The caption is position plus one, a bar, the count, four spaces, then the introduction:
        // index 1 of 3 gives "2|3    卧室".
        assertEquals("2|3    卧室", caption.getText().toString());
        ((ViewPager) scan.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        Screens.settle();
        assertEquals("3|3    厨房", caption.getText().toString());
        ImageView close = scan.findViewById(R.id.iv_close);
        // The close button must show an image, and tapping it must finish the activity.
        assertTrue(Screens.pictured(close));
        close.performClick();
        assertTrue(scan.isFinishing());
    }
}
