/*
 * Centres the view above the anchor: x moves left by half the width difference (view 200, anchor
 * 100 gives 50), and y moves up by the view height.
 */
package com.ralsanex.imkit.widget.prompt.position;

import android.view.View;

public class CenterAbovePosition implements PositionCalculator {

    @Override
    public int[] calculate(int[] show, View anchor, View view) {
        int xLength = (view.getWidth() - anchor.getWidth()) / 2;
        return new int[]{show[0] - xLength, show[1] - view.getHeight()};
    }
}
