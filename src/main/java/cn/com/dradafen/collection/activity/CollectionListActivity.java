/*
 * Hosts three collection tabs (esf, zf, xq), each backed by a fragment created on first use in the
 * collection_group container. Both the initial house_type extra (through showTab) and tab taps
 * (through switchTab, keyed by view id) follow the same steps. First all existing fragments are
 * hidden in one transaction and every label and indicator is reset. Then the chosen tab is
 * highlighted and its fragment is either added or shown. The three fragment fields are the shared
 * state; after recreation they are recovered from the fragment manager so that existing fragments
 * are shown rather than added again. OK results with request codes 1 to 3 refresh the matching
 * fragment.
 */
package cn.com.dradafen.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.collection.fragment.HouseCollectionFragment;
import cn.com.dradafen.collection.fragment.NewHouseCollectionFragment;
import cn.com.dradafen.collection.fragment.RentCollectionFragment;
import cn.com.dradafen.utils.AnalyticsUtils;

public class CollectionListActivity extends TitleActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private RelativeLayout esfLayout, zfLayout, xqLayout;
    private TextView esfText, zfText, xqText;
    private View esfIndicator, zfIndicator, xqIndicator, dividerLine;
    /**
     * Tab to open first, from the house_type extra, defaulting to 1 (esf).
     */
    private int houseType;
    private String from;
    private HouseCollectionFragment houseFragment;
    private RentCollectionFragment rentFragment;
    private NewHouseCollectionFragment newHouseFragment;
    private View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View group = View.inflate(this, R.layout.activity_collection_list, null);
        addView(group);
        setTitleText("我的收藏");

        fragmentManager = getSupportFragmentManager();
        initViews();
        bindClicks();
        from = getIntent().getStringExtra("from");
        // Opened from chat, the xq tab and its divider are hidden, leaving esf and zf.
        if ("chat".equals(from)) {
            xqLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        // Fragments restored by the fragment manager after recreation are reused.
        if (savedInstanceState != null) {
            // Fragments are matched by class, so each field picks up the restored instance of its
            // own type.
            for (Fragment f : fragmentManager.getFragments()) {
                if (f instanceof HouseCollectionFragment) {
                    houseFragment = (HouseCollectionFragment) f;
                } else if (f instanceof RentCollectionFragment) {
                    rentFragment = (RentCollectionFragment) f;
                } else if (f instanceof NewHouseCollectionFragment) {
                    newHouseFragment = (NewHouseCollectionFragment) f;
                }
            }
        }
        houseType = getIntent().getIntExtra("house_type", 1);
        // A value outside 1 to 3 matches no case: every fragment is hidden, all labels are reset
        // and an empty transaction is committed.
        showTab(houseType);

    }

    private void initViews() {
        esfLayout = (RelativeLayout) findViewById(R.id.collection_esf_rel);
        zfLayout = (RelativeLayout) findViewById(R.id.collection_zf_rel);
        xqLayout = (RelativeLayout) findViewById(R.id.collection_xq_rel);

        esfText = (TextView) findViewById(R.id.collection_esf_tv);
        zfText = (TextView) findViewById(R.id.collection_zf_tv);
        xqText = (TextView) findViewById(R.id.collection_xq_tv);

        esfIndicator = findViewById(R.id.collection_esf_view);
        zfIndicator = findViewById(R.id.collection_zf_view);
        xqIndicator = findViewById(R.id.collection_xq_view);

        dividerLine = findViewById(R.id.collection_view_line);

        container = findViewById(R.id.collection_group);
    }

    private void bindClicks() {
        esfLayout.setOnClickListener(this);
        zfLayout.setOnClickListener(this);
        xqLayout.setOnClickListener(this);
    }

    // Selects a tab by house type: 1 = esf, 2 = zf, 3 = xq
    private void showTab(int currentType) {
        // Hiding is committed in its own transaction before the chosen fragment is added or shown
        // in the next one.
        hideFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        esfText.setTextColor(esfText.getResources().getColor(R.color.text_black_color));
        zfText.setTextColor(zfText.getResources().getColor(R.color.text_black_color));
        xqText.setTextColor(xqText.getResources().getColor(R.color.text_black_color));
        esfIndicator.setVisibility(View.GONE);
        zfIndicator.setVisibility(View.GONE);
        xqIndicator.setVisibility(View.GONE);
        switch (currentType) {
            case 1:
                AnalyticsUtils.onEvent(this.getApplicationContext(), "Collection_esf_tap");
                esfText.setTextColor(esfText.getResources().getColor(R.color.title_red));
                esfIndicator.setVisibility(View.VISIBLE);
                // The first visit creates and adds the fragment. Later visits only show it again,
                // so its state is kept between tab switches.
                if (houseFragment == null) {
                    houseFragment = new HouseCollectionFragment();
                    transaction.add(R.id.collection_group, houseFragment);
                } else {
                    transaction.show(houseFragment);
                }
                break;
            case 2:
                AnalyticsUtils.onEvent(this.getApplicationContext(), "Collection_zf_tap");
                zfText.setTextColor(zfText.getResources().getColor(R.color.title_red));
                zfIndicator.setVisibility(View.VISIBLE);
                if (rentFragment == null) {
                    rentFragment = new RentCollectionFragment();
                    transaction.add(R.id.collection_group, rentFragment);
                } else {
                    transaction.show(rentFragment);
                }
                break;
            case 3:
                AnalyticsUtils.onEvent(this.getApplicationContext(), "Collection_xq_tap");
                xqText.setTextColor(xqText.getResources().getColor(R.color.title_red));
                xqIndicator.setVisibility(View.VISIBLE);
                if (newHouseFragment == null) {
                    newHouseFragment = new NewHouseCollectionFragment();
                    transaction.add(R.id.collection_group, newHouseFragment);
                } else {
                    transaction.show(newHouseFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Null fields are skipped, so before any tab has been opened this commits an empty
     * transaction.
     */
    private void hideFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (houseFragment != null) {
            transaction.hide(houseFragment);
        }
        if (rentFragment != null) {
            transaction.hide(rentFragment);
        }
        if (newHouseFragment != null) {
            transaction.hide(newHouseFragment);
        }
        transaction.commit();
    }

    /**
     * Does the same steps as showTab, keyed by the clicked layout id. An id that isn't one of the
     * three tab layouts still hides every fragment and clears all highlights.
     */
    private void switchTab(int id) {
        hideFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        esfText.setTextColor(esfText.getResources().getColor(R.color.text_black_color));
        zfText.setTextColor(zfText.getResources().getColor(R.color.text_black_color));
        xqText.setTextColor(xqText.getResources().getColor(R.color.text_black_color));
        esfIndicator.setVisibility(View.GONE);
        zfIndicator.setVisibility(View.GONE);
        xqIndicator.setVisibility(View.GONE);
        switch (id) {
            case R.id.collection_esf_rel:
                AnalyticsUtils.onEvent(this.getApplicationContext(), "Collection_esf_tap");
                esfText.setTextColor(esfText.getResources().getColor(R.color.title_red));
                esfIndicator.setVisibility(View.VISIBLE);
                if (houseFragment == null) {
                    houseFragment = new HouseCollectionFragment();
                    transaction.add(R.id.collection_group, houseFragment);
                } else {
                    transaction.show(houseFragment);
                }
                break;
            case R.id.collection_zf_rel:
                AnalyticsUtils.onEvent(this.getApplicationContext(), "Collection_zf_tap");
                zfText.setTextColor(zfText.getResources().getColor(R.color.title_red));
                zfIndicator.setVisibility(View.VISIBLE);
                if (rentFragment == null) {
                    rentFragment = new RentCollectionFragment();
                    transaction.add(R.id.collection_group, rentFragment);
                } else {
                    transaction.show(rentFragment);
                }
                break;
            case R.id.collection_xq_rel:
                AnalyticsUtils.onEvent(this.getApplicationContext(), "Collection_xq_tap");
                xqText.setTextColor(xqText.getResources().getColor(R.color.title_red));
                xqIndicator.setVisibility(View.VISIBLE);
                if (newHouseFragment == null) {
                    newHouseFragment = new NewHouseCollectionFragment();
                    transaction.add(R.id.collection_group, newHouseFragment);
                } else {
                    transaction.show(newHouseFragment);
                }
                break;
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The tab is switched before the base click handling runs.
        switchTab(v.getId());
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1, 2 and 3 map to the esf, zf and xq fragments. The matching field is used
        // directly, so its fragment must already have been created. Results other than RESULT_OK
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            houseFragment.refresh();
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            rentFragment.refresh();
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            newHouseFragment.refresh();
        }
    }
}
