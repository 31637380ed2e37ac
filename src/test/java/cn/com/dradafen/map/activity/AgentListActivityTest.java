/*
 * Tests the agent list as search opens it. The test saves a city and starts AgentListActivity with
 * the search extras and an empty query. It waits for the rows to load, then checks that the agents
 * appear in order and that the consult count is shown. Next it taps the first row's call button,
 * confirms the dialog, and expects a dial intent for that agent's number. Last it taps the message
 * button with no user signed in and expects the sign-in screen. The large-screen qualifier gives
 * each row room, so both of its buttons lie on screen.
 */
package cn.com.dradafen.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.search.activity.SearchActivity;
import cn.com.dradafen.utils.AppState;

/** Agents: the list opened from search, most followed first; call one, chat with one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class AgentListActivityTest {
    @Test
    public void listsTheAgentsAndCallsOrChatsWithOne() throws Exception {
        Screens.servers();
        // The city is saved before the screen opens, so it is already there when the screen first
        // loads.
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentListActivity.class);
        intent.putExtra("house_type", SearchActivity.TYPE_AGENT);
        intent.putExtra("from", "search");
        intent.putExtra("q", "");
        intent.putExtra("key_words", "");
        Activity agents = Screens.open(intent);
        RecyclerView list = agents.findViewById(R.id.recycler);
        // Rows arrive after the server answers, so this waits for the name that ranks last.
        assertTrue(Screens.await(() -> Screens.texts(list).contains("李经纪")));
        List<String> texts = Screens.texts(list);
        assertTrue(texts.indexOf("张经纪") < texts.indexOf("王经纪") && texts.indexOf("王经纪") < texts.indexOf("李经纪"));
        assertTrue(texts.contains("20人已咨询"));

        // the first agent's row, as a user sees it: its call and message buttons show in it
        View row = (View) Screens.find(list, "张经纪").getParent();
        // Both buttons are checked to lie on screen before the call button is tapped, as a user's
        // finger would need.
        assertTrue(Screens.onScreen(row.findViewById(R.id.item_agent_phone_iv)) && Screens.onScreen(row.findViewById(R.id.item_agent_message_iv)));
        Screens.tap(row.findViewById(R.id.item_agent_phone_iv));
        Screens.settle();
        // Settling first lets the confirm dialog show; its text names the number that will be
        // dialled.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("拨打13800000003"));
        ShadowDialog.getLatestDialog().findViewById(com.ralsanex.library.R.id.btn_alert_dialog_ok).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later call sees
        // only what the message button starts.
        Intent call = shadowOf(agents).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        // signed out, the chat asks for a sign-in first
        Screens.tap(row.findViewById(R.id.item_agent_message_iv));
        // This test saves no user, so tapping the message button starts the sign-in screen instead
        // of a chat.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(agents).getNextStartedActivity().getComponent().getClassName());
    }
}
