package com.jalrania.womendesigner.dressphotoSuit.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view, two fingers scale and rotate it. The view's own translation, scale
 * and rotation change, so whatever draws the parent (e.g. its drawing cache) shows the result.
 */
public class MultiTouchListener implements View.OnTouchListener {

	/** Subclasses turn this off to drag and scale only. */
	protected boolean isRotateEnabled = true;

	// Finger positions in the parent's coordinates, which do not move with the view.
	private final float[] points = new float[4];
	/**
	 * A move with a different finger count only resets the reference, so the view does not jump.
	 */
	private int lastCount;
	private float lastX, lastY, lastSpan, lastAngle;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// A new finger resets the reference, so the next move starts from the new centre.
				remember(read(view, event, -1));
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The fingers that stay become the new reference.
				remember(read(view, event, event.getActionIndex()));
				break;
			case MotionEvent.ACTION_MOVE:
				int count = read(view, event, -1);
				if (count == lastCount) {
					view.setTranslationX(view.getTranslationX() + centreX(count) - lastX);
					view.setTranslationY(view.getTranslationY() + centreY(count) - lastY);
					if (count == 2) {
						// A span of 0 means the fingers touched, and scaling would divide by zero.
						if (lastSpan > 0) {
							// Fingers moving from 100 to 150 px apart give a scale factor of 1.5.
							float factor = span() / lastSpan;
							view.setScaleX(view.getScaleX() * factor);
							view.setScaleY(view.getScaleY() * factor);
						}
						if (isRotateEnabled) {
							view.setRotation(view.getRotation() + angle() - lastAngle);
						}
					}
				}
				remember(count);
				break;
		}
		// Always true, so the view keeps getting the rest of the gesture.
		return true;
	}

	/** Maps up to two fingers, leaving out the one at skip, into the parent; returns how many. */
	private int read(View view, MotionEvent event, int skip) {
		int count = 0;
		// Only the first two fingers count.
		for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
			if (i == skip) {
				continue;
			}
			points[2 * count] = event.getX(i);
			points[2 * count + 1] = event.getY(i);
			count++;
		}
		// Event points are in the view's untransformed space. Mapping them into the parent keeps
		// the deltas from feeding back into the view's own movement.
		view.getMatrix().mapPoints(points, 0, points, 0, count);
		for (int i = 0; i < count; i++) {
			points[2 * i] += view.getLeft();
			points[2 * i + 1] += view.getTop();
		}
		return count;
	}

	private void remember(int count) {
		lastCount = count;
		lastX = centreX(count);
		lastY = centreY(count);
		if (count == 2) {
			lastSpan = span();
			lastAngle = angle();
		}
	}

	private float centreX(int count) {
		return count == 2 ? (points[0] + points[2]) / 2 : points[0];
	}

	private float centreY(int count) {
		return count == 2 ? (points[1] + points[3]) / 2 : points[1];
	}

	private float span() {
		return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
	}

	private float angle() {
		return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
	}
}
