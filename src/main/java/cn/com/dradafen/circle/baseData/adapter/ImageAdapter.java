/*
 * Binds each picture URL to one grid cell, sizing the image view in code and loading the picture
 * through ImageLoader. The two public constructors take the URL list from a text-image item or a
 * house item and pass it through one private constructor to BaseQuickAdapter as the adapter's
 * data. convert reads featured each time a row is bound, so setFeatured only affects rows bound
 * after the call.
 */
package cn.com.dradafen.circle.baseData.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.baseData.bean.HouseDataBean;
import cn.com.dradafen.circle.baseData.bean.TextImageDataBean;
import cn.com.dradafen.home.activity.PicPreviewActivity;
import cn.com.dradafen.utils.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of a feed item. Cells share the row width (screen width minus 20dp) by the span
 * count; a single picture is shown wide. When featured, a tap opens the picture viewer.
 */
public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final Context context;
    private final int spanCount;
    private boolean featured = true;

    public ImageAdapter(Context context, TextImageDataBean bean, int spanCount) {
        this(context, bean.getPic(), spanCount);
    }

    public ImageAdapter(Context context, HouseDataBean bean, int spanCount) {
        // Needs an item whose house is present; a null getHouse() makes this constructor throw.
        this(context, bean.getHouse().getPicurl(), spanCount);
    }

    private ImageAdapter(Context context, List<String> pictures, int spanCount) {
        super(R.layout.item_data_img, pictures);
        this.context = context;
        this.spanCount = spanCount;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    @Override
    protected void convert(final BaseViewHolder helper, String url) {
        ImageView imageView = helper.getView(R.id.data_img_iv);
        // Example: a 1080-pixel screen where 20dp is 60 pixels, with spanCount 3, gives (1080 -
        // 60) / 3 = 340 pixels per cell. spanCount must be at least 1.
        int width = (ScreenUtils.getScreenWidth(context) - AppUtils2.dp2px(context, 20)) / spanCount;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        // The integer division runs first: width 1020 gives 1020 / 16 = 63, times 9 = 567, so a
        // wide single picture is close to 16:9 and may fall a few pixels short.
        params.height = spanCount == 1 ? width / 16 * 9 : width;
        imageView.setLayoutParams(params);
        ImageLoader.get(context).display(url, imageView);
        if (featured) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicPreviewActivity.class);
                    // Both extras carry the same URLs, copied into ArrayLists because
                    // putStringArrayListExtra takes that type.
                    intent.putStringArrayListExtra("imgList", new ArrayList<>(getData()));
                    intent.putStringArrayListExtra("thumbList", new ArrayList<>(getData()));
                    // Read when tapped rather than when bound, so the viewer opens at the row's
                    // position at that moment.
                    intent.putExtra("startIndex", helper.getAdapterPosition());
                    context.startActivity(intent);
                }
            });
        } else {
            imageView.setClickable(false);
        }
    }
}
