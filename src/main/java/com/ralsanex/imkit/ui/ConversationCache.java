/*
 * Keeps a read-state value per integer key in a static map and pushes each change to every
 * registered ConversationAdapter that reports a position for that key. Adapters register together
 * with their RecyclerView, so a change arriving during layout can be posted instead of notified at
 * once. When the last adapter unregisters, all stored states are dropped.
 */
package com.ralsanex.imkit.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.ui.adapter.ConversationAdapter;

import java.util.HashMap;
import java.util.Map;

public class ConversationCache {
    static Map<Integer, ReadStateParam> itemStates = new HashMap<>();
    static Map<ConversationAdapter, RecyclerView> adapterViews = new HashMap<>();


    public static void resetItem(int position) {
        // Registered adapters are notified with a ReadStateParam(100) before the entry is removed,
        // so getItemState returns null afterwards.
        setItemState(position, new ReadStateParam(100));
        itemStates.remove(position);
    }


    public static ReadStateParam getItemState(int position) {
        return itemStates.get(position);
    }

    public static void registerAdapter(ConversationAdapter adapter, RecyclerView recyclerView) {
        // Registering an adapter a second time keeps the RecyclerView from the first call.
        if (!adapterViews.containsKey(adapter)) adapterViews.put(adapter, recyclerView);
    }

    public static void unregisterAdapter(ConversationAdapter adapter) {
        adapterViews.remove(adapter);
        if (adapterViews.isEmpty()) itemStates.clear();
    }

    public static void setItemState(int position, ReadStateParam readStateParam) {
        itemStates.put(position, readStateParam);
        for (ConversationAdapter adapter : adapterViews.keySet()) {
            // The key is passed to findPositionById; -1 means that adapter does not show it and is
            // skipped.
            int pos = adapter.findPositionById(position);
            if (pos != -1) {
                RecyclerView recyclerView = adapterViews.get(adapter);
                // A change is posted while the RecyclerView is computing layout; otherwise the
                // notification is sent at once.
                if (recyclerView != null && recyclerView.isComputingLayout()) {
                    recyclerView.post(() -> adapter.notifyItemChanged(pos));
                } else {
                    adapter.notifyItemChanged(pos);
                }
            }
        }
    }
}
