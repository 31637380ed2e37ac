/*
 * Maps a show point, anchor and view to the {x, y} position for the view.
 */
package com.ralsanex.imkit.widget.prompt.position;

import android.view.View;

public interface PositionCalculator {

    public abstract int[] calculate(int[] show, View anchor, View view);
}
