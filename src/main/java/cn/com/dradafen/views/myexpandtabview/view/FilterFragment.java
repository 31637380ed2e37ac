/*
 * Abstract Fragment adding one abstract method, getSummary, which every concrete subclass must
 * implement.
 */
package cn.com.dradafen.views.myexpandtabview.view;

import androidx.fragment.app.Fragment;

/**
 * MyExpandTabView 中一个标签对应的筛选面板；getSummary 返回面板当前的筛选代码（无选择时为空）
 */
public abstract class FilterFragment extends Fragment {

    public abstract String getSummary();
}
