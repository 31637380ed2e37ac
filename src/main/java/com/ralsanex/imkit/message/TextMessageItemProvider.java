/*
 * Shows text messages with emoji parsing, selectable text and clickable links. Link clicks go
 * first to the chat listener registered on ImContext. A long-press menu copies the whole content.
 * While that menu is active, the text view selects all on focus, and its focus is cleared when the
 * menu closes. Summaries are the content cut to 100 characters.
 */
package com.ralsanex.imkit.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.emoji.EmojiParser;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imkit.ui.conversation.provider.ItemOptions;
import com.ralsanex.imkit.widget.AutoLinkTextView;
import com.ralsanex.imkit.widget.LinkMovementHandler;
import com.ralsanex.imkit.widget.prompt.PromptItem;
import com.ralsanex.imlib.core.ImContext;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息
 */
@ProviderConfig(messageContent = TextMessage.class, showReadState = true)
public class TextMessageItemProvider extends BaseItemProvider<TextMessage, TextMessageItemProvider.TextViewHolder> {

    @Override
    public void bindView(Context context, TextViewHolder holder, int position, TextMessage data, Message message) {
        holder.textView.setText(EmojiParser.parse(data.getContent()));
        holder.textView.setTextIsSelectable(true);
        // LinkMovementHandler is given a callback for each link click. The callback returns the
        // listener's answer, so the app can mark the click as handled; with no listener it returns
        // false.
        holder.textView.setMovementMethod(new LinkMovementHandler(text -> {
            ImContext.ChatListener listener = ImContext.getInstance().getListener();
            if (listener != null) {
                return listener.onMessageTextClick(context, text, message);
            }
            return false;
        }));
        holder.textView.stripUnderlines();
    }

    @Override
    public ItemOptions createPromptMenu(Context context, TextViewHolder holder, TextMessage data) {
        return new ItemOptions() {

            @Override
            public List<PromptItem> getPromptItems() {
                List<PromptItem> promptItems = new ArrayList<>();
                // Copies the full stored content rather than the current selection, then confirms
                // with a toast.
                promptItems.add(new PromptItem("复制", v -> {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(data.getContent());
                    Toast.makeText(context, "已复制", Toast.LENGTH_LONG).show();
                }));
                return promptItems;
            }

            @Override
            public void onDeactivate() {
                // Clearing focus when the menu closes drops the selection that select-all-on-focus
                // made.
                holder.textView.clearFocus();
            }

            @Override
            public void onActivate() {
                // Once this is set, the next time the text view gains focus its whole text is
                // selected.
                holder.textView.setSelectAllOnFocus(true);
            }

        };
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_text_message, null);
    }

    /**
     * Left empty, so link taps and text selection are the only responses to taps.
     */
    @Override
    public void onItemClick(Context context, TextViewHolder textViewHolder, int position, TextMessage content, Message message) {

    }

    @Override
    public Spannable getSummary(TextMessage data) {
        // 截取前100个字符
        String content = data.getContent();
        // A 250-character message yields characters 0 to 99; content of 100 characters or fewer is
        // kept whole.
        if (content.length() > 100) {
            content = content.substring(0, 100);
        }
        return new SpannableString(content);
    }

    @Override
    public TextViewHolder createViewHolder(@NonNull View view) {
        return new TextViewHolder(view);
    }

    /**
     * Holds the auto-linking text view, looked up once per inflated row.
     */
    public static class TextViewHolder extends BaseViewHolder2 {

        AutoLinkTextView textView;

        public TextViewHolder(@NonNull View view) {
            super(view);
            this.textView = view.findViewById(R.id.text_message_tv);
        }
    }

}
