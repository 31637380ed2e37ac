/*
 * Shows a sort label whose arrow drawable follows a status that changes on each tap. The view
 * handles its own clicks: status moves from none to ascending, then alternates between descending
 * and ascending, and the arrow is swapped to match. The new status is then passed to an optional
 * OnStatusChangeListener, and clear puts the view back to none.
 */
package cn.com.dradafen.views.myexpandtabview.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.com.dradafen.R;

public class MyTextView extends TextView implements View.OnClickListener {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ASCENDING = 1;
    public static final int STATUS_DESCENDING = 2;

    /**
     * Only clear sets this back to STATUS_NONE; taps never return it there.
     */
    public int status = STATUS_NONE;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling setOnClickListener on this view replaces this listener and stops the cycling;
        // setMyOnClickListener registers a status callback instead.
        setOnClickListener(this);
    }

    public int getStutas(){
        return status;
    }

    public void clear(){
        Drawable nav_up=getResources().getDrawable(R.mipmap.expand_sort);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        status = 0;
        this.setCompoundDrawables(null, null, nav_up, null);
    }

    @Override
    public void onClick(View v) {
        Drawable nav_up=null;
        switch(status){
            case STATUS_NONE:
                status = STATUS_ASCENDING;
                nav_up=getResources().getDrawable(R.mipmap.expand_sort_up);
                break;
            case STATUS_ASCENDING:
                status = STATUS_DESCENDING;
                nav_up=getResources().getDrawable(R.mipmap.expand_sort_down);
                break;
            case STATUS_DESCENDING:
                status = STATUS_ASCENDING;
                nav_up=getResources().getDrawable(R.mipmap.expand_sort_up);
                break;
        }
        // The arrow needs bounds because setCompoundDrawables draws it at its current bounds.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        this.setCompoundDrawables(null, null, nav_up, null);
        // The listener receives the new status only after the arrow has been updated.
        if(listener != null)
            listener.onStatusChanged(status);

    }

    private OnStatusChangeListener listener;
    public void setMyOnClickListener(OnStatusChangeListener listener){
        this.listener = listener;
    }

    public interface OnStatusChangeListener{
        public void onStatusChanged(int status);
    }

}
