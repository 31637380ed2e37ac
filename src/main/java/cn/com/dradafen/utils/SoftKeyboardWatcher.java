/*
 * Detects the soft keyboard on each global layout by measuring how much of the root view's height
 * lies outside the visible window frame. Listeners are notified only when the state flips between
 * open and closed.
 */
package cn.com.dradafen.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A height difference above 250 px counts as open, and one below counts as closed.
     */
    private static final int KEYBOARD_THRESHOLD_PX = 250;
    private final View rootView;
    private final List<SoftKeyboardListener> listeners = new LinkedList<>();

    private boolean keyboardOpen;
    private int keyboardHeight;

    public SoftKeyboardWatcher(View rootView) {
        this(rootView, false);
    }


    /**
     * Registers itself with the view tree on construction. The flag lets callers start in the open
     * state when the keyboard is already showing.
     */
    public SoftKeyboardWatcher(View rootView, boolean keyboardOpen) {
        this.rootView = rootView;
        this.keyboardOpen = keyboardOpen;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyKeyboardHidden() {
        for (SoftKeyboardListener listener : listeners) {
            if (listener != null)
                listener.onKeyboardHidden();
        }
    }

    private void notifyKeyboardShown(final int keyboardHeight) {
        // The height is recorded only on show, so it keeps the last shown value after the keyboard
        // hides.
        this.keyboardHeight = keyboardHeight;
        for (SoftKeyboardListener listener : listeners) {
            if (listener != null)
                listener.onKeyboardShown(keyboardHeight);
        }
    }

    public void addListener(SoftKeyboardListener listener) {
        listeners.add(listener);
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    public void removeListener(SoftKeyboardListener listener) {
        listeners.remove(listener);
    }

    /**
     * Changes the state without notifying anyone, so the next layout compares against this value.
     */
    public void setKeyboardOpen(boolean keyboardOpen) {
        this.keyboardOpen = keyboardOpen;
    }

    @Override
    public void onGlobalLayout() {
        final Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // For example, a root height of 1920 with a visible frame of 1100 gives 820, which exceeds
        // 250, so listeners receive 820.
        final int heightDiff = rootView.getRootView().getHeight() - (rect.bottom - rect.top);

        // A difference of exactly 250 changes nothing, and a repeated state sends no second
        // notification.
        if (!keyboardOpen && heightDiff > KEYBOARD_THRESHOLD_PX) {
            this.keyboardOpen = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardOpen && heightDiff < KEYBOARD_THRESHOLD_PX) {
            this.keyboardOpen = false;
            notifyKeyboardHidden();
        }
    }

    public interface SoftKeyboardListener {

        void onKeyboardHidden();

        void onKeyboardShown(final int keyboardHeight);
    }
}
