package cn.com.dradafen.callback;

import cn.com.dradafen.house.bean.ChildBean;

import java.util.List;

/**
 * Callback for the list of child places that belong to one parent place.
 */
public interface ChildListCallback {
    /**
     * 所有子地点加载完毕后
     *
     * @param childs 所有子地点
     * @param id     子地点所属地点的ID
     */
    void onChildrenLoaded(List<? extends ChildBean> childs, String id);
}
