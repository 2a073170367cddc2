/**
 * The build's constants, as Android's build generates them for the app; the custom fields that
 * AppConfig reads are the values the app keeps in AppConstants.
 */
package anti.chat.antichatv2;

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
    public static final String[] accessoriesDisabled = AppConstants.hiddenAccessoryCodes;
    public static final String[] defaultSKUIdArray = AppConstants.accessoryNames;
    public static final String[] spSkuArray = AppConstants.subscriptionSkus;
    public static final Map<String, Integer> minAgeByCountryMap = AppConstants.regionIds;
}
