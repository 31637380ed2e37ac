/*
 * Callbacks that the conversation input bar sends to its host. They cover panel expand and
 * collapse, taps on the send, voice, switch, emoticon and plugin toggles, text editing and key
 * events, and results from images, location and menus.
 */
package com.ralsanex.imkit.input;

import android.net.Uri;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.LinkedHashMap;

/**
 * 会话输入栏（ImExtension）的事件
 */
public interface InputEventListener {

    void onExtensionExpanded(int height);

    void onExtensionCollapsed();

    /**
     * 点击发送，text 是输入框的内容
     */
    void onSendToggleClick(View v, String text);

    /**
     * 按住说话按钮上的触摸事件
     */
    void onVoiceInputToggleTouch(View v, MotionEvent event);

    /**
     * 文字/语音切换
     */
    void onSwitchToggleClick(View v, ViewGroup layout);

    void onEditTextClick(EditText editText);

    /**
     * The three text callbacks take the same arguments as the methods of the same names in
     * android.text.TextWatcher.
     */
    void onTextChanged(CharSequence s, int start, int before, int count);

    boolean onKey(View v, int keyCode, KeyEvent event);

    /**
     * InputResult declares no constants, so a caller can only pass null here.
     */
    void onInputResult(InputResult resultId, int fileSize);

    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void afterTextChanged(Editable s);

    /**
     * A LinkedHashMap keeps its entries in the order they were inserted.
     */
    void onImageResult(LinkedHashMap<String, Integer> imageResults, boolean isFullImage);

    void onLocationResult(double lat, double lon, String content, Uri path);

    void onMenuClick(int index, int sendCount);

    void onEmoticonToggleClick(View v, ViewGroup layout);

    void onPluginToggleClick(View v, ViewGroup layout);
}
