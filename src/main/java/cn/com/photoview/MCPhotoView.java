package cn.com.photoview;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * The served PhotoView with the one member the crop screen calls that it lacks.
 */
public class MCPhotoView extends PhotoView {

    public MCPhotoView(Context context) {
        super(context);
    }

    public MCPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With true, a drag that reaches the photo's edge keeps moving the photo: the parent never takes it over. */
    public void setCanDragNoLimit(boolean canDragNoLimit) {
        setAllowParentInterceptOnEdge(!canDragNoLimit);
    }
}
