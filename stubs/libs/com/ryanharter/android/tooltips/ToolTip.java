// Stand-in for ryanharter's ToolTip (the library is not served here): what a tooltip shows
// (a content view on a coloured card with a pointer) and where (its anchor and side). A
// ToolTipLayout displays it.
package com.ryanharter.android.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

public class ToolTip {

    final View anchor;
    final int gravity;
    final int pointerSize;
    final View contentView;
    int color;

    private ToolTip(Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        pointerSize = builder.pointerSize;
        contentView = builder.contentView;
        color = builder.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public static class Builder {
        private View anchor;
        private int gravity = Gravity.TOP;
        private int color = Color.WHITE;
        private int pointerSize;
        private View contentView;

        public Builder(Context context) {
            // The card is made by the ToolTipLayout, with its own context.
        }

        public Builder anchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** Gravity.BOTTOM puts the tooltip below its anchor; any other value puts it above. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder pointerSize(int pointerSize) {
            this.pointerSize = pointerSize;
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
