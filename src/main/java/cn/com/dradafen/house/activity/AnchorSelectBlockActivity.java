/*
 * Lets the user pick a block: the left list shows the titles from the "block_list" extra minus its
 * first entry, and the right list shows the blocks of the checked title. Checking a title radio
 * rebuilds the right list through showChildBlocks. Tapping a block marks it, returns the title
 * position plus one and the block code as an OK result, and finishes. titleIndex, childIndex and
 * childBlockList are shared by both adapters and the click listeners. onCreate must find the views
 * before initData fills them, and initData must run before bindListeners.
 */
package cn.com.dradafen.house.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.house.bean.AnchorBlockBean;
import cn.com.dradafen.house.bean.AnchorTitleBean;

import com.ralsanex.library.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**区域搜索的相关板块*/
public class AnchorSelectBlockActivity extends TitleActivity {

	private ListView titleListView,childListView;
	private List<AnchorTitleBean> titleList;
	private List<AnchorBlockBean> childBlockList;
	private Context context;
	private SubBlockAdapter childAdapter;
	/**
	 * titleIndex is a position in titleList after its first entry is dropped; childIndex is the
	 * row whose code matches the "block" extra. Both start at 0.
	 */
	private int titleIndex=0,childIndex=0;


	private void initData() {

		titleList = new ArrayList<>();
		childBlockList = new ArrayList<>();

		// Replaces the empty list made above. The extra must be present and hold at least two
		// titles, since one is removed and get(titleIndex) below needs one left.
		titleList = (List<AnchorTitleBean>) getIntent().getSerializableExtra("block_list");

		//移除第一个title
		titleList.remove(0);

		// If several titles have isSelect 1, the last one wins; if none do, titleIndex stays 0 and
		// the first remaining title is shown.
		for (int i = 0; i <titleList.size() ; i++) {
			if(titleList.get(i).getIsSelect()==1){
				titleIndex=i;
			}
		}

		titleListView.setAdapter(new TitleBlockAdapter());

		//设置首次显示的位置
		titleListView.setSelection(titleIndex);

		showChildBlocks(titleList.get(titleIndex).getBlock());
	}

	/**
	 * Points childBlockList at the given list itself, so isSelect marks set here and in the click
	 * listener stay on that title's beans. A null list gives the adapter a count of 0.
	 */
	private void showChildBlocks(List<AnchorBlockBean> block) {

		childBlockList = block;
		
		//遍历数据,设置选中的板块
		if(block!=null&&block.size()>0){
			for (int i = 0; i <childBlockList.size() ; i++) {
				// A row matches when its code equals the "block" extra; the last match sets
				// childIndex.
				if(childBlockList.get(i).getCode().equals(getIntent().getStringExtra("block"))){
					childIndex=i;
					childBlockList.get(i).setIsSelect(1);
				}
			}
		}
		
		// The first call only creates and attaches the adapter; later calls refresh it and scroll
		// to childIndex.
		if(childAdapter==null){
			childAdapter = new SubBlockAdapter();
			childListView.setAdapter(childAdapter);
		}else{
			childAdapter.notifyDataSetChanged();
			childListView.setSelection(childIndex);
		}

	}

	private void bindListeners() {

		//取消
		setRightText("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only records the position; the blocks are reloaded by the radio's
				// OnCheckedChangeListener in TitleBlockAdapter.
				titleIndex = position;
			}
		});

		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clears every mark first so only the tapped block is red when the list redraws.
				for (AnchorBlockBean blockBean:childBlockList) {
					blockBean.setIsSelect(0);
				}
				childBlockList.get(position).setIsSelect(1);
				childAdapter.notifyDataSetChanged();

				Intent intent = new Intent();
				// Adds back the title removed in initData, so the index refers to the caller's
				// list: the second shown title, titleIndex 1, is returned as 2.
				intent.putExtra("index",titleIndex+1);
				intent.putExtra("child_block",childBlockList.get(position).getCode());
				setResult(Activity.RESULT_OK,intent);
				finish();

			}
		});
	}

	private void initView() {

		titleListView = (ListView) findViewById(R.id.listview1);
		childListView = (ListView) findViewById(R.id.listview2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view=LayoutInflater.from(this).inflate(R.layout.activity_select_block, null);
		addView(view);
		setTitleText("选择区域");
		setLeftVisibility(View.INVISIBLE);

		context=this;

		initView();
		initData();
		bindListeners();
		
	}

	/**
	 * 子区域板块
	 */
	class SubBlockAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return childBlockList==null?0:childBlockList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView==null){
					convertView=new TextView(context);
			}
			TextView tv=(TextView)convertView;
			// Color is reset to black on every bind because a recycled TextView may still be red
			// from an earlier selected row.
			tv.setTextColor(getResources().getColor(R.color.text_black));//没有选中
			tv.setPadding(0, AppUtils2.dp2px(context,12), 0, AppUtils2.dp2px(context,12));

			tv.setText(childBlockList.get(position).getName());

			if(childBlockList.get(position).getIsSelect()==1){
				tv.setTextColor(getResources().getColor(R.color.text_red));//选中

			}

			return convertView;
		}
	}


	/**
	 * 区域板块title
	 */
	class TitleBlockAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return titleList==null?0:titleList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new RadioButton on every call instead of reusing convertView, so no listener
		 * or checked state carries over between rows; the checked row is always the one at
		 * titleIndex.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			//R.layout.item_block 是一个 RadioButton
			RadioButton rb = (RadioButton) View.inflate(context, R.layout.item_block, null);

			rb.setText(titleList.get(position).getName());

			if(position==titleIndex) {
				rb.setChecked(true);
			}else{
				rb.setChecked(false);
			}
			if(rb.isChecked()==true){
				rb.setTextColor(getResources().getColor(R.color.text_red));
			}else{
				rb.setTextColor(getResources().getColor(R.color.text_black));
			}

			// The listener is attached after setChecked, so binding a row does not fire it; only a
			// user check reloads the blocks.
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){

						titleIndex=position;

						//刷新子板块列表
						showChildBlocks(titleList.get(position).getBlock());
						// Redraws the titles so the previously checked row loses its check and red
						// color.
						notifyDataSetChanged();
					}
				}
			});

			return rb;

		}
	}

}
