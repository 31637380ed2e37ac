/*
 * Binds option entries to a cell with a label and an icon, and switches both the text color and
 * the loaded image on the item's checked flag.
 */
package cn.com.dradafen.question.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.question.bean.QuestionPresetBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class OptionAdapter extends BaseQuickAdapter<QuestionPresetBean.OptionData, BaseViewHolder> {

    /**
     * Used for color lookup and ImageLoader, because the base adapter is given only the layout and
     * the data.
     */
    private Context context;

    public OptionAdapter(Context context, @Nullable List<QuestionPresetBean.OptionData> data) {
        super(R.layout.item_question_option, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionPresetBean.OptionData item) {
        TextView textView = helper.getView(R.id.textview);
        ImageView imageView = helper.getView(R.id.imageview);
        textView.setText(item.getName());
        // A checked item gets the select color and its getSelimg image, and any other item gets
        // gray text and its getImg image. Each branch sets both views, so recycled cells carry no
        // stale state.
        if (item.isChecked()) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.select_red));
            ImageLoader.get(context).display(item.getSelimg(), imageView);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_666));
            ImageLoader.get(context).display(item.getImg(), imageView);
        }
    }
}
