/*
 * Shows promotion banner images for a house list. A tap opens the item's link in the app's web
 * page screen and records an ad event numbered by row.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.IconSubjectBean;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.AnalyticsUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class HouseListSubjectAdapter extends BaseQuickAdapter<IconSubjectBean.SubjectBean, BaseViewHolder> {
    private Context context;

    public HouseListSubjectAdapter(Context context, @Nullable List<IconSubjectBean.SubjectBean> data) {
        super(R.layout.item_house_list_subject, data);
        this.context = context;
        setOnItemClickListener((adapter, view, position) -> {
            String url = "";
            // The data may be null, as the constructor allows; then url stays empty and no page
            // opens.
            if (data != null) {
                url = data.get(position).getLinkurl();
            }
            // An item without a link opens nothing, but the tap is still recorded below.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("houseurl", url);
                context.startActivity(intent);
            }
            // Position is 0-based, so the first banner reports Esflist_ad1_tap.
            AnalyticsUtils.onEvent(context, "Esflist_ad" + (position + 1) + "_tap");
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, IconSubjectBean.SubjectBean item) {
        ImageView subjectIv = helper.getView(R.id.item_house_list_subject_iv);
        ImageLoader.get(context).display(item.getPic(), subjectIv);
    }
}
