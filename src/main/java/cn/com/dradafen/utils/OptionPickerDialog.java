/*
 * Shows a bottom dialog with up to three wheels of strings and reports the chosen values. Each
 * constructor stores its arrays and runs setup, which inflates the layout, sizes the window and
 * fills only the wheels whose arrays are non-empty. Changes on the first two wheels are forwarded
 * to the listener with a wheel number, so a caller can load dependent lists through setSecondItems
 * and setThirdItems. Confirm reads each wheel's current index, looks up its string and hands all
 * pairs, with the picker type, to the listener.
 */
package cn.com.dradafen.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.dradafen.R;
import cn.com.dradafen.views.widget.WheelChangeListener;
import cn.com.dradafen.views.widget.WheelView;
import cn.com.dradafen.views.widget.adapters.ArrayWheelAdapter;

public class OptionPickerDialog extends Dialog implements View.OnClickListener, WheelChangeListener {
    private Context context;
    private OnOptionPickedListener listener;
    private String[] firstItems;
    private String[] secondItems;
    private String[] thirdItems;
    /**
     * Kept across confirms; a level whose array is null keeps its earlier value, which starts as
     * null and index 0.
     */
    private String firstSelected, secondSelected, thirdSelected;
    private int firstIndex, secondIndex, thirdIndex;
    private WheelView firstWheel, secondWheel, thirdWheel;
    /**
     * Passed back unchanged in onConfirm so one listener can tell several pickers apart.
     */
    private int pickerType = 0;

    public interface OnOptionPickedListener {
        public void onWheelChanged(int index, int oldValue, int newValue);

        public void onConfirm(int pickerType, String first, int firstIndex, String second, int secondIndex, String third, int thirdIndex);
    }

    public OptionPickerDialog(Context context, String[] firstItems, int pickerType, OnOptionPickedListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.firstItems = firstItems;
        this.pickerType = pickerType;
        this.listener = listener;
        setup();
    }

    public OptionPickerDialog(Context context, String[] first, String[] second, int pickerType, OnOptionPickedListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.firstItems = first;
        this.secondItems = second;
        this.pickerType = pickerType;
        this.listener = listener;
        setup();
    }

    public OptionPickerDialog(Context context, String[] first, String[] second, String[] third, int pickerType, OnOptionPickedListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.firstItems = first;
        this.secondItems = second;
        this.thirdItems = third;
        this.pickerType = pickerType;
        this.listener = listener;
        setup();
    }

    /**
     * initViews must run first, since populateWheels uses the wheel fields it assigns.
     */
    private void setup() {
        initViews();
        configureWindow();
        populateWheels();
    }

    /**
     * Wheels with null or empty arrays are not touched and keep the visibility the layout gives
     * them; each filled wheel starts at item 0.
     */
    private void populateWheels() {
        if (firstItems != null && firstItems.length > 0) {
            firstWheel.setViewAdapter(new ArrayWheelAdapter<>(context, firstItems));
            firstWheel.setCurrentItem(0);
            firstWheel.setVisibility(View.VISIBLE);
        }
        if (secondItems != null && secondItems.length > 0) {
            secondWheel.setViewAdapter(new ArrayWheelAdapter<>(context, secondItems));
            secondWheel.setCurrentItem(0);
            secondWheel.setVisibility(View.VISIBLE);
        }
        if (thirdItems != null && thirdItems.length > 0) {
            thirdWheel.setViewAdapter(new ArrayWheelAdapter<>(context, thirdItems));
            thirdWheel.setCurrentItem(0);
            thirdWheel.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_wheel);
        firstWheel = (WheelView) findViewById(R.id.wheel1);
        secondWheel = (WheelView) findViewById(R.id.wheel2);
        thirdWheel = (WheelView) findViewById(R.id.wheel3);

        firstWheel.addChangingListener(this);
        secondWheel.addChangingListener(this);
        thirdWheel.addChangingListener(this);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_enter).setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager manager = window.getWindowManager();
        Display display = manager.getDefaultDisplay();
        // Dims what lies behind to 30 percent and stretches the dialog across the full display
        // width, pinned to the bottom.
        params.dimAmount = 0.3f;
        params.width = display.getWidth();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == firstWheel) {
            listener.onWheelChanged(1, oldValue, newValue);
        } else if (wheel == secondWheel) {
            listener.onWheelChanged(2, oldValue, newValue);
        }
    }

    /**
     * Updates both the field and the wheel, so a later confirm reads the new array at the wheel's
     * position.
     */
    public void setSecondItems(String[] items, int index) {
        this.secondItems = items;
        secondWheel.setViewAdapter(new ArrayWheelAdapter<>(context, items));
        secondWheel.setCurrentItem(index);
    }

    public void setThirdItems(String[] items, int index) {
        this.thirdItems = items;
        thirdWheel.setViewAdapter(new ArrayWheelAdapter<>(context, items));
        thirdWheel.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_enter:
                // firstItems is read without a null check, so confirming needs it non-null with
                // the wheel's index in range.
                firstIndex = firstWheel.getCurrentItem();
                firstSelected = firstItems[firstIndex];
                // A level with no array keeps its previous selected string and index in the
                // callback.
                if (secondItems != null) {
                    secondIndex = secondWheel.getCurrentItem();
                    secondSelected = secondItems[secondIndex];
                }
                if (thirdItems != null) {
                    thirdIndex = thirdWheel.getCurrentItem();
                    thirdSelected = thirdItems[thirdIndex];
                }
                listener.onConfirm(pickerType, firstSelected, firstIndex, secondSelected, secondIndex, thirdSelected, thirdIndex);
                dismiss();
                break;
        }
    }
}
