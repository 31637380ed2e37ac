/*
 * Shows the signed-in user's own houses of one kind, either for sale or for rent, and lets the
 * user open, delete or add one. onCreate sets the title, builds the views and fetches the list
 * from appnew_user/houselist. The parsed response is kept in houseManageBean, whose list feeds the
 * adapter and which row clicks and deletes index into. The shared counters
 * MyApplication.saleHouseCount and rentHouseCount decide whether the limit hint shows and whether
 * the add button in the title bar works. A delete starts in onDeleteConfirm, the callback this
 * class implements for HouseManageAdapter, goes through a confirm dialog, then calls
 * appnew_user/delhouse for the row at MyApplication.selectedPosition.
 */
package cn.com.dradafen.house.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.adapter.HouseManageAdapter;
import cn.com.dradafen.house.bean.HouseManageBean;
import cn.com.dradafen.utils.DialogHelper;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 房源管理界面
 */
public class HouseManageActivity extends TitleActivity implements HouseManageAdapter.OnDeleteClickListener {

    /**
     * Read once in onCreate; also sent as the list request's property, passed to the add screen
     * and handed to the adapter.
     */
    private int houseType;// 房源类别（1 为出售，其余为出租）
    private TextView manageManyText;
    private ListView houseListView;
    private LinearLayout noDataLayout;
    /**
     * Null until the first list load succeeds; each later success replaces it, and deleteHouse
     * removes rows from its list by position.
     */
    private HouseManageBean houseManageBean;
    private DialogHelper dialogHelper;
    private HouseManageAdapter houseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_housemanage, null));

        // A missing extra defaults to 1, so the screen falls back to the for-sale list and title.
        houseType = getIntent().getIntExtra("type", 1);
        if (houseType == 1) {
            setTitleText("我要卖房");
        } else {
            setTitleText("我要出租");
        }

        dialogHelper = new DialogHelper(getSupportFragmentManager(), this);
        initViews();
        // The request is sent only after initViews, because its callbacks use houseListView and
        // noDataLayout.
        loadHouseList(houseType);
    }

    private void initViews() {
        manageManyText = (TextView) findViewById(R.id.manage_tv_many);
        houseListView = (ListView) findViewById(R.id.house_manage_listview);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);

        LogUtils.d("manageMyApplication.PUB_HOUSE", "" + MyApplication.saleHouseCount);

        // Sets the hint and the add button from the shared counters before any network result, so
        // a user already at the limit cannot open the add screen.
        refreshManageState();

        setRightIcon(R.mipmap.sale_house_reaese, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseManageActivity.this, ReleaseHouseActivity.class);
                intent.putExtra("type", houseType);
                // Request code 100; onActivityResult does not check it and closes this screen on
                // any RESULT_OK.
                startActivityForResult(intent, 100);
            }
        });
    }

    // 更新状态
    private void refreshManageState() {
        // Only an exact match with 3 counts as the limit: a saleHouseCount of 2 leaves the add
        // button enabled, 3 disables it. Only the counter for this screen's kind is checked.
        if (houseType == 1) {// 出售
            // 发布数量达到上限
            if (MyApplication.saleHouseCount == 3) {
                showLimitHint();
            } else {
                hideLimitHint();
            }
        } else {// 出租
            if (MyApplication.rentHouseCount == 3) {
                showLimitHint();
            } else {
                hideLimitHint();
            }
        }
    }

    // 显示达到上限提示
    @TargetApi(16)
    private void showLimitHint() {
        // Shows the hint, disables the title button and dims its icon to alpha 60 of 255;
        // setImageAlpha needs API 16, hence the annotation.
        manageManyText.setVisibility(View.VISIBLE);
        setRightEnabled(false);
        titleRightIcon.setImageAlpha(60);
    }

    // 隐藏上限提示
    @TargetApi(16)
    private void hideLimitHint() {
        // Reverses showLimitHint: hint gone, button enabled, icon back to full opacity 255.
        manageManyText.setVisibility(View.GONE);
        setRightEnabled(true);
        titleRightIcon.setImageAlpha(255);
    }

    // 加载列表
    private void loadHouseList(final int property) {
        RequestParams params = new RequestParams();
        // Token and mobile identify the user to the server; property picks the sale or rent list.
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        // These calls assume UserManager.getUserInfo(MyApplication.instance) is set before this screen opens.
        params.put("token", UserManager.getUserInfo(MyApplication.instance).getToken());
        params.put("mobile", UserManager.getUserInfo(MyApplication.instance).getMobile());
        params.put("property", property);

        // The loading view is shown in onStart and hidden in onFinish, around both success and
        // failure.
        new HttpClient(this).get(ApiUrls.getUrl("appnew_user/houselist"), params, new HttpClient.HttpCallback() {

            @Override
            public void onStart() {
                HouseManageActivity.this.showLoadingView();
            }

            @Override
            public void onFinish() {
                HouseManageActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                // Each success builds a new adapter over the new list and re-registers the click
                // listener, so both always work on the latest response.
                houseManageBean = JSON.parseObject(result, HouseManageBean.class);
                houseAdapter = new HouseManageAdapter(HouseManageActivity.this, houseManageBean.getList(),
                        HouseManageActivity.this, property);
                houseListView.setAdapter(houseAdapter);
                updateEmptyView();
                houseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // Status 1 or 2 opens the detail screen. Status 0 shows an under-review
                        // message, 3 a review-failed message, and 4 an expired message. Any other
                        // value does nothing.
                        if (houseManageBean.getList().get(position).getCheck_status().equals("2") || houseManageBean.getList().get(position).getCheck_status().equals("1")) {
                            Intent intent = new Intent(HouseManageActivity.this, NewHouseDetailActivity.class);
                            // The row bean is cast to Serializable for the extra, and "from" tells
                            // the detail screen it was opened from house management.
                            intent.putExtra("houseBean", (Serializable) houseManageBean.getList().get(position));
                            intent.putExtra("from", "houseManage");
                            startActivity(intent);
                        } else if (houseManageBean.getList().get(position).getCheck_status().equals("0")) {
                            showToast("正在审核中，请稍后查看！");
                        } else if (houseManageBean.getList().get(position).getCheck_status().equals("3")) {
                            showToast("审核未通过，请修改后重新发布！");
                        } else if (houseManageBean.getList().get(position).getCheck_status().equals("4")) {
                            showToast("房源已过期，您可以重新发布新房源！");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int resultCode, String message) {
                // On failure only the message is shown; any earlier list and adapter stay as they
                // were.
                HouseManageActivity.this.showToast(message);
            }
        });
    }

    // 更新emptyView
    private void updateEmptyView() {
        // A null or empty list hides the ListView and shows the no-data layout; otherwise the
        // reverse.
        if (houseManageBean.getList() == null || houseManageBean.getList().size() == 0) {
            houseListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            houseListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    // 删除房源
    private void deleteHouse(final int position) {
        // position indexes houseManageBean's list, so it must still name the row the user
        // confirmed when the request succeeds.
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("token", UserManager.getUserInfo(MyApplication.instance).getToken());
        params.put("mobile", UserManager.getUserInfo(MyApplication.instance).getMobile());
        // The house id alone picks the row to delete; city, token and mobile are the same values
        // the list request sends.
        params.put("houseid", houseManageBean.getList().get(position).getId());

        new HttpClient(this).get(ApiUrls.getUrl("appnew_user/delhouse"), params, new HttpClient.HttpCallback() {

            @Override
            public void onStart() {
                HouseManageActivity.this.showProgressDialog();
            }

            @Override
            public void onFinish() {
                HouseManageActivity.this.dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                showToast("删除成功");
                // The counter only goes down to 0. Decrementing before refreshManageState lets a
                // user at the limit add again: 3 becomes 2 and the add button is re-enabled.
                if (houseType == 1) {// 出售
                    if (MyApplication.saleHouseCount != 0)
                        MyApplication.saleHouseCount--;
                } else {// 出租
                    if (MyApplication.rentHouseCount != 0)
                        MyApplication.rentHouseCount--;
                }
                refreshManageState();
                // The row is removed from houseManageBean's list, which was given to the adapter,
                // and the adapter is told to redraw. updateEmptyView then shows the empty layout
                // if that was the last row.
                houseManageBean.getList().remove(position);
                houseAdapter.notifyDataSetChanged();
                updateEmptyView();
            }

            @Override
            public void onFailure(int resultCode, String message) {
                showToast(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful return, such as after publishing from the add screen, closes this screen
        // rather than reloading the list; the super call runs either way.
        if (resultCode == RESULT_OK) {// 返回成功时关闭界面
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDeleteConfirm() {
        // The delete runs only from the dialog's confirm button, using
        // MyApplication.selectedPosition as it is at the moment of the tap.
        dialogHelper.showConfirmDialog("确定删除房源信息？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteHouse(MyApplication.selectedPosition);
            }
        }, "确定");
        // Runs as soon as the dialog opens, before any delete; the counters change only in
        // deleteHouse's success path, which calls refreshManageState again.
        refreshManageState();
    }

}
