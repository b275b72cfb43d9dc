/*
 * Holds app-wide static values: two timestamps and the default names, ids and display flags.
 */
package unnamed;

public class AppConstants {

    // unix time in seconds
    public static long launchTime = AppSettings.toLong("1581120000",
            0L);

    // unix time in seconds
    public static long cutoffTime = AppSettings.toLong("1404921600",
            0L);

    public static String categoryName = "团购";

    public static String typeName = "团购";

    public static String defaultCityId = "0";

    public static String defaultSortId = "0";

    /**
     * The display flags are kept as the string "1" rather than as booleans, and the default ids
     * are the string "0".
     */
    public static String showListFlag = "1";

    public static String showMapFlag = "1";

    public static String showBannerFlag = "1";

    public static String showHotFlag = "1";

    public static String showRecommendFlag = "1";


}
