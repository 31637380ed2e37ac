/*
 * Keeps weakly referenced listeners and passes each CityChangedEvent posted on the default
 * EventBus on to them on the main thread. The first registerListener call creates one static
 * receiver and registers it with the bus; later calls only add to the list. On each event, cleared
 * references and destroyed activities are removed while the lock is held, and the remaining
 * listeners are called after it is released.
 */
package cn.com.dradafen.utils;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 城市切换的通知：登记的页面在当前城市切换完成（CommentEvents.CityChangedEvent）后收到回调
 */
public class CityUtils {

    /**
     * 城市切换的监听
     */
    public interface CityChangeListener {
        /**
         * 当前城市已切换，新城市的检索条件已加载
         */
        void onCitySwitched();
    }

    /**
     * 只保存弱引用，页面销毁后自动移除
     */
    private static final List<WeakReference<CityChangeListener>> listeners = new ArrayList<>();
    /**
     * Created and registered lazily on the first registration. One receiver serves every listener.
     */
    private static CityEventReceiver receiver;

    /**
     * 登记城市切换的监听
     */
    public static void registerListener(CityChangeListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
        if (receiver == null) {
            receiver = new CityEventReceiver();
            EventBus.getDefault().register(receiver);
        }
    }

    private static void notifyListeners() {
        // Copies live listeners out so they are called outside the lock. A callback that registers
        // another listener then cannot change the list while it is being iterated.
        List<CityChangeListener> alive = new ArrayList<>();
        synchronized (listeners) {
            Iterator<WeakReference<CityChangeListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                CityChangeListener listener = iterator.next().get();
                // 页面已被回收或销毁则移除
                if (listener == null || listener instanceof Activity && ((Activity) listener).isDestroyed()) {
                    iterator.remove();
                } else {
                    alive.add(listener);
                }
            }
        }
        for (CityChangeListener listener : alive) {
            listener.onCitySwitched();
        }
    }

    /**
     * 接收城市已切换的消息
     */
    public static class CityEventReceiver {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCityChanged(CommentEvents.CityChangedEvent event) {
            notifyListeners();
        }
    }
}
