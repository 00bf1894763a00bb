package com.drasafen.screen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel that slides in from the right edge. Its first child is the handle that stays visible
 * and opens or closes it when pressed; the last child is the panel, hidden while closed.
 */
public class SlideHolder extends LinearLayout {
    private static final long SLIDE_MILLIS = 300;
    private boolean opened = false;

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            getChildAt(0).setOnClickListener(view -> toggle());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!opened) {
            setTranslationX(panelWidth());
        }
    }

    private int panelWidth() {
        if (getChildCount() < 2) return 0;
        View panel = getChildAt(getChildCount() - 1);
        return panel.getWidth();
    }

    public void open() {
        opened = true;
        animate().translationX(0).setDuration(SLIDE_MILLIS);
    }

    public void close() {
        opened = false;
        animate().translationX(panelWidth()).setDuration(SLIDE_MILLIS);
    }

    public void toggle() {
        if (opened) {
            close();
        } else {
            open();
        }
    }
}
