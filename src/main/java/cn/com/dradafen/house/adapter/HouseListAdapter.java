/*
 * Renders house listings in a RecyclerView with five item types on top of
 * BaseMultiItemQuickAdapter: standard and alternate house rows sharing one layout, CPC cards,
 * auction cards and top-placed house cards. getDefItemViewType chooses each item's layout, mapping
 * top items to the plain row when top display is off and mapping unknown types to the plain row.
 * convert then binds the matching holder class onto the recycled item view and fills it from the
 * HouseBean, using buildParamsText for the one-line summary that house, top and auction rows
 * share. Every item click is routed through dispatchItemClick, which opens the house detail page
 * before any caller listener runs.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.TagViewUtils;
import cn.com.dradafen.views.CustomRoundAngleImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.DensityUtils;
import com.ralsanex.library.utils.StringUtils;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseListAdapter extends BaseMultiItemQuickAdapter<HouseBean, BaseViewHolder> {
    /**
     * Type ids compared against the item type each HouseBean reports. A value outside these five
     * is rendered as TYPE_HOUSE.
     */
    public static final int TYPE_HOUSE = 1;
    public static final int TYPE_CPC = 2;
    public static final int TYPE_AUCTION = 3;
    public static final int TYPE_TOP = 4;
    public static final int TYPE_HOUSE_ALT = 5;

    private final Context context;
    /**
     * Tag passed unchanged to the house detail screen on every item click.
     */
    private final String source;
    /**
     * True by default. When it is false, TYPE_TOP items fall back to the plain house row.
     */
    private boolean topEnabled = true;
    /**
     * False by default. When it is true, convert wraps every item in a gray gap with a rounded
     * white card.
     */
    private boolean cardMode;

    public HouseListAdapter(Context context, String source) {
        // Starts from an empty ArrayList, so items can be added to the list later.
        this(context, new ArrayList<>(), source);
    }

    public HouseListAdapter(Context context, List<HouseBean> data, String source) {
        super(data);
        this.context = context;
        this.source = source;

        // TYPE_HOUSE and TYPE_HOUSE_ALT share one layout, so convert handles both in the same
        // branch with ViewHolder.
        addItemType(TYPE_HOUSE, R.layout.item_house_list);
        addItemType(TYPE_HOUSE_ALT, R.layout.item_house_list);
        addItemType(TYPE_CPC, R.layout.item_house_cpc);
        addItemType(TYPE_AUCTION, R.layout.item_house_auction);
        addItemType(TYPE_TOP, R.layout.item_house_top);

        // Passing null still installs the wrapping listener, so clicks open the detail page even
        // if the caller never registers its own listener.
        setOnItemClickListener(null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HouseBean bean) {
        // Items with tradetype 2 count as rentals. Only for them can the pay-type label become
        // visible.
        boolean isRent = bean.getTradetype() == 2;
        if (holder.getItemViewType() == TYPE_CPC) {
            // A fresh holder is bound onto the recycled itemView on each convert, so its fields
            // always point at this row's child views.
            CPCViewHolder cpcHolder = new CPCViewHolder(holder.itemView);
            // Agent data is optional. When it is null, the avatar and name are not touched for
            // this item.
            if (bean.getAgentinfo() != null) {
                ImageLoader.get(context).display(bean.getAgentinfo().getPicurl(), cpcHolder.cpcAgentIv);
                cpcHolder.cpcNameTv.setText(bean.getAgentinfo().getUsername() + "  " + bean.getAgentinfo().getCompanyname());
            }
            ImageLoader.get(context).display(bean.getPicurl(), cpcHolder.cpcIv);
            cpcHolder.cpcTitleTv.setText(bean.getHousetitle());
            cpcHolder.cpcTextTv.setText(bean.getDescription());
        } else if (holder.getItemViewType() == TYPE_AUCTION) {
            AuctionViewHolder auctionHolder = new AuctionViewHolder(holder.itemView);
            auctionHolder.titleTv.setText(bean.getHousetitle());
            auctionHolder.paramsTv.setText(buildParamsText(bean));
            auctionHolder.blockTv.setText(bean.getDistrictAndBlock() + " " + bean.getCommunityname());
            // An empty or null disposal unit shows the placeholder "数据待更新" instead of a blank
            // label.
            auctionHolder.courtTv.setText(TextUtils.isEmpty(bean.getDisposalunit()) ? "数据待更新" : bean.getDisposalunit());

            auctionHolder.marketPriceTv.setText(bean.getMarketprice() + "万");
            // setFlags replaces every paint flag with just strike-through and anti-alias, so the
            // market price is drawn struck out.
            auctionHolder.marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            auctionHolder.priceTv.setText(bean.getStartprice());
            auctionHolder.priceUnitTv.setText("万");

            // Loads the image through the base class's mContext, where the other branches use this
            // adapter's own context field.
            ImageLoader.get(mContext).display(bean.getPicurl(), auctionHolder.iv);

            // The state label is made visible first, so a recycled row hidden by an earlier item
            // shows again. Only status "1" or "2" keeps it visible.
            auctionHolder.bottomStateTv.setVisibility(View.VISIBLE);
            // Status is compared as a string. Any other value, including null, reaches the else
            // branch and hides the label.
            if ("2".equals(bean.getAuctionstatus())) {
                auctionHolder.bottomStateTv.setText("即将开始");
                auctionHolder.bottomStateTv.setTextColor(Color.parseColor("#F3D82B"));
                auctionHolder.bottomStateTv.setBackgroundColor(Color.parseColor("#8F000000"));
            } else if ("1".equals(bean.getAuctionstatus())) {
                auctionHolder.bottomStateTv.setText("拍卖中");
                auctionHolder.bottomStateTv.setTextColor(Color.WHITE);
                auctionHolder.bottomStateTv.setBackgroundColor(Color.parseColor("#8FFF7169"));
            } else {
                auctionHolder.bottomStateTv.setVisibility(View.GONE);
            }

            // The media icon shows when any one of the video, 3D or VR flags is set.
            auctionHolder.videoIv.setVisibility(bean.isVideo() || bean.is3d() || bean.isVr() ? View.VISIBLE : View.GONE);
        } else if (holder.getItemViewType() == TYPE_TOP) {
            HouseTopViewHolder topHolder = new HouseTopViewHolder(holder.itemView);
            ImageLoader.get(context).display(bean.getPicurl(), topHolder.topIv);
            topHolder.titleTv.setText(bean.getHousetitle());
            topHolder.paramsTv.setText(buildParamsText(bean));
            topHolder.priceTv.setText(bean.getPrice() + bean.getPriceunit());
            topHolder.unitPriceTv.setText(bean.getUnitprice() + "元/平");
            // The text always gets the "元/平" suffix, so the label is hidden when the raw unit
            // price is empty. Otherwise it would show the bare suffix.
            topHolder.unitPriceTv.setVisibility(TextUtils.isEmpty(bean.getUnitprice()) ? View.GONE : View.VISIBLE);
            TagViewUtils.showHouseTypeIcon(bean, topHolder.playIv);
            // A non-empty brokerage replaces the pay type, for example brokerage "2%" gives
            // "佣金:2%". A null or empty brokerage falls back to the pay type.
            if (bean.getBrokerage() != null) {
                if (TextUtils.isEmpty(bean.getBrokerage())) {
                    topHolder.payTypeTv.setText(bean.getPaytype());
                } else {
                    topHolder.payTypeTv.setText("佣金:" + bean.getBrokerage());
                }
            } else {
                topHolder.payTypeTv.setText(bean.getPaytype());
            }
            // The label shows only for rentals that have a non-empty pay type. Visibility is
            // decided by the pay type even when the label holds brokerage text.
            topHolder.payTypeTv.setVisibility(TextUtils.isEmpty(bean.getPaytype()) || !isRent ? View.GONE : View.VISIBLE);
            if (bean.getAgentinfo() != null) {
                ImageLoader.get(context).display(bean.getAgentinfo().getPicurl(), topHolder.agentIv);
                topHolder.agentTv.setText(bean.getAgentinfo().getUsername() + " " + bean.getAgentinfo().getCompanyname() + " " + bean.getAgentinfo().getPhone());
            }
            // Tags are shown only when list_show_type is 2 and the tag list is non-empty. Type 1
            // and any other value hide the container.
            if (1 == bean.getList_show_type()) {
                topHolder.tagLay.setVisibility(View.GONE);
            } else if (2 == bean.getList_show_type()) {
                if (bean.getTagnames() != null && bean.getTagnames().size() != 0) {
                    topHolder.tagLay.setVisibility(View.VISIBLE);
                    // Top cards use translucent gray tags with white text, while standard rows use
                    // bordered tags with gray text.
                    TagViewUtils.setTagsWithStyle(context, bean.getTagnames(), topHolder.tagLay, R.drawable.shape_gray_translucent_tag, R.color.white);
                } else {
                    topHolder.tagLay.setVisibility(View.GONE);
                }
            } else {
                topHolder.tagLay.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == TYPE_HOUSE || holder.getItemViewType() == TYPE_HOUSE_ALT) {
            ViewHolder houseHolder = new ViewHolder(holder.itemView);
            ImageLoader.get(context).display(bean.getPicurl(), houseHolder.houseItemIv);
            // The check icon appears only when check_code_show is exactly the string "1".
            houseHolder.houseCheckIv.setVisibility("1".equals(bean.getCheck_code_show()) ? View.VISIBLE : View.GONE);
            houseHolder.houseTitleTv.setText(bean.getHousetitle());
            houseHolder.houseTypeTv.setText(buildParamsText(bean));
            // The recommend and group labels are driven by int flags. Only the value 1 shows them.
            houseHolder.houseRecTv.setVisibility(bean.getIs_rec() == 1 ? View.VISIBLE : View.GONE);
            houseHolder.houseGpTv.setVisibility(bean.getIs_phouse() == 1 ? View.VISIBLE : View.GONE);
            houseHolder.housePriceTv.setText(bean.getPrice() + bean.getPriceunit());
            houseHolder.houseUnitPriceTv.setText(bean.getUnitprice() + "元/平");
            houseHolder.houseUnitPriceTv.setVisibility(TextUtils.isEmpty(bean.getUnitprice()) ? View.GONE : View.VISIBLE);
            TagViewUtils.showHouseTypeIcon(bean, houseHolder.housePlayIv);
            if (bean.getBrokerage() != null) {
                if (TextUtils.isEmpty(bean.getBrokerage())) {
                    houseHolder.housePayTypeTv.setText(bean.getPaytype());
                } else {
                    houseHolder.housePayTypeTv.setText("佣金:" + bean.getBrokerage());
                }
            } else {
                houseHolder.housePayTypeTv.setText(bean.getPaytype());
            }
            houseHolder.housePayTypeTv.setVisibility(TextUtils.isEmpty(bean.getPaytype()) || !isRent ? View.GONE : View.VISIBLE);
            if (1 == bean.getList_show_type()) {
                houseHolder.houseTagLayout.setVisibility(View.GONE);
            } else if (2 == bean.getList_show_type()) {
                if (bean.getTagnames() != null && bean.getTagnames().size() != 0) {
                    houseHolder.houseTagLayout.setVisibility(View.VISIBLE);
                    TagViewUtils.setTagsWithStyle(context, bean.getTagnames(), houseHolder.houseTagLayout, R.drawable.shape_home_tag_border_2, R.color.text_666);
                } else {
                    houseHolder.houseTagLayout.setVisibility(View.GONE);
                }
            } else {
                houseHolder.houseTagLayout.setVisibility(View.GONE);
            }
        }
        // card style: gray gap around each item with a rounded white background
        if (cardMode) {
            // Left, top and right get 10dp padding with none at the bottom, so each item's top gap
            // separates it from the card above.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_gray));
            int padding = DensityUtils.dp2px(context, 10);
            holder.itemView.setPadding(padding, padding, padding, 0);
            // Casts itemView to a ViewGroup and styles its first child as the white card. If
            // itemView is not a ViewGroup or has no child, the exception is logged and the card
            // background is skipped.
            try {
                ((ViewGroup) holder.itemView).getChildAt(0).setBackgroundResource(R.drawable.shape_white_bg_5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the summary line from several fields joined with " | ". Property type 4 leads with
     * shop type and type 5 with office level. Both omit direction for rentals and end with the
     * community name.
     */
    private String buildParamsText(HouseBean bean) {
        boolean isRent = bean.getTradetype() == 2;
        boolean isShopType = bean.getPropertype() == 2;

        if (bean.getPropertype() == 4) {
            return StringUtils.joinVarargs(" | ", bean.getShoptype(), bean.getBuildingarea() + "㎡", isRent ? "" : bean.getDirection(), bean.getCommunityname());
        } else if (bean.getPropertype() == 5) {
            return StringUtils.joinVarargs(" | ", bean.getOfficelevel(), bean.getBuildingarea() + "㎡", isRent ? "" : bean.getDirection(), bean.getCommunityname());
        }
        // Show type 3 builds a room-and-hall string and ends with floor instead of community. For
        // example, model_room "3" with model_hall "2" gives "3室2厅", while model_hall "0" gives
        // just "3室".
        if (bean.getShowtype() == 3) {
            return StringUtils.joinVarargs(" | ",
                    bean.getModel_room() + "室" + ("0".equals(bean.getModel_hall()) ? "" : bean.getModel_hall() + "厅"),
                    bean.getBuildingarea() + "㎡",
                    bean.getDirection(),
                    bean.getFloor()
            );
        }
        // Uses roomtypemiddle when it is present and otherwise the building area with "㎡".
        String roomType = TextUtils.isEmpty(bean.getRoomtypemiddle()) ? bean.getBuildingarea() + "㎡" : bean.getRoomtypemiddle();
        // The part order is rent type (rentals only), then shop type for propertype 2 or the room
        // type above, then area, then direction (non-rentals only), then community.
        return StringUtils.joinVarargs(" | ", isRent ? bean.getRenttype() : "", isShopType ? bean.getShoptype() : roomType, bean.getBuildingarea() + "㎡", isRent ? "" : bean.getDirection(), bean.getCommunityname());
    }

    @Override
    protected int getDefItemViewType(int position) {
        int type = super.getDefItemViewType(position);
        if (!topEnabled && type == TYPE_TOP) {
            return TYPE_HOUSE;
        }
        // unknown types fall back to the plain house layout
        return Arrays.asList(TYPE_HOUSE, TYPE_CPC, TYPE_AUCTION, TYPE_TOP, TYPE_HOUSE_ALT).contains(type) ? type : TYPE_HOUSE;
    }

    /**
     * Affects only items whose type is resolved after the call, so the caller must refresh the
     * list to re-lay-out existing rows.
     */
    public void setTopEnabled(boolean topEnabled) {
        this.topEnabled = topEnabled;
    }

    /**
     * Read in convert, so already bound rows change only when they are bound again.
     */
    public void setCardMode(boolean cardMode) {
        this.cardMode = cardMode;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The base class reports TYPE_NOT_FOUND for an unregistered type. Mapping it to TYPE_HOUSE
        // makes such rows inflate the standard house layout.
        if (viewType == TYPE_NOT_FOUND) viewType = TYPE_HOUSE;
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        // Every listener, including null, is wrapped. The detail page always opens first, and the
        // caller's listener then runs with the same arguments.
        super.setOnItemClickListener((adapter, view, position) -> dispatchItemClick(listener, adapter, view, position));
    }

    private void dispatchItemClick(OnItemClickListener listener, BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail page for the clicked item and passes along this adapter's source tag.
        AppUtils2.openHouseDetail(context, getItem(position), source);
        if (listener != null) listener.onItemClick(adapter, view, position);
    }

    /**
     * Field annotations name the ids that the matching _ViewBinding class looks up when
     * ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.house_item_iv)
        CustomRoundAngleImageView houseItemIv;
        @BindView(R.id.house_item_check_iv)
        ImageView houseCheckIv;
        @BindView(R.id.house_rec_tv)
        TextView houseRecTv;
        @BindView(R.id.house_gp_tv)
        TextView houseGpTv;
        @BindView(R.id.house_title_tv)
        TextView houseTitleTv;
        @BindView(R.id.house_type_tv)
        TextView houseTypeTv;
        @BindView(R.id.house_price_tv)
        TextView housePriceTv;
        @BindView(R.id.house_unit_price_tv)
        TextView houseUnitPriceTv;
        @BindView(R.id.house_pay_type_tv)
        TextView housePayTypeTv;
        @BindView(R.id.house_tag_layout)
        LinearLayout houseTagLayout;
        @BindView(R.id.house_item_play_iv)
        ImageView housePlayIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for CPC cards. The agent fields are filled only when the item carries agent info.
     */
    static class CPCViewHolder {
        @BindView(R.id.item_cpc_iv)
        CustomRoundAngleImageView cpcIv;
        @BindView(R.id.item_cpc_title_tv)
        TextView cpcTitleTv;
        @BindView(R.id.item_cpc_text_tv)
        TextView cpcTextTv;
        @BindView(R.id.item_cpc_icon_iv)
        RoundedImageView cpcAgentIv;
        @BindView(R.id.item_cpc_name_tv)
        TextView cpcNameTv;

        CPCViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for auction cards. The adapter writes title, params, court, prices, block, image,
     * state label and media icon.
     */
    static class AuctionViewHolder {
        @BindView(R.id.item_auction_title_tv)
        TextView titleTv;
        @BindView(R.id.item_auction_iv)
        CustomRoundAngleImageView iv;
        @BindView(R.id.item_auction_bottom_state_tv)
        TextView bottomStateTv;
        @BindView(R.id.item_auction_params_tv)
        TextView paramsTv;
        @BindView(R.id.item_auction_court_tv)
        TextView courtTv;
        @BindView(R.id.item_auction_market_price_tv)
        TextView marketPriceTv;
        @BindView(R.id.item_auction_price_tv)
        TextView priceTv;
        @BindView(R.id.item_auction_price_unit_tv)
        TextView priceUnitTv;
        @BindView(R.id.item_auction_video_iv)
        ImageView videoIv;
        @BindView(R.id.item_auction_block_tv)
        TextView blockTv;

        AuctionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for top-placed house cards. It mirrors the standard row but adds agent avatar and
     * agent text.
     */
    static class HouseTopViewHolder {
        @BindView(R.id.item_house_top_iv)
        RoundedImageView topIv;
        @BindView(R.id.item_house_top_title_tv)
        TextView titleTv;
        @BindView(R.id.item_house_top_tag_lay)
        LinearLayout tagLay;
        @BindView(R.id.item_house_top_params_tv)
        TextView paramsTv;
        @BindView(R.id.item_house_top_price_tv)
        TextView priceTv;
        @BindView(R.id.item_house_top_unit_price_tv)
        TextView unitPriceTv;
        @BindView(R.id.item_house_top_agent_iv)
        RoundedImageView agentIv;
        @BindView(R.id.item_house_top_agent_tv)
        TextView agentTv;
        @BindView(R.id.item_house_top_pay_type_tv)
        TextView payTypeTv;
        @BindView(R.id.item_house_top_video_iv)
        ImageView playIv;

        HouseTopViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
