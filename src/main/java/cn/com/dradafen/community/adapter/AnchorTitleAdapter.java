/*
 * Shows a list of anchor titles as tappable text rows, colouring each by its selection flag and
 * reporting taps by position. The list is held by reference, so the caller changes selection in
 * place and refreshes the adapter. A listener has to be registered through setListener before any
 * row is tapped.
 */
package cn.com.dradafen.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.AnchorTitleBean;

import java.util.List;

public class AnchorTitleAdapter extends RecyclerView.Adapter<AnchorTitleAdapter.AnchorTitleViewHolder> {
    private Context context;
    private OnAnchorClickListener listener;
    /**
     * Held by reference, not copied; its size is the item count and its entries are read on every
     * bind.
     */
    private List<AnchorTitleBean> titles;

    public AnchorTitleAdapter(Context context, List<AnchorTitleBean> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(AnchorTitleViewHolder holder, int position) {
        holder.titleText.setText(titles.get(position).getName());
        // Only an isSelect value of 1 gets the selected colour; every other value falls through to
        // the unselected colour.
        if(titles.get(position).getIsSelect()==1){
            holder.titleText.setTextColor(context.getResources().getColor(R.color.anchor_title_select));
        }else{
            holder.titleText.setTextColor(context.getResources().getColor(R.color.anchor_title_unselect));
        }
        // The position is fixed when the row is bound, and the listener is called with no null
        // check.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAnchorSelected(position);
            }
        });
    }

    @Override
    public AnchorTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnchorTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_anchor_title, parent, false));
    }

    public void setListener(OnAnchorClickListener listener) {
        this.listener = listener;
    }

    public interface OnAnchorClickListener {
        void onAnchorSelected(int position);
    }

    /**
     * Keeps the title TextView so binding does not look it up again each time.
     */
    class AnchorTitleViewHolder extends RecyclerView.ViewHolder{
        public TextView titleText;
        public AnchorTitleViewHolder(View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.item_anchor_title_text);
        }
    }
}
