/*
 * Shows agent cards in a looping view pager, with a fixed number of agents on each page. The
 * constructor fixes pageSize from the agent info, and getCount and instantiateItem use it to slice
 * the agent list into pages. createAgentView builds each card with its call, chat, follow and
 * shop-open handlers. A follow tap goes through the hosting BasicActivity's login check before
 * followAgent sends the change; on success it writes the new state back into the agent object, so
 * later taps read it.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.activity.PersonalShopActivity;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.baseData.CircleTopicHelper;
import cn.com.dradafen.house.bean.AgentCommonHeaderBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.views.CustomLoopViewPager;

import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AgentHeaderPagerAdapter extends PagerAdapter {
    private Context context;
    private AgentCommonHeaderBean.Agentinfo agentInfo;
    private List<AgentCommonHeaderBean.AgentinfoList> agentList;
    private CustomLoopViewPager viewPager;
    /**
     * Agents per page; the constructor always replaces this default.
     */
    private int pageSize=2;
    /**
     * agentInfo must be non-null and its list non-null. pageSize becomes min(list size, count), so
     * a count of 0 or an empty list makes pageSize 0 and getCount returns 0.
     */
    public AgentHeaderPagerAdapter(Context context, CustomLoopViewPager viewPager,AgentCommonHeaderBean.Agentinfo agentInfo) {
        this.context = context;
        this.agentInfo=agentInfo;
        this.agentList=agentInfo.getList();
        this.viewPager=viewPager;
        // 每页显示的经纪人数，取列表长度与 count 的较小值
        pageSize=agentInfo.getList().size()<agentInfo.getCount()?agentInfo.getList().size():agentInfo.getCount();
    }
    /**
     * Inflates one agent card and wires its buttons; the context must be a BasicActivity for the
     * follow button and a TitleActivity for its error toast.
     */
    private View createAgentView(Context context, final CustomLoopViewPager pager, final AgentCommonHeaderBean.AgentinfoList agent) {
        View view = View.inflate(context, R.layout.item_agent_tags_looper, null);
        RoundedImageView iv_agent = (RoundedImageView)view. findViewById(R.id.iv_agent);
        RelativeLayout rl_container=view.findViewById(R.id.rl_container);
        TextView tv_agent_name = (TextView) view.findViewById(R.id.tv_agent_name);
        TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
        ImageView iv_call=view.findViewById(R.id.iv_call);
        ImageView iv_send=view.findViewById(R.id.iv_send);
        final ImageView iv_focus=view.findViewById(R.id.iv_focus);
        TextView tv_text=view.findViewById(R.id.tv_text);
        ImageLoader.get(context).display(agent.getPicurl(),iv_agent);
        tv_agent_name.setText(agent.getUsername());
        tv_company.setText(agent.getCompanyshort());
        tv_text.setText(agent.getContent());
        // An isexpert value of "1" hides both the call and chat buttons; an empty mobile hides
        // only the call button, and an empty IM id hides only the chat button.
        boolean  isExpert= "1".equals(agent.getIsexpert());
        iv_call.setVisibility(((TextUtils.isEmpty(agent.getMobile())||isExpert)?View.GONE:View.VISIBLE));
        iv_send.setVisibility((TextUtils.isEmpty(agent.getImid())||isExpert)?View.GONE:View.VISIBLE);
        iv_focus.setImageResource(("1".equals(agent.getIs_follow()))?R.mipmap.icon_yiguanzhux:R.mipmap.icon_guanzhux);
        iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setAutoPlayAble(true);
                // The follow state is read before the login check, so the callback toggles from
                // the state shown when the user tapped.
                final boolean  follow="1".equals(agent.getIs_follow());
                ((BasicActivity) context).checkLogin(new BasicActivity.LoginResultListener() {
                    @Override
                    public void onResult(boolean loggedIn) {
                        followAgent(context,agent,follow,iv_focus,loggedIn);

                    }
                });
            }
        });
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.callPhone(context,agent.getMobile());
            }
        });
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the agent's display data under the IM id, then opens a chat with that id.
                RongCloudManager.saveLejuUserInfo(agent.getImid(), agent.getUsername(), agent.getPicurl(), "", agent.getPuid(), agent.getMobile());
                RongCloudManager.startConversation(context, agent.getImid(), agent.getUsername());
            }
        });
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the agent shop screen itself, tapping a card does nothing instead of
                // opening another shop.
                if(!(context instanceof PersonalShopActivity)) {
                    AppUtils2.openAgentShop(context, agent.getRid(), agent.getTpl(), agent.getRole());
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        // Integer division keeps only full pages: 5 agents with pageSize 2 give 2 pages, covering
        // indices 0 to 3.
        return agentList == null || pageSize == 0 ? 0 : agentList.size()/pageSize;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
       LinearLayout linearLayout=new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        // Page n holds agents n*pageSize through n*pageSize+pageSize-1, so page 1 with pageSize 2
        // shows indices 2 and 3; page 0 always fits because pageSize is at most the list size.
        if(position==0){
            for(int i=0;i<pageSize;i++){
                if(pageSize <= agentList.size()){
                    View view=createAgentView(context,viewPager,agentList.get(i));
                    linearLayout.addView(view);
                }
            }
        }else {
            for(int i=position*pageSize;i<(pageSize*(position+1));i++){
                // This checks only the page's first index; the last index stays in range because
                // getCount never creates a partial page.
                if(pageSize*position<agentList.size()){
                    View view=createAgentView(context,viewPager,agentList.get(i));
                    linearLayout.addView(view);
                }

            }
        }

        container.addView(linearLayout);
        // The page layout itself is the key object, matching the identity test in isViewFromObject
        // and the removal in destroyItem.
        return linearLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object != null && (object instanceof View)) {
            container.removeView((View) object);
        }
    }


    /**
     * The follow flag passed in is the state before the tap; the success handler inverts it,
     * stores "1" or "0" on the agent and swaps the icon to match.
     */
    private void followAgent(final Context context, final AgentCommonHeaderBean.AgentinfoList agent, final boolean follow, final ImageView iv_focus, boolean is_login) {
        CircleTopicHelper.setFollowUser(context,agent.getPuid(),follow,new CircleTopicHelper.ActionCallback() {

            @Override
            public void onSuccess() {
                    boolean follow_status = !follow;
                    agent.setIs_follow(follow_status ? "1" : "0");
                    iv_focus.setImageResource(follow_status?R.mipmap.icon_yiguanzhux:R.mipmap.icon_guanzhux);
            }

            @Override
            public void onError(String msg) {
                ((TitleActivity) context).showShortToast(msg);
            }
        });
    }
}
