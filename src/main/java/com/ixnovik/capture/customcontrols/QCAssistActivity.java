/*
 * Shrinks an activity's root content view to the window's visible display height whenever a layout
 * pass shows that height has changed, such as when a soft keyboard opens. The constructor caches
 * the first child of android.R.id.content and its layout params, so it must run after the content
 * view is set. addListener and removeListener attach and detach one shared global layout listener,
 * and that listener drives the resize.
 */
package com.ixnovik.capture.customcontrols;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class QCAssistActivity {
    public boolean isAlreadyAdded = false;
    private View mChildOfContent;
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass after addListener always counts as a change.
     */
    private int usableHeightPrevious;

    public QCAssistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);

        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            // A gap larger than a quarter of the root height is treated as a keyboard. With root
            // 2000 and visible 1200, the gap of 800 exceeds 500, so the height becomes 1200. With
            // visible 1900, the gap of 100 keeps the height at 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }

            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();

        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    public void addListener() {

        // The flag stops a second registration of the same listener on the view tree observer.
        if (!isAlreadyAdded)
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        isAlreadyAdded = true;
    }

    public void removeListener() {
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        isAlreadyAdded = false;
    }
}
