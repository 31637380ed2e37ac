/*
 * Aligns the view's right edge with the anchor's: x moves left by the full width difference, and y
 * moves down by the anchor height.
 */
package com.ralsanex.imkit.widget.prompt.position;

import android.view.View;

public class EndBelowPosition implements PositionCalculator {

    @Override
    public int[] calculate(int[] show, View anchor, View view) {
        int xLength = view.getWidth() - anchor.getWidth();
        return new int[]{show[0] - xLength, show[1] + anchor.getHeight()};
    }
}
