/*
 * Drags and pinch-zooms the picture inside an ImageView by rewriting its image matrix. The first
 * finger down snapshots the matrix and touch point and enters DRAG. A second finger more than 10
 * px away enters ZOOM around the two fingers' midpoint. Each move rebuilds matrix from savedMatrix
 * plus a translation or scale. Lifting any finger returns to NONE, so the remaining finger does
 * not drag until a new down.
 */
package com.elbefen.mynciclib.lib;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * <p>
 * 功能描述：图片多点触屏缩放类
 */
public class MulitPointTouchListener implements View.OnTouchListener {
	/**
	 * matrix is the working transform and savedMatrix the snapshot at gesture start. Each move
	 * applies the total offset to the snapshot, not a step to the previous move.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int mode = NONE;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	public ImageView image;

	public MulitPointTouchListener(ImageView image) {
		this.image = image;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The scale type is set on the constructor's image but the matrix goes to v, so both must
		// be the same view.
		image.setScaleType(ImageView.ScaleType.MATRIX);
		ImageView view = (ImageView) v;
		// ACTION_MASK strips the pointer index bits, so pointer up and down for any finger reach
		// the same cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 按下
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;// 手指放开事件
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;// 手指放下屏幕事件
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Below 10 px the pinch is ignored, which also keeps oldDist away from near-zero
			// divisors in tScale.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;// 移动事件
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == ZOOM) {
				// 缩放
				float newDist = spacing(event);
				if (newDist > 10f) {
					// Fingers moving from 100 px to 150 px apart give tScale 1.5, applied to the
					// snapshot around mid.
					float tScale = newDist / oldDist;
					// 获取当前变换矩阵对应的变换参数
					float[] sValue = new float[9];
					view.getImageMatrix().getValues(sValue);
					// 当前缩放级别或缩放倍数
					float scaleZ = sValue[Matrix.MSCALE_X];
					// 缩放比例小于0.2，不允许在缩小
					if (scaleZ < 0.2f && tScale < 1) {
						// Returning false here skips setImageMatrix and reports the event as not
						// handled.
						return false;
					}
					// 缩放比例大于8，不允许在放大
					if (scaleZ > 8f && tScale > 1) {
						return false;
					}

					matrix.set(savedMatrix);
					matrix.postScale(tScale, tScale, mid.x, mid.y);
				}
			}
			break;
		}
		// Runs for every handled action, including those that leave matrix unchanged.
		view.setImageMatrix(matrix);
		return true;
	}

	/** 两点的距离 */
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1 only; callers reach it during POINTER_DOWN or ZOOM moves, when
		// two pointers exist.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 两点的中点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

}
