package anti.chat.antichatv2.data.floodcheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anti.chat.antichatv2.domain.chat.MessageRepository;
import anti.chat.antichatv2.domain.entity.AccessChecker;
import anti.chat.antichatv2.domain.entity.AvatarEntity;
import anti.chat.antichatv2.domain.entity.MemberEntity;
import anti.chat.antichatv2.domain.entity.MessageEntity;
import anti.chat.antichatv2.domain.entity.ParseDate;
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus;
import anti.chat.antichatv2.domain.model.MessageType;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;

/** The five flood checks that guard sending, each against a repository holding the sender's recent messages. */
public class FloodChecksTest {

    private static MessageEntity msg(MessageType type, String text, long sentMsAgo) {
        ParseDate sent = ParseDate.Companion.fromDate(new Date(System.currentTimeMillis() - sentMsAgo));
        return new MessageEntity("local", "id", sent, sent, "dialog", type,
                new MemberEntity("me", "Me", new AvatarEntity(1, false, Collections.emptyList())),
                null, text, null, null, null, null, 0, null, null, MessageDeliveryStatus.DELIVERED, false);
    }

    /** A repository whose searches and pages return the given messages and whose latest match is the first. */
    private static MessageRepository repo(MessageEntity... recent) {
        List<MessageEntity> list = Arrays.asList(recent);
        return (MessageRepository) Proxy.newProxyInstance(MessageRepository.class.getClassLoader(),
                new Class<?>[]{MessageRepository.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "searchMessages":
                        case "loadPage":
                            return list;
                        case "findMatching":
                            return list.isEmpty() ? null : list.get(0);
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private static boolean flood(AccessChecker check, MessageEntity outgoing) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> check.check(outgoing, cont));
    }

    @Test public void duplicatesStickersAndShortTextsCountTheBuffer() throws Exception {
        MessageEntity hi = msg(MessageType.TEXT, "Hi", 1000);
        assertTrue(flood(new MessageDuplicateFloodCheck(repo(hi, msg(MessageType.TEXT, "hi", 2000))), msg(MessageType.TEXT, "HI", 0)));
        assertFalse(flood(new MessageDuplicateFloodCheck(repo(hi, msg(MessageType.TEXT, "other", 2000))), msg(MessageType.TEXT, "hi", 0)));

        MessageEntity sticker = msg(MessageType.STICKER, null, 1000);
        assertTrue(flood(new StickerAmountFloodCheck(repo(sticker, sticker)), msg(MessageType.STICKER, null, 0)));
        assertFalse(flood(new StickerAmountFloodCheck(repo(sticker, sticker)), msg(MessageType.TEXT, "text", 0)));

        MessageEntity ok = msg(MessageType.TEXT, "ok", 1000);
        assertTrue(flood(new ShortMessageAmountFloodCheck(repo(ok, ok, ok)), msg(MessageType.TEXT, "k", 0)));
        assertFalse(flood(new ShortMessageAmountFloodCheck(repo(ok, ok, ok)), msg(MessageType.TEXT, "a longer line", 0)));
        assertFalse(flood(new ShortMessageAmountFloodCheck(repo()), msg(MessageType.TEXT, "k", 0)));
    }

    @Test public void timeThresholdsLookAtSendDates() throws Exception {
        MessageEntity recent = msg(MessageType.TEXT, "x", 2000);
        assertTrue(flood(new MessageTimeThresholdFloodCheck(repo(recent, recent, recent, recent, recent)), msg(MessageType.TEXT, "y", 0)));
        assertFalse(flood(new MessageTimeThresholdFloodCheck(repo(recent, recent, recent, recent, msg(MessageType.TEXT, "x", 60_000))), msg(MessageType.TEXT, "y", 0)));

        String longText = "this outgoing text is comfortably over forty characters long";
        assertTrue(flood(new MessageLengthTimeThresholdFloodCheck(repo(msg(MessageType.TEXT, longText, 1000))), msg(MessageType.TEXT, longText, 0)));
        assertFalse(flood(new MessageLengthTimeThresholdFloodCheck(repo(msg(MessageType.TEXT, longText, 10_000))), msg(MessageType.TEXT, longText, 0)));
        assertFalse(flood(new MessageLengthTimeThresholdFloodCheck(repo(msg(MessageType.TEXT, longText, 1000))), msg(MessageType.TEXT, "short", 0)));
    }
}
