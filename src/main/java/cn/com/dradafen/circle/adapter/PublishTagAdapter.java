/*
 * Shows topic tags as checkable items, with at most one tag selected at a time. The selection
 * lives in a private copy of the list given at construction and is matched to rows by id. Each
 * check change rebuilds the selection and reports it to the optional listener.
 * notifyDataSetChanged then redraws every row so a previously checked tag shows as unchecked.
 */
package cn.com.dradafen.circle.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.bean.TopicConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PublishTagAdapter extends BaseQuickAdapter<TopicConfigBean.TagBean, BaseViewHolder> {
    private OnTagsChangedListener listener;

    private List<TopicConfigBean.TagBean> selectedTags = new ArrayList<>();
    private Context context;

    public PublishTagAdapter(Context context, List<TopicConfigBean.TagBean> tags, List<TopicConfigBean.TagBean> selectedTags,
                             OnTagsChangedListener listener) {
        super(R.layout.item_publish_tag, tags);
        this.context = context;
        // A null selection starts with nothing checked; copying keeps later changes out of the
        // caller's list.
        if (selectedTags != null) {
            this.selectedTags.addAll(selectedTags);
        }
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicConfigBean.TagBean tag) {
        boolean isCheck = false;

        for (TopicConfigBean.TagBean bean : selectedTags) {
            if (bean.getId().equals(tag.getId())) {
                isCheck = true;
            }
        }

        // Removing the old listener first keeps setChecked on a recycled view from firing it and
        // altering the selection.
        helper.setOnCheckedChangeListener(R.id.publish_tag_cb, null);
        helper.setChecked(R.id.publish_tag_cb, isCheck);
        helper.setText(R.id.publish_tag_cb, tag.getName());
        helper.setOnCheckedChangeListener(R.id.publish_tag_cb, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Clearing before adding makes the selection single-choice, and unchecking leaves
                // it empty.
                selectedTags.clear();
                if (isCheck) {
                    selectedTags.add(tag);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener receives the adapter's own list, which later check changes will
                    // modify.
                    listener.onSelectionChanged(selectedTags);
                }
            }
        });
    }

    public interface OnTagsChangedListener {
        void onSelectionChanged(List<TopicConfigBean.TagBean> tags);
    }
}
