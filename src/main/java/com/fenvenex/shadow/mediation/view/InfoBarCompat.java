/*
 * Builds a horizontal info bar with a grey source label on the left and a DownloadButton on the
 * right, pushed apart by a weighted blank spacer. The VideoControl calls become AdListener states
 * for the button, and its label follows them. start shows the download label, startAt the percent,
 * pauseAt and stopAt the download label, pause the install label and stop the open label.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.api.VideoControl;

public class InfoBarCompat extends LinearLayout implements VideoControl {
    private TextView sourceText;
    private DownloadButton downloadButton;

    public InfoBarCompat(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        sourceText = new TextView(context);
        sourceText.setTextColor(Color.parseColor("#999999"));
        sourceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams sourceParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sourceParams.gravity = Gravity.CENTER_VERTICAL;
        sourceParams.weight = 0;
        addView(sourceText, sourceParams);
        // Only this spacer has weight, so it takes all leftover width and keeps the button at the
        // right end.
        View blank = new View(context);
        LinearLayout.LayoutParams blankParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blankParams.weight = 1;
        addView(blank, blankParams);
        downloadButton = new DownloadButton(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        buttonParams.weight = 0;
        addView(downloadButton, buttonParams);
    }

    /**
     * The listener goes straight to the button as its new state, so the button's update filtering
     * applies to it.
     */
    @Override
    public void setListener(AdListener listener) {
        downloadButton.setState(listener);
    }

    @Override
    public void setSource(String infoSource) {
        sourceText.setText(infoSource);
    }

    @Override
    public void start() {
        AdListener listener = new AdListener(1, 0);
        downloadButton.setState(listener);
    }

    @Override
    public void startAt(int position) {
        // position becomes the progress percent that the button shows in state 2.
        AdListener listener = new AdListener(2, position);
        downloadButton.setState(listener);
    }

    @Override
    public void pauseAt(int position) {
        AdListener listener = new AdListener(6, position);
        downloadButton.setState(listener);
    }

    @Override
    public void stopAt(int position) {
        AdListener listener = new AdListener(5, position);
        downloadButton.setState(listener);
    }

    @Override
    public void pause() {
        // pause and stop both pass progress 100, with states 3 and 4.
        AdListener listener = new AdListener(3, 100);
        downloadButton.setState(listener);
    }

    @Override
    public void stop() {
        AdListener listener = new AdListener(4, 100);
        downloadButton.setState(listener);
    }

}
