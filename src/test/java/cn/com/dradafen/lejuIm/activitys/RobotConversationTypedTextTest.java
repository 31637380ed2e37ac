package cn.com.dradafen.lejuIm.activitys;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imservice.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.map.MapScreens;

/**
 * The community robot chat answering typed text. Its own class, so its own process: after another test the chat that
 * test opened is still shown and observing the same conversation, and its messages are still held in memory, which
 * no process start has.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotConversationTypedTextTest {

    /** Typed text (no community in it) gets the questions of the chat's community; tapping one of them is answered. */
    @Test
    public void typedTextGetsTheCommunitysQuestionsWhichAreAnswered() throws Exception {
        Activity chat = RobotConversationActivityTest.robotChat();
        View root = chat.getWindow().getDecorView();
        // the list is upside down: the newest message comes first
        RecyclerView list = chat.findViewById(R.id.conversation_rv);
        // the community the chat was opened for, and the robot's questions for it, have arrived
        assertTrue(Screens.await(() -> {
            List<ImServer.StoredMessage> kept = ImServer.getInstance().getMessages();
            return kept.size() == 2 && DataManager.getMessageList(RobotConversationActivityTest.ROBOT).stream().anyMatch(m -> kept.get(1).msgId.equals(m.getMsgId()));
        }));
        MapScreens.find(root, EditText.class).setText("你好");
        Screens.shown(root, "发送").performClick();
        assertTrue(Screens.await(() -> row(list, 1).contains("你好") && row(list, 0).contains("怎样联系小区的经纪人？")));
        ((View) Screens.find(list.findViewHolderForAdapterPosition(0).itemView, "怎样联系小区的经纪人？").getParent()).performClick();
        assertTrue(Screens.await(() -> row(list, 0).contains("小区页下方列出了熟悉该小区的经纪人，点头像即可发起聊天或拨打电话。")));
    }

    /** The texts of the chat's row at {@code position}, once laid out. */
    private static List<String> row(RecyclerView list, int position) {
        Screens.frame();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? List.of() : Screens.texts(holder.itemView);
    }
}
