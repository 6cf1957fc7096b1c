package com.evlalor.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shared geometry and touch handling for an item drawn over the whole parent: a bitmap placed by
 * centre, scale and rotation, with a frame, a delete handle (top-left corner) and a
 * scale/rotate handle (bottom-right corner) while in edit.
 */
abstract class TransformableView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_RESIZE = 2;

    protected Bitmap mBitmap;
    protected final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected boolean mInEdit;
    // When false the item ignores touches.
    protected boolean mTouchEnabled = true;
    private float mAlphaValue = 1f;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final float mHandleRadius;
    private final float mMinSize;
    private final float mTouchSlop;

    // Placement: bitmap centre in view coordinates, bitmap scale and rotation in degrees.
    private float mCenterX;
    private float mCenterY;
    private float mScale = 1f;
    private float mDegrees;
    private boolean mPlaced;

    // Gesture state.
    private int mMode = MODE_NONE;
    private boolean mMoved;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private float mStartDist;
    private float mStartAngle;
    private float mStartScale;
    private float mStartDegrees;

    TransformableView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mHandleRadius = 12 * density;
        mMinSize = 40 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setStrokeWidth(2 * density);
        mIconPaint.setStrokeCap(Paint.Cap.ROUND);
        mIconPaint.setColor(Color.WHITE);
    }

    /** Down on the delete handle while in edit. */
    abstract void onDeleteHandle();

    /** Down inside the item. */
    abstract void onBodyDown();

    /** Down and up inside the item without moving past the touch slop. */
    void onBodyTap() {
    }

    /** Extra drawing in bitmap coordinates, on top of the bitmap. */
    void drawContent(Canvas canvas) {
    }

    public void setAlphaValue(float alphaValue) {
        // Values above 1 (callers pass 100 or 255 at creation) mean fully opaque.
        // Only kept: the view's own alpha (View.setAlpha) draws the item at this value.
        mAlphaValue = Math.max(0f, Math.min(1f, alphaValue));
    }

    public float getAlphaValue() {
        return mAlphaValue;
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    /** Replaces the bitmap; a replacement keeps the displayed width, centre and rotation. */
    void setBitmap(Bitmap bitmap) {
        if (mPlaced && mBitmap != null && bitmap != null) {
            mScale = mScale * mBitmap.getWidth() / bitmap.getWidth();
        }
        mBitmap = bitmap;
        if (!mPlaced) {
            place(getWidth(), getHeight());
        }
        invalidate();
    }

    Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mPlaced) {
            place(w, h);
        }
    }

    /** First placement: centred, at most a third of the view width (and height). */
    private void place(int w, int h) {
        if (mBitmap == null || w <= 0 || h <= 0) {
            return;
        }
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        mScale = Math.min(1f, Math.min(w / 3f / mBitmap.getWidth(), h / 3f / mBitmap.getHeight()));
        mDegrees = 0;
        mPlaced = true;
    }

    private void updateMatrix() {
        mMatrix.reset();
        mMatrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        mMatrix.postScale(mScale, mScale);
        mMatrix.postRotate(mDegrees);
        mMatrix.postTranslate(mCenterX, mCenterY);
    }

    /** Corners of the rotated box in view coordinates: TL, TR, BR, BL as x/y pairs. */
    private float[] corners() {
        updateMatrix();
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(pts);
        return pts;
    }

    private boolean isReady() {
        return mBitmap != null && mPlaced;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isReady()) {
            return;
        }
        float[] c = corners();
        canvas.save();
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        drawContent(canvas);
        canvas.restore();
        if (!mInEdit) {
            return;
        }
        canvas.drawLines(new float[] {c[0], c[1], c[2], c[3], c[2], c[3], c[4], c[5],
                c[4], c[5], c[6], c[7], c[6], c[7], c[0], c[1]}, mFramePaint);
        float r = mHandleRadius;
        float d = r * 0.4f;
        // Delete handle: red circle with an "x".
        mHandlePaint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], r, mHandlePaint);
        canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, mIconPaint);
        canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, mIconPaint);
        // Scale/rotate handle: blue circle with a diagonal arrow.
        mHandlePaint.setColor(Color.BLUE);
        canvas.drawCircle(c[4], c[5], r, mHandlePaint);
        canvas.drawLine(c[4] - d, c[5] - d, c[4] + d, c[5] + d, mIconPaint);
        canvas.drawLine(c[4] + d, c[5] + d, c[4], c[5] + d, mIconPaint);
        canvas.drawLine(c[4] + d, c[5] + d, c[4] + d, c[5], mIconPaint);
    }

    private boolean hitHandle(float hx, float hy, float x, float y) {
        // A little larger than the drawn circle to be easy to hit.
        return Math.hypot(x - hx, y - hy) <= mHandleRadius * 1.5f;
    }

    /** Point-in-rotated-rectangle test through the inverted matrix. */
    private boolean containsPoint(float x, float y) {
        updateMatrix();
        Matrix inverse = new Matrix();
        if (!mMatrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !isReady()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = MODE_NONE;
                mMoved = false;
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                float[] c = corners();
                if (mInEdit && hitHandle(c[0], c[1], x, y)) {
                    onDeleteHandle();
                    return true;
                }
                if (mInEdit && hitHandle(c[4], c[5], x, y)) {
                    mMode = MODE_RESIZE;
                    mStartDist = Math.max(1f, (float) Math.hypot(x - mCenterX, y - mCenterY));
                    mStartAngle = angleTo(x, y);
                    mStartScale = mScale;
                    mStartDegrees = mDegrees;
                    return true;
                }
                if (!containsPoint(x, y)) {
                    return false;
                }
                mMode = MODE_DRAG;
                onBodyDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMode == MODE_DRAG) {
                    // Keep the centre inside the view so the item cannot be lost.
                    mCenterX = Math.max(0, Math.min(getWidth(), mCenterX + x - mLastX));
                    mCenterY = Math.max(0, Math.min(getHeight(), mCenterY + y - mLastY));
                } else if (mMode == MODE_RESIZE) {
                    resizeTo(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mMode == MODE_DRAG && !mMoved) {
                    onBodyTap();
                }
                mMode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private float angleTo(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
    }

    /** Scale follows the finger distance from the centre, rotation its angle. */
    private void resizeTo(float x, float y) {
        float longSide = Math.max(mBitmap.getWidth(), mBitmap.getHeight());
        float minScale = Math.min(mStartScale, mMinSize / longSide);
        float maxScale = Math.max(mStartScale, 2f * Math.max(getWidth(), getHeight()) / longSide);
        float scale = mStartScale * (float) Math.hypot(x - mCenterX, y - mCenterY) / mStartDist;
        mScale = Math.max(minScale, Math.min(maxScale, scale));
        mDegrees = mStartDegrees + angleTo(x, y) - mStartAngle;
    }
}
