/*
 * Shows recorded HTTP calls, one item_http_record row per HttpRecordUtils.HttpData, through
 * BaseQuickAdapter. Each row shows a shortened URL with the request type, and the time. Tapping
 * the params text opens an alert holding the params and the calling page name, with a button that
 * copies that text. Tapping the response text unescapes the response and shows it in a dialog
 * built on JsonTreeAdapter. The context must be a TitleActivity, whose alertDialog the params tap
 * uses.
 */
package cn.com.dradafen.mine.adapter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpRecordUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HttpRecordAdapter extends BaseQuickAdapter<HttpRecordUtils.HttpData, HttpRecordAdapter.ViewHolder> {

    /**
     * Used for inflating dialogs, reading the clipboard service and the TitleActivity cast. Any
     * other kind of context makes the params tap throw ClassCastException.
     */
    private Context context;


    public HttpRecordAdapter(Context context, @NonNull List<HttpRecordUtils.HttpData> list) {
        super(R.layout.item_http_record, list);
        this.context = context;
    }

    /**
     * Called by BaseQuickAdapter for each row it binds. Both listeners are set anew every time so
     * a recycled holder acts on its current record, which the anonymous classes capture through
     * the final httpData.
     */
    @Override
    protected void convert(ViewHolder viewHolder, final HttpRecordUtils.HttpData httpData) {
        // Every occurrence of the environment base URL, then of "apikongv2/", is removed, and the
        // type is appended in parentheses. For example, base + "apikongv2/user/info" with type
        // "GET" shows as "user/info(GET)".
        viewHolder.urlTv.setText(
                httpData.getUrl().replace(ApiPaths.getEnvBaseUrl(), "").replace("apikongv2/", "") + "(" + httpData.getType() + ")");
        viewHolder.timeTv.setText(String.valueOf(httpData.getTime()));
        viewHolder.paramsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A line break after every comma spreads the params over several lines, so a
                // string such as "a=1, b=2" becomes "a=1,\n b=2". The page name is appended after
                // them.
                final String s = httpData.getParams().toString().replace(",", ",\n") + " 请求页面:" + httpData.getPageName();
                ((TitleActivity) context).alertDialog.setTitle("").setMessage(s)
                        .setPositiveButton("复制参数", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The copied text is the same string s shown in the dialog; a
                                // short toast then confirms the copy.
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.
                                        CLIPBOARD_SERVICE);
                                cmb.setText(s);
                                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();

                            }
                        })
                        .setNegativeButton("关闭", null).setCancelable(false).show();
            }
        });
        // With zero params the text is hidden, so no empty alert can be opened from it.
        viewHolder.paramsTv.setVisibility(httpData.getParams().size() == 0 ? View.GONE : View.VISIBLE);
        viewHolder.responseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJsonDialog(unescape(httpData.getResponse()));
            }
        });
    }


    // Decodes \\uXXXX escapes as well as \\t, \\r, \\n and \\f; any other escaped char is kept as is.
    public String unescape(String src) {
        int length = src.length();
        StringBuffer tmp = new StringBuffer(length);
        int pos = 0;
        while (pos < length) {
            char ch = src.charAt(pos++);
            if (ch == '\\') {
                char escaped = src.charAt(pos++);
                if (escaped == 'u') {
                    int value = 0;
                    // The four hex digits are folded in by shifting the sum left four bits per
                    // digit. For "0041" the value goes 0, 0, 4, 65, giving 'A'. Any non-hex
                    // character throws IllegalArgumentException.
                    for (int digit = 0; digit < 4; digit++) {
                        char hex = src.charAt(pos++);
                        if (hex >= '0' && hex <= '9') {
                            value = (value << 4) + hex - '0';
                        } else if (hex >= 'A' && hex <= 'F') {
                            value = (value << 4) + 10 + hex - 'A';
                        } else if (hex >= 'a' && hex <= 'f') {
                            value = (value << 4) + 10 + hex - 'a';
                        } else {
                            throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    // The cast keeps the 16-bit value as one UTF-16 char. A character outside the
                    // basic plane therefore needs two consecutive escapes, one per surrogate.
                    tmp.append((char) value);
                    continue;
                }
                if (escaped == 't') {
                    escaped = '\t';
                } else if (escaped == 'r') {
                    escaped = '\r';
                } else if (escaped == 'n') {
                    escaped = '\n';
                } else if (escaped == 'f') {
                    escaped = '\f';
                }
                // Here escaped holds either the mapped control character or the original letter,
                // for example a quote after a backslash stays a quote.
                tmp.append(escaped);
                continue;
            }
            tmp.append(ch);
        }
        return tmp.toString();
    }


    /**
     * The string passed as url is given to JsonTreeAdapter, which fills the dialog's list. The
     * dialog is shown before it is returned, so the caller receives an already visible dialog it
     * can dismiss.
     */
    public Dialog showJsonDialog(String url) {
        final Dialog materialDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = View.inflate(context, R.layout.dialog_json_show, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_json_lv);
        listView.setAdapter(new JsonTreeAdapter(context, url));
        materialDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // lp is the window's own attribute object, edited in place to centre the window and wrap
        // its content. It is then passed to onWindowAttributesChanged before show.
        Window dialogWindow = materialDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        materialDialog.onWindowAttributesChanged(lp);
        materialDialog.show();

        return materialDialog;
    }

    /**
     * Extends BaseViewHolder so BaseQuickAdapter can use it as its holder type. ButterKnife.bind
     * fills the four text views after the base constructor has received the row view.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_http_url)
        TextView urlTv;
        @BindView(R.id.item_http_params)
        TextView paramsTv;
        @BindView(R.id.item_http_response)
        TextView responseTv;
        @BindView(R.id.item_http_time)
        TextView timeTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
