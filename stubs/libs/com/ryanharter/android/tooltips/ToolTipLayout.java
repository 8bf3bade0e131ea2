// Stand-in for ryanharter's ToolTipLayout (the library is not served here): a FrameLayout overlay
// that shows each added ToolTip's content on a card of the tooltip's colour, next to its anchor
// (above it, or below for Gravity.BOTTOM), with a pointer towards the anchor. removeAllViews()
// removes them, and so does a tap that no view inside takes.
package com.ryanharter.android.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ToolTipLayout extends FrameLayout {

    public ToolTipLayout(Context context) {
        super(context);
    }

    public ToolTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTooltip(ToolTip toolTip) {
        addView(new ToolTipView(getContext(), toolTip),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] own = new int[2];
        getLocationInWindow(own);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ToolTipView) {
                ((ToolTipView) child).placeNear(own, getWidth(), getHeight());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i) instanceof ToolTipView) {
                    removeViewAt(i);
                }
            }
        }
        // The touch goes on to the views below.
        return false;
    }

    /** A tooltip's card: the content view with the pointer drawn on the anchor's side. */
    private static class ToolTipView extends FrameLayout {
        private final ToolTip toolTip;
        private final boolean below;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path pointer = new Path();
        private float pointerX;

        ToolTipView(Context context, ToolTip toolTip) {
            super(context);
            this.toolTip = toolTip;
            this.below = toolTip.gravity == Gravity.BOTTOM;
            setWillNotDraw(false);
            int size = Math.max(toolTip.pointerSize, 0);
            setPadding(0, below ? size : 0, 0, below ? 0 : size);
            if (toolTip.contentView != null) {
                ViewGroup oldParent = (ViewGroup) toolTip.contentView.getParent();
                if (oldParent != null) {
                    oldParent.removeView(toolTip.contentView);
                }
                addView(toolTip.contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }

        /** Moves this card next to its anchor, kept inside the layout. */
        void placeNear(int[] layoutLocation, int layoutWidth, int layoutHeight) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int anchorCenterX = width / 2;
            int anchorTop = 0;
            int anchorBottom = 0;
            View anchor = toolTip.anchor;
            if (anchor != null && anchor.isAttachedToWindow()) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                anchorCenterX = location[0] - layoutLocation[0] + anchor.getWidth() / 2;
                anchorTop = location[1] - layoutLocation[1];
                anchorBottom = anchorTop + anchor.getHeight();
            }
            int x = Math.max(0, Math.min(anchorCenterX - width / 2, layoutWidth - width));
            int y = below ? anchorBottom : anchorTop - height;
            y = Math.max(0, Math.min(y, layoutHeight - height));
            layout(x, y, x + width, y + height);
            pointerX = anchorCenterX - x;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(toolTip.color);
            int size = Math.max(toolTip.pointerSize, 0);
            int cardTop = below ? size : 0;
            int cardBottom = below ? getHeight() : getHeight() - size;
            canvas.drawRect(0, cardTop, getWidth(), cardBottom, paint);
            if (size > 0) {
                float x = Math.max(size, Math.min(pointerX, getWidth() - size));
                pointer.reset();
                if (below) {
                    pointer.moveTo(x - size, cardTop);
                    pointer.lineTo(x, 0);
                    pointer.lineTo(x + size, cardTop);
                } else {
                    pointer.moveTo(x - size, cardBottom);
                    pointer.lineTo(x, getHeight());
                    pointer.lineTo(x + size, cardBottom);
                }
                pointer.close();
                canvas.drawPath(pointer, paint);
            }
        }
    }
}
