package cn.com.dradafen.utils.event;

/**
 * EventBus 事件：当前城市的筛选条件（AppState.getOptionList()）已更新，列表页据此重建筛选栏
 */
public class FilterOptionsEvent {
}
