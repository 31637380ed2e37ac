/*
 * Display settings for one long-press menu. PromptContentView reads the direction and width for
 * alignment and minimum size; PromptHelper reads the location and offset for placement.
 */
package com.ralsanex.imkit.widget.prompt;

import com.ralsanex.imlib.model.Message;

/**
 * 长按菜单的显示参数
 */
public class PromptOptions {
    /**
     * Defaults to received, so items align to the start side unless set to SEND.
     */
    private Message.MessageDirection direction = Message.MessageDirection.RECEIVE;
    /**
     * 菜单与锚点之间的距离（px）
     */
    private int offset;
    /**
     * 锚点宽度（px），菜单至少这么宽，菜单项靠消息所在的一侧排列
     */
    private int width;
    /**
     * Defaults to TOP_LEFT, so the offset is subtracted. The width field defaults to 0, which sets
     * no minimum width.
     */
    private PromptLocation location = PromptLocation.TOP_LEFT;

    public Message.MessageDirection getDirection() {
        return direction;
    }

    public void setDirection(Message.MessageDirection direction) {
        this.direction = direction;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public PromptLocation getLocation() {
        return location;
    }

    public void setLocation(PromptLocation location) {
        this.location = location;
    }
}
