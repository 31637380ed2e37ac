/*
 * Shows the signed-in user's listed houses from the houselist endpoint, lets the user delete one
 * after a confirmation dialog, and opens ChooseHouseTypeActivity from the title bar's right
 * button. onCreate builds the views, sets the right button's state from
 * MyApplication.pendingIndex, then requests the list. The response builds the adapter and
 * registers this activity as its listener. A successful delete removes the entry from manageBean's
 * list and notifies the adapter. After each change, refreshEmptyView switches between the list and
 * the no-data layout.
 */
package cn.com.dallavik.house.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.bean.HouseBean;
import cn.com.dallavik.house.adapter.HouseManageAdapter;
import cn.com.dallavik.house.bean.HouseManageBean;
import cn.com.dallavik.utils.ConfirmDialogHelper;
import cn.com.dallavik.utils.Logger;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.utils.http.HttpJsonResponse;
import com.loopj.android.http.RequestParams;

/**
 * 房源管理
 */
public class HouseManageActivity extends TitleActivity implements HouseManageAdapter.HouseManageListener {

	ListView houseListView;
	HouseManageAdapter houseAdapter;
	/**
	 * Parsed houselist response; it stays null until a load succeeds, and refreshEmptyView treats
	 * null as an empty list.
	 */
	HouseManageBean manageBean;

	private TextView manageTextView;
	private LinearLayout noDataLayout;
	private ConfirmDialogHelper dialogManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_housemanage, null));
		setTitleText("我要卖房");
		// Created before the list loads, because initViews shows the delete confirmation through
		// this helper.
		dialogManager = new ConfirmDialogHelper(getSupportFragmentManager(), this);
		initViews4();
		loadHouseList();
	}

	private void initViews4() {
		manageTextView = (TextView) this.findViewById(R.id.manage_tv_many);
		houseListView = (ListView) findViewById(R.id.house_manage_listview);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);

		Logger.log("manageMyApplication.PUB_HOUSE", "" + MyApplication.pendingIndex);

		// Runs after manageTextView is looked up, since it changes that view's visibility.
		updateManageState();
		setRightImage(R.mipmap.sale_house_reaese, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent().setClass(HouseManageActivity.this, ChooseHouseTypeActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * setImageAlpha needs API level 16, which this annotation declares.
	 */
	@TargetApi(16)
	final void updateManageState() {
		// A pendingIndex of 3 shows manageTextView and disables the publish button, dimming its
		// image to alpha 60 of 255 (about 24%); any other value enables it at full alpha.
		if (MyApplication.pendingIndex == 3) {
			manageTextView.setVisibility(View.VISIBLE);
			setRightEnabled(false);
			rightImageButton.setImageAlpha(60);
		} else {
			manageTextView.setVisibility(View.GONE);
			setRightEnabled(true);
			rightImageButton.setImageAlpha(255);
		}
	}

	private void loadHouseList() {
		RequestParams params = new RequestParams();
		params.put("citycode", MyApplication.cityCode);
		params.put("token", MyApplication.userInfo.getToken());
		params.put("mobile", MyApplication.userInfo.getMobile());
		// On failure nothing is parsed, so manageBean keeps its previous value; if nothing was
		// ever loaded, the final refreshEmptyView shows the no-data layout.
		new HttpClient(this).request(ApiUrls.getUrl("appnew_user/houselist"), params, new HttpJsonResponse() {
			@Override
			public void onResponse(boolean success, JSONObject json, VolleyError error) {
				if (success) {
					manageBean = JSON.parseObject(json.toString(), HouseManageBean.class);
					houseAdapter = new HouseManageAdapter(HouseManageActivity.this, manageBean.getList());
					houseListView.setAdapter(houseAdapter);
					houseAdapter.setHouseManageListener(HouseManageActivity.this);
					refreshEmptyView();
				}

				refreshEmptyView();
			}
		});
	}

	final void refreshEmptyView() {
		// A null bean, a null list and a zero-size list all count as empty.
		if (manageBean == null || manageBean.getList() == null || manageBean.getList().size() == 0) {
			houseListView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			houseListView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the dialog's confirm button deletes. The row is read from getDeletePosition at click
	 * time, not when the dialog opens.
	 */
	@Override
	public void initViews() {
		dialogManager.showConfirmDialog("确定删除房源信息？", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 删除
				deleteHouse(houseAdapter.getDeletePosition());
			}
		}, "确定");
		updateManageState();
	}

	/**
	 * position indexes manageBean's list twice, once for houseid and again for the removal after
	 * success, so that list must not change in between.
	 */
	private void deleteHouse(final int position) {
		RequestParams params = new RequestParams();
		params.put("citycode", MyApplication.cityCode);
		params.put("token", MyApplication.userInfo.getToken());
		params.put("mobile", MyApplication.userInfo.getMobile());
		params.put("houseid", ((HouseBean) manageBean.getList().get(position)).getId());
		new HttpClient(this).request(ApiUrls.getUrl("appnew_user/delhouse"), params, new HttpJsonResponse() {
			@Override
			public void onResponse(boolean success, JSONObject json, VolleyError error) {
				if (success) {
					// The row is removed only after the server confirms; a failed request leaves
					// the list as it was.
					manageBean.getList().remove(position);
					houseAdapter.notifyDataSetChanged();
					refreshEmptyView();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result of RESULT_OK closes this screen, whatever the request code.
		if (resultCode == RESULT_OK)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
