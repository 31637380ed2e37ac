/*
 * Binds home menu icons to item_home_header_menu cells, each with a picture and a name.
 * BaseQuickAdapter calls convert once for each visible cell.
 */
package cn.com.dradafen.home.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.home.bean.HomeMenuBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<HomeMenuBean.Icon, BaseViewHolder> {
    public HomeMenuAdapter(@NonNull List<HomeMenuBean.Icon> data) {
        super(R.layout.item_home_header_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMenuBean.Icon item) {
        ImageView imageview = helper.getView(R.id.imageview);

        // mContext is the context held by BaseQuickAdapter, which is why the constructor takes no
        // Context.
        com.ralsanex.library.utils.ImageLoader.get(mContext).display(item.getPic(), imageview);
        helper.setText(R.id.textview, item.getName());

    }
}
