/*
 * Feeds a list view from a list of HouseBean rows, picking one of four row layouts for each item.
 * getView reads the item's showtype, treating 0 as 1. For type 1 it also reads the listType passed
 * to the constructor, then hands off to a builder. Each builder reuses convertView only when its
 * tag holds that builder's holder class. Otherwise it inflates a fresh layout and caches the child
 * views in a new holder, then binds the bean's fields into text, images and visibility flags.
 * Phone buttons in the two listing layouts carry the agent's number as their tag and send taps to
 * this adapter's onClick, which dials it.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.ScreenUtils;

import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 房源列表适配器
 */
public class HouseListAdapter2 extends BaseAdapter implements View.OnClickListener {
    /**
     * Stored by reference from the constructor and handed out as-is by getHouses, so changes made
     * through either reference affect what later binds read.
     */
    private List<HouseBean> houses;
    private Context context;
    /**
     * Chooses the layout for showtype 1 rows: 0 or 2 selects buildShopOfficeItem and any other
     * value selects buildHouseItem. onClick also tests it against 0.
     */
    private int listType = 0;
    private LayoutInflater inflater;

    /**
     * Set only by the four-argument constructor and left null by the three-argument one; it is
     * read only in onClick.
     */
    private String source;

    public HouseListAdapter2(Context context, int listType, List<HouseBean> houses) {
        this.context = context;
        this.houses = houses;
        this.listType = listType;
        // Both constructors resolve the inflater from the given context once, and every builder
        // inflates through it.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HouseListAdapter2(Context context, int listType, List<HouseBean> houses, String source) {
        this.context = context;
        this.houses = houses;
        this.listType = listType;
        this.source = source;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<HouseBean> getHouses() {
        return houses;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return houses == null ? 0 : houses.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null guard; it relies on callers asking only for positions
        // below getCount.
        return houses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish rows.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Showtype 0 falls back to 1, so beans that never set it render as listing rows. For
        // example, showtype 0 with listType 2 ends in buildShopOfficeItem.
        int showtype = houses.get(position).getShowtype() == 0 ? 1 : houses.get(position).getShowtype();
        // A showtype outside 0 to 3 matches no case, and convertView is returned exactly as it was
        // passed in.
        switch (showtype) {
            case 1:
                if (listType == 0 || listType == 2) {
                    convertView = buildShopOfficeItem(position, convertView);
                } else {
                    convertView = buildHouseItem(position, convertView);
                }

                break;
            case 2:
                convertView = buildCommunityTagItem(position, convertView);
                break;
            case 3:
                convertView = buildIconTagItem(position, convertView);
                break;
        }
        return convertView;
    }

    /**
     * Caches the children of item_tag_list_community so rebinding a recycled row skips
     * findViewById. Its class in the view tag also marks which layout that view carries.
     */
    private class CommunityTagHolder {
        public ImageView tagIcon;
        public RoundedImageView agentIcon;
        public TextView tagName;
        public TextView tagText;
        public TextView bottomName;
    }

    /**
     * Caches the children of item_tag_list_icon; buildIconTagItem reuses a row only when its tag
     * is this class.
     */
    private class IconTagHolder {
        public ImageView iconImage;
        public TextView iconName;
        public TextView iconSubname;
    }

    /**
     * Holds the listitem_house children for the shop/office path. It uses the same layout as
     * HouseHolder but a separate class, so each builder reuses only rows it built itself.
     */
    private class ShopOfficeHolder {
        public ImageView image;//图层ImageView
        public TextView houseTitle;//楼盘标题
        public TextView district;//区域
        public TextView companyName;//公司名称
        public TextView roomType;//户型
        public TextView price;//房源价格
        public ImageView phone;//电话按钮
        public ImageView jishouTag;
        public ImageView xintuiTag;//是否是新推的标签
        public TextView unit;//单位
        public View youxuanLayout;//是否优选
        public ImageView liveIcon;//是否直播
        public LinearLayout typeLayout;
        public LinearLayout tagNames;//标签
        public ImageView markerIcon;
        public LinearLayout periodTimeLayout;
        public TextView periodTime;

    }

    /**
     * Holds the listitem_house children for the plain house path; buildHouseItem checks for this
     * class before reusing a row.
     */
    private class HouseHolder {
        public ImageView image;//图层ImageView
        public TextView roomType;//户型
        public TextView district;//区域
        public TextView houseTitle;//楼盘标题
        public TextView unit;//单位
        public TextView companyName;//公司名称
        public TextView price;//房源价格
        public ImageView phone;//电话按钮
        public ImageView jishouTag;
        public ImageView xintuiTag;//是否是新推的标签
        public View youxuanLayout;//是否优选
        public ImageView liveIcon;//是否直播
        public LinearLayout typeLayout;
        public LinearLayout tagNames;
        public ImageView markerIcon;
        public LinearLayout periodTimeLayout;
        public TextView periodTime;
    }

    private View buildIconTagItem(int position, View convertView) {
        // A recycled row is kept only when its tag is this builder's holder. A row built by
        // another builder has different children, so it is dropped and a new one inflated.
        if (convertView == null || !(convertView.getTag() instanceof IconTagHolder)) {
            convertView = null;
        }

        if (convertView == null) {
            // Inflating with a null parent means the list view supplies the row's layout params
            // rather than the XML root.
            convertView = inflater.inflate(R.layout.item_tag_list_icon, null);
            IconTagHolder holder = new IconTagHolder();
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_item_tag_icon);
            holder.iconName = (TextView) convertView.findViewById(R.id.tv_tag_icon_name);
            holder.iconSubname = (TextView) convertView.findViewById(R.id.tv_tag_icon_subname);
            convertView.setTag(holder);
        }
        IconTagHolder holder = (IconTagHolder) convertView.getTag();
        HouseBean house = houses.get(position);
        // Image, name and intro are rewritten on every bind, so a reused row keeps nothing from
        // the item it showed before.
        ImageLoader.get(context).display(house.getImg(), holder.iconImage);
        holder.iconName.setText(house.getName());

        holder.iconSubname.setText(house.getIntro());
        return convertView;
    }

    private View buildCommunityTagItem(int position, View convertView) {
        if (convertView == null || !(convertView.getTag() instanceof CommunityTagHolder)) {
            convertView = null;
        }

        if (convertView == null) {
            // The holder is created and stored as the tag right after inflation, so the cast a few
            // lines below always finds this type.
            convertView = inflater.inflate(R.layout.item_tag_list_community, null);
            CommunityTagHolder holder = new CommunityTagHolder();
            holder.agentIcon = (RoundedImageView) convertView.findViewById(R.id.iv_agent_icon);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_item_tag);
            holder.tagName = (TextView) convertView.findViewById(R.id.tv_item_tag_name);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_tag_text);
            holder.bottomName = (TextView) convertView.findViewById(R.id.tv_bottom_name);
            convertView.setTag(holder);
        }
        CommunityTagHolder holder = (CommunityTagHolder) convertView.getTag();
        HouseBean house = houses.get(position);
        // Agent info may be absent. The else branch clears the avatar and the bottom line so a
        // recycled row does not keep the previous item's agent.
        if (null != house.getUserinfo()) {
            ImageLoader.get(context).display(house.getUserinfo().getHeaderurl(), holder.agentIcon);
            // Name and mobile are joined with two spaces, e.g. name "A" and mobile "123" give "A
            // 123".
            holder.bottomName.setText(house.getUserinfo().getUsername() + "  " + house.getUserinfo().getMobile());
        } else {
            holder.agentIcon.setImageDrawable(null);
            holder.bottomName.setText("");
        }
        ImageLoader.get(context).display(house.getPicurl(), holder.tagIcon);
        holder.tagName.setText(house.getTitle());
        holder.tagText.setText(house.getDescription());
        return convertView;
    }

    private View buildShopOfficeItem(int position, View convertView) {
        if (convertView == null || !(convertView.getTag() instanceof ShopOfficeHolder)) {
            convertView = null;
        }
        if (convertView == null) {
            ShopOfficeHolder holder = new ShopOfficeHolder();
            convertView = inflater.inflate(R.layout.listitem_house, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.houseTitle = (TextView) convertView.findViewById(R.id.house_title);
            holder.district = (TextView) convertView.findViewById(R.id.district);
            holder.companyName = (TextView) convertView.findViewById(R.id.rent_company_name);
            holder.roomType = (TextView) convertView.findViewById(R.id.room_type);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.phone = (ImageView) convertView.findViewById(R.id.phone);
            holder.jishouTag = (ImageView) convertView.findViewById(R.id.jishou);
            holder.xintuiTag = (ImageView) convertView.findViewById(R.id.xintui);
            holder.unit = (TextView) convertView.findViewById(R.id.unit);
            holder.youxuanLayout = convertView.findViewById(R.id.youxuan_layout);
            holder.liveIcon = (ImageView) convertView.findViewById(R.id.live);
            holder.tagNames = (LinearLayout) convertView.findViewById(R.id.tagnames);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_layout);
            holder.markerIcon = (ImageView) convertView.findViewById(R.id.list_marker_iv);
            holder.periodTimeLayout = (LinearLayout) convertView.findViewById(R.id.period_time_layout);
            holder.periodTime = (TextView) convertView.findViewById(R.id.tv_period_time);
            convertView.setTag(holder);
        }
        // At this point the tag is a ShopOfficeHolder, either reused after the check above or set
        // just after inflation.
        ShopOfficeHolder holder = (ShopOfficeHolder) convertView.getTag();
        HouseBean house = houses.get(position);
        ImageLoader.get(context).display(house.getPicurl(), holder.image);
        //楼盘标题
        holder.houseTitle.setText(house.getHousetitle());
        //区域
        if (null == house.getDistance_text() || house.getDistance_text().equals("")) {
            // With no distance text the marker is hidden and the block name leads. Otherwise the
            // marker shows and the distance leads, e.g. distance "1.2km" and community "X" give
            // "1.2km X".
            holder.markerIcon.setVisibility(View.GONE);
            holder.district.setText(house.getBlock() + " " + house.getCommunityname());
        } else {
            holder.markerIcon.setVisibility(View.VISIBLE);
            holder.district.setText(house.getDistance_text() + " " + house.getCommunityname());
        }
        //户型
        if (house.getPropertype() == 4) {
            // Propertype 4 puts shop type first and 5 puts office level first. Both then append
            // area with the 平 suffix, direction and fitment, e.g. shoptype "S", area 50, direction
            // "N", fitment "F" give "S 50平 N F".
            holder.roomType.setText(house.getShoptype() + " " + house.getBuildingarea() + "平 " + house.getDirection() + " " + house.getFitment());
        } else if (house.getPropertype() == 5) {
            holder.roomType.setText(house.getOfficelevel() + " " + house.getBuildingarea() + "平 " + house.getDirection() + " " + house.getFitment());
        } else if (TextUtils.isEmpty(house.getRoomtypemiddle())) {
            holder.roomType.setText(house.getBuildingarea() + "平");
        } else {
            // A renttype of "0" becomes an empty string, which leaves a leading space. Renttype
            // must be non-null here because equals is called on it.
            holder.roomType.setText((house.getRenttype().equals("0") ? "" : house.getRenttype()) + " " + house.getRoomtypemiddle() + " " + house.getBuildingarea() + "平 "
                    + house.getDirection() + " " + house.getFitment());
        }

        // The tag row is hidden on every bind in this layout, whatever the bean holds.
        holder.tagNames.setVisibility(View.GONE);
        //价格
        holder.price.setText(house.getPrice());
        //单位
        holder.unit.setText(house.getPriceunit());
        //电话按钮
        holder.phone.setOnClickListener(this);
        // The phone button's tag holds the agent's number for onClick. It is reset to null when
        // agent info is absent, so a recycled row never carries the previous item's number.
        if (null != house.getAgentinfo())
            holder.phone.setTag(house.getAgentinfo().getPhone());
        else
            holder.phone.setTag(null);
        // Each flag is compared with 1 and the view is set both ways, because a recycled row may
        // still show the previous item's state.
        if (house.getIs_js() == 1) {
            holder.jishouTag.setVisibility(View.VISIBLE);
        } else {
            holder.jishouTag.setVisibility(View.GONE);
        }
        //判断是否是新推的户型
        if (house.getIs_new() == 1) {
            holder.xintuiTag.setVisibility(View.VISIBLE);
        } else {
            holder.xintuiTag.setVisibility(View.GONE);
        }
        //判断是否是优选的户型
        if (house.getIs_rec() == 1) {
            // The company name is written only when this flag is 1; when the layout is hidden the
            // text is left as it was.
            holder.youxuanLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(house.getCompanyname())) {
                // A null or empty company name falls back to a fixed label.
                holder.companyName.setText("独立经纪人");
            } else {
                holder.companyName.setText(house.getCompanyname());
            }
        } else {
            holder.youxuanLayout.setVisibility(View.GONE);
        }

        //是否直播
        if (!"".equals(house.getLive()) && null != house.getLive()) {
            if (house.getLive().equals("1")) {
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.liveIcon.setImageResource(R.mipmap.img_play_live);
            } else {
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.liveIcon.setImageResource(R.mipmap.img_play_live);
            }
        } else {
            holder.liveIcon.setVisibility(View.GONE);
        }

        // List_show_type 1 shows the period as start and end joined by a hyphen, e.g. start "1"
        // and end "5" give "1-5".
        if (1 == house.getList_show_type()) {
            holder.periodTimeLayout.setVisibility(View.VISIBLE);
            holder.periodTime.setText(house.getExpirydate_start() + "-" + house.getExpirydate_end());
        } else {
            holder.periodTimeLayout.setVisibility(View.GONE);
        }

        // Measuring with 0, 0 (MeasureSpec UNSPECIFIED) gives each view's preferred size before
        // layout, so the widths read below exist during binding.
        holder.image.measure(0, 0);
        holder.price.measure(0, 0);
        holder.unit.measure(0, 0);
        // The type row's minimum width is the screen width minus the image, price and unit widths
        // and 40dp. For example, a 1080px screen with widths 300, 200 and 100 and 40dp at 120px
        // gives 360. The result goes negative when those views are wider than the screen.
        holder.typeLayout.setMinimumWidth(ScreenUtils.getScreenWidth(context) - holder.image.getMeasuredWidth() - holder.price.getMeasuredWidth() - holder.unit.getMeasuredWidth() - AppUtils2.dip2px(context, 40));
        return convertView;
    }

    private View buildHouseItem(int position, View convertView) {
        if (convertView == null || !(convertView.getTag() instanceof HouseHolder)) {
            convertView = null;
        }
        if (convertView == null) {
            HouseHolder holder = new HouseHolder();
            // Inflates the same layout as buildShopOfficeItem but tags it with HouseHolder, so
            // rows from the two builders are never swapped.
            convertView = inflater.inflate(R.layout.listitem_house, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.roomType = (TextView) convertView.findViewById(R.id.room_type);
            holder.district = (TextView) convertView.findViewById(R.id.district);
            holder.houseTitle = (TextView) convertView.findViewById(R.id.house_title);
            holder.unit = (TextView) convertView.findViewById(R.id.unit);
            holder.companyName = (TextView) convertView.findViewById(R.id.rent_company_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.phone = (ImageView) convertView.findViewById(R.id.phone);
            holder.jishouTag = (ImageView) convertView.findViewById(R.id.jishou);
            holder.xintuiTag = (ImageView) convertView.findViewById(R.id.xintui);
            holder.youxuanLayout = convertView.findViewById(R.id.youxuan_layout);
            holder.liveIcon = (ImageView) convertView.findViewById(R.id.live);
            holder.tagNames = (LinearLayout) convertView.findViewById(R.id.tagnames);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_layout);
            holder.markerIcon = (ImageView) convertView.findViewById(R.id.list_marker_iv);
            holder.periodTimeLayout = (LinearLayout) convertView.findViewById(R.id.period_time_layout);
            holder.periodTime = (TextView) convertView.findViewById(R.id.tv_period_time);
            convertView.setTag(holder);
        }
        HouseHolder holder = (HouseHolder) convertView.getTag();
        HouseBean house = houses.get(position);
        // Title, price and unit are set after the area and room text here, but each writes its own
        // view, so the order has no effect.
        ImageLoader.get(context).display(house.getPicurl(), holder.image);
        //区域
        if (null == house.getDistance_text() || house.getDistance_text().equals("")) {
            holder.markerIcon.setVisibility(View.GONE);
            holder.district.setText(house.getBlock() + " " + house.getCommunityname());
        } else {
            holder.markerIcon.setVisibility(View.VISIBLE);
            holder.district.setText(house.getDistance_text() + " " + house.getCommunityname());
        }
        //户型
        if (TextUtils.isEmpty(house.getRoomtypemiddle())) {
            holder.roomType.setText(house.getBuildingarea() + "平");
        } else {
            holder.roomType.setText((house.getRenttype().equals("0") ? "" : house.getRenttype()) + " " + house.getRoomtypemiddle() + " " + house.getBuildingarea() + "平 "
                    + house.getDirection() + " " + house.getFitment());
        }
        //楼盘标题
        holder.houseTitle.setText(house.getHousetitle());
        //价格
        holder.price.setText(house.getPrice());
        //单位
        holder.unit.setText(house.getUnitprice() == null ? "元/月" : house.getUnitprice());
        //电话按钮
        holder.phone.setOnClickListener(this);
        // Reset to null when agent info is missing, for the same recycling reason as in
        // buildShopOfficeItem.
        if (null != house.getAgentinfo())
            holder.phone.setTag(house.getAgentinfo().getPhone());
        else
            holder.phone.setTag(null);
        //标签
        holder.tagNames.setVisibility(View.GONE);
        // Both tag visibilities are set on every bind, since recycled rows arrive with the
        // previous item's state.
        if (house.getIs_js() == 1) {
            holder.jishouTag.setVisibility(View.VISIBLE);
        } else {
            holder.jishouTag.setVisibility(View.GONE);
        }
        //判断是否是新推的户型
        if (house.getIs_new() == 1) {
            holder.xintuiTag.setVisibility(View.VISIBLE);
        } else {
            holder.xintuiTag.setVisibility(View.GONE);
        }
        //判断是否是优选的户型
        if (house.getIs_rec() == 1) {
            holder.youxuanLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(house.getCompanyname())) {
                holder.companyName.setText("独立经纪人");
            } else {
                holder.companyName.setText(house.getCompanyname());
            }

        } else {
            holder.youxuanLayout.setVisibility(View.GONE);
        }

        //是否直播
        if (!"".equals(house.getLive()) && null != house.getLive()) {
            // Here only live values "1" and "2" show the play icon; any other non-empty value
            // hides it, as do null and empty.
            if (house.getLive().equals("1")) {
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.liveIcon.setImageResource(R.mipmap.img_play_live);
            } else if (house.getLive().equals("2")) {
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.liveIcon.setImageResource(R.mipmap.img_play_live);
            } else {
                holder.liveIcon.setVisibility(View.GONE);
            }
        } else {
            holder.liveIcon.setVisibility(View.GONE);
        }
        // Shows the period row only for list_show_type 1, joining start and end with a hyphen.
        if (1 == house.getList_show_type()) {
            holder.periodTimeLayout.setVisibility(View.VISIBLE);
            holder.periodTime.setText(house.getExpirydate_start() + "-" + house.getExpirydate_end());
        } else {
            holder.periodTimeLayout.setVisibility(View.GONE);
        }
        holder.image.measure(0, 0);
        holder.price.measure(0, 0);
        holder.unit.measure(0, 0);
        // Same minimum-width calculation as in buildShopOfficeItem, using sizes measured just
        // above.
        holder.typeLayout.setMinimumWidth(ScreenUtils.getScreenWidth(context) - holder.image.getMeasuredWidth() - holder.price.getMeasuredWidth() - holder.unit.getMeasuredWidth() - AppUtils2.dip2px(context, 40));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // This adapter is registered only on the phone buttons, so the phone id is the case that
        // matters.
        int i = v.getId();
        switch (i) {
            case R.id.phone:
                if (listType == 0) {
                    "house_list_map".equals(source);
                }
                // The number comes from the tag set during binding. It is null when the row's bean
                // had no agent info, and that null is passed on to AppUtils2.callPhone.
                String phone = (String) v.getTag();
                AppUtils2.callPhone(context, phone);
                break;
            default:
                break;
        }
    }
}
