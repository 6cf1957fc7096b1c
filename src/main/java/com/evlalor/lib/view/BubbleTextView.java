package com.evlalor.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * A speech bubble with text, edited like a sticker. A tap inside the bubble asks the listener to
 * edit the text.
 */
public class BubbleTextView extends TransformableView {
    // Share of the bubble image the text may cover.
    private static final float TEXT_WIDTH_RATIO = 0.8f;
    private static final float TEXT_HEIGHT_RATIO = 0.6f;
    private static final float MIN_TEXT_SIZE = 6f;

    private final int mColor;
    private String mText = "";
    private Paint mTextPaint;
    private Paint mOutlinePaint;
    private final List<String> mLines = new ArrayList<>();
    private OperationListener mOperationListener;

    /** color is the text colour; id is accepted for callers and not used. */
    public BubbleTextView(Context context, int color, long id) {
        super(context);
        mColor = color;
        initFontPaint();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        layoutText();
        invalidate();
    }

    public void setTextViewBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
        layoutText();
    }

    /** Sets the bubble image, not the background of the whole view. */
    @Override
    public void setBackgroundResource(int resId) {
        setTextViewBitmap(decodeResource(resId));
    }

    /** Re-creates the text paints from the colour. */
    public void initFontPaint() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Thin dark outline keeps light text readable on a white bubble.
        mOutlinePaint = new Paint(mTextPaint);
        mOutlinePaint.setColor(Color.DKGRAY);
        mOutlinePaint.setAlpha(Color.alpha(mColor));
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeJoin(Paint.Join.ROUND);
        layoutText();
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    /** Shrinks the text size until the wrapped lines fit the bubble. */
    private void layoutText() {
        mLines.clear();
        if (mBitmap == null || mText.isEmpty() || mTextPaint == null) {
            return;
        }
        float maxWidth = mBitmap.getWidth() * TEXT_WIDTH_RATIO;
        float maxHeight = mBitmap.getHeight() * TEXT_HEIGHT_RATIO;
        float size = maxHeight / 1.2f;
        while (true) {
            mTextPaint.setTextSize(size);
            wrap(maxWidth);
            if (size <= MIN_TEXT_SIZE || mLines.size() * mTextPaint.getFontSpacing() <= maxHeight) {
                break;
            }
            size = Math.max(MIN_TEXT_SIZE, size * 0.9f);
        }
        mOutlinePaint.setTextSize(size);
        mOutlinePaint.setStrokeWidth(Math.max(1f, size / 12f));
    }

    /** Breaks mText into lines of at most maxWidth, preferring breaks after spaces. */
    private void wrap(float maxWidth) {
        mLines.clear();
        for (String paragraph : mText.split("\n", -1)) {
            int start = 0;
            int length = paragraph.length();
            do {
                int count = mTextPaint.breakText(paragraph, start, length, true, maxWidth, null);
                int end = Math.min(length, start + Math.max(1, count));
                if (end < length && paragraph.charAt(end) != ' ') {
                    int space = paragraph.lastIndexOf(' ', end - 1);
                    if (space > start) {
                        end = space + 1;
                    }
                }
                mLines.add(paragraph.substring(start, end).trim());
                start = end;
            } while (start < length);
        }
    }

    @Override
    void drawContent(Canvas canvas) {
        if (mLines.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float spacing = mTextPaint.getFontSpacing();
        float x = mBitmap.getWidth() / 2f;
        float y = (mBitmap.getHeight() - mLines.size() * spacing) / 2f - fm.ascent;
        for (String line : mLines) {
            canvas.drawText(line, x, y, mOutlinePaint);
            canvas.drawText(line, x, y, mTextPaint);
            y += spacing;
        }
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

    @Override
    void onBodyTap() {
        if (mOperationListener != null) {
            mOperationListener.onClick(this);
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView bubbleTextView);

        void onClick(BubbleTextView bubbleTextView);

        void onTop(BubbleTextView bubbleTextView);
    }
}
