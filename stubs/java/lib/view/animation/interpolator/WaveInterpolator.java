// Stand-in for lib.view.animation.interpolator.WaveInterpolator, written from the app's call: an
// interpolator for a wave animation; it rises along a sine quarter wave, quick at first and
// easing out at the end.
package lib.view.animation.interpolator;

import android.view.animation.Interpolator;

public class WaveInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(input * Math.PI / 2);
    }
}
