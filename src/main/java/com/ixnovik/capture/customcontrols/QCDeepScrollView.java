package com.ixnovik.capture.customcontrols;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * {@link QCDeepScrollView} is an extension of the default scrollview
 * except that it is capable of recursively locating the offset of a
 * nested child view and scrolling the entire view to bring that child
 * on screen.<p>
 */
public class QCDeepScrollView extends ScrollView {

    public QCDeepScrollView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public QCDeepScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QCDeepScrollView(Context context) {
        super(context);
    }

    /**
     * Smoothly scroll so that a nested child of this {@link ScrollView} is on screen.
     *
     * @param child
     *            The child
     */
    public void scrollToDeepChild(View child) {
        Point offset = new Point();
        getDeepChildOffset(child.getParent(), child, offset);
        final Rect rect = new Rect(offset.x, offset.y, offset.x + child.getWidth(), offset.y + child.getHeight());
        // Only the vertical delta is used; the horizontal offset is computed but does not affect
        // scrolling.
        int scrollDelta = computeScrollDeltaToGetChildRectOnScreen(rect);
        smoothScrollBy(0, scrollDelta);
    }

    /**
     * Adds each view's left/top while walking up to this scroll view, giving the child's position
     * in this view's content. The child must be a descendant of this view, or the ViewGroup cast
     * fails once the walk passes the top of the view tree.
     */
    private void getDeepChildOffset(final ViewParent parent,
                                    final View child, final Point accumulatedOffset) {
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup == this) {
            return;
        }
        getDeepChildOffset(parentGroup.getParent(), parentGroup,
                accumulatedOffset);
    }

    /**
     * Overridden only to make the protected ScrollView method public; the behaviour is unchanged.
     */
    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }
}
