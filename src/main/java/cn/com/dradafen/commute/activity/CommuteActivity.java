/*
 * Lets the user pick a commute destination and a commute time, then opens the house map with both.
 * On creation it builds a four-node seek bar and requests the current location, and a successful
 * fix fills searchBean and the name label. Tapping the name opens SearchMapActivity under request
 * code 100, and the result it returns replaces searchBean. Tapping go copies the chosen time into
 * searchBean and passes it as the "searchMapBean" extra, so a location fix or a search result must
 * arrive first.
 */
package cn.com.dradafen.commute.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.map.bean.SearchMapBean;
import cn.com.dradafen.house.activity.HouseOnMapActivity;
import cn.com.dradafen.utils.LocationHelper;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.views.NodeSeekBarHorizontal;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

public class CommuteActivity extends TitleActivity {
    private TextView   nameView;
    private TextView   locationView;
    private TextView   goView;
    /**
     * Destination handed to the map screen; it is null until a location fix or a search result
     * arrives, and the go button stops with a toast while it is null.
     */
    private SearchMapBean searchBean;
    /**
     * Commute minutes as text, written only by the seek bar listener and copied into searchBean
     * when go is tapped; it stays null until that listener fires.
     */
    private String     commuteTime;
    private NodeSeekBarHorizontal seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_commute, null));

        setTitleText("通勤找房");
        initViews();
        // Location is requested at once so the destination can be filled without any tap.
        locate();
    }

    private void initViews() {
        seekBar = (NodeSeekBarHorizontal) findViewById(R.id.seekbar);
        nameView = (TextView) findViewById(R.id.tv_name);
        locationView = (TextView) findViewById(R.id.tv_location);
        goView = (TextView) findViewById(R.id.tv_go);
        nameView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        goView.setOnClickListener(this);
        initSeekBar();
    }
    private void initSeekBar(){
        List<NodeSeekBarHorizontal.NodeItem> drawList = new ArrayList<>();
        for(int i=0;i<4;i++){
            NodeSeekBarHorizontal.NodeItem item = new NodeSeekBarHorizontal.NodeItem();
            item.drawable = getResources().getDrawable(R.mipmap.circle_white);
            // Node labels are 15, 30, 45 and 60, from 15*i+15 for i = 0 to 3.
            item.text = (15*i+15)+"";
            drawList.add(item);
        }
        seekBar.initItems(drawList);
        seekBar.setCustomSeekBarListener(new NodeSeekBarHorizontal.OnSeekChangeListener() {
            @Override
            public void onSeekChange(int achieve) {
                // Maps the node index back to the same minutes as its label; for example, index 2
                // gives 2*15+15 = 45.
                commuteTime=(achieve * 15 + 15)+"";
            }
        });

        // select the second node shortly after the layout is shown
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Index 1 carries the 30 label.
                seekBar.moveTo(1, 1000L);
            }
        }.sendEmptyMessageDelayed(0, 300L);
    }
    private void locate() {
        LocationHelper.requestLocation(this, new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(BDLocation bdLocation) {
                // The name is built from district, street and street number with empty parts
                // skipped, so a fix with only a district yields just the district.
                String address = "";
                if (!TextUtils.isEmpty(bdLocation.getDistrict())) {
                    address += bdLocation.getDistrict();
                }
                if (!TextUtils.isEmpty(bdLocation.getStreet())) {
                    address += bdLocation.getStreet();
                }
                if (!TextUtils.isEmpty(bdLocation.getStreetNumber())) {
                    address += bdLocation.getStreetNumber();
                }

                searchBean = new SearchMapBean();
                searchBean.setBaidux(bdLocation.getLongitude() + "");
                searchBean.setBaiduy(bdLocation.getLatitude() + "");
                // The bean keeps the address even when it is empty; the prompt text below goes
                // only to the label.
                searchBean.setName(address);

                if (TextUtils.isEmpty(address)) {
                    address = "请输入公司地址";
                }
                nameView.setText(address);
            }

            @Override
            public void onError(String reason) {
                showToast("定位失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_name:
                AnalyticsUtils.onEvent(getApplicationContext(), "Commute_address_tap");
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(new Intent(getApplicationContext(), SearchMapActivity.class), 100);
                break;
            case R.id.tv_location:
                AnalyticsUtils.onEvent(getApplicationContext(), "Commute_locate_tap");
                locate();
                break;
            case R.id.tv_go:
                if (searchBean == null) {
                    showToast("请指定您的位置信息");
                    return;
                }
                AnalyticsUtils.onEvent(getApplicationContext(), "Commute_confirm_tap");
                Intent intent = new Intent(getApplicationContext(), HouseOnMapActivity.class);

                searchBean.setTime(commuteTime);
                intent.putExtra("searchMapBean", searchBean);
                intent.putExtra("from","house_commute");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // A cancelled search or missing data leaves the previous searchBean and label
            // unchanged.
            if (resultCode == RESULT_OK && data != null) {
                searchBean = (SearchMapBean) data.getSerializableExtra("searchMapBean");
                nameView.setText(searchBean.getName());
            }
        }
    }

}
