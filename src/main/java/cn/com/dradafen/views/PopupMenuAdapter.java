/*
 * Supplies the rows of a list-based popup menu. Each row is one TextView, built or reused in
 * getView, that shows the title at that position. When icons has an entry there, that drawable
 * resource goes on the left. titles sets the row count; icons may be shorter than titles or null.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出菜单的列表适配器：每行一个标题，有图标时显示在标题左边
 */
public class PopupMenuAdapter extends BaseAdapter {

    private Context context;
    private List<String> titles;
    private List<Integer> icons;
    private int itemWidth;

    public PopupMenuAdapter(Context context, List<String> titles, List<Integer> icons, int itemWidth) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        // A null titles list gives an empty menu instead of failing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView. All styling is set again, because a
        // reused row may still carry another row's settings.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        textView.setText(titles.get(position));
        // A fixed width applies only when itemWidth is positive; otherwise the list's default
        // layout params stay.
        if (itemWidth > 0) {
            textView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        if (icons != null && position < icons.size()) {
            // icons holds drawable resource ids. Each is drawn at its intrinsic size left of the
            // text, with half the padding in between.
            textView.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, 0, 0);
            textView.setCompoundDrawablePadding(padding / 2);
        } else {
            // Clears the drawables so a recycled row that had an icon doesn't keep it.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return textView;
    }
}
