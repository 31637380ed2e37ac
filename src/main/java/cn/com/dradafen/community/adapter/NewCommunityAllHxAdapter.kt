/*
 * Binds each floor-plan entry of a community to a row: plan image, room layout label, building and
 * inside areas, and an expandable line listing the related buildings. The plan image is registered
 * as a child click target, so taps on it reach the adapter's item child click listener.
 */
package cn.com.dradafen.community.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.dradafen.R
import cn.com.dradafen.community.bean.communityHxListBean.CommunityHxListInfo
import cn.com.dradafen.utils.AppUtils2
import cn.com.dradafen.views.ExpandableTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.library.utils.ImageLoader

class NewCommunityAllHxAdapter :BaseQuickAdapter<CommunityHxListInfo,BaseViewHolder>{

    /**
     * Kept separately from mContext to supply the screen width for the expandable text.
     */
    val context : Context

    constructor(context: Context, hxListInfoList: MutableList<CommunityHxListInfo>):super(R.layout.item_community_all_hx_new,hxListInfoList){
        this.context = context
    }

    override fun convert(helper: BaseViewHolder, item: CommunityHxListInfo) {
        val tvCommunityHxExpand = helper.getView<ExpandableTextView>(R.id.tvCommunityHxExpand)
        val imageHx = helper.getView<ImageView>(R.id.imageHx)
        ImageLoader.get(mContext).display(item.picurl, imageHx)
        helper.addOnClickListener(R.id.imageHx)
        // The label is hidden when roomhallstr is empty, though its text is still set below.
        if(item.roomhallstr.isNotEmpty()){
            helper.getView<TextView>(R.id.tv_room_type).visibility = View.VISIBLE
        }else{
            helper.getView<TextView>(R.id.tv_room_type).visibility = View.GONE
        }
        helper.getView<TextView>(R.id.tv_room_type).text = item.roomhallstr
        helper.getView<TextView>(R.id.tvCommunityHxBuildingArea).text = "建筑面积："+ item.buildingarea + "m²"
        helper.getView<TextView>(R.id.tvCommunityHxRoomArea).text = "套内面积："+ item.insidearea+ "m²"
        // For buildcount 3 and buildingstr "A,B" this gives "关联楼栋（3）：A,B".
        val relationBuildString = "关联楼栋（" + item.buildcount + "）：" + item.buildingstr
        tvCommunityHxExpand.updateForRecyclerView(relationBuildString, AppUtils2.getScreenWidth(context), 0)

    }
}
