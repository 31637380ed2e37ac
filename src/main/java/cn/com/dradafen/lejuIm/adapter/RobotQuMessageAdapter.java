/*
 * Shows a list of ImRobotQuListBean items, one item_robot_question row each, by writing each
 * item's question into the row's text view. The ViewHolder binds tagTv through ButterKnife in its
 * constructor, so convert can use the field on every bind.
 */
package cn.com.dradafen.lejuIm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.lejuIm.bean.ImRobotQuListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RobotQuMessageAdapter extends BaseQuickAdapter<ImRobotQuListBean, RobotQuMessageAdapter.ViewHolder> {


    public RobotQuMessageAdapter(@Nullable List<ImRobotQuListBean> data) {
        super(R.layout.item_robot_question, data);

    }


    @Override
    protected void convert(@NonNull RobotQuMessageAdapter.ViewHolder helper, ImRobotQuListBean item) {
        helper.tagTv.setText(item.getQuestion());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_robot_qu_tv)
        TextView tagTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
