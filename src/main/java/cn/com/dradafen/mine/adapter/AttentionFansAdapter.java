/*
 * Supplies an AdapterView with one row per AttentionFansBean that describes a user in a follow or
 * fans list. getView recycles rows through a tagged ViewHolder and always loads the bean's
 * picture. For status "1" it then shows the name and the topic and fans counts. For any other
 * status it shows a deregistration notice built from rid, and listType only selects the notice
 * wording.
 */
package cn.com.dradafen.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.mine.bean.AttentionFansBean;
import com.ralsanex.library.utils.ImageLoader;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AttentionFansAdapter extends BaseAdapter {
    private Context context;
    private List<AttentionFansBean> items;
    private LayoutInflater inflater;

    /**
     * Compared only with "followedperson"; other values, null included, give the notice without
     * the unfollow line.
     */
    private String listType;

    public AttentionFansAdapter(Context context, String listType, List<AttentionFansBean> items) {
        this.context = context;
        this.listType = listType;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Null for every position; getView reads items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and tagged on first inflation, and read back from the tag on
        // reuse.
        AttentionFansAdapter.ViewHolder adapterHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attenttion_fans, null);
            adapterHolder = new AttentionFansAdapter.ViewHolder(convertView);
            convertView.setTag(adapterHolder);
        } else {
            adapterHolder = (AttentionFansAdapter.ViewHolder) convertView.getTag();
        }
        AttentionFansBean attentionFansBean = items.get(position);
        // Loaded before the status check, so deregistered users still show their picture.
        new ImageLoader(context).display(attentionFansBean.getPic(),adapterHolder.fans_round_img);
        // Visibility of all three text views is set in both branches because recycled rows keep
        // the previous bean's state. A null status takes the else branch.
        if ("1".equals(attentionFansBean.getStatus())) {
            adapterHolder.fans_mobile.setVisibility(View.VISIBLE);
            adapterHolder.fans_number.setVisibility(View.VISIBLE);
            adapterHolder.tv_no_data.setVisibility(View.GONE);
            adapterHolder.fans_mobile.setText(attentionFansBean.getName());
            // With topic 4 and fans 10 this reads "动态: 4 | 粉丝: 10".
            adapterHolder.fans_number.setText("动态: " + attentionFansBean.getTopic() + " | " + "粉丝: " + attentionFansBean.getFans());
        } else {
            adapterHolder.fans_mobile.setVisibility(View.GONE);
            adapterHolder.fans_number.setVisibility(View.GONE);
            adapterHolder.tv_no_data.setVisibility(View.VISIBLE);
            // Adds a second line asking the user to unfollow, only on the followedperson list.
            if ("followedperson".equals(listType)) {
                adapterHolder.tv_no_data.setText("此用户(编号" + attentionFansBean.getRid() + ")已注销" + "\n" + "请您取消关注");
            } else {
                adapterHolder.tv_no_data.setText("此用户(编号" + attentionFansBean.getRid() + ")已注销");
            }
        }
        return convertView;
    }


    /**
     * Row views filled by ButterKnife.bind through the matching _ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.fans_round_img)
        RoundedImageView fans_round_img;
        @BindView(R.id.fans_mobile)
        TextView fans_mobile;
        @BindView(R.id.fans_number)
        TextView fans_number;
        @BindView(R.id.tv_no_data)
        TextView tv_no_data;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
