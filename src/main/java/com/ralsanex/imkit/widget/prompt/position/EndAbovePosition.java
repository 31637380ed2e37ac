/*
 * Aligns the view's right edge with the anchor's: x moves left by the full width difference, and y
 * moves up by the view height.
 */
package com.ralsanex.imkit.widget.prompt.position;

import android.view.View;

public class EndAbovePosition implements PositionCalculator {

    @Override
    public int[] calculate(int[] show, View anchor, View view) {
        int xLength = view.getWidth() - anchor.getWidth();
        return new int[]{show[0] - xLength, show[1] - view.getHeight()};
    }
}
