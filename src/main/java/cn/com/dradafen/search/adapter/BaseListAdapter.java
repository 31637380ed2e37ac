/*
 * Base for ListView adapters that holds an item list, an inflater and helpers tied to a
 * BasicActivity. Items are replaced through setItems, which posts both the swap and
 * notifyDataSetChanged to the UI thread. Toast requests are wrapped in a Message and handled by a
 * Handler created in the constructor. Loading-dialog helpers skip the call while the activity is
 * finishing.
 */
package cn.com.dradafen.search.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.com.dradafen.base.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for BaseAdapter-backed list adapters
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	/**
	 * The only message type the handler reacts to; other what values are passed to the superclass
	 * and ignored.
	 */
	private static final int MESSAGE_TOAST = 12;
	
	/**
	 * Starts empty and stays non-null through setItems, which swaps a null argument for a new
	 * empty list.
	 */
	private List<T> items = new ArrayList<T>();
	protected BasicActivity activity;
	protected LayoutInflater inflater;
	private Handler handler;
	
	public BaseListAdapter(BasicActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// A Handler built with no looper argument attaches to the constructing thread's looper, so
		// toasts appear on that thread; construct adapters on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == MESSAGE_TOAST) {
					displayToast(String.valueOf(msg.obj));
				}
			}
		};

	}

	/**
	 * The resource string is resolved immediately on the caller's thread, and only the text
	 * travels in the message.
	 */
	private Message createMessageRes(int resId) {
		String text = activity.getString(resId);
		return createMessage(text);
	}

	private Message createMessage(String text) {
		// Message.obtain reuses a pooled message instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = MESSAGE_TOAST;
		msg.obj = text;
		return msg;
	}
	
	private void displayToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
	
	public void dismissLoading() {
		// Skips the dialog call once the activity is finishing, so a closing screen's dialog is
		// not touched.
		if(!activity.isFinishing()) {
			activity.dismissProgressDialog();
		}
	}
	
	public List<T> getItems() {
		return items;
	}

	public void setItems(final List<T> items) {
		// Assignment and notification are posted to the UI thread so setItems is usable from background callbacks.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (items == null) {
					BaseListAdapter.this.items = new ArrayList<T>();
				} else {
					// The caller's list is stored as given, not copied, so later changes the
					// caller makes show up on the next redraw.
					BaseListAdapter.this.items = items;
				}
				notifyDataSetChanged();
			}
		});
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is the item's hashCode, or the position for a null entry, so two equal items share an
	 * id.
	 */
	public long getItemId(int position) {
		if (items.get(position) == null)
			return position;
		return items.get(position).hashCode();

	}
	
	public void showLoading(String message, boolean canCancel) {
		if(!activity.isFinishing()) {
			activity.showCancelableLoading(message, canCancel);
		}
	}
	
	public void showToastRes(int resId) {
		handler.sendMessage(createMessageRes(resId));
	}
	
	public void showToast(String text) {
		handler.sendMessage(createMessage(text));
	}
	
	public void startActivity(Class<? extends BasicActivity> clazz) {
		Intent intent = new Intent(activity, clazz);
		activity.startActivity(intent);
	}
	
	public void startActivityWithExtras(Class<? extends BasicActivity> clazz, Bundle bundle) {
		Intent intent = new Intent(activity, clazz);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
}
