package anti.chat.antichatv2.data.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anti.chat.antichatv2.data.model.AuthenticationData;
import anti.chat.antichatv2.domain.entity.ArtifactsEntity;
import anti.chat.antichatv2.domain.entity.AuthenticationEntity;
import anti.chat.antichatv2.domain.entity.AvatarEntity;
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse;
import anti.chat.antichatv2.domain.entity.ProfileEntity;
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity;
import anti.chat.antichatv2.domain.entity.SuperPowersEntity;
import anti.chat.antichatv2.domain.model.Gender;
import anti.chat.antichatv2.domain.model.GiftType;
import anti.chat.antichatv2.domain.model.UpgradeStatus;
import com.google.gson.Gson;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class ProfileMappersTest {

    private static AuthenticationEntity profile(UpgradeStatus upgrade) {
        return new AuthenticationEntity(27, 1500L, true, false, Gender.FEMALE, "u1", "Ann",
                new AvatarEntity(12, true, List.of("h3", "e1")), "ann", "ann@example.org", true, "+100",
                List.of("h3", "e1", "c2"), true, 12, 301, true, true, false, "en", List.of("en", "de"),
                new ArtifactsEntity(1, 2, 3, 4), 70L, "#123456", new Date(800_000_000_000L), List.of("set1"), 5,
                List.of("d1"), 99, new Date(1_700_000_000_000L), "token-1", new Date(1_650_000_000_000L),
                new SuperPowersEntity(true, false, true, false), "channel-u1", upgrade,
                new SecuritySettingsEntity(100L, true, false, true, false, List.of(GiftType.ROSE)), true);
    }

    @Test public void signedInProfileSurvivesStorage() {
        ProfileToDataMapper toData = new ProfileToDataMapper(new ServiceInfoMapper(), new ReverseSizeMapper());
        DataToProfileMapper toEntity = new DataToProfileMapper(new AvatarDataMapper(), new SizeMapper());
        for (UpgradeStatus upgrade : new UpgradeStatus[]{UpgradeStatus.UPGRADED, UpgradeStatus.NOT_UPGRADED, null}) {
            AuthenticationEntity entity = profile(upgrade);
            AuthenticationData stored = toData.convert(entity);
            assertEquals(100L, stored.getMinKarma());
            assertTrue(stored.getHighlightProfile());
            assertTrue(stored.getChatsHighlighted());
            assertTrue(stored.getGetRandoms());
            assertTrue(stored.isAccountDeleted());
            assertEquals(entity, toEntity.convert(stored));
        }
    }

    @Test public void contactProfileSurvivesStorageAndSummary() {
        AuthenticationEntity me = profile(UpgradeStatus.UPGRADED);
        ProfileEntity summary = new ProfileToSummaryMapper().convert(me);
        assertEquals("Ann", summary.getProfileName());
        assertFalse(summary.getShowOnline());
        assertEquals(List.of(GiftType.ROSE), summary.getKarmaWallArtifactList());

        ProfileEntity back = new ProfileDataEntityMapper(new AvatarDataMapper(), new SizeMapper())
                .convert(new ProfileEntityDataMapper(new ServiceInfoMapper(), new ReverseSizeMapper()).convert(summary));
        assertEquals(summary, back);
        assertEquals(summary.getKarmaWallArtifactList(), back.getKarmaWallArtifactList());
    }

    @Test public void serverProfileFillsDefaultsAndDecodesVersion() {
        String json = "{\"id\":\"u1\",\"profileName\":\"Ann\",\"isVIP\":true,\"gender\":\"FEMALE\",\"avatar\":{\"idx\":12,\"blessed\":true,\"accs\":[\"h3\"]},"
                + "\"auth\":{\"username\":\"ann\",\"sessionToken\":\"t\",\"channelId\":\"c\",\"profileVersion\":3},"
                + "\"avatars\":{\"allAccs\":[\"h3\"],\"freeAvatarChange\":true},"
                + "\"security\":{\"minKarma\":5,\"getRandoms\":true,\"deleted\":true},\"interests\":{\"likesFemale\":true},"
                + "\"sp\":{\"blessed\":true,\"highlightPrivates\":true},\"birthDate\":{\"iso\":\"1995-05-05T00:00:00.000Z\"}}";
        ProfileResponseMapper2 mapper = new ProfileResponseMapper2(new ServiceInfoResponseMapper(), new NullableSizeMapper());
        AuthenticationEntity me = mapper.convert(new Gson().fromJson(json, PersonalProfileResponse.class));
        assertEquals(new AvatarEntity(12, true, List.of("h3")), me.getAvatar());
        assertEquals(new ArtifactsEntity(0, 0, 0, 0), me.getArtifactsEntity());
        assertEquals(new SuperPowersEntity(true, false, true, false), me.getSpSettings());
        assertEquals(new SecuritySettingsEntity(5L, true, false, true, false, List.of()), me.getSecuritySettingsEntity());
        assertTrue(me.getLikesFemale());
        assertFalse(me.getLikesMale());
        assertTrue(me.getFreeAvatarChange());
        assertEquals("c", me.getPubNubChannelId());
        assertEquals(UpgradeStatus.UPGRADED, me.getProfileUpgradeFlags());
        assertTrue(me.getCanShareReferralLink());
        assertEquals(new Date(799_632_000_000L), me.getBirthDate());

        AuthenticationEntity bare = mapper.convert(new Gson().fromJson("{\"auth\":{\"profileVersion\":2}}", PersonalProfileResponse.class));
        assertEquals(UpgradeStatus.NOT_UPGRADED, bare.getProfileUpgradeFlags());
        assertTrue(bare.getCanShareReferralLink());
        assertNull(mapper.convert(new Gson().fromJson("{}", PersonalProfileResponse.class)).getProfileUpgradeFlags());
    }
}
