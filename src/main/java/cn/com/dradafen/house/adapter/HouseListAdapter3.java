/*
 * Binds a list of HouseBean rows for a ListView, picking one of four row layouts per item from its
 * showtype, and dials an agent when a row's phone icon is tapped. getView treats showtype 0 as 1;
 * showtype 1 goes to bindPropertyItem in mode 0 or 2 and to bindHouseItem otherwise, 2 to
 * bindCommunityItem and 3 to bindIconItem. Each binder reuses convertView only when its tag is
 * that binder's own holder class, and otherwise inflates a new row. The adapter is itself the
 * click listener for phone icons, reading the number and the imhouse flag back from tags on the
 * icon. In mode 0 with clickable true, tapping a row image posts an ItemClickEvent on the default
 * EventBus.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.CommentEvents;
import cn.com.dradafen.utils.TagViewUtils;

import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HouseListAdapter3 extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<HouseBean> houses;
    //    列表样式
    private int mode = 0;
    /**
     * Only read in onClick, where it is compared against "house_list_map".
     */
    private String source;
    /**
     * Stays true unless the boolean constructor sets it; when false, bindPropertyItem never
     * attaches the image click listener.
     */
    private boolean clickable = true;

    /**
     * Each of the three constructors sets the same core fields plus at most one optional one, so
     * an adapter has either a source or a clickable flag set, never both.
     */
    public HouseListAdapter3(Context context, int mode, List<HouseBean> houses) {
        this.context = context;
        this.mode = mode;
        this.houses = houses;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HouseListAdapter3(Context context, int mode, List<HouseBean> houses, boolean clickable) {
        this.context = context;
        this.mode = mode;
        this.houses = houses;
        this.clickable = clickable;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HouseListAdapter3(Context context, int mode, List<HouseBean> houses, String source) {
        this.context = context;
        this.mode = mode;
        this.houses = houses;
        this.source = source;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the list the adapter binds from, so changes to it show after notifyDataSetChanged.
     */
    public List<HouseBean> getHouses() {
        return houses;
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView; getView itself does not check for null.
        return houses == null ? 0 : houses.size();
    }

    @Override
    public Object getItem(int arg0) {
        // getItem always returns null and getItemId always 0, so callers that need the bean read
        // it through getHouses().get(position).
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        int showType;
        // A showtype of 0 means the default house row, so it is treated as 1.
        if (houses.get(pos).getShowtype() == 0) {
            showType = 1;
        } else {
            showType = houses.get(pos).getShowtype();
        }
        switch (showType) {
            case 1:
                // Modes 0 and 2 use the property binder, which also handles shop and office rows
                // and the image click; other modes use the plainer house binder.
                if (mode == 0 || mode == 2) {
                    view = bindPropertyItem(pos, convertView);
                } else {
                    view = bindHouseItem(pos, convertView);
                }
                break;
            case 2:
                view = bindCommunityItem(pos, convertView);
                break;
            case 3:
                view = bindIconItem(pos, convertView);
                break;
        }
        return view;
    }

    private View bindHouseItem(int pos, View convertView) {
        View view = convertView;
        // BaseAdapter reports one view type by default, so ListView may pass back a row built by a
        // different binder; a tag of another holder class means the row is discarded and
        // re-inflated.
        if (view != null && !(view.getTag() instanceof HouseHolder)) {
            view = null;
        }
        HouseHolder holder;
        if (view == null) {
            holder = new HouseHolder();
            view = inflater.inflate(R.layout.listitem_house, null);
            holder.image = (ImageView) view.findViewById(R.id.img);
            holder.roomType = (TextView) view.findViewById(R.id.room_type);
            holder.houseTitle = (TextView) view.findViewById(R.id.house_title);
            holder.district = (TextView) view.findViewById(R.id.district);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.tagNames = (LinearLayout) view.findViewById(R.id.tagnames);
            holder.companyName = (TextView) view.findViewById(R.id.company_name);
            holder.phone = (ImageView) view.findViewById(R.id.phone);
            holder.jishouBadge = (ImageView) view.findViewById(R.id.jishou);
            holder.newBadge = (ImageView) view.findViewById(R.id.xintui);
            holder.verifiedBadge = (ImageView) view.findViewById(R.id.renzhengzhenfangyuan);
            holder.verifiedLayout = (RelativeLayout) view.findViewById(R.id.renzheng_layout);
            holder.liveIcon = (ImageView) view.findViewById(R.id.live);
            holder.markerIcon = (ImageView) view.findViewById(R.id.list_marker_iv);
            holder.periodLayout = (LinearLayout) view.findViewById(R.id.period_time_layout);
            holder.periodText = (TextView) view.findViewById(R.id.tv_period_time);
            view.setTag(holder);
        } else {
            holder = (HouseHolder) view.getTag();
        }
        final HouseBean house = houses.get(pos);

        ImageLoader.get(context).display(house.getPicurl(), holder.image);
        // A non-empty distance text shows the marker icon and leads the line, e.g. "1.2km" and
        // community "Park" gives "1.2km Park"; otherwise the block name leads and the marker is
        // hidden.
        if (house.getDistance_text() != null && !"".equals(house.getDistance_text())) {
            holder.markerIcon.setVisibility(View.VISIBLE);
            holder.district.setText(house.getDistance_text() + " " + house.getCommunityname());

        } else {
            holder.markerIcon.setVisibility(View.GONE);
            holder.district.setText(house.getBlock() + " " + house.getCommunityname());

        }

        // With no roomtypemiddle only the area is shown, e.g. 89 gives "89平"; otherwise room type
        // R, area 89, direction D and fitment F give "R 89平 D F".
        if (TextUtils.isEmpty(house.getRoomtypemiddle())) {
            holder.roomType.setText(house.getBuildingarea() + "平");
        } else {
            holder.roomType.setText(house.getRoomtypemiddle() + " " + house.getBuildingarea() + "平 " + house.getDirection() + " " + house.getFitment());
        }
        holder.houseTitle.setText(house.getHousetitle());
        holder.price.setText(house.getPrice());

        // The phone tag holds the agent's number, or null when agentinfo is absent, and onClick
        // dials whatever tag the view holds.
        holder.phone.setOnClickListener(this);
        holder.phone.setTag(house.getAgentinfo() != null ? house.getAgentinfo().getPhone() : null);
        // Each badge shows only for a flag equal to exactly 1, and every branch sets visibility
        // both ways because the row view may be reused from another house.
        if (house.getIs_js() == 1) {
            holder.jishouBadge.setVisibility(View.VISIBLE);
        } else {
            holder.jishouBadge.setVisibility(View.GONE);
        }

        if (house.getIs_new() == 1) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
        // Recommended rows show the verified layout with the company name, using a fixed label
        // when the name is empty.
        if (house.getIs_rec() == 1) {
            holder.verifiedLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(house.getCompanyname())) {
                holder.companyName.setText("独立经纪人");
            } else {
                holder.companyName.setText(house.getCompanyname());
            }

        } else {
            holder.verifiedLayout.setVisibility(View.GONE);
        }
        // The empty and null checks come first so the equals calls below never run on null; "1"
        // and "2" show the play icon and any other value hides it.
        if ("".equals(house.getLive()) || house.getLive() == null) {
            holder.liveIcon.setVisibility(View.GONE);
        } else {
            if (house.getLive().equals("1")) {
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.liveIcon.setImageResource(R.mipmap.img_play_live);
            } else if (house.getLive().equals("2")) {
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.liveIcon.setImageResource(R.mipmap.img_play_live);
            } else {
                holder.liveIcon.setVisibility(View.GONE);
            }
        }
        // list_show_type 1 shows the validity period, 2 shows the tags
        if (1 == house.getList_show_type()) {
            holder.tagNames.setVisibility(View.GONE);
            holder.periodLayout.setVisibility(View.VISIBLE);
            holder.periodText.setText(house.getExpirydate_start() + "-" + house.getExpirydate_end());

        } else if (2 == house.getList_show_type()) {
            // A null or empty tag list hides the tag row even when list_show_type asks for tags.
            if (house.getTagnames() == null || house.getTagnames().size() == 0) {
                holder.tagNames.setVisibility(View.GONE);
            } else {
                holder.tagNames.setVisibility(View.VISIBLE);
                TagViewUtils.setDefaultTags(context, house.getTagnames(), holder.tagNames);
            }
            holder.periodLayout.setVisibility(View.GONE);
        } else {
            // Any list_show_type other than 1 or 2 hides both the tags and the period.
            holder.tagNames.setVisibility(View.GONE);
            holder.periodLayout.setVisibility(View.GONE);
        }

        return view;
    }

    private View bindPropertyItem(int pos, View convertView) {
        View view = convertView;
        // Both holder types inflate the same layout, yet a row built by bindHouseItem is not
        // reused here because its tag is a HouseHolder.
        if (view != null && !(view.getTag() instanceof PropertyHolder)) {
            view = null;
        }
        PropertyHolder holder;
        if (view == null) {
            holder = new PropertyHolder();
            view = inflater.inflate(R.layout.listitem_house, null);
            holder.image = (ImageView) view.findViewById(R.id.img);
            holder.houseTitle = (TextView) view.findViewById(R.id.house_title);
            holder.district = (TextView) view.findViewById(R.id.district);
            holder.roomType = (TextView) view.findViewById(R.id.room_type);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.tagNames = (LinearLayout) view.findViewById(R.id.tagnames);
            holder.companyName = (TextView) view.findViewById(R.id.company_name);
            holder.phone = (ImageView) view.findViewById(R.id.phone);
            holder.jishouBadge = (ImageView) view.findViewById(R.id.jishou);
            holder.newBadge = (ImageView) view.findViewById(R.id.xintui);
            holder.verifiedBadge = (ImageView) view.findViewById(R.id.renzhengzhenfangyuan);
            holder.verifiedLayout = (RelativeLayout) view.findViewById(R.id.renzheng_layout);
            holder.liveIcon = (ImageView) view.findViewById(R.id.live);
            holder.markerIcon = (ImageView) view.findViewById(R.id.list_marker_iv);
            holder.periodLayout = (LinearLayout) view.findViewById(R.id.period_time_layout);
            holder.periodText = (TextView) view.findViewById(R.id.tv_period_time);
            view.setTag(holder);
        } else {
            holder = (PropertyHolder) view.getTag();
        }

        final HouseBean house = houses.get(pos);
        ImageLoader.get(context).display(house.getPicurl(), holder.image);
        holder.houseTitle.setText(house.getHousetitle());
        if (house.getDistance_text() != null && !"".equals(house.getDistance_text())) {
            holder.markerIcon.setVisibility(View.VISIBLE);
            holder.district.setText(house.getDistance_text() + " " + house.getCommunityname());

        } else {
            holder.markerIcon.setVisibility(View.GONE);
            holder.district.setText(house.getBlock() + " " + house.getCommunityname());

        }
//        propertype 4 shop, 5 office
        if (house.getPropertype() == 4) {
            // Shop rows put shoptype where the room type would be, always with area, direction and
            // fitment.
            holder.roomType.setText(house.getShoptype() + " " + house.getBuildingarea() + "平 " + house.getDirection() + " " + house.getFitment());
        } else if (house.getPropertype() == 5) {

            // Office rows use officelevel in the same slot.
            holder.roomType.setText(house.getOfficelevel() + " " + house.getBuildingarea() + "平 " + house.getDirection() + " " + house.getFitment());
        } else {
            if (TextUtils.isEmpty(house.getRoomtypemiddle())) {
                holder.roomType.setText(house.getBuildingarea() + "平");
            } else {
                holder.roomType.setText(house.getRoomtypemiddle() + " " + house.getBuildingarea() + "平 " + house.getDirection() + " " + house.getFitment());
            }
        }
        holder.price.setText(house.getPrice());
        holder.phone.setOnClickListener(this);
        // The plain tag carries the phone number that onClick dials.
        holder.phone.setTag(house.getAgentinfo() != null ? house.getAgentinfo().getPhone() : null);
        // The imhouse flag goes under the R.id.phone key so it does not overwrite the number;
        // house rows never set this key, so onClick reads null for them.
        holder.phone.setTag(R.id.phone, house.getImhouse());
        if (house.getIs_js() == 1) {
            holder.jishouBadge.setVisibility(View.VISIBLE);
        } else {
            holder.jishouBadge.setVisibility(View.GONE);
        }

        if (house.getIs_new() == 1) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
        if (house.getIs_rec() == 1) {
            holder.verifiedLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(house.getCompanyname())) {
                holder.companyName.setText("独立经纪人");
            } else {
                holder.companyName.setText(house.getCompanyname());
            }
        } else {
            holder.verifiedLayout.setVisibility(View.GONE);
        }
        // Unlike bindHouseItem, any non-empty live value here shows the play icon.
        if ("".equals(house.getLive()) || house.getLive() == null) {
            holder.liveIcon.setVisibility(View.GONE);
        } else {
            if (house.getLive().equals("1")) {
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.liveIcon.setImageResource(R.mipmap.img_play_live);
            } else {
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.liveIcon.setImageResource(R.mipmap.img_play_live);
            }
        }
        // The image listener is cleared first, so a recycled image view does not keep the click
        // handler from an earlier row.
        holder.image.setOnClickListener(null);
        // setOnClickListener makes a view clickable, so clearing the listener alone would leave a
        // recycled image clickable; this resets it too.
        holder.image.setClickable(false);
        // The listener is attached only when the house has ulive with a non-empty utype, the
        // adapter is in mode 0 and clickable is true.
        if (house.getUlive() != null && !TextUtils.isEmpty(house.getUlive().getUtype())) {
            if (mode == 0 && clickable) {
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The event carries the adapter position captured when the row was bound.
                        EventBus.getDefault().post(new CommentEvents.ItemClickEvent(pos));
                    }
                });
            }
        }
        // list_show_type 1 shows the validity period, 2 shows the tags
        if (1 == house.getList_show_type()) {
            holder.tagNames.setVisibility(View.GONE);
            holder.periodLayout.setVisibility(View.VISIBLE);
            holder.periodText.setText(house.getExpirydate_start() + "-" + house.getExpirydate_end());

        } else if (2 == house.getList_show_type()) {
            if (house.getTagnames() == null || house.getTagnames().size() == 0) {
                holder.tagNames.setVisibility(View.GONE);
            } else {
                holder.tagNames.setVisibility(View.VISIBLE);
                TagViewUtils.setDefaultTags(context, house.getTagnames(), holder.tagNames);
            }
            holder.periodLayout.setVisibility(View.GONE);

        } else {
            holder.tagNames.setVisibility(View.GONE);
            holder.periodLayout.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Community tag row. The user avatar and the name line are set only when userinfo is present;
     * otherwise they are cleared.
     */
    private View bindCommunityItem(int pos, View convertView) {
        View view = convertView;
        if (view != null && !(view.getTag() instanceof CommunityTagHolder)) {
            view = null;
        }
        CommunityTagHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.item_tag_list_community, null);
            holder = new CommunityTagHolder();
            holder.avatar = (RoundedImageView) view.findViewById(R.id.iv_agent_icon);
            holder.tagIcon = (ImageView) view.findViewById(R.id.iv_item_tag);
            holder.title = (TextView) view.findViewById(R.id.tv_item_tag_name);
            holder.tagText = (TextView) view.findViewById(R.id.tv_tag_text);
            holder.bottomName = (TextView) view.findViewById(R.id.tv_bottom_name);
            view.setTag(holder);
        } else {
            holder = (CommunityTagHolder) view.getTag();
        }
        HouseBean house = houses.get(pos);
        if (house.getUserinfo() != null) {
            ImageLoader.get(context).display(house.getUserinfo().getHeaderurl(), holder.avatar);
            // Name and mobile are joined with two spaces.
            holder.bottomName.setText(house.getUserinfo().getUsername() + "  " + house.getUserinfo().getMobile());
        } else {
            holder.avatar.setImageDrawable(null);
            holder.bottomName.setText("");
        }
        // The tag icon, title and description are set on every bind, so a recycled row never keeps
        // an earlier item's values.
        ImageLoader.get(context).display(house.getPicurl(), holder.tagIcon);
        holder.title.setText(house.getTitle());
        holder.tagText.setText(house.getDescription());
        return view;
    }

    /**
     * Icon tag rows read img, name and intro from the bean rather than the house fields.
     */
    private View bindIconItem(int pos, View convertView) {
        View view = convertView;
        if (view != null && !(view.getTag() instanceof IconTagHolder)) {
            view = null;
        }
        IconTagHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.item_tag_list_icon, null);
            holder = new IconTagHolder();
            holder.iconImage = (ImageView) view.findViewById(R.id.iv_item_tag_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_tag_icon_name);
            holder.subname = (TextView) view.findViewById(R.id.tv_tag_icon_subname);
            view.setTag(holder);
        } else {
            holder = (IconTagHolder) view.getTag();
        }
        HouseBean house = houses.get(pos);

        ImageLoader.get(context).display(house.getImg(), holder.iconImage);
        holder.name.setText(house.getName());
        holder.subname.setText(house.getIntro());
        return view;
    }

    @Override
    public void onClick(View view) {

        // Only phone icons get this adapter as their listener, and the id check keeps other views
        // out.
        if (view.getId() == R.id.phone) {
            Integer imHouse = (Integer) view.getTag(R.id.phone);
            if (imHouse != null && imHouse != 1 && mode == 0) {
                // result is not used
                "house_list_map".equals(source);
            }
            // The number comes from the plain tag set at bind time and is null when the house had
            // no agentinfo.
            String tel = (String) view.getTag();
            AppUtils2.callPhone(context, tel);

        }
    }

    /**
     * Caches the views of listitem_house for bindHouseItem, so a reused row skips findViewById;
     * its class also marks which binder built the row.
     */
    private class HouseHolder {
        ImageView image;
        TextView houseTitle;
        TextView roomType;
        TextView district;
        LinearLayout tagNames;
        TextView price;
        TextView companyName;
        ImageView phone;
        ImageView jishouBadge;
        ImageView newBadge;
        ImageView verifiedBadge;
        ImageView liveIcon;
        TextView unusedText;
        RelativeLayout verifiedLayout;
        ImageView markerIcon;
        LinearLayout periodLayout;
        TextView periodText;
    }

    /**
     * Holds the same fields as HouseHolder but is a separate class, so the instanceof checks keep
     * property rows and house rows from being reused for each other.
     */
    private class PropertyHolder {
        ImageView image;
        TextView houseTitle;
        TextView roomType;
        TextView district;
        LinearLayout tagNames;
        TextView price;
        TextView companyName;
        ImageView phone;
        ImageView jishouBadge;
        ImageView newBadge;
        ImageView verifiedBadge;
        ImageView liveIcon;
        TextView unusedText;
        RelativeLayout verifiedLayout;
        ImageView markerIcon;
        LinearLayout periodLayout;
        TextView periodText;

    }

    /**
     * Caches the community tag row's views, including the round user avatar.
     */
    private class CommunityTagHolder {
        ImageView tagIcon;
        TextView title;
        TextView tagText;
        TextView bottomName;
        RoundedImageView avatar;
    }

    /**
     * Caches the icon tag row's image and two text lines.
     */
    private class IconTagHolder {
        ImageView iconImage;
        TextView name;
        TextView subname;
    }
}
