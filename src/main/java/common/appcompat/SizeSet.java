/*
 * Derives a set of integer sizes from one base length by cutting it into fixed fractions.
 */
package common.appcompat;

public class SizeSet {
	public int fullSize = -1;
	public int eighthSize = -1;
	public int sixthSize = -1;
	public int quarterSize = -1;
	public int quarterSpan = -1;
	public int thirdSize = -1;
	public int halfSize = -1;
	public int twoThirdsSize = -1;
	public int padding = -1;
	public int spacing = -1;
	public int text = -1;
	public int heading = -1;
	public int bodySize = -1;
	public int titleSize = -1;
	public int smallSize = -1;

	/**
	 * Every value is truncated toward zero. For px 90: eighth 11, sixth 15, quarter 22, third 30,
	 * half 45, two thirds 60, fifth 18.
	 */
	public SizeSet(float px) {
		this.fullSize = (int) px;
		this.eighthSize = (int) (px / 8);
		this.sixthSize = (int) (px / 6);
		this.quarterSize = (int) (px / 4);
		this.quarterSpan = (int) (px / 4);
		this.thirdSize = (int) (px / 3);
		this.halfSize = (int) (px / 2);
		this.twoThirdsSize = (int) (2 * px / 3);
		// Padding is a sixth and spacing an eighth; the text sizes run from a fifth to a half.
		this.padding = (int) (px / 6);
		this.spacing = (int) (px / 8);
		this.text = (int) (px / 3);
		this.heading = (int) (px / 2);
		this.bodySize = (int) (px / 4);
		this.titleSize = (int) (px / 2);
		this.smallSize = (int) (px / 5);
	}
}
