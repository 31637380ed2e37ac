/*
 * Centres the view below the anchor: x moves left by half the width difference, truncated for odd
 * values, and y moves down by the anchor height.
 */
package com.ralsanex.imkit.widget.prompt.position;

import android.view.View;

public class CenterBelowPosition implements PositionCalculator {

    @Override
    public int[] calculate(int[] show, View anchor, View view) {
        int xLength = (view.getWidth() - anchor.getWidth()) / 2;
        return new int[]{show[0] - xLength, show[1] + anchor.getHeight()};
    }
}
