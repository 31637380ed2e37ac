/*
 * Hosts two child tabs, agents at position 0 and persons at position 1, listing either followed
 * users or fans depending on the type argument. Checking a radio button calls switchTab, which
 * adds a child the first time its tab opens, tags it "follow" plus its position, shows it and
 * hides the other. When saved state exists, children already held by the child fragment manager
 * are found again by tag before the first tab is shown, so they are reused rather than added a
 * second time.
 */
package cn.com.dradafen.attention;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;

/**
 * 关注或粉丝的经纪人和个人
 */
@SuppressLint("ValidFragment")
public class FollowListFragment extends BasicFragment {

    private RadioGroup radioGroup;
    private View rootView;
    /**
     * Child fragments indexed by tab position; a null slot means the tab has not been opened yet.
     */
    private Fragment[] fragments = new Fragment[2];
    private String type;

    public FollowListFragment() {
    }

    /**
     * 关注或者粉丝 attention+ fans
     */
    public FollowListFragment(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        setArguments(bundle);
    }

    /**
     * 切换至对应的fragment
     */
    private void switchTab(int position, int layoutId, BasicFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (fragments[position] == null) {
            if (position == 0) {
                fragments[position] = fragment;
            } else if (position == 1) {
                fragments[position] = fragment;
            }
            // The tag is what createContentView uses after recreation to find this child again.
            transaction.add(layoutId, fragments[position], "follow" + position);
        }
        // Shows the chosen tab and hides every other child that exists, so exactly one is visible
        // after the commit.
        for (int i = 0; i < fragments.length; i++) {
            if (i == position) {
                transaction.show(fragments[position]);
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }


    private void initRadioGroup(View rootView) {
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_agent:
                        // Only "attention" selects the followed list; any other type, including
                        // null, selects fans.
                        if ("attention".equals(type)) {
                            switchTab(0, R.id.fans_container, AttentionAgentFragment.newInstance("followedagent"));
                        } else {
                            switchTab(0, R.id.fans_container, AttentionAgentFragment.newInstance("fansagent"));
                        }
                        break;
                    case R.id.rb_house:
                        if ("attention".equals(type)) {
                            switchTab(1, R.id.fans_container, AttentionPersonFragment.newInstance("followedperson"));
                        } else {
                            switchTab(1, R.id.fans_container, AttentionPersonFragment.newInstance("fansperson"));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires arguments set, as the one-argument constructor does; otherwise getArguments
        // returns null and this line throws.
        type = getArguments().getString("type");
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_attention_fans, null, false);
        initRadioGroup(rootView);
        // After recreation the children are still in the child fragment manager, so the cache is
        // refilled by tag to stop switchTab adding copies.
        if (savedInstanceState != null) {
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = getChildFragmentManager().findFragmentByTag("follow" + i);
            }
        }
        // Tab 0 is shown at start without checking a radio button in code.
        if ("attention".equals(type)) {
            switchTab(0, R.id.fans_container, AttentionAgentFragment.newInstance("followedagent"));
        } else {
            switchTab(0, R.id.fans_container, AttentionAgentFragment.newInstance("fansagent"));
        }
        return rootView;
    }
}
