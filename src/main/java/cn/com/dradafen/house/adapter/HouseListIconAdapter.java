/*
 * Shows entry icons for a house list, each with an image and a name. A tap routes by the icon's
 * route mark and reports its analytics code when there is one.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.IconSubjectBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class HouseListIconAdapter extends BaseQuickAdapter<IconSubjectBean.IconBean, BaseViewHolder> {
    private final Context context;

    public HouseListIconAdapter(Context context, List<IconSubjectBean.IconBean> list) {
        super(R.layout.item_house_list_icon, list);
        this.context = context;
        // The click handler looks up the item by position in the list passed to the constructor,
        // so that list must be the one the adapter displays.
        setOnItemClickListener((adapter, view, position) -> {
            IconSubjectBean.IconBean iconBean = list.get(position);
            AppUtils2.handleRouteUrl(context, iconBean.getImark(), iconBean.getName());
            // The analytics event is sent only when the icon carries a non-empty code; routing
            // happens either way.
            if (!TextUtils.isEmpty(iconBean.getUmcode())) {
                AnalyticsUtils.onEvent(context, iconBean.getUmcode());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, IconSubjectBean.IconBean item) {
        ImageLoader.get(context).display(item.getPic(), helper.getView(R.id.house_list_icon_iv));
        helper.setText(R.id.house_list_icon_tv, item.getName());
    }
}
