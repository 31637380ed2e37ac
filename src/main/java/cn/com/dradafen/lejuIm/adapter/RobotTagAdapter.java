/*
 * Lists the CategoryBean entries of an ImRobotBean, inflating item_robot_tag for each and showing
 * the category name in its text view. Each ViewHolder binds tagTv through ButterKnife in its
 * constructor, and convert relies on that.
 */
package cn.com.dradafen.lejuIm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.lejuIm.bean.ImRobotBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RobotTagAdapter extends BaseQuickAdapter<ImRobotBean.CategoryBean, RobotTagAdapter.ViewHolder> {


    public RobotTagAdapter(@Nullable List<ImRobotBean.CategoryBean> data) {
        super(R.layout.item_robot_tag, data);

    }


    @Override
    protected void convert(@NonNull RobotTagAdapter.ViewHolder helper, ImRobotBean.CategoryBean item) {
        // Sets the name on every bind, so a recycled row shows the current item's name and not an
        // earlier one.
        helper.tagTv.setText(item.getName());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_robot_tag_tv)
        TextView tagTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
