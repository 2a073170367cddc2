package anti.chat.antichatv2.data.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anti.chat.antichatv2.data.model.DialogData;
import anti.chat.antichatv2.data.model.DialogPersonalData;
import anti.chat.antichatv2.data.model.DialogPersonalMetaData;
import anti.chat.antichatv2.domain.dto.DialogEntityDto;
import anti.chat.antichatv2.domain.entity.AvatarEntity;
import anti.chat.antichatv2.domain.entity.DialogEntity;
import anti.chat.antichatv2.domain.entity.DialogMetaEntity;
import anti.chat.antichatv2.domain.entity.LastMessageEntity;
import anti.chat.antichatv2.domain.entity.MemberEntity;
import anti.chat.antichatv2.domain.entity.ParseDate;
import anti.chat.antichatv2.domain.model.DialogType;
import anti.chat.antichatv2.domain.model.MessageType;
import anti.chat.antichatv2.domain.model.ProfileFlag;
import com.google.gson.Gson;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class DialogMappersTest {

    private final DialogDataMapper toData = new DialogDataMapper(new MemberDataMapper(new ServiceInfoMapper()), new LinkDataMapper());
    private final DialogEntityMapper toEntity = new DialogEntityMapper(new MemberEntityMapper(new AvatarDataMapper()), new LinkEntityMapper());

    @Test public void dialogSurvivesStorageAndKeepsPersonalState() {
        DialogEntity dialog = new DialogEntity("d1", "channel-1",
                ParseDate.Companion.fromDate(new Date(1_600_000_000_000L)), ParseDate.Companion.fromDate(new Date(1_600_000_500_000L)),
                DialogType.PRIVATE, "Bob", 12, new LastMessageEntity(MessageType.STICKER, "[sticker=s1]", "u2"),
                new MemberEntity("u1", "Ann", new AvatarEntity(7, true, List.of("h1", "e2"))),
                new MemberEntity("u2", "Bob", new AvatarEntity(3, false, List.of())),
                List.of("u1"), "#ff0000", List.of(ProfileFlag.SAFE, ProfileFlag.TEEN));

        DialogData stored = toData.convert(dialog);
        assertEquals(7, stored.getFounder().getAvatar().getAvatarNumber());
        assertEquals(List.of(ProfileFlag.SAFE, ProfileFlag.TEEN), stored.getFlag());
        assertEquals(dialog, toEntity.convert(stored));

        DialogSummaryMapper summary = new DialogSummaryMapper(toEntity);
        Date seen = new Date(1_600_000_100_000L);
        DialogMetaEntity meta = summary.convert(new DialogPersonalMetaData(stored, new DialogPersonalData("d1", "u1", seen, true, false)));
        assertEquals(dialog, meta.getDialogEntity());
        assertEquals(seen, meta.getLastSeenMessage());
        assertTrue(meta.isFavorite());
        assertFalse(meta.isNotificationsEnabled());
        assertEquals(new Date(0L), summary.convert(new DialogPersonalMetaData(stored, new DialogPersonalData("d1", "u1", null, false, true))).getLastSeenMessage());
    }

    @Test public void serverDialogNeedsIdAndDatesAndDecodesFlags() {
        DialogResponseMapper mapper = new DialogResponseMapper(new MemberResponseMapper(new ServiceInfoResponseMapper()));
        String dates = "\"createdAt\":{\"__type\":\"Date\",\"iso\":\"2020-09-13T12:26:40.000Z\"},\"updatedAt\":{\"__type\":\"Date\",\"iso\":\"2020-09-13T12:35:00.000Z\"}";
        DialogEntityDto dto = new Gson().fromJson("{\"id\":\"d1\",\"channelId\":\"c1\"," + dates + ",\"type\":\"GROUP\",\"name\":\"Fans\",\"flags\":10,"
                + "\"founder\":{\"id\":\"u1\",\"profileName\":\"Ann\",\"avatar\":{\"idx\":5,\"blessed\":true,\"accs\":[\"h1\"]}}}", DialogEntityDto.class);

        DialogEntity dialog = mapper.convert(dto);
        assertEquals("c1", dialog.getFirebaseChannelId());
        assertEquals(DialogType.GROUP, dialog.getType());
        assertEquals(List.of(ProfileFlag.SAFE, ProfileFlag.HIGHLIGHTED), dialog.getFlags());
        assertEquals(new MemberEntity("u1", "Ann", new AvatarEntity(5, true, List.of("h1"))), dialog.getFounder());
        assertEquals(new LastMessageEntity(MessageType.TEXT, "", ""), dialog.getLastMessage());

        assertEquals(null, mapper.convert(new Gson().fromJson("{\"channelId\":\"c1\"," + dates + "}", DialogEntityDto.class)));
    }
}
