/*
 * Manages sticker images and text bubbles laid over a parent ViewGroup. It keeps one of each as
 * the current pick, and an optional SeekBar sets the opacity of the picked item. Each add method
 * builds the view, hooks its operation listener and adds it to the group and to mViews. It then
 * makes the view current through setCurrentEdit, which records in currentEditItem which kind the
 * slider now drives. setVisibility turns slider progress into an alpha between 0.3 and 1.0 for
 * that item, and seekBarStatus maps an alpha back to progress.
 */
package com.evlalor.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evlalor.lib.view.BubbleTextView;
import com.evlalor.lib.view.StickerView;

import java.util.ArrayList;

/**
 * Registered as the touch listener of the parent group, so touches that reach the background
 * deselect the current items.
 */
public class CustomStickerClass implements View.OnTouchListener {
    public static final String CURRENT_EDIT_STICKER = "STICKER";
    public static final String CURRENT_EDIT_TEXT = "TEXT";
    public BubbleTextView mCurrentEditTextView;
    private ViewGroup mMainViewGroup;
    public boolean mSeekBarEnable = false;
    private StickerView mStickerView;
    public SeekBar mSeekBar;
    /**
     * Holds the added views in the order they were added; onTop moves a view to the end, and the
     * delete listeners remove it.
     */
    public ArrayList<View> mViews;
    Context context;
    private BubbleInputDialog mBubbleInputDialog;

    /**
     * Only ever set to true, in initContextView. It decides whether a newly picked item is marked
     * in edit, and it is passed to the sticker on each background touch.
     */
    private boolean currentEditStaus;

    private StickerView mCurrentView;


    /**
     * Set to CURRENT_EDIT_STICKER or CURRENT_EDIT_TEXT, but only when a seek bar was given;
     * setVisibility reads it to choose which current view the slider changes.
     */
    public String currentEditItem;

    /**
     * Raised on each add and lowered on each delete, so it counts the items still in the group;
     * the edit listeners hide the slider when it is zero.
     */
    private int totalAddedItem = 0;

    /**
     * Builds a controller with no slider, so every seek bar call becomes a no-op because
     * mSeekBarEnable stays false.
     */
    public CustomStickerClass(Context context, ViewGroup mainViewGroup) {
        this.context = context;
        this.mMainViewGroup = mainViewGroup;
        this.mSeekBarEnable = false;
        initContextView();
    }

    /**
     * Builds a controller that drives the given SeekBar, starting it at full progress before the
     * views are wired up.
     */
    public CustomStickerClass(Context context, ViewGroup mainViewGroup, SeekBar mSeekBar) {
        this.context = context;
        this.mMainViewGroup = mainViewGroup;
        this.mSeekBarEnable = true;
        this.mSeekBar = mSeekBar;
        this.mSeekBar.setProgress(100);

        initContextView();
    }

    /**
     * Must run before any add call, since it creates mViews and the input dialog the bubbles use;
     * both constructors call it.
     */
    public void initContextView() {

        mMainViewGroup.setOnTouchListener(this);
        mViews = new ArrayList<>();
        this.currentEditStaus = true;
        mBubbleInputDialog = new BubbleInputDialog(context);
        Window window = mBubbleInputDialog.getWindow();
        // The dialog fills the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        // The window pans rather than resizes when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        // When the input dialog finishes, the text goes to the view it reports, cast to
        // BubbleTextView.
        this.mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
            public void onComplete(View view, String text) {
                ((BubbleTextView) view).setText(text);
            }
        });
    }

    /**
     * Needs a bubble to have been added first, since mCurrentEditTextView stays null until then.
     */
    public void setCurrentBubble(Bitmap bmp, String text) {
        mCurrentEditTextView.setTextViewBitmap(bmp);
        mCurrentEditTextView.setText(text);
    }

    public boolean isCurrentEditStaus() {
        return this.currentEditStaus;
    }

    /**
     * INVISIBLE rather than GONE keeps the slider's layout space; without a slider the call does
     * nothing.
     */
    public void seekBarVisiBility(boolean b) {
        if (this.mSeekBarEnable) {
            if (b) {
                this.mSeekBar.setVisibility(View.VISIBLE);
            } else {
                this.mSeekBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Takes a drawable resource id. The slider is hidden here and shown again by setCurrentEdit at
     * the end when one is present.
     */
    public void addStickerView(int sticker) {
        final StickerView stickerView = new StickerView(context);
        stickerView.setImageResource(sticker);
        stickerView.setAlphaValue(100);
        seekBarVisiBility(false);
        totalAddedItem++;

        if (mSeekBarEnable) {
            mSeekBar.setMax(100);
        }


        stickerView.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                // Deleting undoes both registrations made at the end of addStickerView and keeps
                // totalAddedItem in step.
                mViews.remove(stickerView);
                mMainViewGroup.removeView(stickerView);

                seekBarVisiBility(false);
                totalAddedItem--;

            }

            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                // mStickerView is non-null here because adding this sticker already made one
                // current.
                mStickerView.setInEdit(false);
                mStickerView = stickerView;

                if (mSeekBarEnable) {
                    mSeekBar.setMax(100);
                    currentEditItem = CURRENT_EDIT_STICKER;
                }

                if (currentEditStaus) {
                    mStickerView.setInEdit(true);
                }

                // Moves the slider to this sticker's stored alpha through the inverse of the
                // mapping in setVisibility.
                seekBarStatus(stickerView.getAlphaValue());

                if (totalAddedItem == 0) {
                    seekBarVisiBility(false);
                } else {
                    seekBarVisiBility(true);
                }
            }

            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews: with [A, B, C], onTop(A) finds index 0,
                // removes it to give [B, C], then appends to give [B, C, A]. A view already last
                // stays in place. Only the list is reordered here.
                int position = mViews.indexOf(stickerView);
                if (position != mViews.size() - 1) {
                    StickerView removed = (StickerView) mViews.remove(position);
                    mViews.add(mViews.size(), removed);
                }
            }
        });
        // MATCH_PARENT makes each item's view as large as the parent group.
        mMainViewGroup.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }


    /**
     * Adds a white text bubble with the text_background drawable and makes it current, following
     * the same steps as addStickerView plus a click handler that opens the input dialog.
     */
    public void addBubble() {

        BubbleTextView bubbleTextView = new BubbleTextView(context, Color.WHITE, 0);
        bubbleTextView.setBackgroundResource(R.drawable.text_background);
        // 255 is kept as 1, opaque. The bar runs 0–100 as for stickers, the range setVisibility maps.
        bubbleTextView.setAlphaValue(255);

        if (mSeekBarEnable) {
            mSeekBar.setMax(100);
        }

        totalAddedItem++;

        bubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
            public void onDeleteClick() {
                mViews.remove(bubbleTextView);
                mMainViewGroup.removeView(bubbleTextView);
                seekBarVisiBility(false);
                totalAddedItem--;
            }

            public void onEdit(BubbleTextView bubbleTextView) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mStickerView != null) {
                    mStickerView.setInEdit(false);
                }
                if (mSeekBarEnable) {
                    mSeekBar.setMax(100);
                    currentEditItem = CURRENT_EDIT_TEXT;

                    // Before switching, the outgoing text view's view alpha is set from its stored
                    // alpha value.
                    mCurrentEditTextView.setAlpha(mCurrentEditTextView.getAlphaValue());

                }
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
                seekBarStatus(mCurrentEditTextView.getAlphaValue());

                if (totalAddedItem == 0) {
                    seekBarVisiBility(false);
                } else {
                    seekBarVisiBility(true);
                }
            }

            public void onClick(BubbleTextView mCurrentEditTextView) {
                // The parameter is the tapped bubble, not the field of the same name; the
                // completion callback set in initContextView then writes the entered text into it.
                mBubbleInputDialog.setBubbleTextView(mCurrentEditTextView);
                mBubbleInputDialog.show();
            }

            public void onTop(BubbleTextView bubbleTextView) {
                int position = mViews.indexOf(bubbleTextView);
                if (position != mViews.size() - 1) {
                    BubbleTextView removed = (BubbleTextView) mViews.remove(position);
                    mViews.add(mViews.size(), removed);
                }
            }
        });

        mMainViewGroup.addView(bubbleTextView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mViews.add(bubbleTextView);
        setCurrentEdit(bubbleTextView);


    }

    /**
     * Deselects whichever sticker and text view were current and makes this sticker current. With
     * a slider, it also routes the slider to stickers and shows it.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mStickerView != null) {
            mStickerView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }

        mStickerView = stickerView;

        if (currentEditStaus) {
            mStickerView.setInEdit(true);
        }
        if (mSeekBarEnable) {
            currentEditItem = CURRENT_EDIT_STICKER;
            seekBarVisiBility(true);
        }
    }

    /**
     * Same steps as the sticker overload, but the slider is routed to the text view.
     */
    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        if (mStickerView != null) {
            mStickerView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        this.mCurrentEditTextView = bubbleTextView;

        if (this.currentEditStaus) {
            this.mCurrentEditTextView.setInEdit(true);
        }
        if (mSeekBarEnable) {
            currentEditItem = CURRENT_EDIT_TEXT;
            seekBarVisiBility(true);
        }
    }


    /**
     * Clears the edit mark on both current items but keeps them current and leaves the slider as
     * it is.
     */
    public void setDisableEdit() {
        if (mStickerView != null) {
            mStickerView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }

    }



    /**
     * Returning true consumes the touch. The current references are kept, so setVisibility still
     * acts on them afterwards.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (mStickerView != null) {
            mStickerView.setInEdit(false);
            if (mSeekBarEnable) {
                seekBarVisiBility(false);
            }
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
            if (mSeekBarEnable) {
                seekBarVisiBility(false);
            }
        }
        if (mStickerView != null) {
            mStickerView.setCurrentEditStaus(this.currentEditStaus);
        }
        return true;
    }

    public void setVisibility(int progress) {

        // Maps progress 0–100 onto 0.3–1.0 so an item never fades out fully: progress 50 gives 0.7
        // × 0.5 + 0.3 = 0.65, and 0 gives 0.3.
        float alphaValue = (0.7f * progress / 100.0f) + 0.3f;
        // Runs only when a sticker or a text view exists; currentEditItem decides which one
        // changes.
        if (!(this.mStickerView == null && this.mCurrentEditTextView == null)) {
            if (currentEditItem.equalsIgnoreCase(CURRENT_EDIT_STICKER)) {
                mStickerView.setAlpha(alphaValue);
                mStickerView.setAlphaValue(alphaValue);
            } else if (currentEditItem.equalsIgnoreCase(CURRENT_EDIT_TEXT)) {


                mCurrentEditTextView.setAlphaValue(alphaValue);
                mCurrentEditTextView.setAlpha(mCurrentEditTextView.getAlphaValue());

                mCurrentEditTextView.initFontPaint();


            }
        }
    }

    public void seekBarStatus(float alpha) {
        // Inverse of setVisibility: alpha 0.65 gives (0.65 − 0.3) × 100 / 0.7 = 50, and 1.0 gives
        // 100; the int cast drops any fraction.
        float alphaValue = (alpha - 0.3f) * 100.0f / 0.7f;
        if (mSeekBarEnable) {
            mSeekBar.setProgress((int) alphaValue);
        }

    }
}
