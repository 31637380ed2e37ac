/*
 * RecyclerView counterpart of the search suggestion list, built on BaseQuickAdapter with the
 * search_keyword_item_layout row. convert sets the icon and title from the item's type string and
 * the count line from its message. The address line is shown only for "homeaddress" items. Titles
 * and addresses are parsed as HTML.
 */
package cn.com.dradafen.search.adapter;

import android.content.Context;
import android.text.Html;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.search.bean.SearchResultBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewSearchResultAdapter extends BaseQuickAdapter<SearchResultBean, BaseViewHolder> {
    Context context;

    public NewSearchResultAdapter(Context context, @NonNull List<SearchResultBean> data) {
        super(R.layout.search_keyword_item_layout, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultBean item) {
        helper.setImageResource(R.id.item_tag_iv,getIconRes(item));
        helper.setText(R.id.on_sale_count_tv,item.getMsg());
        helper.setText(R.id.region_name_tv, Html.fromHtml(getRegionName(item)));
        if(item.getType().equals("homeaddress")){
            helper.setGone(R.id.tv_address_search,true);
            helper.setText(R.id.tv_address_search,Html.fromHtml(item.getAddressname2()));
        }else {
            helper.setGone(R.id.tv_address_search,false);
        }
    }

    /**
     * Worked example: a "block" item with district name "A" and block name "B" gives "A-B".
     * Station, line and tag items use the block name. "homeaddress" and any unknown type fall back
     * to the plain community name, not the "2" variant.
     */
    private String getRegionName(SearchResultBean item) {
        switch (item.getType()){
            case "home":
                return item.getCommunityname2();
            case "district":
               return item.getDistrictname2();
            case "block":
                return item.getDistrictname2()+"-"+item.getBlockname2();
            case "station":
            case"line":
                return item.getBlockname2();
            case "tag":
                return item.getBlockname2();
            case "homeaddress":
                return item.getCommunityname();
        }
        return item.getCommunityname();
    }

    /**
     * "home", "homeaddress" and any unlisted type get the default icon_dizhi.
     */
    private int getIconRes(SearchResultBean data){
        switch (data.getType()){
            case "district":
                return R.mipmap.icon_quyu;
            case "block":
                return R.mipmap.icon_xiaoqu;
            case "station":
            case"line":
                return R.mipmap.icon_ditie;
            case"tag":
                return R.mipmap.icon_gongjiao;
        }
        return R.mipmap.icon_dizhi;
    }
}
