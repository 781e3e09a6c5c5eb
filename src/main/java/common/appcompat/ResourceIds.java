package common.appcompat;

/**
 * Ids of the resources that the library's code sets by id.
 */
public final class ResourceIds {
	public static final int cursor = R.drawable.cursor;
}
