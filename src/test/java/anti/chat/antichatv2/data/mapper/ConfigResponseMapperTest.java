package anti.chat.antichatv2.data.mapper;

import static org.junit.Assert.assertEquals;

import anti.chat.antichatv2.domain.config.AppSettings;
import anti.chat.antichatv2.domain.dto.ConfigEntityResponse;
import anti.chat.antichatv2.domain.entity.BuildConfig;
import com.google.gson.Gson;
import java.lang.reflect.Proxy;
import org.junit.Test;

public class ConfigResponseMapperTest {

    /** Settings whose flavour id (the user agent) is the given text; nothing else is read. */
    private static AppSettings flavour(String id) {
        return (AppSettings) Proxy.newProxyInstance(AppSettings.class.getClassLoader(), new Class<?>[]{AppSettings.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getUserAgent")) return id;
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    @Test public void eachFlavourReadsItsOwnFields() {
        ConfigEntityResponse config = new Gson().fromJson("{"
                + "\"chattyMinVersion\":30,\"chattyNewUserMessageThreshold\":11,\"chattyPackageName\":\"fm.chatty\","
                + "\"chattyPrivateChatIntroMessage\":3,\"chattyDeepLinkReferrer\":\"https://c.example\","
                + "\"minVAndroid\":40,\"configS\":12,\"package\":\"land.pkg\",\"introMsg\":4,\"antilandDeepLinkReferrer\":\"https://l.example\","
                + "\"minVYellow\":50,\"paramX\":13,\"package1\":\"chat.pkg\",\"introM\":5}", ConfigEntityResponse.class);

        assertEquals(new BuildConfig("Chatty/2.1", 11, 3, "fm.chatty", 30, "https://c.example"),
                new ConfigResponseMapper(flavour("Chatty/2.1")).convert(config));
        assertEquals(new BuildConfig("antiland", 12, 4, "land.pkg", 40, "https://l.example"),
                new ConfigResponseMapper(flavour("antiland")).convert(config));
        assertEquals(new BuildConfig("AntiChat", 13, 5, "chat.pkg", 50, ""),
                new ConfigResponseMapper(flavour("AntiChat")).convert(config));
        assertEquals(new BuildConfig("other", 50, 1, "", 1, ""),
                new ConfigResponseMapper(flavour("other")).convert(config));
        assertEquals(new BuildConfig("chatty", 50, 2, "", 1, ""),
                new ConfigResponseMapper(flavour("chatty")).convert(new ConfigEntityResponse()));
    }
}
