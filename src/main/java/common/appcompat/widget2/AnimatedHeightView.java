package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.ViewGroup;

/**
 * Base class for a view whose height animates towards a target height.
 */
public abstract class AnimatedHeightView extends ExactSizeView {
	protected String previousText = "";
	String text = "";
	private int exactWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private boolean visible = true;
	HeightAnimator heightAnimator = null;

	public int animatedHeight = 0;
	boolean initialized = false;

	/**
	 * Creates a new instance of this class.
	 * @param context the context for the view
	 */
	public AnimatedHeightView(Context context) {
		super(context);
		// This runs before subclass fields are initialized, so onDraw recomputes the height once
		// on the first draw.
		updateHeight();
	}

	/**
	 * Replaces the text and animates the height.
	 * @param newText the new text to be drawn by this view.
	 */
	public void setText(String newText) {
		newText = newText.trim();
		// previousText changes only when the text is cleared, so it keeps what was shown before.
		if (newText.length() < 1) {
			previousText = text;
		}
		text = newText;
		updateHeight();
		invalidate();
	}

	/**
	 * Animates the height towards the target height, or towards zero when not visible.
	 */
	public void updateHeight() {
		int newHeight = 0;
		if (visible) {
			newHeight = getTargetHeight();
		}
		// If the target is unchanged, only a relayout happens at the current height and no
		// animator starts.
		if (newHeight == animatedHeight) {
			requestLayout();
			invalidate();
			return;
		}
		// A running animator is retargeted. Otherwise a new one starts from the current height.
		if (heightAnimator != null && heightAnimator.isRunning()) {
			// Change the target height of the running animation.
			heightAnimator.toHeight = newHeight;
		} else {
			heightAnimator = new HeightAnimator(this, this, animatedHeight, newHeight);
		}
	}

	/**
	 * Implements a callback from the parent ExactSizeView class (which see).  Returns the exact 
	 * view size that we want to use: the set width (or match parent) and the current height.
	 */
	@Override
	protected Point getExactSizeInPixels() {
		// Any negative width, such as MATCH_PARENT or WRAP_CONTENT, is reported as MATCH_PARENT.
		if (this.exactWidth >= 0) {
			return new Point(exactWidth, animatedHeight);
		} else {
			return new Point(ViewGroup.LayoutParams.MATCH_PARENT, animatedHeight);
		}
	}

	/**
	 * Returns the set width of this view in px.
	 */
	public int getExactWidth() {
		return exactWidth;
	}

	/**
	 * Returns the desired height to which this view will animate.
	 */
	public int getTargetHeight() {
		// Subclasses override this. The base always collapses to zero.
		return 0;
	}

	/**
	 * Returns the text displayed by this view.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Returns true if this view is visible (not set to collapsed), false otherwise.
	 */
	public boolean getVisible() {
		return visible;
	}

	/**
	 * Updates the height once, on the first draw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!initialized) {
			updateHeight();
			initialized = true;
		}
	}

	/**
	 * Sets the exact width of this view in px.
	 * @param value the exact width of the view.
	 */
	public void setExactWidth(int value) {
		// Needs layout params and a parent, so call this only once the view is attached.
		if (exactWidth != value) {
			this.exactWidth = value;
			// set the actual new width
			getLayoutParams().width = exactWidth;
			requestLayout();
			invalidate();
			// request that our parent update the layout
			getParent().requestLayout();
		}
	}

	/**
	 * Sets the current height, also as start and target height of the animator.
	 * @param value the new height for this view.
	 */
	public void setToHeight(int value) {
		// Jumps to the height without animating, because an existing animator gets this value as
		// both start and end.
		animatedHeight = value;
		if (heightAnimator != null) {
			heightAnimator.fromHeight = value;
			heightAnimator.toHeight = value;
			heightAnimator.reset();
		}
		requestLayout();
		invalidate();
	}

	@Override
	public void setVisibility(int newVisibility) {
		// GONE is not passed to super: the view stays visible and animates its height to zero.
		// INVISIBLE leaves the height alone.
		if (newVisibility == GONE) {
			setVisible(false);
		} else if (newVisibility == VISIBLE) {
			super.setVisibility(newVisibility);
			setVisible(true);
		} else {
			super.setVisibility(newVisibility);
		}
	}

	/**
	 * Sets the visibility to visible or gone
	 * @param newVisibility true if we want to show the view, false if we want to hide it.
	 */
	public void setVisible(boolean newVisibility) {
		visible = newVisibility;
		updateHeight();
	}

}
