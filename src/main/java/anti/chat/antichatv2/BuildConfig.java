/**
 * The build's constants, as Android's build generates them for the app (with the custom fields
 * that AppConfig reads).
 */
package anti.chat.antichatv2;

import java.util.HashMap;
import java.util.Map;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "fm.chatty";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 21010706;
    public static final String VERSION_NAME = "1.7.6";
    public static final boolean IS_WELCOME_TUTORIAL_DISPLAYED = true;
    public static final boolean NETWORK_RETRY_ON_FAILURE = true;
    public static final boolean TOP_CHATS_ENABLED = true;
    public static final String[] accessoriesDisabled = {};
    public static final String[] defaultSKUIdArray = {"antitoken_bit", "antitoken_roll", "antitoken_plenty", "antitoken_bag"};
    public static final String[] spSkuArray = {"sp_week", "sp_month", "sp_year"};
    public static final Map<String, Integer> minAgeByCountryMap = new HashMap<>();

    static {
        minAgeByCountryMap.put("kr", 19);
        minAgeByCountryMap.put("jp", 20);
        minAgeByCountryMap.put("us", 18);
    }
}
