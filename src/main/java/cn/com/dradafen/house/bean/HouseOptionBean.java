/*
 * Gathers every option list used when publishing, editing or searching listings, as one flat set
 * of properties with plain accessors. Most lists are of ChildBean, in three groups: commercial
 * lists for shops and offices, general lists prefixed html_, and villa lists prefixed bieshu_.
 * Sort choices come as further ChildBean lists and also as two flat string arrays of label and tag
 * pairs. Only distinct_block_option uses a different element type. Nothing checks that lists are
 * present, non-empty or consistent with hasbieshu, so any field may be null.
 */
package cn.com.dradafen.house.bean;

import cn.com.dradafen.bean.BaseBean;

import java.util.List;

/**
 * 房源发布/编辑/搜索条件Bean
 */
public class HouseOptionBean extends BaseBean {

	/**
	 * Only matters when instances are serialized: changing it makes data written under the old
	 * value fail to load into this class.
	 */
	private static final long serialVersionUID = -2847885027539241283L;
	/**
	 * The commercial lists at the top are independent of the html_ and bieshu_ groups; no getter
	 * falls back from one group to another.
	 */
	private List<ChildBean> business_estate;		// 租赁商圈
	private List<ChildBean> business_estate_salse;	// 售卖商圈
	private List<ChildBean> source_from;			// 房源来源
	private List<ChildBean> shop_type;				// 商铺类型
	private List<ChildBean> office_level;			// 写字楼-级次
	private List<ChildBean> shop_area;				// 商铺面积
	private List<ChildBean> office_area;			// 写字楼面积
	private List<ChildBean> rent_officeprice;		// 写字楼租赁价格
	private List<ChildBean> rent_shopprice;			// 商铺租赁价格
	private List<ChildBean> bieshu_from;			// 别墅-房源来源
	
	/**
	 * html_fix and html_fitment are separate lists despite the similar names; nothing here links
	 * them, so each has to be set on its own.
	 */
	private List<ChildBean> html_fix;
	private List<ChildBean> html_fitment;
	
	/**
	 * General lists, used when no villa-specific list applies; the bieshu_ lists further down
	 * mirror several of them (area, room, tags, fitment, sort orders).
	 */
	private List<ChildBean> html_price;
	private List<ChildBean> html_pptype;			// 物业类型
	private List<ChildBean> html_room;
	private List<ChildBean> html_completedate;
	private List<ChildBean> html_area;
	private List<ChildBean> html_source;
	private List<ChildBean> html_renttype;
	private List<ChildBean> html_floor;
	/**
	 * Kept as a string, not a boolean; this class never reads it, and the bieshu_ lists are stored
	 * whether or not it is set.
	 */
	private String hasbieshu;						// 判断是否是别墅
	private List<ChildBean> html_tags;				// 房源特色
	/**
	 * Villa lists, each a separate ChildBean list; filling them does not affect the matching html_
	 * list.
	 */
	private List<ChildBean> bieshu_area;
	private List<ChildBean> bieshu_buildingtype;
	private List<ChildBean> bieshu_room;
	private List<ChildBean> bieshu_rent_orderby;
	private List<ChildBean> bieshu_sale_orderby;
	private List<ChildBean> bieshu_tags;
	private List<ChildBean> bieshu_totalfloor;
	private List<ChildBean> bieshu_fitment;
	private List<ChildBean> bieshu_garage;
	
	/**
	 * Sort-order lists for different contexts: by area, xq_ rent and sale, and, a few fields
	 * further on, the general html_ rent and sale orders.
	 */
	private List<ChildBean> html_area_orderby;
	private List<ChildBean> xq_rent_orderby;
	private List<ChildBean> xq_sale_orderby;
	/**
	 * html_rentprice is distinct from html_price, so rent and sale price ranges arrive as two
	 * separate lists.
	 */
	private List<ChildBean> html_rentprice;
	
	private List<ChildBean> html_rent_orderby;
	private List<ChildBean> html_sale_orderby;
	private List<ChildBean> html_tradetype;
	/**
	 * The only list here whose elements are DistrictBlockOptionBean rather than ChildBean.
	 */
	private List<DistrictBlockOptionBean> distinct_block_option;
	
	/**
	 * Accessors do not follow field order. Every getter returns the stored reference and every
	 * setter replaces it, so edits to a returned list show in the bean.
	 */
	public List<ChildBean> getHtml_fix() {
		return html_fix;
	}

	public void setHtml_fix(List<ChildBean> html_fix) {
		this.html_fix = html_fix;
	}

	public List<ChildBean> getHtml_fitment() {
		return html_fitment;
	}

	public void setHtml_fitment(List<ChildBean> html_fitment) {
		this.html_fitment = html_fitment;
	}

	/**
	 * Returns the raw string; a null means it was never set, and no default is applied.
	 */
	public String getHasbieshu() {
		return hasbieshu;
	}

	public void setHasbieshu(String hasbieshu) {
		this.hasbieshu = hasbieshu;
	}

	public List<ChildBean> getHtml_tags() {
		return html_tags;
	}

	public void setHtml_tags(List<ChildBean> html_tags) {
		this.html_tags = html_tags;
	}

	public List<ChildBean> getBieshu_area() {
		return bieshu_area;
	}

	public void setBieshu_area(List<ChildBean> bieshu_area) {
		this.bieshu_area = bieshu_area;
	}

	public List<ChildBean> getBieshu_buildingtype() {
		return bieshu_buildingtype;
	}

	public void setBieshu_buildingtype(List<ChildBean> bieshu_buildingtype) {
		this.bieshu_buildingtype = bieshu_buildingtype;
	}

	public List<ChildBean> getBieshu_room() {
		return bieshu_room;
	}

	public void setBieshu_room(List<ChildBean> bieshu_room) {
		this.bieshu_room = bieshu_room;
	}

	public List<ChildBean> getBieshu_rent_orderby() {
		return bieshu_rent_orderby;
	}

	public void setBieshu_rent_orderby(List<ChildBean> bieshu_rent_orderby) {
		this.bieshu_rent_orderby = bieshu_rent_orderby;
	}

	public List<ChildBean> getBieshu_sale_orderby() {
		return bieshu_sale_orderby;
	}

	public void setBieshu_sale_orderby(List<ChildBean> bieshu_sale_orderby) {
		this.bieshu_sale_orderby = bieshu_sale_orderby;
	}

	public List<ChildBean> getBieshu_tags() {
		return bieshu_tags;
	}

	public void setBieshu_tags(List<ChildBean> bieshu_tags) {
		this.bieshu_tags = bieshu_tags;
	}

	public List<ChildBean> getBieshu_totalfloor() {
		return bieshu_totalfloor;
	}

	public void setBieshu_totalfloor(List<ChildBean> bieshu_totalfloor) {
		this.bieshu_totalfloor = bieshu_totalfloor;
	}

	public List<ChildBean> getBieshu_fitment() {
		return bieshu_fitment;
	}

	public void setBieshu_fitment(List<ChildBean> bieshu_fitment) {
		this.bieshu_fitment = bieshu_fitment;
	}

	public List<ChildBean> getBieshu_garage() {
		return bieshu_garage;
	}

	public void setBieshu_garage(List<ChildBean> bieshu_garage) {
		this.bieshu_garage = bieshu_garage;
	}

	public List<ChildBean> getHtml_floor() {
		return html_floor;
	}

	public void setHtml_floor(List<ChildBean> html_floor) {
		this.html_floor = html_floor;
	}

	public List<ChildBean> getHtml_area_orderby() {
		return html_area_orderby;
	}

	public void setHtml_area_orderby(List<ChildBean> html_area_orderby) {
		this.html_area_orderby = html_area_orderby;
	}

	public List<ChildBean> getXq_rent_orderby() {
		return xq_rent_orderby;
	}

	public void setXq_rent_orderby(List<ChildBean> xq_rent_orderby) {
		this.xq_rent_orderby = xq_rent_orderby;
	}

	public List<ChildBean> getXq_sale_orderby() {
		return xq_sale_orderby;
	}

	public void setXq_sale_orderby(List<ChildBean> xq_sale_orderby) {
		this.xq_sale_orderby = xq_sale_orderby;
	}

	public List<ChildBean> getBieshu_from() {
		return bieshu_from;
	}

	public void setBieshu_from(List<ChildBean> bieshu_from) {
		this.bieshu_from = bieshu_from;
	}

	public List<ChildBean> getRent_shopprice() {
		return rent_shopprice;
	}

	public void setRent_shopprice(List<ChildBean> rent_shopprice) {
		this.rent_shopprice = rent_shopprice;
	}

	public List<ChildBean> getRent_officeprice() {
		return rent_officeprice;
	}

	public void setRent_officeprice(List<ChildBean> rent_officeprice) {
		this.rent_officeprice = rent_officeprice;
	}

	public List<ChildBean> getOffice_area() {
		return office_area;
	}

	public void setOffice_area(List<ChildBean> office_area) {
		this.office_area = office_area;
	}

	public List<ChildBean> getShop_area() {
		return shop_area;
	}

	public void setShop_area(List<ChildBean> shop_area) {
		this.shop_area = shop_area;
	}

	public List<ChildBean> getOffice_level() {
		return office_level;
	}

	public void setOffice_level(List<ChildBean> office_level) {
		this.office_level = office_level;
	}

	public List<ChildBean> getShop_type() {
		return shop_type;
	}

	public void setShop_type(List<ChildBean> shop_type) {
		this.shop_type = shop_type;
	}

	public List<ChildBean> getBusiness_estate_salse() {
		return business_estate_salse;
	}

	public void setBusiness_estate_salse(List<ChildBean> business_estate_salse) {
		this.business_estate_salse = business_estate_salse;
	}

	public List<ChildBean> getSource_from() {
		return source_from;
	}

	public void setSource_from(List<ChildBean> source_from) {
		this.source_from = source_from;
	}

	public List<ChildBean> getBusiness_estate() {
		return business_estate;
	}

	public void setBusiness_estate(List<ChildBean> business_estate) {
		this.business_estate = business_estate;
	}

	/**
	 * The accessor names keep the field's distinct_ spelling even though the element type is
	 * DistrictBlockOptionBean.
	 */
	public List<DistrictBlockOptionBean> getDistinct_block_option() {
		return distinct_block_option;
	}

	public void setDistinct_block_option(
			List<DistrictBlockOptionBean> distinct_block_option) {
		this.distinct_block_option = distinct_block_option;
	}

	public List<ChildBean> getHtml_price() {
		return html_price;
	}

	public void setHtml_price(List<ChildBean> html_price) {
		this.html_price = html_price;
	}

	public List<ChildBean> getHtml_pptype() {
		return html_pptype;
	}

	public void setHtml_pptype(List<ChildBean> html_pptype) {
		this.html_pptype = html_pptype;
	}

	public List<ChildBean> getHtml_room() {
		return html_room;
	}

	public void setHtml_room(List<ChildBean> html_room) {
		this.html_room = html_room;
	}

	public List<ChildBean> getHtml_completedate() {
		return html_completedate;
	}

	public void setHtml_completedate(List<ChildBean> html_completedate) {
		this.html_completedate = html_completedate;
	}

	public List<ChildBean> getHtml_area() {
		return html_area;
	}

	public void setHtml_area(List<ChildBean> html_area) {
		this.html_area = html_area;
	}

	public List<ChildBean> getHtml_source() {
		return html_source;
	}

	public void setHtml_source(List<ChildBean> html_source) {
		this.html_source = html_source;
	}

	public List<ChildBean> getHtml_renttype() {
		return html_renttype;
	}

	public void setHtml_renttype(List<ChildBean> html_renttype) {
		this.html_renttype = html_renttype;
	}

	/**
	 * Rent prices, as opposed to html_price above; callers choose which list to read.
	 */
	public List<ChildBean> getHtml_rentprice() {
		return html_rentprice;
	}

	public void setHtml_rentprice(List<ChildBean> html_rentprice) {
		this.html_rentprice = html_rentprice;
	}

	public List<ChildBean> getHtml_rent_orderby() {
		return html_rent_orderby;
	}

	public void setHtml_rent_orderby(List<ChildBean> html_rent_orderby) {
		this.html_rent_orderby = html_rent_orderby;
	}

	public List<ChildBean> getHtml_sale_orderby() {
		return html_sale_orderby;
	}

	public void setHtml_sale_orderby(List<ChildBean> html_sale_orderby) {
		this.html_sale_orderby = html_sale_orderby;
	}

	public List<ChildBean> getHtml_tradetype() {
		return html_tradetype;
	}

	public void setHtml_tradetype(List<ChildBean> html_tradetype) {
		this.html_tradetype = html_tradetype;
	}

	/**
	 * Sort choices of the older list screens, in pairs: label, then the query tag.
	 */
	private String[] saleSortTags;
	/**
	 * Uses the same pair layout as saleSortTags: entry k has its label at index 2k and its tag at
	 * 2k+1. With six elements, entry 2 reads [4] and [5]. Nothing checks that the length is even.
	 */
	private String[] rentSortTags;

	/**
	 * Returns the array itself, so writing into it changes the pairs this bean holds.
	 */
	public String[] getSaleSortTags() {
		return saleSortTags;
	}

	/**
	 * Keeps the caller's array without copying or checking its length.
	 */
	public void setSaleSortTags(String[] saleSortTags) {
		this.saleSortTags = saleSortTags;
	}

	public String[] getRentSortTags() {
		return rentSortTags;
	}

	public void setRentSortTags(String[] rentSortTags) {
		this.rentSortTags = rentSortTags;
	}
}
