package common.appcompat.widget2;

/**
 * Indicates a size for the SpacerView.
 */
public enum ViewSize {

	/**
	 * Indicates a small SpacerView.
	 */
	Small,

	/**
	 * Indicates a medium-size SpacerView.
	 */
	Medium,
}
