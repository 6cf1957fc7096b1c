package com.evlalor.lib.view;

import android.content.Context;

/**
 * A bitmap sticker that can be dragged, scaled and rotated by its corner handle, and deleted by
 * its delete handle.
 */
public class StickerView extends TransformableView {
    private OperationListener mOperationListener;

    public StickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setBitmap(decodeResource(resId));
    }

    /** When false the sticker ignores touches. */
    public void setCurrentEditStaus(boolean editable) {
        mTouchEnabled = editable;
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    @Override
    void onDeleteHandle() {
        if (mOperationListener != null) {
            mOperationListener.onDeleteClick();
        }
    }

    @Override
    void onBodyDown() {
        if (mOperationListener != null) {
            mOperationListener.onEdit(this);
            mOperationListener.onTop(this);
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
