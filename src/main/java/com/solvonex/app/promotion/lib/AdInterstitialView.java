/*
 * Shows a full-size interstitial image with a close button pinned to the top-right corner. Both
 * images are added as children of this relative layout. One click listener serves both children,
 * and isCloseClicked lets that listener tell the close button apart from the ad image. Either
 * image can be replaced from a local file path after construction.
 */
package com.solvonex.app.promotion.lib;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

public class AdInterstitialView extends RelativeLayout {

    private ImageView interstitialImage;
    private ImageView closeImage;
    
    public AdInterstitialView(Context context) {
        super(context);
        initializeLayout(context);
    }
    
    private void initializeLayout(Context context) {
        // The close image is created first so that its id exists when the interstitial image's
        // BELOW rule refers to it.
        initCloseImage(context);
        initInterstitialView(context);
    }

    private void initCloseImage(Context context) {
        closeImage = new ImageView(context);
        closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        closeImage.setLayoutParams(layoutParams);
        // Id 1 is the anchor used by the interstitial's BELOW rule, so both values must change
        // together.
        closeImage.setId(1);
        addView(closeImage);
    }
    
    private void initInterstitialView(Context context) {
        interstitialImage = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        layoutParams.addRule(BELOW, 1);
        interstitialImage.setLayoutParams(layoutParams);
        addView(interstitialImage);
    }

    /**
     * Compares by identity, so only the exact close ImageView counts, not any view that merely
     * looks like it.
     */
    public boolean isCloseClicked(View view) {
        return view == closeImage;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // The listener goes on both children rather than on the layout, so callers receive the
        // tapped child and can pass it to isCloseClicked.
        interstitialImage.setOnClickListener(onClickListener);
        closeImage.setOnClickListener(onClickListener);
    }

    public void setInterstitialImage(String filePath) {
        setImage(filePath, interstitialImage);
    }

    public void setCloseImage(String filePath) {
        setImage(filePath, closeImage);
    }
    
    private void setImage(String filePath, ImageView imageView) {
        // Loads the image from a file URI built from the path; invalidate then asks for a redraw
        // with the new bitmap.
        imageView.setImageURI(Uri.fromFile(new File(filePath)));
        imageView.invalidate();
    }
}
