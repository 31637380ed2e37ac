/*
 * Shows a grid of chosen images, followed by an add cell while fewer than the maximum are chosen.
 * Tapping the add cell opens a picker preloaded with the current list and replaces the list with
 * the picker's result. Tapping an image's delete icon asks for confirmation and then removes that
 * image. The adapter changes the list it was given in place, so the caller sees every change.
 */
package cn.com.dradafen.question.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.PublishImage;
import cn.com.dradafen.utils.BitmapUtils;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class QuestionImageAdapter extends RecyclerView.Adapter<QuestionImageAdapter.ViewHolder> {

    private Activity activity;
    private List<PublishImage> imageList;
    /**
     * Upper limit on images. It is passed to the picker and decides whether the add cell appears.
     */
    private int maxCount = 9;

    public QuestionImageAdapter(Activity activity, List<PublishImage> imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    /**
     * With 3 images this reports 4 cells; with 9 it reports 9 and the add cell disappears.
     */
    @Override
    public int getItemCount() {
        // one extra slot for the "add image" cell while below the limit
        return imageList.size() < maxCount ? imageList.size() + 1 : imageList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(activity, R.layout.item_question_img, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The cell at an index equal to the list size is the add cell, for example index 3 when
        // there are 3 images. It exists only when getItemCount allowed the extra slot.
        if (position == imageList.size()) {
            holder.layoutImage.setVisibility(View.GONE);
            holder.layoutAddImg.setVisibility(View.VISIBLE);
        } else {
            holder.layoutImage.setVisibility(View.VISIBLE);
            holder.layoutAddImg.setVisibility(View.GONE);
            ImageLoader.get(activity).display(imageList.get(position).getDisplayPath(), holder.ivImage);
        }

        // Both listeners are set on every cell, whichever half is visible. The delete lambda keeps
        // the position as it was at bind time.
        holder.layoutAddImg.setOnClickListener(v -> pickImages(v));
        holder.ivDelete.setOnClickListener(v -> confirmDelete(position, v));
    }

    private void pickImages(View v) {
        BitmapUtils.openImagePickerWithSelected(activity, imageList, maxCount, true, true, new BitmapUtils.OnImagesSelectedListener() {
            @Override
            public void onImagesSelected(List<PublishImage> list) {
                imageList.clear();
                imageList.addAll(list);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The activity must be a TitleActivity, because its dialog helper is used; any other Activity
     * type throws ClassCastException here.
     */
    private void confirmDelete(int position, View v) {
        ((TitleActivity) activity).fragmentHelper.showCancelable("确定删除这张图片？",
                (dialog, which) -> removeImage(position, dialog, which));
    }

    private void removeImage(int position, DialogInterface dialog, int which) {
        imageList.remove(position);
        // Removal is animated only when the cell count drops by one; going from 8 to 7 images
        // shrinks 9 cells to 8. Going from 9 to 8 images keeps 9 cells, because the add cell
        // returns, so that case and an empty list get a full refresh.
        if (imageList.size() > 0 && imageList.size() + 1 < maxCount) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, imageList.size() - position);
        } else {
            notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_image)
        RelativeLayout layoutImage;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.layout_add_img)
        RelativeLayout layoutAddImg;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView through the matching binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
