/*
 * Shows the images picked for a post in a RecyclerView, with an optional trailing "add" cell that
 * opens the image picker. The adapter shares its images list with ConfirmDeleteListener, which
 * removes entries, and with the picker callback, which replaces them; both then notify the
 * adapter. A cell whose position is at or past the list size is the add cell. onBindViewHolder
 * wires each tap either to a full-screen preview or to the picker.
 */
package cn.com.dradafen.circle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.PublishImage;
import cn.com.dradafen.home.activity.PicPreviewActivity;
import cn.com.dradafen.utils.BitmapUtils;

import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PublishImgAdapter extends RecyclerView.Adapter<PublishImgAdapter.ViewHolder> {

    /**
     * These are package-visible so DeleteClickListener and ConfirmDeleteListener can reach the
     * activity and the list.
     */
    Activity activity;
    List<PublishImage> images;
    /**
     * This is the upper bound on images; once it is reached, no add cell is shown.
     */
    private int maxCount;

    public PublishImgAdapter(Activity activity,
                             List<PublishImage> images, int maxCount) {
        this.activity = activity;
        this.images = images;
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, three images give 4 cells (three images plus the add cell), no images
        // give 1 cell if showAdd is set or 0 otherwise, and nine images give 9 cells with no add
        // cell.
        if (images.size() < maxCount){
            return images.size() > 0 ? images.size() + 1 : images.size() + (showAdd ? 1 : 0);
        }else {
            return images.size();
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder h, final int position) {
        PublishImage clickedItem = null;
        // Positions past the end of the list leave clickedItem null, which marks the add cell.
        if (position < images.size())
            clickedItem = images.get(position);
        if (clickedItem != null) {
            String location;
            if (!TextUtils.isEmpty(clickedItem.getDisplayPath())) {
                location = "file://" + clickedItem.getDisplayPath();
            } else {
                location = clickedItem.getLocalPath();
            }
            ImageLoader.get(activity).displayWithPlaceholder(
                    location, h.picIv, R.mipmap.image_msg_def);

        } else {
            h.picIv.setImageResource(R.mipmap.icon_add_pic);
        }
        // The position is captured now; ConfirmDeleteListener's range notification rebinds later
        // cells so that their captured positions stay correct.
        h.delIv.setOnClickListener(new DeleteClickListener(this, position));
        final PublishImage finalClickedItem = clickedItem;
        h.picIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (finalClickedItem != null) {
                    String location;
                    if (!TextUtils.isEmpty(finalClickedItem.getDisplayPath())) {
                        location = "file://" + finalClickedItem.getDisplayPath();
                    } else {
                        location = finalClickedItem.getLocalPath();
                    }

                    ArrayList<String> imgList = new ArrayList<>();
                    ArrayList<String> thumbList = new ArrayList<>();
                    ArrayList<String> locationList = new ArrayList<>();
                    // The on-screen position of the tapped view becomes an "x%y" string, with y
                    // shifted down by 25 dp, and is passed to the preview along with the view's
                    // size.
                    int[] locations = new int[2];
                    view.getLocationOnScreen(locations);
                    imgList.add(location);
                    thumbList.add(location);
                    locationList.add(locations[0] + "%" + (locations[1] + AppUtils2.dp2px(activity, 25)));

                    Intent intent = new Intent(activity, PicPreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putStringArrayListExtra("imgList", imgList);
                    intent.putStringArrayListExtra("thumbList", thumbList);
                    intent.putExtra("startIndex", 0);
                    intent.putExtra("locations", locationList);
                    intent.putExtra("viewHeight", view.getHeight());
                    intent.putExtra("viewWidth", view.getWidth());
                    activity.startActivity(intent);
                } else {
                    // The "add" cell opens the picker with the current selection and a limit of
                    // maxCount, capped at 9. The result replaces the whole list.
                    BitmapUtils.openImagePickerWithSelected(activity, images,
                            Math.min(maxCount, 9), true, true, new BitmapUtils.OnImagesSelectedListener() {

                                @Override
                                public void onImagesSelected(List<PublishImage> imagesBack) {
                                    // Clearing and refilling keeps the same list object that
                                    // ConfirmDeleteListener also modifies.
                                    images.clear();
                                    images.addAll(imagesBack);
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        });
        // Holders are recycled, so visibility is set on every bind; the add cell never shows a
        // delete icon.
        h.delIv.setVisibility(showDelete && clickedItem != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        // Inflating with a null parent means the root layout params from the item XML are not
        // applied.
        return new ViewHolder(View.inflate(activity, R.layout.item_publish_img,
                null));
    }

    /**
     * This only matters when the list is empty, where it decides whether the add cell appears.
     */
    private boolean showAdd = false;

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    private boolean showDelete = true;

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_publish_iv)
        ImageView picIv;
        @BindView(R.id.item_publish_del_iv)
        ImageView delIv;

        /**
         * ButterKnife.bind fills picIv and delIv by their view ids.
         */
        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
