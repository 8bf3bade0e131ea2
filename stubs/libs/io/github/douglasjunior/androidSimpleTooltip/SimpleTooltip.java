// Stand-in for douglasjunior's SimpleTooltip (the library is not served here): show() opens a
// PopupWindow with the text in the content view, below the anchor with an arrow pointing up at
// it (or over the anchor's centre, with no arrow, for Gravity.CENTER). A tap outside closes it.
// The overlay is always transparent.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Unlike the library's tooltip, which has dismiss() and isShowing(), this stub keeps no handle on
 * the PopupWindow that show() opens, so the caller cannot close it or ask whether it is open.
 */
public class SimpleTooltip {

    private final Context context;
    private final View anchorView;
    private final CharSequence text;
    private final TextView contentView;
    private final int gravity;
    private final boolean animated;
    private final boolean focusable;
    private final int arrowColor;

    private SimpleTooltip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        text = builder.text;
        contentView = builder.contentView;
        gravity = builder.gravity;
        animated = builder.animated;
        focusable = builder.focusable;
        arrowColor = builder.arrowColor;
    }

    public void show() {
        if (anchorView.getWindowToken() == null) {
            // Not on screen yet: try again once it is laid out.
            anchorView.post(this::showNow);
        } else {
            showNow();
        }
    }

    private void showNow() {
        if (anchorView.getWindowToken() == null) {
            return;
        }
        TextView content = contentView != null ? contentView : new TextView(context);
        if (text != null) {
            content.setText(text);
        }
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        boolean centered = gravity == Gravity.CENTER;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // Every gravity other than Gravity.CENTER gives the BOTTOM layout here: the card sits
        // below the anchor with the arrow pointing up. The library instead puts the tooltip above,
        // beside or below the anchor as the gravity says.
        if (!centered) {
            int arrowSize = (int) (8 * context.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(2 * arrowSize, arrowSize);
            arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
            card.addView(new ArrowView(context, arrowColor), arrowParams);
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER_HORIZONTAL;
        card.addView(content, contentParams);

        PopupWindow popup = new PopupWindow(card, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        if (!animated) {
            popup.setAnimationStyle(0);
        }

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        card.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = card.getMeasuredWidth();
        int height = card.getMeasuredHeight();
        if (centered) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                    location[0] + (anchorView.getWidth() - width) / 2,
                    location[1] + (anchorView.getHeight() - height) / 2);
        } else {
            popup.showAsDropDown(anchorView, (anchorView.getWidth() - width) / 2, 0);
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private TextView contentView;
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private boolean focusable;
        private int arrowColor = Color.BLACK;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder text(int textRes) {
            this.text = context.getString(textRes);
            return this;
        }

        /** Whether the popup opens and closes with the platform's animation. */
        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder contentView(TextView contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        /** Accepted; the overlay is always transparent. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            // The argument is ignored in this stub. In the library, false draws a darkened overlay
            // over the rest of the screen.
            return this;
        }

        public SimpleTooltip build() {
            if (anchorView == null) {
                throw new IllegalArgumentException("anchorView is required");
            }
            return new SimpleTooltip(this);
        }
    }

    /** A triangle pointing up, at the anchor. */
    private static class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.moveTo(0, getHeight());
            path.lineTo(getWidth() / 2f, 0);
            path.lineTo(getWidth(), getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
