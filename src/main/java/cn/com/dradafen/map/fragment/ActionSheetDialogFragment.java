/*
 * A bottom-anchored action-sheet dialog whose content is a layout resource id given to the
 * constructor. The id is written to the saved state and read back in onCreateDialog, so a copy
 * rebuilt through the no-argument constructor still knows its layout. onCreateDialog builds and
 * sizes the window, and onCreateView inflates the same layout and passes it to the view-created
 * listener so callers can wire up its controls. Listeners are plain fields, so they must be set
 * before the view is created and they are not restored with the layout id.
 */
package cn.com.dradafen.map.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.dradafen.R;

import com.ralsanex.library.utils.AppUtils2;

@SuppressLint("ValidFragment")
public class ActionSheetDialogFragment extends DialogFragment {

	/**
	 * Layout resource used both by the Dialog's content and by onCreateView; it is restored from
	 * the "layoutId" key after recreation.
	 */
	private int layoutId;
	private View view;
	private OnViewCreatedListener viewCreatedListener;
	private OnDismissListener dismissListener;

	public ActionSheetDialogFragment() {
	}

	public ActionSheetDialogFragment(int layout) {
		layoutId = layout;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("layoutId", layoutId);
	}

	/**
	 * The window is sized from the activity's display: width loses the pixel value AppUtils2.dp2px
	 * gives for 40 and height for 80. For example, if those come to 120 and 240 on a 1080x1920
	 * display, the sheet is 960x1680.
	 */
	private void setWindowParams(Dialog dialog) {
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.windowAnimations = R.style.dialogAnim;
		params.gravity = Gravity.BOTTOM;
		// Assigning flags replaces any existing window flags, leaving only FLAG_DIM_BEHIND; with
		// dimAmount 0 the background is not visibly darkened.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.0f;

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.width = dm.widthPixels - AppUtils2.dp2px(getActivity(), 40);
		params.height = dm.heightPixels - AppUtils2.dp2px(getActivity(), 80);

		// Pushes the edited attributes to the dialog window; editing params alone would not apply
		// them.
		dialog.onWindowAttributesChanged(params);
		// setFlags(mask, mask) sets each bit: NOT_TOUCH_MODAL passes touches outside the sheet to
		// the windows behind it, and WATCH_OUTSIDE_TOUCH still reports them to this window.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
	}

	public void setOnDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setOnViewCreatedListener(OnViewCreatedListener viewCreatedListener) {
		this.viewCreatedListener = viewCreatedListener;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		// The bundle is only non-null on recreation; the current layoutId is the fallback if the
		// key is absent.
		if (bundle != null) {
			layoutId = bundle.getInt("layoutId", layoutId);
		}
		final Dialog dialog = new Dialog(getActivity(), R.style.actionSheetDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		dialog.setCanceledOnTouchOutside(true);
		setWindowParams(dialog);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(layoutId, container);
		if (viewCreatedListener != null) {
			viewCreatedListener.onViewCreated(this, view);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
		// The fragment removes itself when its view is torn down; commitAllowingStateLoss lets
		// this run even after state has been saved.
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		super.onDestroyView();
	}

	public interface OnViewCreatedListener {
		void onViewCreated(ActionSheetDialogFragment dialog, View view);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
