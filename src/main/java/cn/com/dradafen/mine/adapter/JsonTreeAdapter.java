/*
 * Shows a JSON value as indented, JSON-like text rows in a ListView, one row per node. The
 * constructor flattens the value into a pre-order node list, then marks the nodes that are last
 * among their siblings so getView can leave out their trailing comma. getView builds each row's
 * text from the node's depth and kind: an opening row, a scalar row, a closing row or a collapsed
 * placeholder. Clicking a placeholder calls showDialog, which shows a new adapter over just that
 * element in a dialog.
 */
package cn.com.dradafen.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dradafen.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JsonTreeAdapter extends BaseAdapter {
    /**
     * Flattened rows in display order, built only in the constructor; getCount and getView index
     * straight into it.
     */
    private List<JsonNode> nodes;
    private Context context;

    public JsonTreeAdapter(Context context, Object value) {
        this.context = context;
        // A String is parsed as a JSON object. Any other value is flattened as it is, so a value
        // that is neither a JSONObject nor a JSONArray gives no rows.
        if (value instanceof String) {
            value = JSON.parseObject(value.toString());
        }
        nodes = flatten(value, 0);

        // A node is last when the next node is an end node, which closes its parent, or when it is
        // the final node. For a@0, b@1, end@0: a is not last, b is last because end follows, and
        // end is last because nothing follows it.
        for (int i = 0; i < nodes.size(); i++) {
            final JsonNode node = nodes.get(i);
            if (nodes.size() > i + 1) {
                final JsonNode next = nodes.get(i + 1);
                if (next.isEnd) {
                    node.isLast = true;
                }
            } else {
                node.isLast = true;
            }
        }
    }


    /**
     * Turns value into a pre-order list. Each nested container is followed by an "end" node one
     * level shallower, and the root gets none. Example: {"a":{"b":1}} gives a@0, b@1, end@0.
     */
    private List<JsonNode> flatten(Object value, int depth) {
        List<JsonNode> nodes = new ArrayList<JsonNode>();
        if (value instanceof JSONObject) {
            final JSONObject jsonObject = (JSONObject) value;
            final Set<String> keys = jsonObject.keySet();
            for (String key : keys) {
                final JsonNode node = new JsonNode(key, jsonObject.get(key), depth);
                nodes.add(node);
                nodes.addAll(flatten(jsonObject.get(key), depth + 1));
            }
            // 添加非根节点的结尾
            if (depth != 0)
                nodes.add(endNode(value, depth - 1));

        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).size(); i++) {
                final List<JsonNode> subList = flatten(((JSONArray) value).get(i), depth + 1);
                // An element collapses into one clickable row only at depth 3 or more and only
                // when its own rows number more than 8. Example: at depth 3, an object with 8
                // scalar keys gives 8 key rows plus an end row, 9 in all, so index 0 becomes the
                // row item0.
                if (depth > 2 && subList.size() > 8) {
                    final JsonNode item = new JsonNode("item" + i, ((JSONArray) value).get(i), depth);
                    item.isItem = true;
                    nodes.add(item);
                } else {
                    // Scalar elements get a keyless row; containers are flattened.
                    if(!(((JSONArray)value).get(i) instanceof JSONObject || ((JSONArray)value).get(i) instanceof JSONArray)){
                        nodes.add(new JsonNode("", ((JSONArray)value).get(i), depth));
                    }else{
                        nodes.addAll(subList);
                    }
                }
            }
            // 添加非根节点的结尾
            if (depth != 0)
                nodes.add(endNode(value, depth - 1));
        }
        return nodes;
    }

    /**
     * The end row keeps the container so getView can pick the closing bracket. Callers pass the
     * parent's depth, so the closing row lines up with the row that opened it.
     */
    private JsonNode endNode(Object value, int depth) {
        final JsonNode node = new JsonNode("end", value, depth);
        node.isEnd = true;
        return node;
    }

    /**
     * Builds a centered, content-sized dialog whose list is backed by a new JsonTreeAdapter over
     * object. It applies the changed window attributes through onWindowAttributesChanged, shows
     * the dialog and returns it.
     */
    public Dialog showDialog(Object object) {
        Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View root = View.inflate(context, R.layout.dialog_json_show, null);
        ListView lv = (ListView) root.findViewById(R.id.dialog_json_lv);
        lv.setAdapter(new JsonTreeAdapter(context, object));
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.show();
        return dialog;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are plain TextViews and are reused; any click listener is cleared before binding.
        if (convertView == null) {
            convertView = new TextView(context);
        }
        final JsonNode node = nodes.get(position);
        convertView.setOnClickListener(null);
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < node.depth; i++) {
            sb.append("    ");
        }
        if (node.isEnd) {
            // Array closings print }] to match the :[{ written on the array's opening row.
            if (node.value instanceof JSONArray)
                sb.append("}]");
            else
                sb.append("}");
        } else if (node.isItem) {
            // The listener captures this node, so a click opens a dialog over that element's
            // value.
            sb.append(node.key).append("(点击展开)");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(node.value);
                }
            });
        } else {
            // Keyless rows come from scalar array elements and show the bare value. Keyed scalars
            // are quoted, e.g. "n":"5" for the number 5.
            if (!TextUtils.isEmpty(node.key))
                sb.append("\"").append(node.key).append("\"");
            if (node.value instanceof JSONObject) {
                sb.append(":{");
            } else if (node.value instanceof JSONArray) {
                sb.append(":[{");
            } else {
                if (!TextUtils.isEmpty(node.key))
                    sb.append(":\"").append(String.valueOf(node.value)).append("\"");
                else
                    sb.append(String.valueOf(node.value));
            }
        }
        // No comma is added after a last node or after any row whose text has {, so opening rows
        // never get one. Example: a closing row that is not last becomes },.
        if (!node.isLast && !sb.toString().contains("{")) {
            sb.append(",");
        }
        ((TextView) convertView).setText(sb.toString());
        return convertView;
    }

    /**
     * One display row. flatten sets key, value and depth, endNode sets isEnd, the collapse branch
     * sets isItem and the constructor sets isLast.
     */
    private class JsonNode {
        String key;
        Object value;
        int depth;
        boolean isLast;
        boolean isEnd;
        boolean isItem;

        JsonNode(String key, Object value, int depth) {
            this.key = key;
            this.value = value;
            this.depth = depth;
        }
    }
}
