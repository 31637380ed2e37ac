/*
 * Describes house-search filters as tagged ParamsData fields. getChildParams supplies the field
 * list for the inherited decode, and builder uses decode to fill a new instance from a code
 * string. The clear methods reset groups of fields, either directly or by ParamsType through the
 * inherited clear. The map helpers turn the filters into a Baidu MapStatus. The distance code
 * picks the zoom. The position comes from the nearby coordinates held in district, or from a
 * matching block or district entry of a HouseOptionBean. existInCode compares two code strings
 * segment by segment.
 */
package cn.com.dradafen.utils;

import android.text.TextUtils;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.ralsanex.library.views.dropDownMenu.BaseSearchParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.DistrictBlockOptionBean;
import cn.com.dradafen.house.bean.HouseOptionBean;
import cn.com.dradafen.map.MapZoomLevels;

/**
 * 房源检索条件，按"-"分隔的代码段编码，例如"i1-a3-b12-c100,200"。
 * 每个字段是一个带标记（字母前缀）的参数；没有对应字段的代码段由父类放入 moreParams。
 */
public class SearchParams extends BaseSearchParams {

	/** 交易类型：i1 出售，i2 出租 */
	public ParamsData tradetype = new ParamsData("i", "tradetype", ParamsType.normal, null);
	/** 区域；附近检索时为 "a纬度,经度" */
	public ParamsData district = new ParamsData("a", "district", ParamsType.districtMenu, null);
	/** 板块 */
	public ParamsData block = new ParamsData("b", "block", ParamsType.districtMenu, null);
	/** 距离（附近）：dtn1000、dtn3000、dtn5000 */
	public ParamsData distance = new ParamsData("dtn", "distance", ParamsType.districtMenu, null);
	/** 地铁线 */
	public ParamsData subway = new ParamsData("g", "subway", ParamsType.districtMenu, null);
	/** 地铁站 */
	public ParamsData subwayStation = new ParamsData("h", "subwayStation", ParamsType.districtMenu, null);
	/** 价格 */
	public ParamsData price = new ParamsData("c", "price", ParamsType.menu, null);
	/** 户型 */
	public ParamsData room = new ParamsData("d", "room", ParamsType.menu, "dtn");
	/** 面积 */
	public ParamsData area = new ParamsData("e", "area", ParamsType.menu, null);
	/** 标签 */
	public ParamsData tag = new ParamsData("t", "tag", ParamsType.menu, null);
	/** 排序 */
	public ParamsData order = new ParamsData("ol", "order", ParamsType.menu, null);
	/** 关键字 */
	public ParamsData keyWords = new ParamsData("o", "keyWords", ParamsType.normal, null);
	/** 小区（新浪ID） */
	public ParamsData community = new ParamsData("mi", "community", ParamsType.normal, null);
	/** 经纪人ID（地图找经纪人） */
	public ParamsData agentId = new ParamsData("mi", "agentId", ParamsType.normal, null);
	/** 地图上点开的板块：该板块下的全部小区 */
	public ParamsData block_all = new ParamsData("ba", "block_all", ParamsType.normal, null);

	public SearchParams() {
	}

	/**
	 * 由代码串创建检索条件
	 */
	public static SearchParams builder(String code) {
		SearchParams params = new SearchParams();
		params.decode(code);
		return params;
	}

	@Override
	public List<ParamsData> getChildParams() {
		// Builds a new list on each call, so a caller can change the list without touching the
		// fields themselves.
		return new ArrayList<ParamsData>(Arrays.asList(tradetype, district, block, distance, subway,
				subwayStation, price, room, area, tag, order, keyWords, community, agentId, block_all));
	}

	/**
	 * 清除区域、板块
	 */
	public void clearDistrictBlock() {
		// Leaves distance, subway and all other fields as they are.
		district.clear();
		block.clear();
	}

	/**
	 * 清除区域、板块和距离
	 */
	public void clearDistrictBlockDistance() {
		clearDistrictBlock();
		distance.clear();
	}

	/**
	 * 清除所有筛选菜单的条件（区域菜单、普通菜单和更多菜单）
	 */
	public void clearMenu() {
		// Clears by ParamsType, so normal-type fields such as tradetype, keyWords, community,
		// agentId and block_all survive.
		clear(ParamsType.districtMenu, ParamsType.menu, ParamsType.moreMenu);
	}

	/**
	 * 按距离代码取地图缩放级别：dtn5000 为城市级，dtn1000 为板块级，其它距离为区级；
	 * 不含距离时返回 defaultZoom。
	 */
	public static float getZoomForDtn(String code, float defaultZoom) {
		// A null or empty code, or one without "dtn" anywhere, returns defaultZoom.
		if (TextUtils.isEmpty(code) || !code.contains("dtn")) {
			return defaultZoom;
		}
		// Checks the whole string, testing dtn5000 before dtn1000. Any other distance goes to
		// ZOOM_DISTRICT: "i1-dtn3000" gives ZOOM_DISTRICT.
		if (code.contains("dtn5000")) {
			return MapZoomLevels.ZOOM_CITY;
		} else if (code.contains("dtn1000")) {
			return MapZoomLevels.ZOOM_BLOCK;
		}
		return MapZoomLevels.ZOOM_DISTRICT;
	}

	/**
	 * 按当前条件取地图缩放级别：有距离时由距离决定，否则为 defaultZoom
	 */
	public float getZoomFormParams(float defaultZoom) {
		// The distance value reaches getZoomForDtn as is, so a value that lacks the text "dtn"
		// also yields defaultZoom.
		if (!distance.isEmpty()) {
			return getZoomForDtn(distance.getValue(), defaultZoom);
		}
		return defaultZoom;
	}

	/**
	 * 按条件中的附近坐标、板块或区域取地图位置；都没有时返回 null
	 */
	public MapStatus getLocationByParams(HouseOptionBean houseOption) {
		if (!distance.isEmpty() && !district.isEmpty()) {
			// For a nearby search, the tag is stripped from district and the rest is split at the
			// comma. For example, "a31.23,121.47" becomes latitude 31.23 and longitude 121.47,
			// with zoom set by the distance and ZOOM_BLOCK as the fallback.
			String[] latLng = district.getValue().replace(district.getTag(), "").split(",");
			// Anything other than two parts falls through to the option lookup, while numbers that
			// fail to parse return null at once.
			if (latLng.length == 2) {
				try {
					LatLng target = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
					return new MapStatus.Builder().target(target)
							.zoom(getZoomForDtn(distance.getValue(), MapZoomLevels.ZOOM_BLOCK)).build();
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		if (houseOption == null || houseOption.getDistinct_block_option() == null) {
			return null;
		}
		for (DistrictBlockOptionBean option : houseOption.getDistinct_block_option()) {
			if (option.getData() == null) {
				continue;
			}
			// When a block is set, only block entries are compared and district is never used
			// alone. The first child with an equal code wins, and if none matches in any option
			// the result is null even when a district is set.
			if (!block.isEmpty() && option.getData().getBlock() != null) {
				for (ChildBean child : option.getData().getBlock()) {
					if (block.getValue().equals(child.getCode())) {
						return statusOf(child, MapZoomLevels.ZOOM_BLOCK);
					}
				}
			} else if (block.isEmpty() && !district.isEmpty()
					&& district.getValue().equals(option.getData().getCode())) {
				return statusOf(option, MapZoomLevels.ZOOM_DISTRICT);
			}
		}
		return null;
	}

	private static MapStatus statusOf(ChildBean bean, float zoom) {
		// A zero on either axis counts as missing and gives null. The caller returns that null
		// directly rather than trying further options.
		if (bean.getBaidu_x() == 0 || bean.getBaidu_y() == 0) {
			return null;
		}
		// LatLng takes latitude first, so baidu_y is used as latitude and baidu_x as longitude.
		return new MapStatus.Builder().target(new LatLng(bean.getBaidu_y(), bean.getBaidu_x())).zoom(zoom).build();
	}

	/**
	 * value 中的每个代码段（标记和全部值）是否都出现在 code 中
	 */
	public static boolean existInCode(String value, String code) {
		// Either string null or empty gives false.
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(code)) {
			return false;
		}
		// Each segment of value needs some segment of code with an equal getTag whose
		// comma-separated values contain all of its own. If getTag gives "c" for "c100", then
		// value "c100" inside code "i1-c100,200" is true, while "c300" is false.
		List<String> codeSegments = Arrays.asList(code.split("-"));
		for (String segment : value.split("-")) {
			String tag = getTag(segment);
			boolean found = false;
			for (String codeSegment : codeSegments) {
				if (!tag.equals(getTag(codeSegment))) {
					continue;
				}
				// Values after the tag are compared as sets, so order and extra values in code do
				// not matter: "c200,100" also matches "c100,200,300".
				List<String> codeValues = Arrays.asList(codeSegment.substring(tag.length()).split(","));
				if (codeValues.containsAll(Arrays.asList(segment.substring(tag.length()).split(",")))) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}
}
