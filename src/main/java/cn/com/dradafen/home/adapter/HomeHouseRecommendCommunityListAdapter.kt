/*
 * Binds each CommunityBean to one item_home_recommend_community row, filling the picture, name, a
 * description line, a sale/rent count line and a price. The row's five views are fetched first,
 * and nothing is set when the item is null. Both optional lines set their visibility on every
 * bind, so a row reused from an earlier item never keeps a stale visible or hidden state.
 */
package cn.com.dradafen.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.dradafen.R
import cn.com.dradafen.bean.CommunityBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.library.utils.ImageLoader

class HomeHouseRecommendCommunityListAdapter (data: MutableList<CommunityBean>) : BaseQuickAdapter<CommunityBean, BaseViewHolder>(R.layout.item_home_recommend_community,data) {

    override fun convert(helper: BaseViewHolder, item: CommunityBean?) {

            val communityImage = helper.getView<ImageView>(R.id.ivCommunityInfo)
            val nameView = helper.getView<TextView>(R.id.tvRecommendCommunityName)
            val descView = helper.getView<TextView>(R.id.tvRecommendCommunityDesc)
            val infoView = helper.getView<TextView>(R.id.tvRecommendCommunityInfo)
            val priceView = helper.getView<TextView>(R.id.tvRecommendCommunityPrice)
        // A null item leaves every view as it was.
        if(item != null){
            ImageLoader.get(mContext).display(item.picurl, communityImage)
            nameView.text = item.communityname
            // The description shows only when district, block and deliverdate are all non-empty;
            // any empty field hides it, for example district "A" with an empty block gives GONE.
            if (item.district.isNotEmpty()) {
                if (item.block.isNotEmpty()) {
                    if (item.deliverdate.isNotEmpty())
                    {
                        descView.visibility = View.VISIBLE
                        descView.text = item.district + " | " + item.block + " | " + item.deliverdate + "建造"
                    }else{
                        descView.visibility = View.GONE
                    }
                } else {
                    descView.visibility = View.GONE
                }
            } else {
                descView.visibility = View.GONE
            }
            // Counts are compared as strings with "0", so "00" counts as non-zero. For example,
            // salecount "0" with rentcount "3" shows the rent-only label with 3, and both "0"
            // hides the line.
            if (item.salecount.isNotEmpty() && item.rentcount.isNotEmpty()) {
                if(item.salecount == "0" && item.rentcount != "0" ){
                    infoView.visibility = View.VISIBLE
                    infoView.text = "出租"+item.rentcount + "套"
                }else if(item.salecount != "0" && item.rentcount == "0" ){
                    infoView.visibility = View.VISIBLE
                    infoView.text = "出售"+item.salecount + "套"
                }else if(item.salecount != "0" && item.rentcount != "0" ){
                    infoView.visibility = View.VISIBLE
                    infoView.text = "在售"+item.salecount + "套 | " +"出租"+ item.rentcount + "套"
                }else{
                    infoView.visibility = View.GONE
                }

            } else {
                infoView.visibility = View.GONE
            }
            // The price view is never hidden: an empty avgprice shows the fallback label,
            // otherwise priceunit is appended unchanged.
            if(item.avgprice.isNotEmpty()){
                priceView.text = item.avgprice + item.priceunit
            }else{
                priceView.text = "暂无报价"
            }
        }
    }
}
