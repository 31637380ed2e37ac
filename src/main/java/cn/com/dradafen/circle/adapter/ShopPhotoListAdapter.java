/*
 * Shows album photos in a list, each with its image and an optional introduction caption.
 */
package cn.com.dradafen.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.bean.PersonalShopAlbumBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class ShopPhotoListAdapter extends BaseQuickAdapter<PersonalShopAlbumBean, BaseViewHolder> {

    private Context context;
    private List<PersonalShopAlbumBean> albums;

    public ShopPhotoListAdapter(Context context, List<PersonalShopAlbumBean> albums) {
        super(R.layout.item_shop_photo, albums);
        this.context = context;
        this.albums = albums;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PersonalShopAlbumBean o) {
        ImageView iv = (ImageView) baseViewHolder.getView(R.id.item_shop_photo_iv);
        TextView tv = (TextView) baseViewHolder.getView(R.id.item_shop_photo_tv);

        // The small URL is preferred, with the full URL as fallback, and the upload placeholder
        // shows only when both are empty; e.g. an empty small_url and a non-empty url loads url.
        if (!(TextUtils.isEmpty(o.getSmall_url()) && TextUtils.isEmpty(o.getUrl()))) {
            ImageLoader.get(context).display(!TextUtils.isEmpty(o.getSmall_url()) ? o.getSmall_url() : o.getUrl(), iv);
        } else {
            iv.setImageResource(R.mipmap.btn_upload_img);
        }
        tv.setText(o.getIntroduction());
        // The caption is hidden when the introduction is empty, so rows without text leave no
        // space for it.
        tv.setVisibility(TextUtils.isEmpty(o.getIntroduction()) ? View.GONE : View.VISIBLE);
    }
}
