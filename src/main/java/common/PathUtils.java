package common;

public final class PathUtils {
	/**
	 * The last segment of a path, e.g. "a/b.ogg" gives "b.ogg".
	 */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The extension with its dot, e.g. ".ogg"; "" when the file name has none.
	 */
	public static String getExtension(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}
}
