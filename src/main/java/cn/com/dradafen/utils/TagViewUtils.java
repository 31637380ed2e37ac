/*
 * Builds small listing UI pieces in code: rows of tag TextViews, a list header for a community or
 * group with an agent pager, colored label chips, rounded GradientDrawables, media-type icons,
 * TabLayout tab margins and dropdown list popups. The three tag setters differ only in the styling
 * and limit they pass to addTagViews, which clears the container first. Values given in dp are
 * converted to pixels before use. Each method acts only on the views passed in, and the class
 * keeps no state.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.circle.activity.CircleDetailActivity;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.house.adapter.AgentHeaderPagerAdapter;
import cn.com.dradafen.house.bean.AgentCommonHeaderBean;
import cn.com.dradafen.views.CustomLoopViewPager;
import cn.com.dradafen.views.PopupMenuAdapter;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.library.utils.AppUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签操作工具类
 */
public class TagViewUtils {

    /**
     * Gray bordered style: 18dp tall, 5dp gaps, 10dp text and 6dp side padding, showing at most
     * the first three tags.
     */
    public static void setDefaultTags(Context context, List<String> tags, LinearLayout llContainer) {
        addTagViews(context, tags, llContainer, R.drawable.shape_gray_border_2, 18, 5, R.color.text_999, 10, 6, 3);
    }

    /**
     * Same sizes and three-tag limit as the default, with caller-chosen background and text color
     * resources.
     */
    public static void setTagsWithStyle(Context context, List<String> tags, LinearLayout llContainer, int bgRes, int textColorRes) {
        addTagViews(context, tags, llContainer, bgRes, 18, 5, textColorRes, 10, 6, 3);
    }

    /**
     * Passes -1 as the limit, so every tag is shown.
     */
    public static void setTagsWithSizes(Context context, List<String> tags, LinearLayout llContainer, int bgRes, int height, int leftMargin, int textColorRes, int textSize, int padding) {
        addTagViews(context, tags, llContainer, bgRes, height, leftMargin, textColorRes, textSize, padding, -1);
    }

    /**
     * Rebuilds the container from scratch, so repeated calls replace tags rather than append them;
     * null or empty tags leave it empty. A maxCount of zero or less means no limit. For example,
     * five tags with maxCount 3 give three views, and with -1 all five.
     */
    public static void addTagViews(Context context, List<String> tags, LinearLayout llContainer, int bgRes, int height, int leftMargin, int textColorRes, int textSize, int padding, int maxCount) {
        llContainer.removeAllViews();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size() && (maxCount <= 0 || i < maxCount); i++) {
                final TextView tvTag = new TextView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils2.dp2px(context, height));
                // Only tags after the first get a left margin, so the row starts flush with the
                // container.
                if (i > 0) {
                    lp.setMargins(AppUtils2.dp2px(context, leftMargin), 0, 0, 0);
                }
                tvTag.setBackgroundResource(bgRes);
                tvTag.setGravity(Gravity.CENTER);// 设置居中显示
                tvTag.setTextColor(ContextCompat.getColor(context, textColorRes));
                // Size is in dip rather than the sp used by setTextSize(float), so tag text
                // ignores the user's font scale.
                tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                tvTag.setPadding(AppUtils2.dp2px(context, padding), 0, AppUtils2.dp2px(context, padding), 0);
                tvTag.setText(tags.get(i));
                llContainer.addView(tvTag, lp);
            }
        }
    }

    /**
     * 列表头部视图
     */
    public static View createAgentHeader(final Context context, final boolean horizontal, final AgentCommonHeaderBean header) {
        // Inflates the header and fills it from the bean. Community info sets the name, location
        // line, price and trend. Group info is applied afterwards, so when both exist it
        // overwrites the name and location line. The top block shows only in horizontal mode with
        // either info present, and the agent pager shows only with a non-empty agent list.
        View head_view = View.inflate(context, R.layout.push_list_header, null);
        TextView tv_name = (TextView) head_view.findViewById(R.id.tv_name);
        TextView tv_main_title = (TextView) head_view.findViewById(R.id.tv_main_title);
        TextView tv_main_subtitle = (TextView) head_view.findViewById(R.id.tv_main_subtitle);
        final LinearLayout ll_container = (LinearLayout) head_view.findViewById(R.id.ll_container);
        final LinearLayout ll_header = (LinearLayout) head_view.findViewById(R.id.ll_header);
        final LinearLayout ll_header_title = (LinearLayout) head_view.findViewById(R.id.ll_header_title);
        TextView tvLocation = (TextView) head_view.findViewById(R.id.tv_location);
        TextView tvPrice = (TextView) head_view.findViewById(R.id.tv_price);
        TextView tvTrend = (TextView) head_view.findViewById(R.id.tv_trend);
        final CustomLoopViewPager pager = (CustomLoopViewPager) head_view.findViewById(R.id.viewPager);

        if (header.getHomeinfo() != null) {
            // The location line joins district, "-block" and " |  type", each only when non-empty.
            // For example, district A and type B with no block give "A |  B".
            StringBuilder distance = new StringBuilder();
            tv_name.setText(header.getHomeinfo().getCommunityname());
            if (!TextUtils.isEmpty(header.getHomeinfo().getDistrict())) {
                distance.append(header.getHomeinfo().getDistrict());
            }
            if (!TextUtils.isEmpty(header.getHomeinfo().getBlock())) {
                distance.append("-").append(header.getHomeinfo().getBlock());
            }
            if (!TextUtils.isEmpty(header.getHomeinfo().getPropertytype())) {
                distance.append(" |  ").append(header.getHomeinfo().getPropertytype());
            }
            tvLocation.setText(distance.toString());
            // The average price is bolded with the unit appended; the view is hidden when the
            // price is empty.
            tvPrice.setText(Html.fromHtml("<b>" + header.getHomeinfo().getAvgprice() + "</b>" + header.getHomeinfo().getPriceunit()));
            tvPrice.setVisibility(TextUtils.isEmpty(header.getHomeinfo().getAvgprice()) ? View.GONE : View.VISIBLE);
            // A ratesign of "1" means rising: red text, "+" and an up arrow. Any other value,
            // including null, gives green, "-" and a down arrow. For example, a rising rate of 2.5
            // shows "+2.5%↑".
            boolean isUp = "1".equals(header.getHomeinfo().getRatesign());
            String arrow = isUp ? "↑" : "↓";
            tvTrend.setTextColor(isUp ? context.getResources().getColor(R.color.title_red) : context.getResources().getColor(R.color.light_green));
            tvTrend.setText((isUp ? "+" : "-") + header.getHomeinfo().getGouprate() + "%" + arrow);
            tvTrend.setVisibility(TextUtils.isEmpty(header.getHomeinfo().getGouprate()) ? View.GONE : View.VISIBLE);
        }
        if (header.getGroupinfo() != null) {
            tv_name.setText(header.getGroupinfo().getName());
            tvLocation.setText(header.getGroupinfo().getIntro());
        }

        ll_header.setVisibility(horizontal && (header.getHomeinfo() != null || header.getGroupinfo() != null) ? View.VISIBLE : View.GONE);
        // Opens community detail by sina_id and group detail by gid; when both infos exist, both
        // activities are started.
        ll_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (header.getHomeinfo() != null) {
                    Intent intent = new Intent(context, CommunityDetailActivity.class);
                    intent.putExtra("sina_id", header.getHomeinfo().getSinaid());
                    context.startActivity(intent);
                }
                if (header.getGroupinfo() != null) {
                    Intent intent = new Intent(context, CircleDetailActivity.class);
                    intent.putExtra("gid", header.getGroupinfo().getGid());
                    context.startActivity(intent);
                }
            }
        });

        if (header.getAgentlist() == null || header.getAgentlist().getList() == null || header.getAgentlist().getList().size() == 0) {
            pager.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(header.getAgentlist().getMaintitle()))
                tv_main_title.setText(header.getAgentlist().getMaintitle());
            if (!TextUtils.isEmpty(header.getAgentlist().getSubtitle()))
                tv_main_subtitle.setText(header.getAgentlist().getSubtitle());
            final AgentHeaderPagerAdapter adapter = new AgentHeaderPagerAdapter(context, pager, header.getAgentlist());
            // Autoplay is turned off when the list has no more items than the bean's count value.
            if (header.getAgentlist().getList().size() <= header.getAgentlist().getCount()) {
                pager.setAutoPlayAble(false);
            }
            // Visibility changes and adapter attachment are posted to the pager's UI queue, so
            // they run after the view is attached; until then the title, pager and container keep
            // their layout visibility.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    ll_header_title.setVisibility(View.VISIBLE);
                    pager.setVisibility(View.VISIBLE);
                    ll_container.setVisibility(View.VISIBLE);

                    pager.setAdapter(adapter);
                    pager.setCurrentItem(0);
                }
            });
        }
        return head_view;
    }

    /**
     * 创建GradientDrawable，实心圆角矩形
     */
    public static GradientDrawable createSolidRoundDrawable(Context context, String color, int radius) {
        // An empty color leaves the fill unset. A non-empty one must parse with Color.parseColor,
        // such as "#RRGGBB", or it throws IllegalArgumentException.
        GradientDrawable drawable = new GradientDrawable();
        if (!TextUtils.isEmpty(color)) {
            drawable.setColor(Color.parseColor(color));
        }
        drawable.setCornerRadius(AppUtils2.dp2px(context, radius));
        return drawable;
    }

    /**
     * 创建GradientDrawable，边框圆角矩形
     */
    public static GradientDrawable createBorderDrawable(Context context, String color, String strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        if (!TextUtils.isEmpty(color)) {
            drawable.setColor(Color.parseColor(color));
        }
        // Unlike the fill, strokeColor is parsed unconditionally, so it must be a valid color
        // string.
        drawable.setStroke(AppUtils2.dp2px(context, strokeWidth), Color.parseColor(strokeColor));//设置包边
        drawable.setCornerRadius(AppUtils2.dp2px(context, radius));
        return drawable;
    }

    /**
     * 添加标签
     */
    public static void addLabel(Context mContext, LinearLayout label, String tagName) {
        // Border and text color are chosen by exact tag text; any tag not listed gets the last
        // branch's color.
        View view = View.inflate(mContext, R.layout.label, null);
        TextView tv = (TextView) view;
        tv.setText(tagName);
        String colorStr = "#000000";
        if ("免中介费".equals(tagName)) {
            colorStr = "#bd64da";
        } else if ("满五唯一".equals(tagName)) {
            colorStr = "#ff461b";
        } else if ("小户型".equals(tagName)) {
            colorStr = "#c15b8d";
        } else if ("学区房".equals(tagName)) {
            colorStr = "#2f8b56";
        } else if ("房产满二年".equals(tagName) || "满二年".equals(tagName)) {
            colorStr = "#e262a2";
        } else if ("低首付".equals(tagName)) {
            colorStr = "#90ae69";
        } else if ("低总价".equals(tagName)) {
            colorStr = "#53bdac";
        } else if ("高性价比".equals(tagName)) {
            colorStr = "#dcb758";
        } else if ("轨道房".equals(tagName)) {
            colorStr = "#e86461";
        } else if ("精装修".equals(tagName)) {
            colorStr = "#ec7d3c";
        } else if ("地铁房".equals(tagName)) {
            colorStr = "#5288d5";
        } else if ("LOFT复式".equals(tagName)) {
            colorStr = "#44a4e5";
        } else if ("商住两用".equals(tagName)) {
            colorStr = "#1a4d99";
        } else if ("商住不限购".equals(tagName)) {
            colorStr = "#14baff";
        } else if ("售".equals(tagName)) {
            colorStr = "#53bdac";
        } else if ("租".equals(tagName)) {
            colorStr = "#ff461b";
        } else {
            colorStr = "#14baff";
        }
        // mutate gives this label its own drawable state, so setting the stroke does not recolor
        // other views sharing shape_tag.
        final GradientDrawable drawable = (GradientDrawable) mContext.getResources().getDrawable(
                R.drawable.shape_tag).mutate();// 获取资源文件
        drawable.setStroke(ScreenUtils.dp2px(mContext, 1.0f), Color.parseColor(colorStr));
        tv.setBackgroundDrawable(drawable);
        tv.setTextColor(Color.parseColor(colorStr)); // 设置颜色

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 创建标签的LayoutParams
        params.rightMargin = ScreenUtils.dp2px(mContext, 5.0f);
        params.topMargin = ScreenUtils.dp2px(mContext, 3.0f);
        label.addView(tv, params);
    }

    /**
     * 根据房源类型显示VR、3D或视频图标，都不是则隐藏
     */
    public static void showHouseTypeIcon(HouseBean house, ImageView iv) {
        // Checks run in the order VR, 3D, video. The view is made visible first and hidden only
        // when none of them apply.
        iv.setVisibility(View.VISIBLE);
        if (house.isVr()) {
            iv.setBackgroundResource(R.drawable.anim_vr_icon);
            // Started in a posted runnable, after the background is set; the cast requires
            // anim_vr_icon to inflate to an AnimationDrawable.
            iv.post(() -> ((AnimationDrawable) iv.getBackground()).start());
        } else if (house.is3d()) {
            iv.setBackgroundResource(R.mipmap.icon_house_list_3d);
        } else if (house.isVideo()) {
            iv.setBackgroundResource(R.mipmap.icon_house_list_play);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置tabIndicator的长度
     */
    public static void setTabIndicatorMargin(TabLayout tabLayout, int leftDip, int rightDip) {
        // Uses no bottom margin.
        setTabIndicatorMargins(tabLayout, leftDip, rightDip, 0);
    }

    /**
     * 通过反射设置各个tab的左右及底部边距
     */
    public static void setTabIndicatorMargins(TabLayout tabLayout, int leftDip, int rightDip, int bottomDip) {
        // Reads TabLayout's private slidingTabIndicator field by reflection; if the field is
        // missing or inaccessible, the error is printed and the tabs are left unchanged.
        Class<?> tabLayoutClass = TabLayout.class;
        Field mTabStrip;
        try {
            mTabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            mTabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) mTabStrip.get(tabLayout);
            // Converts with the system display metrics and truncates to int. For example, 10dp at
            // density 2.75 gives 27px.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
            int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                // Each tab loses its padding and gets zero width with weight 1, so all tabs share
                // the strip equally, inset by the given margins.
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                params.bottomMargin = bottom;
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * 房型选择弹窗
     */
    public static void showRoomTypePopup(Context mContext, List<String> titlelist, List<Integer> iconList, int tabwidth, View baseview, int offset, AdapterView.OnItemClickListener onItemClickListener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.room_type, null);
        // Width is 120dp, or 150dp when icons are supplied. The popup is focusable, and the
        // non-null background with outside touch enabled lets a touch outside dismiss it.
        int dp2px = AppUtils2.dp2px(mContext, 120);
        if (iconList != null) dp2px = AppUtils2.dp2px(mContext, 150);
        PopupWindow popup = new PopupWindow(view, dp2px,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.update();
        popup.setOutsideTouchable(true);
        ListView listview_roomtype = (ListView) view
                .findViewById(R.id.listview_roomtype);
        listview_roomtype.setAdapter(new PopupMenuAdapter(mContext, titlelist, iconList, tabwidth));
        // Forwards the click to the caller's listener, if there is one, then always dismisses the
        // popup.
        listview_roomtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                popup.dismiss();
            }
        });
        // Anchored below baseview, shifted down by offset dp.
        popup.showAsDropDown(baseview, 0, AppUtils2.dp2px(mContext, offset));
    }

    /**
     * 筛选弹窗：与房型选择弹窗相同，标题可为任意文字
     */
    public static void showFilterPopup(Context mContext, List<CharSequence> titles, List<Integer> iconList, int tabwidth, View baseview, int offset, AdapterView.OnItemClickListener onItemClickListener) {
        // Each title goes through String.valueOf, so styled text loses its spans and a null entry
        // becomes "null".
        List<String> titlelist = new ArrayList<String>();
        for (CharSequence title : titles) {
            titlelist.add(String.valueOf(title));
        }
        showRoomTypePopup(mContext, titlelist, iconList, tabwidth, baseview, offset, onItemClickListener);
    }
}
