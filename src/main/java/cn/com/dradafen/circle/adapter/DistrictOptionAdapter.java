/*
 * Renders district options as labelled tiles, drawing selected items with red text and a red
 * border and the rest black on a gray background. Selection lives in each item and is only read
 * here; a click reports the tapped position through OnOptionClickListener. Nothing here changes
 * selection, so a change to isSelect shows only after the adapter is rebound.
 */
package cn.com.dradafen.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.bean.CircleListConfigurationBean;

import java.util.List;

public class DistrictOptionAdapter extends RecyclerView.Adapter<DistrictOptionAdapter.OptionViewHolder> {

    private List<CircleListConfigurationBean.districtBean.districtItem> districts;
    private Context context;
    private LayoutInflater inflater;

    public DistrictOptionAdapter(Context context, @Nullable List<CircleListConfigurationBean.districtBean.districtItem> districts) {
        this.context = context;
        this.districts = districts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The list may be null; a null list is treated as empty.
        return districts == null ? 0 : districts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final OptionViewHolder holder, int position) {
        // districts is non-null whenever this runs, since a null list makes getItemCount return
        // zero and no rows are bound.
        holder.label.setText(districts.get(position).districtname);
        holder.label.setTextColor(ContextCompat.getColor(this.context, districts.get(position).isSelect() ? R.color.title_red : R.color.black));
        holder.label.setBackgroundResource(districts.get(position).isSelect() ? R.drawable.shape_red_border : R.drawable.shape_gray_bg_3);
        if (listener != null) {
            // A recycled holder keeps the listener from its first bind, so it is attached once per
            // view, not on every bind. Holders first bound while no listener was set never get one
            // later.
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured from the bind
                        // argument, so it stays correct after the holder is rebound to another
                        // row.
                        int position = holder.getLayoutPosition();
                        listener.onOptionClick(v, position);
                    }
                });
            }
        }
    }


    @Override
    @NonNull
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder(inflater.inflate(R.layout.item_gride_options, parent, false));
    }


    private OnOptionClickListener listener;

    /**
     * Takes effect only for holders bound after this call; see onBindViewHolder.
     */
    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    public interface OnOptionClickListener {
        void onOptionClick(View view, int position);
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private LinearLayout container;

        public OptionViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_item);
            container = itemView.findViewById(R.id.ll_container);
        }
    }

}
