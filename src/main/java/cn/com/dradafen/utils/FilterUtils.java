/*
 * Matches option lists against a dash-separated selection string. Each option's code, or its tag
 * when the code is empty, must equal one whole segment. findSelectedOptions also writes the
 * selected flag onto every option. filter adds the joined names and codes through the callback,
 * and findSelectedMenuOptions runs filter on each group in turn.
 */
package cn.com.dradafen.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.options.bean.MultiMenuOptionBean;

/**
 * 筛选条件工具：在选项列表中找出检索代码串（按"-"分隔，例如"a3-c100,200-e2"）已选中的项
 */
public class FilterUtils {

    /**
     * 找到选中项后的回调：选中的项、显示名称（多个以","连接）、代码（多个以"-"连接）
     */
    public interface FilterCallback {
        void onFilterResult(List<ChildBean> list, String title, String code);
    }

    /**
     * 选项的代码，没有代码时用标记
     */
    public static String getOptionCode(ChildBean option) {
        // Falls back to the tag when the code is null or empty.
        return !TextUtils.isEmpty(option.getCode()) ? option.getCode() : option.getTag();
    }

    /**
     * 选项的显示名称，没有名称时用文字
     */
    public static String getOptionName(ChildBean option) {
        return !TextUtils.isEmpty(option.getName()) ? option.getName() : option.getText();
    }

    /**
     * 代码串中是否有这一段代码
     */
    public static boolean containsCode(String codes, String code) {
        // An empty string on either side means no match, so an option with no code and no tag is
        // never selected.
        if (TextUtils.isEmpty(codes) || TextUtils.isEmpty(code)) {
            return false;
        }
        // Matching is by whole segment: "a3-c100,200-e2" splits into a3, c100,200 and e2, so "a3"
        // matches but "c100" does not.
        for (String part : codes.split("-")) {
            if (code.equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回代码串中已选中的选项，并更新每项的选中状态
     */
    public static List<ChildBean> findSelectedOptions(List<? extends ChildBean> options, String codes) {
        List<ChildBean> result = new ArrayList<>();
        if (options == null) {
            return result;
        }
        for (ChildBean option : options) {
            boolean selected = containsCode(codes, getOptionCode(option));
            // Non-matching options are set to false, which clears any selection left from an
            // earlier call.
            option.setSelected(selected);
            if (selected) {
                result.add(option);
            }
        }
        return result;
    }

    /**
     * 同 findSelectedOptions，有选中项时回调其名称和代码
     */
    public static List<ChildBean> filter(List<? extends ChildBean> options, String codes, FilterCallback callback) {
        List<ChildBean> result = findSelectedOptions(options, codes);
        // The callback runs only when at least one option matched.
        if (!result.isEmpty() && callback != null) {
            StringBuilder title = new StringBuilder();
            StringBuilder code = new StringBuilder();
            for (ChildBean option : result) {
                // Separators go only between items, for example options named 2 rooms/a2 and 3
                // rooms/a3 give title "2 rooms,3 rooms" and code "a2-a3".
                if (title.length() > 0) {
                    title.append(",");
                    code.append("-");
                }
                title.append(getOptionName(option));
                code.append(getOptionCode(option));
            }
            callback.onFilterResult(result, title.toString(), code.toString());
        }
        return result;
    }

    /**
     * 在多组选项中逐组查找，每组有选中项时各回调一次
     */
    public static List<ChildBean> findSelectedMenuOptions(List<MultiMenuOptionBean> menuGroup, String codes, FilterCallback callback) {
        List<ChildBean> result = new ArrayList<>();
        if (menuGroup == null) {
            return result;
        }
        for (MultiMenuOptionBean group : menuGroup) {
            // The callback fires once per group that has matches, with that group's items only.
            // The returned list joins all matches in group order.
            result.addAll(filter(group.getData(), codes, callback));
        }
        return result;
    }
}
