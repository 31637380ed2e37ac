/*
 * Adds pull-up load-more to a SwipeRefreshLayout that wraps a ListView. The list comes from
 * initLoadMore, which also adds a hidden footer, or failing that from the first child, which
 * onLayout picks up. dispatchTouchEvent records the vertical drag. On finger release or when
 * scrolling goes idle, canLoad requires that the last row is visible, no load is running, the
 * finger moved up at least the touch slop and loading is enabled; loadData then sets loading and
 * calls the listener. The caller must call setLoading(false) when done, which clears the flag,
 * hides the footer and resets the drag.
 */
package cn.com.dradafen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.com.dradafen.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 仅在listView中相对有效
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener{
    private ListView listView;
    /** 按下时的y坐标 */
    private int downY;
    /** 滑动结束后的y坐标 */
    private int upY;
    /** 判定为滑动的最小距离 */
    private int touchSlop;
    /** 是否正在加载 */
    private boolean loading = false;
    /** 滚动到底端的监听 */
    private OnLoadMoreListener loadMoreListener;
    private View footerView;

    /**
     * Off by default, so setLoadMoreEnable(true) is needed before any load can trigger.
     */
    private boolean loadMoreEnabled = false;

    @SuppressLint("InflateParams")
	public RefreshLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated with no parent, so layout params from the footer's root element are not
        // applied.
        footerView = LayoutInflater.from(context).inflate(R.layout.listview_refresh_footer,null,false);
        setColorSchemeResources(R.color.title_blue);
    }

    public RefreshLayout(Context context) {
        this(context,null);
        setColorSchemeResources(R.color.title_blue);
    }

    /**
     * Only this path adds the footer to the list; it is added as non-selectable and starts GONE.
     */
    public void initLoadMore(ListView listView){
        this.listView = listView;
        this.listView.setOnScrollListener(this);
        this.listView.addFooterView(footerView,null,false);
        this.listView.setFooterDividersEnabled(false);
        footerView.setVisibility(View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //初始化ListView对象
        if (listView == null) {
            getListView();
        }
    }

    /**
     * 获取ListView对象
     */
    private void getListView() {
        // Only child 0 is checked, and only if it is a ListView; otherwise listView stays null and
        // isBottom stays false.
        int childs = getChildCount();
        if (childs > 0) {
            View childView = getChildAt(0);
            if (childView instanceof ListView) {
                listView = (ListView) childView;
                // 设置滚动监听器给ListView, 使得滚动的情况下也可以自动加载
                listView.setOnScrollListener(this);
                listView.setFooterDividersEnabled(false);
            }
        }
    }

    /**
     * 在触摸事件中, 主要是根据默认的返回定义返回值, 如果已经在加载中则不做过多处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // upY starts equal to downY, so a tap with no move gives a drag of 0 and isPullUp
                // fails.
                downY = (int) ev.getRawY();
                upY = downY;
                break;

            case MotionEvent.ACTION_MOVE:
                upY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 在手指松开时如果满足加载条件则开始执行加载操作
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        // The event is always passed on to SwipeRefreshLayout, so load-more detection never
        // consumes touches.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否可以加载更多, 条件是到了最底部, ListView不在加载中, 手指为上推状态, 并且允许加载更多
     */
    private boolean canLoad() {
        return isBottom() && !loading && isPullUp() && loadMoreEnabled;
    }

    /**
     * 判断是否到了最底部
     */
    private boolean isBottom() {
        // Once a footer is added, getAdapter returns the wrapping adapter, whose count includes
        // the footer row; e.g. 20 items plus the footer need last visible position 20.
        return listView != null && listView.getAdapter() != null
                && listView.getLastVisiblePosition() == (listView.getAdapter().getCount() - 1);
    }

    /**
     * 判断是否满足上推条件
     */
    private boolean isPullUp() {
        // Raw screen y shrinks as the finger moves up, e.g. down at 800 and the last move at 780
        // gives 20, which passes a slop of 16.
        return (downY - upY) >= touchSlop;
    }

    /**
     * 如果到了最底部, 而且是上推操作, 则此时去加载数据
     */
    private void loadData() {
        if (loadMoreListener != null) {
            // 设置加载状态, 让footerview显示, 以开启动画
            setLoading(true);
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 设置当前的加载状态, true为正在加载, false为没有加载
     *
     */
    public void setLoading(boolean loading) {
        // The flag is stored even without a list, but the footer and drag reset apply only once
        // listView is set.
        this.loading = loading;
        if (listView != null) {
            if (this.loading) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
                // Zeroing both makes isPullUp compare 0 with a positive slop and fail, so an idle
                // scroll right after a load cannot trigger another until a new upward drag.
                downY = 0;
                upY = 0;
            }
        }
    }

    /**
     * 设置加载数据的监听器
     *
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (canLoad()) {
                    loadData();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Left empty; bottom checks run only on idle state and on finger release.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * 加载更多的监听器
     *
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreEnable(boolean enable){
        loadMoreEnabled = enable;
    }

    /**
     * This calls the two-argument setRefreshing declared on SwipeRefreshLayout by reflection, so
     * subclass instances also reach it. Reflection failures are printed and ignored.
     */
    public static void setRefreshing(SwipeRefreshLayout view, final boolean refreshing, final boolean notify) {
        Class clazz = SwipeRefreshLayout.class;
        if (clazz != null) {
            try {
                Method declaredMethod = clazz.getDeclaredMethod(
                        "setRefreshing", boolean.class, boolean.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(view, refreshing, notify);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
