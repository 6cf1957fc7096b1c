/*
 * Keeps its own copy of an ImageView's image matrix and rewrites it on each touch event: one
 * pointer moves the image, two pointers scale and rotate it about their midpoint. Each move
 * rebuilds matrix from savedMatrix, the snapshot taken when the current gesture phase began, so
 * changes are measured from that start and do not add up event by event. mode picks the
 * ACTION_MOVE branch: DRAG from the first down, ZOOM from a second pointer, back to DRAG when one
 * of the two lifts, and NONE on up or cancel.
 */
package com.android.custom.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solvonex.apps.beauty.camera.shape.ShapeEditActivity;

/**
 * Touch listener for an ImageView: one finger drags the image, two fingers scale and rotate it
 * around their midpoint. Works on the view's image matrix (scale type MATRIX).
 */
public class CustomImageViewWithRotation implements View.OnTouchListener {

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;

	private final Context context;
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private int mode = NONE;
	/**
	 * Overwritten in ACTION_POINTER_DOWN before ZOOM can start, and ZOOM needs it above 10, so the
	 * scale division never uses a tiny divisor.
	 */
	private float oldDist = 1f;
	private float oldAngle;

	public CustomImageViewWithRotation(Context context) {
		this.context = context;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (context instanceof ShapeEditActivity) {
				((ShapeEditActivity) context).myActionDown();
			}
			// Start from whatever transform is currently displayed.
			matrix.set(view.getImageMatrix());
			// The matrix is read before the scale type changes, so the first MATRIX frame shows
			// the same transform as before and the image does not jump.
			if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
				view.setScaleType(ImageView.ScaleType.MATRIX);
			}
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() >= 2) {
				oldDist = spacing(event);
				// Fingers 10 px apart or closer give an unstable ratio, so the mode stays as it
				// was.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					oldAngle = angle(event);
					mode = ZOOM;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && event.getPointerCount() >= 2) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers 100 px apart at the start and 150 px now give scale 1.5; an
					// angle going from 30 to 45 degrees rotates by 15.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
					matrix.postRotate(angle(event) - oldAngle, mid.x, mid.y);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (mode == ZOOM) {
				// Continue dragging with the finger that stays down, without a jump.
				int keep = event.getActionIndex() == 0 ? 1 : 0;
				// Rebasing savedMatrix and start on the remaining finger keeps the next drag from
				// undoing the zoom.
				savedMatrix.set(matrix);
				start.set(event.getX(keep), event.getY(keep));
				mode = DRAG;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		// Runs for every action, including ones the switch ignores.
		view.setImageMatrix(matrix);
		return true;
	}

	private static float spacing(MotionEvent e) {
		float x = e.getX(0) - e.getX(1), y = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private static float angle(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getY(0) - e.getY(1), e.getX(0) - e.getX(1)));
	}
}
