/*
 * Lays out a TextImageDataBean's pictures as a grid inside a list row. createViewHolder inflates
 * the text-image layout. createItemView picks a column count from the picture count and attaches a
 * fresh grid manager and ImageAdapter, and does nothing when the bean has no pictures. getBeanKey
 * always returns null.
 */
package cn.com.dradafen.circle.baseData.providers;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.baseData.BaseDataOptions;
import cn.com.dradafen.circle.baseData.BaseDataProvider;
import cn.com.dradafen.circle.baseData.DataType;
import cn.com.dradafen.circle.baseData.ItemViewHolder;
import cn.com.dradafen.circle.baseData.adapter.ImageAdapter;
import cn.com.dradafen.circle.baseData.bean.TextImageDataBean;

@DataType(type = "1")
public class TextImageDataProviders extends BaseDataProvider<TextImageDataBean, TextImageDataProviders.ViewHolder> {
    @Override
    public View createItemView(final Context context, int position, TextImageDataBean bean, ViewHolder holder, BaseDataOptions options) {
        if (bean.getPic() != null && bean.getPic().size() > 0) {
            GridLayoutManager manager;
            // Column count: one picture gives one column, two or four give two (four form a 2x2
            // block), and every other count gives three; e.g. five pictures fill a row of three
            // and a row of two.
            int spanCount = 3;
            if (bean.getPic().size() == 1) {
                spanCount = 1;
            } else if (bean.getPic().size() == 4 || bean.getPic().size() == 2) {
                spanCount = 2;
            }
            manager = new GridLayoutManager(context, spanCount);

            holder.itemRv.setLayoutManager(manager);
            holder.itemRv.setItemAnimator(new DefaultItemAnimator());
            holder.itemRv.setNestedScrollingEnabled(false);
            holder.itemRv.setFocusableInTouchMode(false);
            // The adapter gets the whole bean plus the column count chosen above.
            ImageAdapter adapter = new ImageAdapter(context, bean, spanCount);
            holder.itemRv.setAdapter(adapter);
        }

        // The row view is returned whether or not the grid was set up.
        return holder.getView();
    }

    @Override
    public ViewHolder createViewHolder(Context context) {
        return new ViewHolder(View.inflate(context, R.layout.item_data_text_img, null));
    }



    public static class ViewHolder extends ItemViewHolder {
        @BindView(R.id.text_img_item_rv)
        RecyclerView itemRv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public String getBeanKey(TextImageDataBean bean) {
        return null;
    }
}
