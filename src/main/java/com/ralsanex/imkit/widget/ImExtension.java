/*
 * Builds the conversation input bar in code and routes user actions to an InputEventListener and
 * the registered plugins. The plugin list is read from ExtensionManager once in the constructor,
 * and a plugin's index in it is used both for its panel item and for its request codes. Plugin
 * clicks and permission requests need a Fragment set through setFragment, and permission results
 * need it too; without one they are ignored. Request codes pack the plugin index above the low 8
 * bits, so results coming back through the page can be routed to the plugin that asked.
 */
package com.ralsanex.imkit.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.extension.PluginModule;
import com.ralsanex.imkit.extension.PluginPermissionResultCallback;
import com.ralsanex.imkit.input.InputEventListener;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.utils.DensityUtils;
import com.ralsanex.imlib.utils.PermissionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话页底部的输入栏：文字/语音切换、输入框、按住说话、插件面板和发送按钮。
 * 插件来自 ExtensionManager；插件发起的页面请求和权限请求用 buildRequestCode 编码，
 * 结果经会话页转回到发起的插件。
 */
public class ImExtension extends LinearLayout {
    /**
     * Plugins fill the panel four per row.
     */
    private static final int PANEL_COLUMNS = 4;

    /**
     * Snapshot taken at construction; extensions registered later do not appear in this bar.
     */
    private final List<PluginModule> plugins;
    /**
     * Pending permission callbacks keyed by the encoded request code; each is removed when its
     * result arrives.
     */
    private final Map<Integer, PluginPermissionResultCallback> permissionCallbacks = new HashMap<>();

    private final Button switchButton;
    private final EditText inputEditText;
    private final Button voiceButton;
    private final Button pluginButton;
    private final Button sendButton;
    private final GridLayout pluginPanel;

    private InputEventListener listener;
    private Fragment fragment;
    private String targetId;
    /**
     * Starts in text mode, matching the constructor: edit text shown, voice button hidden.
     */
    private boolean textMode = true;

    public ImExtension(Context context) {
        this(context, null);
    }

    public ImExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F6F6F6"));
        // Must run before the panel loop below, which creates one item per plugin.
        plugins = ExtensionManager.getPluginModules();

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(context, 6);
        bar.setPadding(padding, padding, padding, padding);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        switchButton = new Button(context);
        switchButton.setText("语音");
        bar.addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        inputEditText = new EditText(context);
        inputEditText.setMaxLines(4);
        bar.addView(inputEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        voiceButton = new Button(context);
        voiceButton.setText(R.string.im_audio_input);
        voiceButton.setVisibility(GONE);
        bar.addView(voiceButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        pluginButton = new Button(context);
        pluginButton.setText("+");
        bar.addView(pluginButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setVisibility(GONE);
        bar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        pluginPanel = new GridLayout(context);
        pluginPanel.setColumnCount(PANEL_COLUMNS);
        pluginPanel.setVisibility(GONE);
        addView(pluginPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < plugins.size(); i++) {
            pluginPanel.addView(createPluginItem(context, i));
        }

        // Listeners are attached only after every view exists, because they touch several of them.
        bindViews();
    }

    /**
     * Each item is a 48dp icon over a 12sp title, inside 12dp padding.
     */
    private View createPluginItem(Context context, int index) {
        PluginModule plugin = plugins.get(index);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dp2px(context, 12);
        item.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(plugin.obtainDrawable(context));
        int size = DensityUtils.dp2px(context, 48);
        item.addView(icon, new LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setText(plugin.obtainTitle(context));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        item.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The item keeps its index; callOnClickExtensionBarPlugin checks it against the list
        // again.
        item.setOnClickListener(v -> callOnClickExtensionBarPlugin(index));
        return item;
    }

    private void bindViews() {
        switchButton.setOnClickListener(v -> {
            // The mode flips before the listener runs, so isTextMode already returns the new
            // state.
            setTextMode(!textMode);
            if (listener != null) {
                listener.onSwitchToggleClick(v, this);
            }
        });
        voiceButton.setOnTouchListener((v, event) -> {
            if (listener != null) {
                listener.onVoiceInputToggleTouch(v, event);
            }
            // Returning true consumes every touch event, even with no listener, so the button
            // never handles them itself.
            return true;
        });
        inputEditText.setOnClickListener(v -> {
            // Tapping the field closes the plugin panel, which also triggers onExtensionCollapsed
            // if the panel was open.
            hidePluginPanel();
            if (listener != null) {
                listener.onEditTextClick(inputEditText);
            }
        });
        // With no listener this returns false, leaving the key to default handling.
        inputEditText.setOnKeyListener((v, keyCode, event) -> listener != null && listener.onKey(v, keyCode, event));
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the listener, so the send and plus buttons already match the new
                // text.
                updateSendButton();
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        pluginButton.setOnClickListener(v -> {
            // The plus button toggles: a second tap collapses the panel and hides the keyboard.
            if (pluginPanel.getVisibility() == VISIBLE) {
                collapseExtension();
            } else {
                hideKeyboard();
                pluginPanel.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onPluginToggleClick(v, pluginPanel);
                    // Posted so the height is read after the panel, just made visible, has been
                    // laid out.
                    pluginPanel.post(() -> listener.onExtensionExpanded(pluginPanel.getHeight()));
                }
            }
        });
        sendButton.setOnClickListener(v -> {
            String text = inputEditText.getText().toString();
            if (listener != null) {
                listener.onSendToggleClick(v, text);
            }
            // Only non-blank text is cleared; whitespace-only input stays in the box, although the
            // listener still received it.
            if (text.trim().length() > 0) {
                inputEditText.setText("");
            }
        });
    }

    private void setTextMode(boolean textMode) {
        this.textMode = textMode;
        switchButton.setText(textMode ? "语音" : "键盘");
        inputEditText.setVisibility(textMode ? VISIBLE : GONE);
        voiceButton.setVisibility(textMode ? GONE : VISIBLE);
        // Voice mode also hides the keyboard and the plugin panel.
        if (!textMode) {
            hideKeyboard();
            hidePluginPanel();
        }
        updateSendButton();
    }

    private void updateSendButton() {
        // Send shows only in text mode with non-empty text, and the plus button shows otherwise,
        // so exactly one of the two is visible.
        boolean hasText = textMode && inputEditText.getText().length() > 0;
        sendButton.setVisibility(hasText ? VISIBLE : GONE);
        pluginButton.setVisibility(hasText ? GONE : VISIBLE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    private void hidePluginPanel() {
        // onExtensionCollapsed fires only when the panel actually goes from visible to gone, not
        // on repeated calls.
        if (pluginPanel.getVisibility() == VISIBLE) {
            pluginPanel.setVisibility(GONE);
            if (listener != null) {
                listener.onExtensionCollapsed();
            }
        }
    }

    public void setExtensionClickListener(InputEventListener listener) {
        this.listener = listener;
    }

    /**
     * 插件发送的消息都经 ImCore.sendContent 发往 targetId，输入栏只记下 targetId
     */
    public void setConversation(ConversationType conversationType, String targetId) {
        // conversationType is not kept.
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public boolean isTextMode() {
        return textMode;
    }

    /**
     * 收起插件面板和键盘
     */
    public void collapseExtension() {
        hideKeyboard();
        hidePluginPanel();
    }

    /**
     * 点击插件面板中的第 index 个插件；越界时不做什么
     */
    public void callOnClickExtensionBarPlugin(int index) {
        // The panel is closed before the plugin's onClick runs.
        if (fragment != null && index >= 0 && index < plugins.size()) {
            hidePluginPanel();
            plugins.get(index).onClick(fragment, this);
        }
    }

    /**
     * 插件自己的请求码（0~255）加上插件序号，结果回来时据此找回插件。
     * 例如第 2 个插件的 188 编成 (2 << 8) + 188 = 700。
     */
    public int buildRequestCode(int requestCode, PluginModule plugin) {
        // A plugin that is not in the list gives index -1, so the code keeps only its low byte and
        // onActivityPluginResult drops it.
        int index = plugins.indexOf(plugin);
        // Only the low 8 bits of the plugin's own code survive: 300 becomes 44.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        // Reverses buildRequestCode: 700 >> 8 is 2, giving index 1, and 700 & 0xff hands 188 back
        // to the plugin; codes below 256 give -1 and are ignored.
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < plugins.size()) {
            plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data, targetId);
        }
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode, PluginPermissionResultCallback callback) {
        if (fragment == null) {
            return;
        }
        // A callback that is not a plugin is keyed by the low byte alone, and a second request
        // with the same code replaces the pending callback.
        int code = callback instanceof PluginModule ? buildRequestCode(requestCode, (PluginModule) callback) : requestCode & 0xff;
        permissionCallbacks.put(code, callback);
        PermissionUtils.requestPermissions(fragment, permissions, code);
    }

    public void onRequestPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Removing the entry means each callback fires at most once, and unknown codes are
        // ignored.
        PluginPermissionResultCallback callback = permissionCallbacks.remove(requestCode);
        if (callback != null && fragment != null) {
            // The plugin gets back its own low-byte code, not the encoded one.
            callback.onRequestPermissionsResult(fragment, this, requestCode & 0xff, permissions, grantResults);
        }
    }

    public void showRequestPermissionFailedAlter(String message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public void onDestroy() {
        // Pending callbacks and the fragment are dropped, so permission results and plugin clicks
        // arriving after this are ignored.
        collapseExtension();
        permissionCallbacks.clear();
        fragment = null;
    }
}
