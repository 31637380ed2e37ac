/*
 * Shows a list of selectable filter tags and keeps the chosen ones in selectedTags, which decides
 * whether each row is styled red or gray. A tap toggles a tag, reports it to the select listener
 * and redraws the list. A keyword set through setFilter is applied once by the next setNewData,
 * which preselects the matching tags and reports the whole selection to the change listener. The
 * keyword is then cleared, so setFilter must be called before setNewData to take effect.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.search.bean.SearchConditionBean;
import cn.com.dradafen.utils.SearchParams;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HouseListTagAdapter extends BaseQuickAdapter<SearchConditionBean.TagBean, BaseViewHolder> {
    private Context context;
    private TagSelectListener selectListener;
    /**
     * Membership is checked with contains and remove, so it depends on how TagBean defines
     * equality.
     */
    private List<SearchConditionBean.TagBean> selectedTags = new ArrayList<>();
    private String keyword;
    private TagsChangeListener dataListener;

    public HouseListTagAdapter(Context context, @Nullable List<SearchConditionBean.TagBean> data) {
        super(R.layout.item_house_list_tag, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchConditionBean.TagBean item) {
        TextView tv = helper.getView(R.id.item_house_list_tag_tv);
        tv.setText(item.getName());
        tv.setTextColor(ContextCompat.getColor(context, selectedTags.contains(item) ? R.color.text_red : R.color.text_gray_dark));
        tv.setBackground(ContextCompat.getDrawable(context, selectedTags.contains(item) ? R.drawable.shape_round_button_red : R.drawable.shape_round_button_gray));
        // The listener sits on the text view itself, so a tap on the tag goes straight to
        // toggleTag.
        tv.setOnClickListener(v -> toggleTag(item, v));
    }

    private void toggleTag(SearchConditionBean.TagBean item, View v) {
        if (selectedTags.contains(item)) {
            selectedTags.remove(item);
        } else {
            selectedTags.add(item);
        }

        if (selectListener != null) {
            // The listener receives the state after the toggle: true when the tag was just added,
            // false when it was removed.
            selectListener.onTagSelected(item, selectedTags.contains(item));
        }
        // The whole list is refreshed so that every row re-reads its styling from selectedTags.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Each selected tag is reported as deselected before the list is emptied; with no listener
        // set, the list is only cleared.
        for (SearchConditionBean.TagBean tag : selectedTags) {
            if (selectListener != null) {
                selectListener.onTagSelected(tag, false);
            }
        }
        selectedTags.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller alter which tags
     * appear selected.
     */
    public List<SearchConditionBean.TagBean> getSelectedTags() {
        return selectedTags;
    }

    public void setFilter(String filterData, TagsChangeListener dataListener) {
        this.keyword = filterData;
        this.dataListener = dataListener;
    }

    public void setSelectListener(TagSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void setNewData(@Nullable List<SearchConditionBean.TagBean> data) {
        // Tags are preselected only when data is present and the keyword is non-empty; otherwise
        // the current selection is left unchanged.
        if (data != null && !TextUtils.isEmpty(keyword)) {
            selectedTags.clear();
            for (SearchConditionBean.TagBean bean : data) {
                // A tag is selected when SearchParams.existInCode matches its value against the
                // keyword.
                if (SearchParams.existInCode(bean.getValue(), keyword)) {
                    selectedTags.add(bean);
                }
            }
            if (dataListener != null) {
                dataListener.onSelectedTagsChanged(selectedTags);
            }
        }
        // Clearing the keyword makes it apply to a single load; later reloads keep whatever the
        // user has selected.
        keyword = "";
        super.setNewData(data);
    }

    public interface TagSelectListener {
        void onTagSelected(SearchConditionBean.TagBean tag, boolean selected);
    }

    public interface TagsChangeListener {
        void onSelectedTagsChanged(List<SearchConditionBean.TagBean> tags);
    }
}
