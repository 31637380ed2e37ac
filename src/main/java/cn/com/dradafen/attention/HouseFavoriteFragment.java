/*
 * Shows the user's favorited houses in two tabs of AttentionHouseFragment, rent at position 0 and
 * sale at position 1. The from and targetId values come from the hosting activity's intent and are
 * handed to each child. switchTab creates a child the first time its tab opens, then shows that
 * child and hides the other. The radio group drives switchTab, and the sale tab is opened first.
 */
package cn.com.dradafen.attention;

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
 * 房源
 */
public class HouseFavoriteFragment extends BasicFragment {
    private RadioGroup radioGroup;
    private View rootView;
    /**
     * Child fragments by tab position; null means not created yet.
     */
    private Fragment[] fragments = new Fragment[2];
    private String from;
    private String targetId;

    /**
     * 切换至对应的fragment
     */
    private void switchTab(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (fragments[position] == null) {
            if (position == 0) {
                // Each child is built with the favorite category of its tab plus the caller's mode
                // values.
                fragments[position] = AttentionHouseFragment.newInstance("renthouse", from, targetId);
            } else if (position == 1) {
                fragments[position] = AttentionHouseFragment.newInstance("salehouse", from, targetId);
            }
            // Added without a tag, so after recreation the cache starts empty and nothing here
            // looks the old children up again.
            transaction.add(R.id.attention_container, fragments[position]);
        }
        // Makes the chosen child visible and hides the other, if it has been created.
        for (int i = 0; i < fragments.length; i++) {
            if (i == position) {
                transaction.show(fragments[position]);
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    /**
     * 初始化RadioGroup
     */
    private void initRadioGroup(View rootView) {
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_rent:
                        switchTab(0);
                        break;
                    case R.id.rb_sale:
                        switchTab(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_attention_house, null, false);
        // Read from the activity's intent, so chat mode applies to both tabs.
        from = getActivity().getIntent().getStringExtra("from");
        targetId = getActivity().getIntent().getStringExtra("targetId");
        initRadioGroup(rootView);
        // Opens the sale tab first; the rent tab is only created when its button is checked.
        switchTab(1);
        return rootView;
    }
}
