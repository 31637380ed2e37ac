/*
 * Base Fragment that builds its own layout in code: a vertical root holding a 48dp title bar,
 * hidden until a title or right text is set, above a frame where the subclass's content view sits
 * under an overlay text for empty-data messages. onCreateView must run before any title or
 * empty-view setter, because those fields are created there. onViewCreated then calls
 * onContentCreated once per view, and every onResume calls onResumeLoad. showMessage goes to the
 * hosting BaseActivity when there is one, otherwise to a Toast.
 */
package com.ralsanex.library.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：子类在 createContentView 中给出内容；内容之上有一个标题栏（设置标题后才显示），
 * 内容之上可叠加一条空数据提示
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Created in onCreateView and replaced each time the view is rebuilt; setters called before
     * that find them null.
     */
    private LinearLayout titleBar;
    private TextView titleLeft, titleText, titleRight;
    private TextView emptyView;
    private View contentView;

    /**
     * May return null, which leaves the frame with only the empty view; container is the body
     * frame, and the returned view is re-parented there.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // fills the container it is put in, as an inflated root at match_parent does (a RelativeLayout would wrap it)
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(createTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        FrameLayout body = new FrameLayout(getActivity());
        // Height 0 with weight 1 gives the body all the height left under the title bar.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        contentView = createContentView(inflater, body, savedInstanceState);
        if (contentView != null) {
            // A view that already has a parent cannot be added again, so it is detached from
            // whatever parent createContentView attached it to.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            body.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setPadding(dp(30), 0, dp(30), 0);
        emptyView.setVisibility(View.GONE);
        // Added after the content so it draws over it in the FrameLayout; it starts GONE, so the
        // content shows until showNoData.
        body.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeLoad();
    }

    /**
     * 内容视图已创建并加入页面后调用
     */
    public void onContentCreated() {
    }

    /**
     * 每次回到页面（onResume）时调用
     */
    public void onResumeLoad() {
    }

    public View getContentView() {
        return contentView;
    }

    private View createTitleBar() {
        titleBar = new LinearLayout(getActivity());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setVisibility(View.GONE);
        titleLeft = createTitleText(15);
        titleLeft.setText("返回");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, and the click then does
                // nothing.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        titleText = createTitleText(18);
        titleText.setGravity(Gravity.CENTER);
        titleRight = createTitleText(15);
        // INVISIBLE rather than GONE keeps its 70dp slot, so the title stays centered between two
        // equal sides.
        titleRight.setVisibility(View.INVISIBLE);
        titleBar.addView(titleLeft, new LinearLayout.LayoutParams(dp(70), ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        titleBar.addView(titleRight, new LinearLayout.LayoutParams(dp(70), ViewGroup.LayoutParams.MATCH_PARENT));
        return titleBar;
    }

    private TextView createTitleText(int sp) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor("#333333"));
        return textView;
    }

    private int dp(int value) {
        // Adds 0.5 before truncating so the result rounds: 30dp at density 2.625 is 78.75, plus
        // 0.5 gives 79.25, so 79.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        // Setting a title also reveals the bar, which starts GONE.
        titleBar.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    /**
     * 显示标题，点击标题时回调 listener
     */
    public void setTitleWithListener(String title, View.OnClickListener listener) {
        setTitle(title);
        titleText.setOnClickListener(listener);
    }

    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void hideLeftBar() {
        // Keeps the 70dp space, so the title does not shift left.
        titleLeft.setVisibility(View.INVISIBLE);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        // Reveals both the bar and the right slot, which start GONE and INVISIBLE.
        titleBar.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(text);
        titleRight.setOnClickListener(listener);
    }

    public void showNoData(String message) {
        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideNoData() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Same as showNoData; hideEmptyView likewise forwards to hideNoData.
     */
    public void showEmptyView(String message) {
        showNoData(message);
    }

    public void hideEmptyView() {
        hideNoData();
    }

    public void showToast(String content) {
        if (getActivity() != null) {
            // Uses the application context and is skipped when the fragment has no activity.
            Toast.makeText(getActivity().getApplicationContext(), content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 用页面的提示框显示消息；页面不是 BaseActivity 时改用 Toast
     */
    public void showMessage(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).fragmentHelper.showMessage(message);
        } else {
            showToast(message);
        }
    }
}
