/*
 * Unrelated small helpers: the app version name, text emptiness checks, a drop-down "more" menu
 * anchored to a view, and string truncation. showMorePopup copies the titles, adds the unread
 * badge, inflates a list into a focusable PopupWindow, and closes the popup before passing each
 * click on to the caller's listener.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.dradafen.R;
import cn.com.dradafen.views.PopupMenuAdapter;

import com.ralsanex.library.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用的小工具方法
 */
public class DensityUtils {

    /**
     * 取应用的版本名；取不到时返回空串
     */
    public static String getVersionName(Context context) {
        // Catching Exception covers a missing package and a null context alike, and both return
        // "".
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 判断文字是否有内容
     */
    public static class EmptyCheck {

        public static boolean isNotEmpty(String text) {
            return !TextUtils.isEmpty(text);
        }

        /**
         * Identical to isNotEmpty. Both are true only for non-null, non-empty text.
         */
        public static boolean hasValue(String text) {
            return isNotEmpty(text);
        }
    }

    /**
     * 标题栏“更多”弹窗：第一项（消息）后显示未读数，点击某项后弹窗关闭
     */
    public static void showMorePopup(Context context, List<String> titles, List<Integer> icons, int unreadCount,
                                     View anchor, int offset, final AdapterView.OnItemClickListener listener) {
        // Copies the list so the badge does not change the caller's titles.
        List<String> shownTitles = new ArrayList<String>(titles);
        if (unreadCount > 0 && !shownTitles.isEmpty()) {
            // Badge goes on the first title only, for example ["Messages", "Share"] with
            // unreadCount 3 becomes ["Messages(3)", "Share"].
            shownTitles.set(0, shownTitles.get(0) + "(" + unreadCount + ")");
        }
        View view = LayoutInflater.from(context).inflate(R.layout.room_type, null);
        // 150dp wide when icons are given, 120dp without. The true flag makes the popup focusable.
        final PopupWindow popup = new PopupWindow(view, AppUtils2.dp2px(context, icons != null ? 150 : 120),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets touches outside dismiss the popup on older Android versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        ListView listView = (ListView) view.findViewById(R.id.listview_roomtype);
        listView.setAdapter(new PopupMenuAdapter(context, shownTitles, icons, 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Dismisses first so the popup closes even if the listener opens another screen.
                popup.dismiss();
                listener.onItemClick(parent, itemView, position, id);
            }
        });
        // The vertical offset is given in dp and converted to pixels.
        popup.showAsDropDown(anchor, 0, AppUtils2.dp2px(context, offset));
    }

    /**
     * 文字超过 maxLength 个字时截断并以省略号结尾
     */
    public static String truncate(String text, int maxLength) {
        // Null text or text within the limit is returned unchanged. Otherwise it keeps maxLength
        // characters plus "...", so "abcdef" with 4 gives "abcd...".
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }
}
