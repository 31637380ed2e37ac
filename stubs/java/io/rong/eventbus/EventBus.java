// Stand-in for RongCloud IMKit 4.x (not served): io.rong.eventbus.EventBus, the kit's bundled event bus.
// Subscribers are found by method name (onEvent, onEventMainThread, onEventBackgroundThread, onEventAsync)
// with one parameter; post delivers an event to every method whose parameter type accepts it.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Events go to public onEvent methods found by name, on the thread each method's name asks for.
 */
public class EventBus {
    private static volatile EventBus defaultInstance;

    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Registering the same object twice adds its methods again, so each event reaches them twice,
     * and an object with no onEvent methods is accepted. The kit's bundled EventBus, a copy of
     * greenrobot EventBus 2.x, throws an EventBusException in both cases.
     */
    public synchronized void register(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            String name = method.getName();
            if (!name.startsWith("onEvent") || method.getParameterTypes().length != 1) {
                continue;
            }
            ThreadMode mode;
            if (name.equals("onEvent")) {
                mode = ThreadMode.PostThread;
            } else if (name.equals("onEventMainThread")) {
                mode = ThreadMode.MainThread;
            } else if (name.equals("onEventBackgroundThread")) {
                mode = ThreadMode.BackgroundThread;
            } else if (name.equals("onEventAsync")) {
                mode = ThreadMode.Async;
            } else {
                continue;
            }
            subscriptions.add(new Subscription(subscriber, method, mode));
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).subscriber == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    /**
     * An event that no method takes is dropped silently, whereas EventBus posts a
     * NoSubscriberEvent.
     */
    public void post(Object event) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (Subscription subscription : subscriptions) {
                if (subscription.method.getParameterTypes()[0].isInstance(event)) {
                    targets.add(subscription);
                }
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription subscription : targets) {
            switch (subscription.mode) {
                case MainThread:
                    if (onMain) {
                        invoke(subscription, event);
                    } else {
                        mainHandler.post(() -> invoke(subscription, event));
                    }
                    break;
                case BackgroundThread:
                    if (onMain) {
                        // Background deliveries go to a cached pool and may run at the same time,
                        // whereas EventBus runs them one at a time.
                        background.execute(() -> invoke(subscription, event));
                    } else {
                        invoke(subscription, event);
                    }
                    break;
                case Async:
                    background.execute(() -> invoke(subscription, event));
                    break;
                default:
                    invoke(subscription, event);
            }
        }
    }

    private void invoke(Subscription subscription, Object event) {
        synchronized (this) {
            if (!subscriptions.contains(subscription)) {
                return;
            }
        }
        try {
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // A subscriber's exception is rethrown here, whereas EventBus by default logs it and
            // posts a SubscriberExceptionEvent.
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public enum ThreadMode {
        PostThread, MainThread, BackgroundThread, Async
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final ThreadMode mode;

        Subscription(Object subscriber, Method method, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.mode = mode;
        }
    }
}
