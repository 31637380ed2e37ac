/*
 * Shows the current user's saved publish drafts, read from preferences under a key built from the
 * username. A swipe menu deletes a row by removing it from the list and writing the whole list
 * back under the same key. Tapping a row reopens it in PublishActivity, and when that activity
 * returns OK or cancelled the list is reloaded from preferences. The adapter holds the drafts list
 * itself, so every change is made to that one list and followed by notifyDataSetChanged.
 */
package cn.com.dradafen.mine.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.PublishEntity;
import cn.com.dradafen.circle.activity.PublishActivity;
import cn.com.dradafen.mine.adapter.DraftAdapter;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.views.swipelistview.MenuCreator;
import cn.com.dradafen.views.swipelistview.SwipeMenu;
import cn.com.dradafen.views.swipelistview.SwipeMenuItem;
import cn.com.dradafen.views.swipelistview.SwipeMenuListView;

import com.ralsanex.library.utils.AppUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends TitleActivity {
	private SwipeMenuListView		listView;
	private DraftAdapter			adapter;
	private LinearLayout			emptyLay;

	/**
	 * The same list instance is given to the adapter, so it is only cleared and refilled, never
	 * reassigned.
	 */
	private List<PublishEntity>	drafts	= new ArrayList<>();
	/**
	 * The draft key is built once per activity instance (in onCreate, once the activity has its
	 * context), so drafts of another user are never seen here.
	 */
	private String							draftKey;

	private void initView() {
		listView = (SwipeMenuListView) findViewById(R.id.draft_lv);
		emptyLay = (LinearLayout) findViewById(R.id.draft_empty_lay);
		adapter = new DraftAdapter(this, drafts);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyLay);
		// Loads before the listeners are set; draftKey must already be assigned, which onCreate
		// does before calling initView.
		loadDrafts();
		listView.setMenuCreator(new MenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(DraftActivity.this);
				// Each row gets one red delete item, 60dp wide, with a white title and an icon.
				item.setBackground(new ColorDrawable(Color.rgb(0xef, 0x5f, 0x4d)));
				item.setWidth(AppUtils2.dp2px(DraftActivity.this, 60));
				item.setTitle("删除");
				item.setTitleSize(16);
				item.setIcon(R.mipmap.tools_delimg);
				item.setTitleColor(Color.WHITE);
				menu.addMenuItem(item);
			}

		});
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes drafts directly, and the whole remaining list is persisted, so
				// preferences always hold the current list and not a delta.
				drafts.remove(position);
				adapter.notifyDataSetChanged();
				PrefsUtil.putSerializable(DraftActivity.this, draftKey, (Serializable) drafts);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DraftActivity.this, PublishActivity.class);
				// The entity is sent whole as "recover" and its gid is also sent as a separate
				// extra; request code 100 marks the return.
				intent.putExtra("recover", (Serializable) drafts.get(position));
				intent.putExtra("gid", drafts.get(position).gid);
				startActivityForResult(intent, 100);
			}
		});
	}

	protected void loadDrafts() {
		// A missing key yields null, which becomes an empty list so the adapter shows the empty
		// view.
		List<PublishEntity> list = (ArrayList<PublishEntity>) PrefsUtil.getSerializable(this, draftKey);
		if (null == list) {
			list = new ArrayList<>();
		}
		drafts.clear();
		drafts.addAll(list);
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after OK or CANCELED, because the publish screen may have changed or removed the
		// stored drafts either way; other result codes leave the list as it is.
		if (Activity.RESULT_OK == resultCode || Activity.RESULT_CANCELED == resultCode) {
			loadDrafts();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_draft);
		setTitleText("草稿箱");
		// Key example: username "amy" gives "publishDraftamy".
		draftKey = "publishDraft" + UserManager.getUserInfo(this).getUsername();
		initView();
	}	
}
