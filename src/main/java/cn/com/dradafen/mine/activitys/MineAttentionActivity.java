/*
 * Hosts five tabbed lists (circle posts, house favourites, following, fans and topics) in one
 * frame and switches between them with a radio group. Each fragment is created on its first
 * selection and added with the tag "attention" plus its index; after that it is only shown or
 * hidden, so a tab keeps its state when left. After a recreation the tags find the fragments the
 * system restored, so they are not added twice. When opened with from set to "chat", only the
 * favourites tab is shown and the radio group is hidden.
 */
package cn.com.dradafen.mine.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.com.dradafen.R;
import cn.com.dradafen.attention.CommunityFragment;
import cn.com.dradafen.attention.FollowListFragment;
import cn.com.dradafen.attention.HouseFavoriteFragment;
import cn.com.dradafen.attention.TopicFragment;
import cn.com.dradafen.base.TitleActivity;

/**
 * 我的关注/收藏 页面
 */

public class MineAttentionActivity extends TitleActivity implements RadioGroup.OnCheckedChangeListener{
    private String sourceFrom;

    /**
     * Indexed by tab position 0 to 4; a null slot means that tab's fragment has not been created
     * yet.
     */
    private Fragment[] fragments =new Fragment[5];
    private RadioGroup radioGroup;
    //0圈子帖子，1房源收藏，2关注，3粉丝，4话题
    private void showFragment(int position){
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        if(fragments[position]==null){
            switch (position){
                case 0://圈子帖子
                    fragments[position]=new CommunityFragment();
                    break;
                case 1://房源收藏
                    fragments[position]=new HouseFavoriteFragment();
                    break;
                case 2://关注：
                    fragments[position]=new FollowListFragment("attention");
                    break;
                case 3://粉丝
                    fragments[position]=new FollowListFragment("fans");
                    break;
                case 4:
                    fragments[position]=new TopicFragment();
                    break;
            }
            // The tag matches the lookup in onCreate, which is how a restored fragment is found
            // again.
            transaction.add(R.id.attention_frame,fragments[position],"attention"+position);
        }
        // Every other created fragment is hidden in the same transaction, so only the chosen tab
        // is visible after commit.
        for (int i=0;i<fragments.length;i++){
            if(i==position){
                transaction.show(fragments[i]);
            }else if(fragments[i]!=null){
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }
    private void initView(){
        radioGroup=(RadioGroup)findViewById(R.id.rg_attention);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i){
            case R.id.rb_community://圈子帖子
                showFragment(0);
                break;
            case R.id.rb_house://房源收藏
                showFragment(1);
                break;
            case R.id.rb_attention://关注
                showFragment(2);
                break;
            case R.id.rb_fans://粉丝
                showFragment(3);
                break;
            case R.id.rb_topic:
                showFragment(4);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_attention);
        sourceFrom = getIntent().getStringExtra("from");
        setTitleText("关注·收藏");
        initView();
        // Must run before showFragment; otherwise restored fragments would sit in null slots and
        // new copies would be added over them.
        if(savedInstanceState!=null){
            for (int i=0;i<fragments.length;i++){
                fragments[i]=getSupportFragmentManager().findFragmentByTag("attention"+i);
            }
        }
        if("chat".equals(sourceFrom)){//从聊天进入的时候只显示收藏
            showFragment(1);
            radioGroup.setVisibility(View.GONE);
        }else{
            radioGroup.setVisibility(View.VISIBLE);
            showFragment(0);
        }
    }
}
