package anti.chat.antichatv2.data.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anti.chat.antichatv2.data.model.MessageData;
import anti.chat.antichatv2.domain.dto.MessagePubNubEntity;
import anti.chat.antichatv2.domain.dto.MessageResponse;
import anti.chat.antichatv2.domain.entity.AvatarEntity;
import anti.chat.antichatv2.domain.entity.MemberEntity;
import anti.chat.antichatv2.domain.entity.MessageEntity;
import anti.chat.antichatv2.domain.entity.MessageMediaEntity;
import anti.chat.antichatv2.domain.entity.ParseDate;
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus;
import anti.chat.antichatv2.domain.model.MessageType;
import anti.chat.antichatv2.domain.model.NotificationType;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class MessageMappersTest {

    private static MemberEntity member(String id, int avatar) {
        return new MemberEntity(id, "name-" + id, new AvatarEntity(avatar, avatar % 2 == 0, List.of("c" + avatar)));
    }

    @Test public void giftMessageSurvivesStorage() {
        ParseDate created = ParseDate.Companion.fromDate(new Date(1_600_000_000_000L));
        ParseDate updated = ParseDate.Companion.fromDate(new Date(1_600_000_001_000L));
        // Gift fields ride in the entity's color/sticker/gift/karma/likes/presenter/receiver/s slots.
        MessageEntity gift = new MessageEntity("local-1", "m1", created, updated, "d1", MessageType.GIFT, member("u1", 4),
                new MessageMediaEntity("http://full", "http://thumb"), "thanks", "#00ff00", "s7", "ROSE", 25,
                3, member("u2", 5), member("u3", 6), MessageDeliveryStatus.DELIVERED, true);

        MessageData stored = new MessageDataMapper(new MessageMediaEntityMapper(), new MemberDataMapper(new ServiceInfoMapper())).convert(gift);
        assertEquals("#00ff00", stored.getColor());
        assertEquals("ROSE", stored.getGift());
        assertEquals(Integer.valueOf(25), stored.getKarma());
        assertEquals(3, stored.getLikes());
        assertEquals("u2", stored.getGiftPresenter().getId());
        assertEquals("u3", stored.getGiftReceiver().getId());
        assertTrue(stored.getS());

        MessageEntity back = new MessageEntityMapper(new MessageMediaDataMapper(), new MemberEntityMapper(new AvatarDataMapper())).convert(stored);
        assertEquals(gift, back);
    }

    @Test public void serverAndPubNubMessagesFillTheEntity() {
        String json = "{\"id\":\"m9\",\"createdAt\":{\"iso\":\"2020-09-13T12:26:40.000Z\"},\"dialogueId\":\"d1\",\"type\":\"TEXT\","
                + "\"sender\":{\"id\":\"u1\",\"profileName\":\"Ann\"},\"text\":\"hi\",\"color\":\"#fff\",\"likesCount\":4,"
                + "\"presenter\":{\"id\":\"u2\"},\"s\":true}";
        MessageResponseMapper fromServer = new MessageResponseMapper(new MemberResponseMapper(new ServiceInfoResponseMapper()));
        MessageEntity message = fromServer.convert(new Gson().fromJson(json, MessageResponse.class));
        assertEquals("m9", message.getId());
        assertEquals(new Date(1_600_000_000_000L), message.getPrimaryUser().toDate());
        assertEquals(new MemberEntity("u1", "Ann", new AvatarEntity(0, false, List.of())), message.getSender());
        assertEquals("#fff", message.getMediaName());
        assertEquals(4, message.getPosition());
        assertEquals("u2", message.getReplyTo().getId());
        assertTrue(message.getEdited());
        assertEquals(MessageDeliveryStatus.DELIVERED, message.getDeliveryStatus());
        assertNull(fromServer.convert(new Gson().fromJson("{\"dialogueId\":\"d1\",\"type\":\"TEXT\"}", MessageResponse.class)));

        MessagePubNubEntity live = new ChatMessageMapper().convert(JsonParser.parseString(
                "{\"objectId\":\"m2\",\"message\":\"yo\",\"dialogue\":\"d1\",\"senderId\":\"u1\",\"receiver\":\"u2\",\"createdAt\":1600000000000,"
                        + "\"avatar\":8,\"blessed\":true,\"accessories\":[\"h2\"],\"s\":true}"));
        assertEquals("d1", live.getDialogueId());
        assertEquals(Long.valueOf(1_600_000_000_000L), live.getCreatedAt());
        assertEquals(8, live.getAvatar());
        assertEquals(List.of("h2"), live.getAccessories());
        assertTrue(live.getSuspicious());
        assertNull(new ChatMessageMapper().convert(JsonParser.parseString("{\"objectId\":\"m2\",\"message\":\"yo\"}")));
    }

    @Test public void livePayloadsWithoutOptionalFieldsOrObjectsDoNotThrow() {
        MessagePubNubEntity live = new ChatMessageMapper().convert(JsonParser.parseString(
                "{\"objectId\":\"m2\",\"message\":\"yo\",\"dialogue\":\"d1\",\"senderId\":\"u1\",\"receiver\":\"u2\",\"hexColor\":null}"));
        assertTrue(live.getCreatedAt() > 0);
        assertEquals("", live.getHexColor());
        assertEquals(NotificationType.MESSAGE, new MessageTypeMapper2().convert(new JsonPrimitive("hi")));
        assertNull(new ChatMessageMapper().convert(new JsonPrimitive("hi")));
    }
}
