/*
 * Callback receiving a NoAutoSlideScrollView's new and previous scroll offsets.
 */
package com.zenvenor.gthall.views;

public interface ScrollViewListener {

    void onScrollChanged(NoAutoSlideScrollView scrollView, int x, int y, int oldx, int oldy);

}
