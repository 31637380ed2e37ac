/*
 * Returns the show point with y lowered by the anchor's height, so the view starts just below the
 * anchor.
 */
package com.ralsanex.imkit.widget.prompt.position;

import android.view.View;

public class BelowPosition implements PositionCalculator {

    @Override
    public int[] calculate(int[] show, View anchor, View view) {
        return new int[]{show[0], show[1] + anchor.getHeight()};
    }
}
