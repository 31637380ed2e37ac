/*
 * Binds fourteen views of the search screen into the activity's fields when constructed, and sets
 * them all back to null on unbind. The one-argument constructor looks the views up under the
 * window's decor view, so it must run after the activity has set its content view. Each lookup is
 * required: a missing id or a view of another type throws, and the message names the field. unbind
 * may run only once, because it clears the stored activity and a second call fails at its guard.
 */
package cn.com.dradafen.search.activity;

import am.widget.wraplayout.WrapLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.ClearEditText;

import com.google.android.material.tabs.TabLayout;

public class SearchActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity; it becomes null in unbind, which is how a repeated unbind is detected.
     */
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // The decor view contains the layout installed by setContentView, so every id in that
        // layout can be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // The description string is used only in the exception message when the view is missing or
        // has the wrong class.
        target.search_back_iv = Utils.findRequiredViewAsType(source,R.id.search_back_iv, "field 'search_back_iv'", ImageView.class);
        target.search_tablayout = Utils.findRequiredViewAsType(source,R.id.search_tablayout, "field 'search_tablayout'", TabLayout.class);
        target.search_editText = Utils.findRequiredViewAsType(source,R.id.search_editText, "field 'search_editText'", ClearEditText.class);
        target.search_tv = Utils.findRequiredViewAsType(source,R.id.search_tv, "field 'search_tv'", TextView.class);
        target.search_condition = Utils.findRequiredViewAsType(source,R.id.search_condition, "field 'search_condition'", LinearLayout.class);
        target.search_condition_tv = Utils.findRequiredViewAsType(source,R.id.search_condition_tv, "field 'search_condition_tv'", TextView.class);
        target.search_condition_ll = Utils.findRequiredViewAsType(source,R.id.search_condition_ll, "field 'search_condition_ll'", WrapLayout.class);
        target.search_record = Utils.findRequiredViewAsType(source,R.id.search_record, "field 'search_record'", LinearLayout.class);
        target.search_record_delete = Utils.findRequiredViewAsType(source,R.id.search_record_delete, "field 'search_record_delete'", TextView.class);
        target.search_record_ll = Utils.findRequiredViewAsType(source,R.id.search_record_ll, "field 'search_record_ll'", WrapLayout.class);
        target.search_result_listView = Utils.findRequiredViewAsType(source,R.id.search_result_listView, "field 'search_result_listView'", RecyclerView.class);
        target.search_toutiao = Utils.findRequiredViewAsType(source,R.id.search_toutiao, "field 'search_toutiao'", LinearLayout.class);
        target.search_toutiao_rv = Utils.findRequiredViewAsType(source,R.id.search_toutiao_rv, "field 'search_toutiao_rv'", RecyclerView.class);
        target.search_sl = Utils.findRequiredViewAsType(source,R.id.search_sl, "field 'search_sl'", NestedScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind, or an unbind after a failed clear, stops here with
        // IllegalStateException instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored activity is cleared before its fields, so any later call sees the cleared
        // state even though the local copy is still used below.
        this.target = null;

        // Each field the constructor set is nulled here in the same order, releasing the
        // activity's references to the view hierarchy; a field added to the constructor needs a
        // matching line here.
        target.search_back_iv = null;
        target.search_tablayout = null;
        target.search_editText = null;
        target.search_tv = null;
        target.search_condition = null;
        target.search_condition_tv = null;
        target.search_condition_ll = null;
        target.search_record = null;
        target.search_record_delete = null;
        target.search_record_ll = null;
        target.search_result_listView = null;
        target.search_toutiao = null;
        target.search_toutiao_rv = null;
        target.search_sl = null;
    }
}
