/*
 * Keeps a header row hidden or partly shown through a negative top padding rather than by changing
 * its height. The constructor measures the inflated row once to learn its full height and then
 * hides it. pull, refreshing and reset later only move that padding and switch among arrow,
 * spinner and label. isArmed tells the owning list whether a pull has gone far enough to start a
 * refresh.
 */
package com.talvator.sideproject.ui.newview.refrash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvator.sideproject.R;

/**
 * The row at one end of a PullToRefreshListView: an arrow and a label while pulled, a spinner
 * while refreshing. Hidden, it takes no height.
 */
public class LoadingLayout extends LinearLayout {

    private ImageView arrowImage;
    private TextView tipText;
    private ProgressBar refreshingProgress;
    private String pullLabel;
    private String releaseLabel;
    private int contentHeight;

    public LoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        arrowImage = (ImageView) findViewById(R.id.arrow);
        tipText = (TextView) findViewById(R.id.tip);
        findViewById(R.id.lastUpdate).setVisibility(View.GONE);
        refreshingProgress = (ProgressBar) findViewById(R.id.refreshing);
        pullLabel = context.getString(R.string.pull_to_refresh);
        releaseLabel = context.getString(R.string.release_to_refresh);
        // Unspecified specs let the row take its natural size before it is attached, so
        // contentHeight is known from the start.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        contentHeight = getMeasuredHeight();
        // This has to follow the measure, because the padding reset sets is computed from
        // contentHeight.
        reset();
    }

    public void setPullLabel(String label) {
        // The label is stored so later pulls use it, and it is also shown at once.
        pullLabel = label;
        tipText.setText(label);
    }

    int getContentHeight() {
        return contentHeight;
    }

    /**
     * Shows the row pulled out by shown pixels (0 hides it); past its own height the label asks
     * to let go.
     */
    void pull(int shown) {
        setVisibleHeight(shown);
        arrowImage.setVisibility(View.VISIBLE);
        refreshingProgress.setVisibility(View.GONE);
        tipText.setText(isArmed(shown) ? releaseLabel : pullLabel);
    }

    /**
     * Armed at exactly full height, e.g. 60 of 60 pixels.
     */
    boolean isArmed(int shown) {
        return shown >= contentHeight;
    }

    void refreshing() {
        setVisibleHeight(contentHeight);
        arrowImage.setVisibility(View.GONE);
        refreshingProgress.setVisibility(View.VISIBLE);
        // While the spinner shows, the label goes back to the pull text.
        tipText.setText(pullLabel);
    }

    void reset() {
        pull(0);
    }

    private void setVisibleHeight(int shown) {
        // Top padding is shown minus full height, capped at 0: with contentHeight 60, shown 20
        // gives -40, shown 0 gives -60 (hidden), and shown 90 gives 0.
        setPadding(getPaddingLeft(), Math.min(shown, contentHeight) - contentHeight, getPaddingRight(), getPaddingBottom());
    }
}
