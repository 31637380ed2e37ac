/*
 * Returns the show point with y raised by the view's height, so the view sits above it.
 */
package com.ralsanex.imkit.widget.prompt.position;

import android.view.View;

public class AbovePosition implements PositionCalculator {

    @Override
    public int[] calculate(int[] show, View anchor, View view) {
        return new int[]{show[0], show[1] - view.getHeight()};
    }
}
