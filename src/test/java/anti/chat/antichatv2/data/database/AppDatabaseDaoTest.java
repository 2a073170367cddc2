package anti.chat.antichatv2.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.data.database.dao.BlockDao;
import anti.chat.antichatv2.data.model.AvatarData;
import anti.chat.antichatv2.data.model.BlockedContactData;
import anti.chat.antichatv2.data.model.DialogData;
import anti.chat.antichatv2.data.model.DialogPersonalData;
import anti.chat.antichatv2.data.model.DialogPersonalMetaData;
import anti.chat.antichatv2.data.model.MemberData;
import anti.chat.antichatv2.data.model.MessageData;
import anti.chat.antichatv2.data.model.UserEventData;
import anti.chat.antichatv2.domain.model.DialogType;
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus;
import anti.chat.antichatv2.domain.model.MessageType;
import anti.chat.antichatv2.domain.model.ProfileFlag;
import anti.chat.antichatv2.domain.model.UserEventType;
import kotlinx.coroutines.flow.FlowKt;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DAO queries the chat list, the chat screen, the blocked-users list and the chat rules' confirmations rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseDaoTest {
    private AppDatabase db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        // The rows below leave out their users' authentication_data parents.
        db.getOpenHelper().getWritableDatabase().execSQL("PRAGMA foreign_keys = OFF");
    }

    @After
    public void close() {
        db.close();
    }

    private static DialogData dialog(String id, long updatedAt) {
        return new DialogData(id, null, new Date(1000), new Date(updatedAt), DialogType.GROUP, "chat " + id, 3,
                null, new MemberData("f", "Founder", new AvatarData(2, true, Arrays.asList("h1"))), null,
                Arrays.asList("f"), null, Arrays.asList(ProfileFlag.HIGHLIGHTED));
    }

    @Test
    public void dialogsOfAUserComeWithWhatTheyLastSaw() {
        db.draftDao().insertAll(Arrays.asList(dialog("d1", 9000), dialog("d2", 5000)));
        db.locationDao().insertAll(Arrays.asList(new DialogPersonalData("d1", "me", new Date(5000), true, true),
                new DialogPersonalData("d2", "me", new Date(5000), false, true),
                new DialogPersonalData("d2", "other", new Date(1000), false, true)));

        List<DialogPersonalMetaData> mine = db.locationDao().getMessages("me");
        assertEquals(2, mine.size());
        DialogPersonalMetaData first = db.locationDao().findMessage("d1", "me");
        assertEquals(dialog("d1", 9000), first.getDialogData());
        assertTrue(first.getDialogPersonalData().getLastSeenMessageDate().before(first.getDialogData().getUpdatedAt()));
        assertEquals(Collections.singletonList("d1"), db.locationDao().getIds("me"));

        // Marking d1 read moves what "me" last saw up to the dialog's last update.
        assertEquals(1, db.locationDao().countMessages("me", "d1"));
        assertEquals(new Date(9000), db.locationDao().findMessage("d1", "me").getDialogPersonalData().getLastSeenMessageDate());
    }

    private static MessageData message(String id, String dialogId, long createdAt) {
        return new MessageData(id, "local-" + id, new Date(createdAt), new Date(createdAt), dialogId, MessageType.TEXT,
                new MemberData("s", "Sam", new AvatarData(1, false, Arrays.asList("e1"))), null, "text " + id, null, 0,
                null, null, null, null, null, MessageDeliveryStatus.DELIVERED, true);
    }

    @Test
    public void messagesOfADialogComeNewestFirst() {
        db.messageDao().insertAll(Arrays.asList(message("m1", "d1", 1000), message("m2", "d1", 2000), message("m3", "d2", 3000)));

        assertEquals(Arrays.asList(message("m2", "d1", 2000), message("m1", "d1", 1000)), db.messageDao().findMessagesLimit("d1", 10));
        assertEquals(message("m3", "d2", 3000), db.messageDao().findMessage("m3"));
    }

    private static List<String> blocked(List<BlockedContactData> rows) {
        return rows.stream().map(BlockedContactData::getBlockedUserId).sorted().collect(Collectors.toList());
    }

    @Test
    public void blockedUsersAreReadByDirection() {
        db.blockDao().insertAll(Arrays.asList(new BlockedContactData("me", "x", new Date(1)),
                new BlockedContactData("me", "y", new Date(2)), new BlockedContactData("z", "me", new Date(3))));

        assertEquals(Arrays.asList("x", "y"), blocked(db.blockDao().loadBlocks("me")));
        assertEquals("z", db.blockDao().findBlocks("me").get(0).getUserId());

        db.blockDao().replaceBlocks("me", BlockDao.BlockState.BLOCK_BY_ME, Collections.singletonList("x"), Collections.singletonList("w"));
        assertEquals(Arrays.asList("w", "y"), blocked(db.blockDao().loadBlocks("me")));
        assertEquals(1, db.blockDao().findBlocks("me").size());
    }

    @Test
    public void everyEventOfAUserIsObserved() throws Exception {
        db.giftHistoryDao().insertAll(Arrays.asList(new UserEventData("me", UserEventType.CONFIRMED_GROUP_EULA),
                new UserEventData("me", UserEventType.CONFIRMED_PRIVATE_EULA), new UserEventData("x", UserEventType.CONFIRMED_GROUP_EULA)));

        List<UserEventData> events = AppHarness.await(c -> FlowKt.first(db.giftHistoryDao().observeGifts("me"), c));
        assertEquals(2, events.size());
    }
}
