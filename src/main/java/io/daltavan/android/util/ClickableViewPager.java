/*
 * Both constructors call setup, which sends every touch on the pager to a GestureDetector and
 * reports each confirmed single tap as the current page index. The touch listener returns false,
 * so the pager's own touch handling still gets every event and swipes keep turning pages.
 */
package io.daltavan.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that tells its listener which page was tapped; swipes still turn the pages.
 */
public class ClickableViewPager extends ViewPager {
    private OnItemClickListener onItemClickListener;

    public ClickableViewPager(Context context) {
        super(context);
        setup();
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        // onSingleTapConfirmed fires only after the detector has ruled out a double tap, so the
        // report comes a short delay after the finger lifts.
        GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onItemClickListener != null) {
                    // The index is the page shown when the tap is confirmed, not a position worked
                    // out from where the finger landed.
                    onItemClickListener.onItemClick(getCurrentItem());
                }
                return true;
            }
        });
        setOnTouchListener((v, event) -> {
            tapDetector.onTouchEvent(event);
            return false;
        });
    }

    /**
     * Passing null turns the reports off; the detector keeps running but calls nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
