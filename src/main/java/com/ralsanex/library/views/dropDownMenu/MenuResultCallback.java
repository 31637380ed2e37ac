/*
 * Callback through which menu results are delivered as a list of results, one result and a text.
 */
package com.ralsanex.library.views.dropDownMenu;

import java.util.List;

/**
 * 结果回调接口
 */
public interface MenuResultCallback {
       void onMenuResult(List<MenuResult> items, MenuResult value,String text);
}
