/*
 * Hosts a listing fragment: the launching intent supplies trade type, rid and a serialized shop
 * option, the title follows the trade type, and all three values go into the ShopHouseListFragment
 * placed in the container.
 */
package cn.com.dradafen.agent_shop.activity

import android.os.Bundle
import cn.com.dradafen.R
import cn.com.dradafen.agent_shop.bean.ShopOptionBean
import cn.com.dradafen.agent_shop.fragment.ShopHouseListFragment
import cn.com.dradafen.base.TitleActivity

class ShopHouseListActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_shop_house_list)
        val tradeType = intent.getStringExtra("tradeType")
        val rid = intent.getStringExtra("rid")
        // The cast is non-nullable, so launching without an "opt" extra throws here.
        val shopOpt = intent.getSerializableExtra("opt") as ShopOptionBean.Shop_opt
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Only "i1" and "i2" get their own titles; any other value, null included, falls back to
        // the generic list title.
        val title = if ("i1" == tradeType) "在售房源" else if ("i2" == tradeType) "在租房源" else "房源列表"
        setTitleText(title)
        transaction.replace(R.id.shop_house_list_lay, ShopHouseListFragment.newInstanceWithTradeType(rid, shopOpt, tradeType))
        transaction.commitAllowingStateLoss()
    }
}
