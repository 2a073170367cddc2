package anti.chat.antichatv2;

import java.util.HashMap;
import java.util.Map;

public final class AppConstants {

    public static final String[] hiddenAccessoryCodes = new String[]{
            "h16",
            "c24",
            "c25"
    };

    public static final String[] accessoryNames = new String[]{
            "ac_rose_bit",
            "ac_teddy_roll",
            "ac_heart_plenty",
            "ac_dia_bag",
    };

    /**
     * Double-brace initialization makes an anonymous HashMap subclass. The map stays mutable even
     * though the field is final.
     */
    public static final Map<String, Integer> regionIds = new HashMap<String, Integer>() {{
        put("kr", 19);
    }};

    public static final String[] subscriptionSkus = new String[]{
            "sp1week",
            "sp1month",
            "sp3months",
            "sp12months"
    };

    public static final String[] trustedLinkHosts = new String[]{
            "messenger.example",
            "www.google.",
            "youtube.com",
            "youtu.be",
            "https://links.example?",
            "https://links.example/?",
            "u.vendor.example"
    };

    public static final Boolean featureFlag = false;
    /**
     * Holds the same Boolean as featureFlag, so both read false.
     */
    public static final Boolean featureFlagDefault = featureFlag;
}
