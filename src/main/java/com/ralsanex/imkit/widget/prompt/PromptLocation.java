/*
 * Each menu placement carries the position calculator that computes its coordinates. isTop tells
 * PromptHelper whether to subtract the offset (top placements) or add it (bottom placements).
 */
package com.ralsanex.imkit.widget.prompt;

import com.ralsanex.imkit.widget.prompt.position.AbovePosition;
import com.ralsanex.imkit.widget.prompt.position.BelowPosition;
import com.ralsanex.imkit.widget.prompt.position.EndAbovePosition;
import com.ralsanex.imkit.widget.prompt.position.EndBelowPosition;
import com.ralsanex.imkit.widget.prompt.position.PositionCalculator;

/**
 * 长按菜单相对锚点的位置：上左、上右、下左、下右
 */
public enum PromptLocation {
    /**
     * Each constant holds one calculator instance, shared by every menu shown at that placement.
     */
    TOP_LEFT(new AbovePosition()),
    TOP_RIGHT(new EndAbovePosition()),
    BOTTOM_LEFT(new BelowPosition()),
    BOTTOM_RIGHT(new EndBelowPosition());

    private final PositionCalculator calculator;

    PromptLocation(PositionCalculator calculator) {
        this.calculator = calculator;
    }

    public PositionCalculator getCalculator() {
        return calculator;
    }

    /**
     * True for the two TOP constants only.
     */
    public boolean isTop() {
        return this == TOP_LEFT || this == TOP_RIGHT;
    }
}
