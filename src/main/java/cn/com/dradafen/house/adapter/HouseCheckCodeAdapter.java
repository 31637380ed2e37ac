/*
 * Lists a house's viewing codes. Each row shows the code text, a QR icon only when a QR value
 * exists, and a spacer between rows. The views are looked up once in the holder's constructor and
 * reused on every convert.
 */
package cn.com.dradafen.house.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HouseCheckCodeAdapter extends BaseQuickAdapter<HouseBean.CheckCodeItem, HouseCheckCodeAdapter.CheckCodeViewHolder> {
    public HouseCheckCodeAdapter(List<HouseBean.CheckCodeItem> list) {
        super(R.layout.item_house_check_code, list);
    }

    @Override
    protected void convert(@NonNull CheckCodeViewHolder helper, HouseBean.CheckCodeItem item) {
        helper.codeText.setText(item.getCheck_code()); // 设置看房码
        // An empty or null QR value hides the icon.
        helper.qrImage.setVisibility(TextUtils.isEmpty(item.getCheck_code_qr()) ? View.GONE : View.VISIBLE);
        // The spacer shows on every row except the last. With three codes, positions 0 and 1 show
        // it and position 2 hides it, so no gap trails the list.
        helper.spaceView.setVisibility(helper.getAdapterPosition() < getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }

    static class CheckCodeViewHolder extends BaseViewHolder {
        TextView codeText;
        ImageView qrImage;
        View spaceView;

        public CheckCodeViewHolder(View itemView) {
            super(itemView);
            codeText = itemView.findViewById(R.id.item_house_check_code_tv);
            qrImage = itemView.findViewById(R.id.item_house_check_code_iv);
            spaceView = itemView.findViewById(R.id.item_house_check_code_space);
        }
    }
}
