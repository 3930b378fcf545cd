package unnamed;

/**
 * The app's properties, as FighterMidlet reads them from the descriptor.
 */
public final class AppInfo {

	/**
	 * Null, and appId zero, until the descriptor has been read.
	 */
	public static String title;
	public static String version;
	public static int appId;
}
