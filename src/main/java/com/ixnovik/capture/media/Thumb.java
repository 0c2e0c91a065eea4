/*
 * Holds the state of one range handle as plain fields with accessors. Only initThumbs sets the
 * index and width; the other values stay zero until their setters run.
 */
package com.ixnovik.capture.media;

import android.content.res.Resources;

import com.ixnovik.capture.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One handle of a range seek bar: its index (0 left, 1 right), value, position and size.
 */
public class Thumb {
    private int index;
    private float val;
    private float pos;
    private int widthBitmap;
    private int heightBitmap;
    private float lastTouchX;

    /**
     * The two handles of a range, already as wide as the thumb_width dimension.
     */
    public static List<Thumb> initThumbs(Resources resources) {
        List<Thumb> thumbs = new ArrayList<>();
        // Always two handles, with index 0 first and index 1 second.
        for (int i = 0; i < 2; i++) {
            Thumb thumb = new Thumb();
            thumb.index = i;
            // getDimension returns pixels as a float, which the cast truncates.
            thumb.widthBitmap = (int) resources.getDimension(R.dimen.thumb_width);
            thumbs.add(thumb);
        }
        return thumbs;
    }

    public int getIndex() {
        return index;
    }

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }

    public float getPos() {
        return pos;
    }

    public void setPos(float pos) {
        this.pos = pos;
    }

    public int getWidthBitmap() {
        return widthBitmap;
    }

    public void setWidthBitmap(int widthBitmap) {
        this.widthBitmap = widthBitmap;
    }

    public void setHeightBitmap(int heightBitmap) {
        this.heightBitmap = heightBitmap;
    }

    public float getLastTouchX() {
        return lastTouchX;
    }

    public void setLastTouchX(float lastTouchX) {
        this.lastTouchX = lastTouchX;
    }
}
