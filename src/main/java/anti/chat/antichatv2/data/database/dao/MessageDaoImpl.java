/*
 * Stores and reads chat messages in the SQLite table `messages` through Room. Each MessageData,
 * with its nested sender, media, gift presenter and gift receiver, is mapped onto 31 flat columns
 * and back. Writes go through insertion, update and deletion adapters or shared prepared
 * statements, each run inside its own transaction on the calling thread. Reads bind their
 * arguments into a pooled RoomSQLiteQuery, walk the cursor and rebuild each row, turning an
 * all-NULL group of columns back into a null nested object. Two reads return a Flow that re-runs
 * its query after writes to the table, and one Converters instance is shared by every writer and
 * reader, so the stored encodings line up.
 */
package anti.chat.antichatv2.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import anti.chat.antichatv2.data.database.converters.Converters;
import anti.chat.antichatv2.data.model.AvatarData;
import anti.chat.antichatv2.data.model.MemberData;
import anti.chat.antichatv2.data.model.MessageData;
import anti.chat.antichatv2.data.model.MessageIdTuple;
import anti.chat.antichatv2.data.model.MessageMediaData;
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus;
import anti.chat.antichatv2.domain.model.MessageType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements the abstract MessageDao. Every public method below the constructor is an override, so
 * each SQL string, its bound argument order and the shape each method returns have to stay in step
 * with the declarations in MessageDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl extends MessageDao {
  // The database that every adapter and shared statement is built against in the constructor. Each
  // write method opens and ends its transaction on it, and each read method runs its cursor
  // through it.
  private final RoomDatabase __db;

  // Binds a whole row for INSERT OR FAIL and is used only by insertAndGetId. A row that breaks a
  // key or uniqueness constraint therefore makes that insert throw, rather than being skipped or
  // replacing the stored row.
  private final EntityInsertionAdapter<MessageData> __insertionAdapterOfMessageData;

  // Uses the same 31-column binding, but with INSERT OR IGNORE. insertAll uses it, so a list item
  // that clashes with an existing row is dropped without an error and the remaining items still go
  // in.
  private final EntityInsertionAdapter<MessageData> __insertionAdapterOfMessageData_1;

  // Deletes by the pair (`id`, `local_database_id`). Both values must equal the stored ones, and a
  // null in either never matches, because `= NULL` is never true in SQL.
  private final EntityDeletionOrUpdateAdapter<MessageData> __deletionAdapterOfMessageData;

  // Rewrites every column of the row matched by the entity's own `id` and `local_database_id`.
  // update and updateAll both go through this adapter.
  private final EntityDeletionOrUpdateAdapter<MessageData> __updateAdapterOfMessageData;

  // Removes every row whose `id` matches, whatever its local_database_id holds. A NULL id matches
  // no row.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageData;

  // Writes one given number into `likes` for every row with a given `id`. It sets the value rather
  // than adding to it, and countUnread is the method that binds and runs it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCounter;

  // Finds rows by local_database_id rather than by id, and sets `id`, `updated_at` and `text` on
  // them. This lets a row receive a new id; countMessagesSince binds and runs it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageContent;

  // One converter instance serves every adapter and query in this class. A row is therefore
  // written and read back with the same date, enum and list encodings.
  private final Converters __converters = new Converters();

  // Builds each adapter and shared statement once for the life of this object. Their SQL is
  // compiled only when a statement is first acquired, and the compiled statements are reused
  // across later calls.
  public MessageDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // The column list and the placeholder order in this INSERT fix the bind indices 1 to 31 used
    // in bind below. Adding, removing or moving a column means changing the SQL and the bind
    // indices together.
    this.__insertionAdapterOfMessageData = new EntityInsertionAdapter<MessageData>(__db) {
      @Override
      public String createQuery() {
        // Counting the list gives 14 scalar columns, then 5 sender, 2 media, 5 presenter and 5
        // receiver columns. That is 14 + 5 + 2 + 5 + 5 = 31, matching the 31 placeholders.
        return "INSERT OR FAIL INTO `messages` (`id`,`local_database_id`,`created_at`,`updated_at`,`dialog_id`,`type`,`text`,`color`,`likes`,`sticker`,`gift`,`karma`,`delivery_status`,`s`,`sender_id`,`sender_name`,`sender_avatar_number`,`sender_avatar_blessed`,`sender_avatar_accessories`,`media_url`,`media_thumbUrl`,`presenter_id`,`presenter_name`,`presenter_avatar_number`,`presenter_avatar_blessed`,`presenter_avatar_accessories`,`receiver_id`,`receiver_name`,`receiver_avatar_number`,`receiver_avatar_blessed`,`receiver_avatar_accessories`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every index from 1 to 31 is bound on every path, the null branches included. Nothing bound
      // for an earlier entity on the same reused statement can therefore carry over into this row.
      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageData entity) {
        // id and local_database_id are bound as NULL when absent. Because the delete and update
        // adapters match on these two columns with `=`, a row stored with NULL in either cannot
        // afterwards be reached by delete, update or updateAll.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        // local_database_id is also the key for countMessagesSince, getMessageText,
        // findLatestMessage and findMessagesByIds. Those methods find a row only through the value
        // stored here.
        if (entity.getLocalDatabaseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocalDatabaseId());
        }
        // created_at is stored as the long from dateToTimestamp, and every ordered query here
        // sorts on that number. "Newest first" holds only as far as later dates map to larger
        // numbers.
        statement.bindLong(3, __converters.dateToTimestamp(entity.getCreatedAt()));
        // updated_at uses the same encoding. countMessagesSince later overwrites this column
        // through the same converter, so both writers agree on its form.
        statement.bindLong(4, __converters.dateToTimestamp(entity.getUpdatedAt()));
        // dialog_id is what observeMessages, findMessagesLimit, getMessageDate, countMessages and
        // both page queries filter on. A NULL here leaves the row out of every one of them,
        // because `dialog_id = ?` never matches NULL.
        if (entity.getDialogueId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDialogueId());
        }
        // The string stored here is what loadMessagePageExcluding compares with its types list. A
        // null converter result is stored as NULL.
        final String _tmp = __converters.fromProfileKind(entity.getType());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        if (entity.getText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getText());
        }
        if (entity.getColor() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getColor());
        }
        // likes is a primitive int, so a number is always bound and the column never holds NULL
        // from this path. countUnread later overwrites it in place.
        statement.bindLong(9, entity.getLikes());
        if (entity.getSticker() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSticker());
        }
        if (entity.getGift() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getGift());
        }
        // karma is nullable. A NULL stored here comes back as a null Integer through the isNull
        // checks in every reader, whereas likes always comes back as a plain int.
        if (entity.getKarma() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getKarma());
        }
        // The stored status string is compared with the literal 'DELIVERED' by loadMessagePage,
        // loadMessagePageExcluding and listRecentMessages.
        final String _tmp_1 = __converters.fromDeliveryStatus(entity.getMessageDeliveryStatus());
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_1);
        }
        // Column `s` holds getS() as 1 or 0.
        final int _tmp_2 = entity.getS() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        // The sender fills columns 15 to 19. A missing sender writes NULL into all five, and
        // readers turn that back into a null sender. A sender whose id and name are null and whose
        // avatar is missing also writes five NULLs, so it reads back as null rather than as an
        // empty MemberData.
        final MemberData _tmpSender = entity.getSender();
        if (_tmpSender != null) {
          if (_tmpSender.getId() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpSender.getId());
          }
          if (_tmpSender.getName() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpSender.getName());
          }
          final AvatarData _tmpAvatar = _tmpSender.getAvatar();
          // When an avatar is present, its number and its 1-or-0 flag are always bound as values,
          // so the three avatar columns are never all NULL. The reader then rebuilds an
          // AvatarData. Without an avatar, all three are NULL and it reads back as null.
          if (_tmpAvatar != null) {
            statement.bindLong(17, _tmpAvatar.getAvatarNumber());
            final int _tmp_3 = _tmpAvatar.getBlessed() ? 1 : 0;
            statement.bindLong(18, _tmp_3);
            // The accessories list is flattened into one string column by stringListToString; readers
            // use stringToStringList on it.
            final String _tmp_4 = __converters.stringListToString(_tmpAvatar.getAccessories());
            // Even when the accessories string is null, the avatar reads back as present, because
            // columns 17 and 18 already hold values. Only the accessory list is then built from a
            // NULL column.
            if (_tmp_4 == null) {
              statement.bindNull(19);
            } else {
              statement.bindString(19, _tmp_4);
            }
          } else {
            statement.bindNull(17);
            statement.bindNull(18);
            statement.bindNull(19);
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
        }
        // Media uses columns 20 and 21. A media object whose url and thumbnail url are both null
        // stores two NULLs, so it reads back as null media rather than as an object with empty
        // fields.
        final MessageMediaData _tmpMedia = entity.getMedia();
        if (_tmpMedia != null) {
          if (_tmpMedia.getUrl() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpMedia.getUrl());
          }
          if (_tmpMedia.getThumbnailUrl() == null) {
            statement.bindNull(21);
          } else {
            statement.bindString(21, _tmpMedia.getThumbnailUrl());
          }
        } else {
          statement.bindNull(20);
          statement.bindNull(21);
        }
        // The gift presenter fills 22 to 26 by the same rules as the sender block, with its avatar
        // in 24 to 26. An absent presenter writes five NULLs.
        final MemberData _tmpGiftPresenter = entity.getGiftPresenter();
        if (_tmpGiftPresenter != null) {
          if (_tmpGiftPresenter.getId() == null) {
            statement.bindNull(22);
          } else {
            statement.bindString(22, _tmpGiftPresenter.getId());
          }
          if (_tmpGiftPresenter.getName() == null) {
            statement.bindNull(23);
          } else {
            statement.bindString(23, _tmpGiftPresenter.getName());
          }
          final AvatarData _tmpAvatar_1 = _tmpGiftPresenter.getAvatar();
          if (_tmpAvatar_1 != null) {
            statement.bindLong(24, _tmpAvatar_1.getAvatarNumber());
            final int _tmp_5 = _tmpAvatar_1.getBlessed() ? 1 : 0;
            statement.bindLong(25, _tmp_5);
            final String _tmp_6 = __converters.stringListToString(_tmpAvatar_1.getAccessories());
            if (_tmp_6 == null) {
              statement.bindNull(26);
            } else {
              statement.bindString(26, _tmp_6);
            }
          } else {
            statement.bindNull(24);
            statement.bindNull(25);
            statement.bindNull(26);
          }
        } else {
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
        }
        // The gift receiver fills the last five indices, 27 to 31, again following the sender
        // block. Index 31 is the final placeholder of the INSERT.
        final MemberData _tmpGiftReceiver = entity.getGiftReceiver();
        if (_tmpGiftReceiver != null) {
          if (_tmpGiftReceiver.getId() == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, _tmpGiftReceiver.getId());
          }
          if (_tmpGiftReceiver.getName() == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, _tmpGiftReceiver.getName());
          }
          final AvatarData _tmpAvatar_2 = _tmpGiftReceiver.getAvatar();
          if (_tmpAvatar_2 != null) {
            statement.bindLong(29, _tmpAvatar_2.getAvatarNumber());
            final int _tmp_7 = _tmpAvatar_2.getBlessed() ? 1 : 0;
            statement.bindLong(30, _tmp_7);
            final String _tmp_8 = __converters.stringListToString(_tmpAvatar_2.getAccessories());
            if (_tmp_8 == null) {
              statement.bindNull(31);
            } else {
              statement.bindString(31, _tmp_8);
            }
          } else {
            statement.bindNull(29);
            statement.bindNull(30);
            statement.bindNull(31);
          }
        } else {
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
        }
      }
    };
    // This bind body matches the OR FAIL adapter's index for index; only the conflict clause
    // differs. A change to one binding has to be copied here and into the update adapter, or bulk
    // rows and single rows would be stored differently.
    this.__insertionAdapterOfMessageData_1 = new EntityInsertionAdapter<MessageData>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a list item that breaks a constraint is skipped without error. insertAll
        // therefore cannot tell its caller which items were actually stored.
        return "INSERT OR IGNORE INTO `messages` (`id`,`local_database_id`,`created_at`,`updated_at`,`dialog_id`,`type`,`text`,`color`,`likes`,`sticker`,`gift`,`karma`,`delivery_status`,`s`,`sender_id`,`sender_name`,`sender_avatar_number`,`sender_avatar_blessed`,`sender_avatar_accessories`,`media_url`,`media_thumbUrl`,`presenter_id`,`presenter_name`,`presenter_avatar_number`,`presenter_avatar_blessed`,`presenter_avatar_accessories`,`receiver_id`,`receiver_name`,`receiver_avatar_number`,`receiver_avatar_blessed`,`receiver_avatar_accessories`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageData entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getLocalDatabaseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocalDatabaseId());
        }
        // Timestamps are encoded exactly as in the OR FAIL adapter. Rows added by either insert
        // path therefore sort together in the created_at queries.
        statement.bindLong(3, __converters.dateToTimestamp(entity.getCreatedAt()));
        statement.bindLong(4, __converters.dateToTimestamp(entity.getUpdatedAt()));
        if (entity.getDialogueId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDialogueId());
        }
        final String _tmp = __converters.fromProfileKind(entity.getType());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        if (entity.getText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getText());
        }
        if (entity.getColor() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getColor());
        }
        statement.bindLong(9, entity.getLikes());
        if (entity.getSticker() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSticker());
        }
        if (entity.getGift() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getGift());
        }
        if (entity.getKarma() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getKarma());
        }
        // The status string is encoded the same way as for single inserts. Rows added in bulk are
        // then found by the 'DELIVERED' filters exactly as singly inserted rows are.
        final String _tmp_1 = __converters.fromDeliveryStatus(entity.getMessageDeliveryStatus());
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_1);
        }
        final int _tmp_2 = entity.getS() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        // The sender, media, presenter and receiver blocks below follow the same NULL rules as in
        // the first adapter. The same decoders can then read rows from both insert paths.
        final MemberData _tmpSender = entity.getSender();
        if (_tmpSender != null) {
          if (_tmpSender.getId() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpSender.getId());
          }
          if (_tmpSender.getName() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpSender.getName());
          }
          final AvatarData _tmpAvatar = _tmpSender.getAvatar();
          if (_tmpAvatar != null) {
            statement.bindLong(17, _tmpAvatar.getAvatarNumber());
            final int _tmp_3 = _tmpAvatar.getBlessed() ? 1 : 0;
            statement.bindLong(18, _tmp_3);
            final String _tmp_4 = __converters.stringListToString(_tmpAvatar.getAccessories());
            if (_tmp_4 == null) {
              statement.bindNull(19);
            } else {
              statement.bindString(19, _tmp_4);
            }
          } else {
            statement.bindNull(17);
            statement.bindNull(18);
            statement.bindNull(19);
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
        }
        final MessageMediaData _tmpMedia = entity.getMedia();
        if (_tmpMedia != null) {
          if (_tmpMedia.getUrl() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpMedia.getUrl());
          }
          if (_tmpMedia.getThumbnailUrl() == null) {
            statement.bindNull(21);
          } else {
            statement.bindString(21, _tmpMedia.getThumbnailUrl());
          }
        } else {
          statement.bindNull(20);
          statement.bindNull(21);
        }
        final MemberData _tmpGiftPresenter = entity.getGiftPresenter();
        if (_tmpGiftPresenter != null) {
          if (_tmpGiftPresenter.getId() == null) {
            statement.bindNull(22);
          } else {
            statement.bindString(22, _tmpGiftPresenter.getId());
          }
          if (_tmpGiftPresenter.getName() == null) {
            statement.bindNull(23);
          } else {
            statement.bindString(23, _tmpGiftPresenter.getName());
          }
          final AvatarData _tmpAvatar_1 = _tmpGiftPresenter.getAvatar();
          if (_tmpAvatar_1 != null) {
            statement.bindLong(24, _tmpAvatar_1.getAvatarNumber());
            final int _tmp_5 = _tmpAvatar_1.getBlessed() ? 1 : 0;
            statement.bindLong(25, _tmp_5);
            final String _tmp_6 = __converters.stringListToString(_tmpAvatar_1.getAccessories());
            if (_tmp_6 == null) {
              statement.bindNull(26);
            } else {
              statement.bindString(26, _tmp_6);
            }
          } else {
            statement.bindNull(24);
            statement.bindNull(25);
            statement.bindNull(26);
          }
        } else {
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
        }
        final MemberData _tmpGiftReceiver = entity.getGiftReceiver();
        if (_tmpGiftReceiver != null) {
          if (_tmpGiftReceiver.getId() == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, _tmpGiftReceiver.getId());
          }
          if (_tmpGiftReceiver.getName() == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, _tmpGiftReceiver.getName());
          }
          final AvatarData _tmpAvatar_2 = _tmpGiftReceiver.getAvatar();
          if (_tmpAvatar_2 != null) {
            statement.bindLong(29, _tmpAvatar_2.getAvatarNumber());
            final int _tmp_7 = _tmpAvatar_2.getBlessed() ? 1 : 0;
            statement.bindLong(30, _tmp_7);
            final String _tmp_8 = __converters.stringListToString(_tmpAvatar_2.getAccessories());
            if (_tmp_8 == null) {
              statement.bindNull(31);
            } else {
              statement.bindString(31, _tmp_8);
            }
          } else {
            statement.bindNull(29);
            statement.bindNull(30);
            statement.bindNull(31);
          }
        } else {
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
        }
      }
    };
    // Only the two key fields are bound, and the rest of the entity is ignored. Any MessageData
    // carrying the right id and local_database_id deletes the stored row, even if its other fields
    // are out of date.
    this.__deletionAdapterOfMessageData = new EntityDeletionOrUpdateAdapter<MessageData>(__db) {
      @Override
      public String createQuery() {
        // This WHERE pair is the same one the update adapter matches on. Two rows that differ only
        // in local_database_id are separate rows here, and each needs its own delete.
        return "DELETE FROM `messages` WHERE `id` = ? AND `local_database_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageData entity) {
        // Index 1 is the id and index 2 the local id, in the same order as the WHERE clause.
        // Swapping them would match no row, or the wrong one.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getLocalDatabaseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocalDatabaseId());
        }
      }
    };
    // Binds all 31 SET columns exactly as the inserts do, then repeats the key at 32 and 33 for
    // the WHERE clause, so 33 placeholders in all.
    this.__updateAdapterOfMessageData = new EntityDeletionOrUpdateAdapter<MessageData>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR FAIL throws if the new values break a constraint. An entity with no stored row
        // is not an error; the statement just changes 0 rows.
        return "UPDATE OR FAIL `messages` SET `id` = ?,`local_database_id` = ?,`created_at` = ?,`updated_at` = ?,`dialog_id` = ?,`type` = ?,`text` = ?,`color` = ?,`likes` = ?,`sticker` = ?,`gift` = ?,`karma` = ?,`delivery_status` = ?,`s` = ?,`sender_id` = ?,`sender_name` = ?,`sender_avatar_number` = ?,`sender_avatar_blessed` = ?,`sender_avatar_accessories` = ?,`media_url` = ?,`media_thumbUrl` = ?,`presenter_id` = ?,`presenter_name` = ?,`presenter_avatar_number` = ?,`presenter_avatar_blessed` = ?,`presenter_avatar_accessories` = ?,`receiver_id` = ?,`receiver_name` = ?,`receiver_avatar_number` = ?,`receiver_avatar_blessed` = ?,`receiver_avatar_accessories` = ? WHERE `id` = ? AND `local_database_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageData entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getLocalDatabaseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocalDatabaseId());
        }
        // Dates are encoded as on insert. Updating a row therefore keeps its created_at comparable
        // with rows that were never updated.
        statement.bindLong(3, __converters.dateToTimestamp(entity.getCreatedAt()));
        statement.bindLong(4, __converters.dateToTimestamp(entity.getUpdatedAt()));
        if (entity.getDialogueId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDialogueId());
        }
        final String _tmp = __converters.fromProfileKind(entity.getType());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        if (entity.getText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getText());
        }
        if (entity.getColor() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getColor());
        }
        statement.bindLong(9, entity.getLikes());
        if (entity.getSticker() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSticker());
        }
        if (entity.getGift() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getGift());
        }
        if (entity.getKarma() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getKarma());
        }
        final String _tmp_1 = __converters.fromDeliveryStatus(entity.getMessageDeliveryStatus());
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_1);
        }
        final int _tmp_2 = entity.getS() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final MemberData _tmpSender = entity.getSender();
        if (_tmpSender != null) {
          if (_tmpSender.getId() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpSender.getId());
          }
          if (_tmpSender.getName() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpSender.getName());
          }
          final AvatarData _tmpAvatar = _tmpSender.getAvatar();
          if (_tmpAvatar != null) {
            statement.bindLong(17, _tmpAvatar.getAvatarNumber());
            final int _tmp_3 = _tmpAvatar.getBlessed() ? 1 : 0;
            statement.bindLong(18, _tmp_3);
            final String _tmp_4 = __converters.stringListToString(_tmpAvatar.getAccessories());
            if (_tmp_4 == null) {
              statement.bindNull(19);
            } else {
              statement.bindString(19, _tmp_4);
            }
          } else {
            statement.bindNull(17);
            statement.bindNull(18);
            statement.bindNull(19);
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
        }
        final MessageMediaData _tmpMedia = entity.getMedia();
        if (_tmpMedia != null) {
          if (_tmpMedia.getUrl() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpMedia.getUrl());
          }
          if (_tmpMedia.getThumbnailUrl() == null) {
            statement.bindNull(21);
          } else {
            statement.bindString(21, _tmpMedia.getThumbnailUrl());
          }
        } else {
          statement.bindNull(20);
          statement.bindNull(21);
        }
        final MemberData _tmpGiftPresenter = entity.getGiftPresenter();
        if (_tmpGiftPresenter != null) {
          if (_tmpGiftPresenter.getId() == null) {
            statement.bindNull(22);
          } else {
            statement.bindString(22, _tmpGiftPresenter.getId());
          }
          if (_tmpGiftPresenter.getName() == null) {
            statement.bindNull(23);
          } else {
            statement.bindString(23, _tmpGiftPresenter.getName());
          }
          final AvatarData _tmpAvatar_1 = _tmpGiftPresenter.getAvatar();
          if (_tmpAvatar_1 != null) {
            statement.bindLong(24, _tmpAvatar_1.getAvatarNumber());
            final int _tmp_5 = _tmpAvatar_1.getBlessed() ? 1 : 0;
            statement.bindLong(25, _tmp_5);
            final String _tmp_6 = __converters.stringListToString(_tmpAvatar_1.getAccessories());
            if (_tmp_6 == null) {
              statement.bindNull(26);
            } else {
              statement.bindString(26, _tmp_6);
            }
          } else {
            statement.bindNull(24);
            statement.bindNull(25);
            statement.bindNull(26);
          }
        } else {
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
        }
        final MemberData _tmpGiftReceiver = entity.getGiftReceiver();
        if (_tmpGiftReceiver != null) {
          if (_tmpGiftReceiver.getId() == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, _tmpGiftReceiver.getId());
          }
          if (_tmpGiftReceiver.getName() == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, _tmpGiftReceiver.getName());
          }
          final AvatarData _tmpAvatar_2 = _tmpGiftReceiver.getAvatar();
          if (_tmpAvatar_2 != null) {
            statement.bindLong(29, _tmpAvatar_2.getAvatarNumber());
            final int _tmp_7 = _tmpAvatar_2.getBlessed() ? 1 : 0;
            statement.bindLong(30, _tmp_7);
            final String _tmp_8 = __converters.stringListToString(_tmpAvatar_2.getAccessories());
            if (_tmp_8 == null) {
              statement.bindNull(31);
            } else {
              statement.bindString(31, _tmp_8);
            }
          } else {
            statement.bindNull(29);
            statement.bindNull(30);
            statement.bindNull(31);
          }
        } else {
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
        }
        // The WHERE key comes from the same entity as the SET values, so `id` and
        // `local_database_id` are written back unchanged. A row's id can be changed through the
        // statement countMessagesSince runs, which matches on the local id instead.
        if (entity.getId() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getId());
        }
        if (entity.getLocalDatabaseId() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getLocalDatabaseId());
        }
      }
    };
    // No other condition is applied, so every row with this id goes, whatever its local id.
    this.__preparedStmtOfDeleteMessageData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from messages where id = ?";
        return _query;
      }
    };
    // The value is bound at index 1 and the id at index 2. Every row with that id receives the
    // same value.
    this.__preparedStmtOfUpdateCounter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update messages set likes = ? where id = ?";
        return _query;
      }
    };
    // Because the match is on local_database_id, the row is found before and after its id changes.
    // Every row sharing that local id is rewritten together.
    this.__preparedStmtOfUpdateMessageContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "        update messages\n"
                + "        set id = ?, updated_at =?, text =?\n"
                + "        where local_database_id = ?\n"
                + "        ";
        return _query;
      }
    };
  }

  // Inserts one row inside a transaction and returns the SQLite rowid of the new row, which is not
  // the value of the `id` column. Under OR FAIL a constraint clash throws before the transaction
  // is marked successful, so endTransaction rolls the insert back and the exception reaches the
  // caller.
  @Override
  public long insertAndGetId(final MessageData message) {
    // Fails fast when called from inside a suspending Room transaction, where a blocking call like
    // this one is not allowed. Each blocking method here begins with the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId runs the INSERT on the adapter's shared statement with the entity's 31
      // bindings, and returns the new row's rowid.
      final long _result = __insertionAdapterOfMessageData.insertAndReturnId(message);
      // Marking success before returning is what lets endTransaction commit. A throw anywhere
      // above skips this line, and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction with OR IGNORE. Conflicting items are skipped one by
  // one, while any other error rolls back every item in the list. An empty list opens and commits
  // an empty transaction.
  @Override
  public void insertAll(final List<? extends MessageData> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs each item in turn on one shared statement, rebinding all 31
      // indices per item.
      __insertionAdapterOfMessageData_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the rows matching the entity's key pair. The affected-row count from handle is not
  // returned, so the caller cannot tell whether anything was removed.
  @Override
  public void delete(final MessageData message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's key pair and runs the DELETE once. A null id or local id makes
      // it change nothing.
      __deletionAdapterOfMessageData.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the update touched: 1 when the key pair matches a stored row, 0 when
  // none does. A thrown constraint error rolls the change back before anything is returned.
  @Override
  public int update(final MessageData message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns that statement's changed-row count, which becomes the returned total; with
      // one entity the total is that single count.
      _total += __updateAdapterOfMessageData.handle(message);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the update once per list item in one transaction. One failing item rolls back the updates
  // already made to earlier items. Items with no stored row add 0 changes, and the total count is
  // not returned.
  @Override
  public void updateAll(final List<? extends MessageData> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes each item in turn on one shared statement, in the order
      // the list gives.
      __updateAdapterOfMessageData.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets `likes` to the given value on every row with this id, and returns how many rows changed.
  // A return of 0 means no row has that id; a null id also gives 0.
  @Override
  public int countUnread(final String id, final int likes) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. If another caller already holds it, a
    // separate statement is compiled, so concurrent calls do not overwrite each other's bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCounter.acquire();
    // Arguments are bound in the SQL's order, the new value at 1 and the id at 2. The method's own
    // parameters arrive the other way round.
    _stmt.bindLong(1, likes);
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows this UPDATE changed, which is passed
      // straight back to the caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCounter.release(_stmt);
    }
  }

  // Finds rows by localDatabaseId, overwrites their id, updated_at and text, and returns the
  // number changed. For example, a row stored with local id L and a null id, called with messageId
  // M, text T and date D, becomes id M with text T and updated_at D, and the call returns 1. With
  // no row for L it returns 0.
  @Override
  public int countMessagesSince(final String messageId, final String localDatabaseId,
      final String text, final Date updateAt) {
    __db.assertNotSuspendingTransaction();
    // Bind indices follow the SET list and then the WHERE: 1 is the id, 2 updated_at, 3 text and 4
    // the local id. The method's parameters come in a different order, so this mapping has to be
    // kept in step with the SQL by hand.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageContent.acquire();
    if (messageId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, messageId);
    }
    // The date uses the same converter as the adapters, so the stored updated_at keeps the same
    // encoding as rows written by insert and update.
    _stmt.bindLong(2, __converters.dateToTimestamp(updateAt));
    if (text == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, text);
    }
    // A null localDatabaseId binds NULL, which no `=` comparison matches. Nothing is changed and 0
    // is returned.
    if (localDatabaseId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, localDatabaseId);
    }
    __db.beginTransaction();
    try {
      // The returned count is the number of rows sharing that local id. It can exceed 1 when
      // several rows hold the same local id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released on every path, as in countUnread, so a failed update does not keep the shared
      // statement held.
      __preparedStmtOfUpdateMessageContent.release(_stmt);
    }
  }

  // Returns a Flow of the newest `limit` messages of one dialog, newest first. The arguments are
  // bound once here, and the query object is reused for every emission until the callable below is
  // garbage collected.
  @Override
  public Flow<List<MessageData>> observeMessages(final String dialogId,
      final int limit) {
    // Sorting by created_at descending before the limit makes the page the most recent rows. A
    // limit of 0 gives an empty list, and a negative limit means no limit in SQLite.
    final String _sql = "select * from messages where dialog_id = ? order by created_at desc limit ?";
    // acquire takes a pooled query sized for two arguments. It is returned to the pool only by
    // finalize below, not after each run, because the Flow may run it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dialogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dialogId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // createFlow runs call() again whenever Room sees a write to the `messages` table, and emits
    // each fresh list. The false argument means each run is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"messages"}, new Callable<List<MessageData>>() {
      @Override
      public List<MessageData> call() throws Exception {
        // Each run opens a new cursor on the same bound query and closes it in finally. A slow
        // collector therefore never holds a cursor open between emissions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name on each run, and getColumnIndexOrThrow throws if
          // any of the 31 columns is missing. A schema mismatch thus fails at once instead of
          // yielding shifted values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_database_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfSticker = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker");
          final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
          final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
          final int _cursorIndexOfMessageDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_status");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
          final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_number");
          final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_blessed");
          final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_accessories");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumbUrl");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_id");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_name");
          final int _cursorIndexOfAvatarNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_number");
          final int _cursorIndexOfBlessed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_blessed");
          final int _cursorIndexOfAccessories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_accessories");
          final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
          final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_name");
          final int _cursorIndexOfAvatarNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_number");
          final int _cursorIndexOfBlessed_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_blessed");
          final int _cursorIndexOfAccessories_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_accessories");
          // The list is presized to the row count. With no rows the loop never runs and an empty
          // list is emitted, never null.
          final List<MessageData> _result = new ArrayList<MessageData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageData _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpLocalDatabaseId;
            _tmpLocalDatabaseId = _cursor.getString(_cursorIndexOfLocalDatabaseId);
            final Date _tmpCreatedAt;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            // Dates come back through fromTimestamp, the counterpart of the dateToTimestamp used
            // when writing. updated_at below is decoded the same way.
            _tmpCreatedAt = __converters.fromTimestamp(_tmp);
            final Date _tmpUpdatedAt;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = __converters.fromTimestamp(_tmp_1);
            final String _tmpDialogueId;
            _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId);
            final MessageType _tmpType;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfType);
            // toProfileKind turns the stored string back into a MessageType, reversing the
            // fromProfileKind call in the adapters.
            _tmpType = __converters.toProfileKind(_tmp_2);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpLikes;
            _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            final String _tmpSticker;
            _tmpSticker = _cursor.getString(_cursorIndexOfSticker);
            final String _tmpGift;
            _tmpGift = _cursor.getString(_cursorIndexOfGift);
            final Integer _tmpKarma;
            // karma is the only scalar checked for NULL, so a missing karma stays null instead of
            // becoming 0.
            if (_cursor.isNull(_cursorIndexOfKarma)) {
              _tmpKarma = null;
            } else {
              _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
            }
            final MessageDeliveryStatus _tmpMessageDeliveryStatus;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMessageDeliveryStatus);
            // toDeliveryStatus reverses fromDeliveryStatus. The raw string read here is the same
            // value the 'DELIVERED' filters in the page queries compare against.
            _tmpMessageDeliveryStatus = __converters.toDeliveryStatus(_tmp_3);
            final boolean _tmpVisible;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            // Any nonzero stored value reads as true, so the 1 written for true comes back as true
            // and the 0 as false.
            _tmpVisible = _tmp_4 != 0;
            final MemberData _tmpSender;
            // The sender is null only if all five of its columns are NULL. A single non-NULL
            // column is enough to build a MemberData, with its other fields read as stored.
            if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
              _tmpSender = null;
            } else {
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final AvatarData _tmpAvatar;
              // Inside a present sender, the avatar is null only when its three columns are all
              // NULL, which is how the adapters store a missing avatar.
              if (((_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
                _tmpAvatar = null;
              } else {
                final int _tmpAvatarNumber;
                _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
                final boolean _tmpBlessed;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfBlessed);
                _tmpBlessed = _tmp_5 != 0;
                final List<String> _tmpAccessories;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAccessories);
                // stringToStringList undoes stringListToString, which flattened the accessories when the
                // avatar was written.
                _tmpAccessories = __converters.stringToStringList(_tmp_6);
                _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpBlessed,_tmpAccessories);
              }
              _tmpSender = new MemberData(_tmpId_1,_tmpName,_tmpAvatar);
            }
            final MessageMediaData _tmpMedia;
            // Media is rebuilt when either url column is non-NULL. A media object with only a
            // thumbnail url still comes back as an object, with a null url.
            if (((_cursor.isNull(_cursorIndexOfUrl)) && (_cursor.isNull(_cursorIndexOfThumbnailUrl)))) {
              _tmpMedia = null;
            } else {
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpThumbnailUrl;
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              _tmpMedia = new MessageMediaData(_tmpUrl,_tmpThumbnailUrl);
            }
            final MemberData _tmpGiftPresenter;
            // The gift presenter uses its own five columns with the same all-NULL test as the
            // sender, and its avatar the same three-column test.
            if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfName_1)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
              _tmpGiftPresenter = null;
            } else {
              final String _tmpId_2;
              _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              final AvatarData _tmpAvatar_1;
              if (((_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
                _tmpAvatar_1 = null;
              } else {
                final int _tmpAvatarNumber_1;
                _tmpAvatarNumber_1 = _cursor.getInt(_cursorIndexOfAvatarNumber_1);
                final boolean _tmpBlessed_1;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfBlessed_1);
                _tmpBlessed_1 = _tmp_7 != 0;
                final List<String> _tmpAccessories_1;
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfAccessories_1);
                _tmpAccessories_1 = __converters.stringToStringList(_tmp_8);
                _tmpAvatar_1 = new AvatarData(_tmpAvatarNumber_1,_tmpBlessed_1,_tmpAccessories_1);
              }
              _tmpGiftPresenter = new MemberData(_tmpId_2,_tmpName_1,_tmpAvatar_1);
            }
            final MemberData _tmpGiftReceiver;
            // The gift receiver uses columns 27 to 31 with the same tests. All five NULL gives a
            // null receiver.
            if (((_cursor.isNull(_cursorIndexOfId_3)) && (_cursor.isNull(_cursorIndexOfName_2)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
              _tmpGiftReceiver = null;
            } else {
              final String _tmpId_3;
              _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
              final String _tmpName_2;
              _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
              final AvatarData _tmpAvatar_2;
              if (((_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
                _tmpAvatar_2 = null;
              } else {
                final int _tmpAvatarNumber_2;
                _tmpAvatarNumber_2 = _cursor.getInt(_cursorIndexOfAvatarNumber_2);
                final boolean _tmpBlessed_2;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfBlessed_2);
                _tmpBlessed_2 = _tmp_9 != 0;
                final List<String> _tmpAccessories_2;
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfAccessories_2);
                _tmpAccessories_2 = __converters.stringToStringList(_tmp_10);
                _tmpAvatar_2 = new AvatarData(_tmpAvatarNumber_2,_tmpBlessed_2,_tmpAccessories_2);
              }
              _tmpGiftReceiver = new MemberData(_tmpId_3,_tmpName_2,_tmpAvatar_2);
            }
            // The constructor takes its arguments in a different order from the columns. Sender
            // and media come right after type, presenter and receiver come before the status, and
            // the boolean comes last. Swapping two arguments of the same type would still compile
            // and quietly exchange the fields.
            _item = new MessageData(_tmpId,_tmpLocalDatabaseId,_tmpCreatedAt,_tmpUpdatedAt,_tmpDialogueId,_tmpType,_tmpSender,_tmpMedia,_tmpText,_tmpColor,_tmpLikes,_tmpSticker,_tmpGift,_tmpKarma,_tmpGiftPresenter,_tmpGiftReceiver,_tmpMessageDeliveryStatus,_tmpVisible);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when this callable is garbage collected, since every
      // emission reuses the same bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking, one-shot form of observeMessages, with the same SQL, the same arguments and the
  // same decoding. It returns the newest `limit` rows of the dialog as they stand at the time of
  // the call.
  @Override
  public List<MessageData> findMessagesLimit(final String dialogId, final int limit) {
    final String _sql = "select * from messages where dialog_id = ? order by created_at desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dialogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dialogId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // The check runs after binding but before the database is touched, so a wrong-context call
    // throws without opening a cursor.
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread. The cursor and the pooled query are both handed back
    // in the finally below, even if decoding throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_database_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfSticker = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker");
      final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfMessageDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_status");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_number");
      final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_blessed");
      final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_accessories");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumbUrl");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_name");
      final int _cursorIndexOfAvatarNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_number");
      final int _cursorIndexOfBlessed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_blessed");
      final int _cursorIndexOfAccessories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_accessories");
      final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_name");
      final int _cursorIndexOfAvatarNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_number");
      final int _cursorIndexOfBlessed_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_blessed");
      final int _cursorIndexOfAccessories_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_accessories");
      // The list is presized to the row count; an empty dialog gives an empty list.
      final List<MessageData> _result = new ArrayList<MessageData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpLocalDatabaseId;
        _tmpLocalDatabaseId = _cursor.getString(_cursorIndexOfLocalDatabaseId);
        final Date _tmpCreatedAt;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        // Timestamps are decoded as in the Flow query, so both reads return identical MessageData
        // for the same row.
        _tmpCreatedAt = __converters.fromTimestamp(_tmp);
        final Date _tmpUpdatedAt;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = __converters.fromTimestamp(_tmp_1);
        final String _tmpDialogueId;
        _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId);
        final MessageType _tmpType;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __converters.toProfileKind(_tmp_2);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        final String _tmpSticker;
        _tmpSticker = _cursor.getString(_cursorIndexOfSticker);
        final String _tmpGift;
        _tmpGift = _cursor.getString(_cursorIndexOfGift);
        final Integer _tmpKarma;
        if (_cursor.isNull(_cursorIndexOfKarma)) {
          _tmpKarma = null;
        } else {
          _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
        }
        final MessageDeliveryStatus _tmpMessageDeliveryStatus;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMessageDeliveryStatus);
        _tmpMessageDeliveryStatus = __converters.toDeliveryStatus(_tmp_3);
        final boolean _tmpVisible;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_4 != 0;
        final MemberData _tmpSender;
        // Five NULL sender columns give a null sender; any other mix builds one.
        if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
          _tmpSender = null;
        } else {
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final AvatarData _tmpAvatar;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
            _tmpAvatar = null;
          } else {
            final int _tmpAvatarNumber;
            _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
            final boolean _tmpBlessed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBlessed);
            _tmpBlessed = _tmp_5 != 0;
            final List<String> _tmpAccessories;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAccessories);
            _tmpAccessories = __converters.stringToStringList(_tmp_6);
            _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpBlessed,_tmpAccessories);
          }
          _tmpSender = new MemberData(_tmpId_1,_tmpName,_tmpAvatar);
        }
        final MessageMediaData _tmpMedia;
        // Two NULL url columns give null media, matching what the adapters write for missing
        // media.
        if (((_cursor.isNull(_cursorIndexOfUrl)) && (_cursor.isNull(_cursorIndexOfThumbnailUrl)))) {
          _tmpMedia = null;
        } else {
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpThumbnailUrl;
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
          _tmpMedia = new MessageMediaData(_tmpUrl,_tmpThumbnailUrl);
        }
        final MemberData _tmpGiftPresenter;
        if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfName_1)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
          _tmpGiftPresenter = null;
        } else {
          final String _tmpId_2;
          _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          final AvatarData _tmpAvatar_1;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
            _tmpAvatar_1 = null;
          } else {
            final int _tmpAvatarNumber_1;
            _tmpAvatarNumber_1 = _cursor.getInt(_cursorIndexOfAvatarNumber_1);
            final boolean _tmpBlessed_1;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfBlessed_1);
            _tmpBlessed_1 = _tmp_7 != 0;
            final List<String> _tmpAccessories_1;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfAccessories_1);
            _tmpAccessories_1 = __converters.stringToStringList(_tmp_8);
            _tmpAvatar_1 = new AvatarData(_tmpAvatarNumber_1,_tmpBlessed_1,_tmpAccessories_1);
          }
          _tmpGiftPresenter = new MemberData(_tmpId_2,_tmpName_1,_tmpAvatar_1);
        }
        final MemberData _tmpGiftReceiver;
        if (((_cursor.isNull(_cursorIndexOfId_3)) && (_cursor.isNull(_cursorIndexOfName_2)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
          _tmpGiftReceiver = null;
        } else {
          final String _tmpId_3;
          _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
          final String _tmpName_2;
          _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
          final AvatarData _tmpAvatar_2;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
            _tmpAvatar_2 = null;
          } else {
            final int _tmpAvatarNumber_2;
            _tmpAvatarNumber_2 = _cursor.getInt(_cursorIndexOfAvatarNumber_2);
            final boolean _tmpBlessed_2;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfBlessed_2);
            _tmpBlessed_2 = _tmp_9 != 0;
            final List<String> _tmpAccessories_2;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfAccessories_2);
            _tmpAccessories_2 = __converters.stringToStringList(_tmp_10);
            _tmpAvatar_2 = new AvatarData(_tmpAvatarNumber_2,_tmpBlessed_2,_tmpAccessories_2);
          }
          _tmpGiftReceiver = new MemberData(_tmpId_3,_tmpName_2,_tmpAvatar_2);
        }
        // The argument order matches observeMessages: nested sender and media after type, then the
        // scalars, presenter, receiver, status and the boolean.
        _item = new MessageData(_tmpId,_tmpLocalDatabaseId,_tmpCreatedAt,_tmpUpdatedAt,_tmpDialogueId,_tmpType,_tmpSender,_tmpMedia,_tmpText,_tmpColor,_tmpLikes,_tmpSticker,_tmpGift,_tmpKarma,_tmpGiftPresenter,_tmpGiftReceiver,_tmpMessageDeliveryStatus,_tmpVisible);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in the Flow queries, the pooled query goes back right after its single use.
      _statement.release();
    }
  }

  // Emits the message with this id, or null when no row has it. The query runs again after every
  // write to `messages`, including writes to other rows.
  @Override
  public Flow<MessageData> observeMessage(final String id) {
    // If several rows share this id, only the first the cursor returns is used, and the query sets
    // no order among them.
    final String _sql = "select * from messages where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The same invalidation rule applies as in observeMessages. Each emission is a freshly decoded
    // object, never the previous one mutated.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"messages"}, new Callable<MessageData>() {
      @Override
      public MessageData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_database_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfSticker = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker");
          final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
          final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
          final int _cursorIndexOfMessageDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_status");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
          final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_number");
          final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_blessed");
          final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_accessories");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumbUrl");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_id");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_name");
          final int _cursorIndexOfAvatarNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_number");
          final int _cursorIndexOfBlessed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_blessed");
          final int _cursorIndexOfAccessories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_accessories");
          final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
          final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_name");
          final int _cursorIndexOfAvatarNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_number");
          final int _cursorIndexOfBlessed_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_blessed");
          final int _cursorIndexOfAccessories_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_accessories");
          final MessageData _result;
          // moveToFirst returns false on an empty cursor, and that yields a null emission rather
          // than an exception.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpLocalDatabaseId;
            _tmpLocalDatabaseId = _cursor.getString(_cursorIndexOfLocalDatabaseId);
            final Date _tmpCreatedAt;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __converters.fromTimestamp(_tmp);
            final Date _tmpUpdatedAt;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = __converters.fromTimestamp(_tmp_1);
            final String _tmpDialogueId;
            _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId);
            final MessageType _tmpType;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfType);
            _tmpType = __converters.toProfileKind(_tmp_2);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpLikes;
            _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            final String _tmpSticker;
            _tmpSticker = _cursor.getString(_cursorIndexOfSticker);
            final String _tmpGift;
            _tmpGift = _cursor.getString(_cursorIndexOfGift);
            final Integer _tmpKarma;
            if (_cursor.isNull(_cursorIndexOfKarma)) {
              _tmpKarma = null;
            } else {
              _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
            }
            final MessageDeliveryStatus _tmpMessageDeliveryStatus;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMessageDeliveryStatus);
            _tmpMessageDeliveryStatus = __converters.toDeliveryStatus(_tmp_3);
            final boolean _tmpVisible;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_4 != 0;
            final MemberData _tmpSender;
            if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
              _tmpSender = null;
            } else {
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final AvatarData _tmpAvatar;
              if (((_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
                _tmpAvatar = null;
              } else {
                final int _tmpAvatarNumber;
                _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
                final boolean _tmpBlessed;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfBlessed);
                _tmpBlessed = _tmp_5 != 0;
                final List<String> _tmpAccessories;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAccessories);
                _tmpAccessories = __converters.stringToStringList(_tmp_6);
                _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpBlessed,_tmpAccessories);
              }
              _tmpSender = new MemberData(_tmpId_1,_tmpName,_tmpAvatar);
            }
            final MessageMediaData _tmpMedia;
            if (((_cursor.isNull(_cursorIndexOfUrl)) && (_cursor.isNull(_cursorIndexOfThumbnailUrl)))) {
              _tmpMedia = null;
            } else {
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpThumbnailUrl;
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              _tmpMedia = new MessageMediaData(_tmpUrl,_tmpThumbnailUrl);
            }
            final MemberData _tmpGiftPresenter;
            if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfName_1)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
              _tmpGiftPresenter = null;
            } else {
              final String _tmpId_2;
              _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              final AvatarData _tmpAvatar_1;
              if (((_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
                _tmpAvatar_1 = null;
              } else {
                final int _tmpAvatarNumber_1;
                _tmpAvatarNumber_1 = _cursor.getInt(_cursorIndexOfAvatarNumber_1);
                final boolean _tmpBlessed_1;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfBlessed_1);
                _tmpBlessed_1 = _tmp_7 != 0;
                final List<String> _tmpAccessories_1;
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfAccessories_1);
                _tmpAccessories_1 = __converters.stringToStringList(_tmp_8);
                _tmpAvatar_1 = new AvatarData(_tmpAvatarNumber_1,_tmpBlessed_1,_tmpAccessories_1);
              }
              _tmpGiftPresenter = new MemberData(_tmpId_2,_tmpName_1,_tmpAvatar_1);
            }
            final MemberData _tmpGiftReceiver;
            if (((_cursor.isNull(_cursorIndexOfId_3)) && (_cursor.isNull(_cursorIndexOfName_2)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
              _tmpGiftReceiver = null;
            } else {
              final String _tmpId_3;
              _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
              final String _tmpName_2;
              _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
              final AvatarData _tmpAvatar_2;
              if (((_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
                _tmpAvatar_2 = null;
              } else {
                final int _tmpAvatarNumber_2;
                _tmpAvatarNumber_2 = _cursor.getInt(_cursorIndexOfAvatarNumber_2);
                final boolean _tmpBlessed_2;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfBlessed_2);
                _tmpBlessed_2 = _tmp_9 != 0;
                final List<String> _tmpAccessories_2;
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfAccessories_2);
                _tmpAccessories_2 = __converters.stringToStringList(_tmp_10);
                _tmpAvatar_2 = new AvatarData(_tmpAvatarNumber_2,_tmpBlessed_2,_tmpAccessories_2);
              }
              _tmpGiftReceiver = new MemberData(_tmpId_3,_tmpName_2,_tmpAvatar_2);
            }
            // Same argument order as the list readers; only one row is decoded.
            _result = new MessageData(_tmpId,_tmpLocalDatabaseId,_tmpCreatedAt,_tmpUpdatedAt,_tmpDialogueId,_tmpType,_tmpSender,_tmpMedia,_tmpText,_tmpColor,_tmpLikes,_tmpSticker,_tmpGift,_tmpKarma,_tmpGiftPresenter,_tmpGiftReceiver,_tmpMessageDeliveryStatus,_tmpVisible);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in observeMessages, the query is released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup by id. It returns the first matching row as a MessageData, or null when none
  // matches or the id is null.
  @Override
  public MessageData findMessage(final String id) {
    final String _sql = "select * from messages where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // One cursor per call, closed in finally together with the pooled query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_database_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfSticker = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker");
      final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfMessageDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_status");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_number");
      final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_blessed");
      final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_accessories");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumbUrl");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_name");
      final int _cursorIndexOfAvatarNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_number");
      final int _cursorIndexOfBlessed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_blessed");
      final int _cursorIndexOfAccessories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_accessories");
      final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_name");
      final int _cursorIndexOfAvatarNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_number");
      final int _cursorIndexOfBlessed_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_blessed");
      final int _cursorIndexOfAccessories_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_accessories");
      final MessageData _result;
      // An empty cursor gives null; a match decodes only the first row.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpLocalDatabaseId;
        _tmpLocalDatabaseId = _cursor.getString(_cursorIndexOfLocalDatabaseId);
        final Date _tmpCreatedAt;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = __converters.fromTimestamp(_tmp);
        final Date _tmpUpdatedAt;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = __converters.fromTimestamp(_tmp_1);
        final String _tmpDialogueId;
        _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId);
        final MessageType _tmpType;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __converters.toProfileKind(_tmp_2);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        final String _tmpSticker;
        _tmpSticker = _cursor.getString(_cursorIndexOfSticker);
        final String _tmpGift;
        _tmpGift = _cursor.getString(_cursorIndexOfGift);
        final Integer _tmpKarma;
        if (_cursor.isNull(_cursorIndexOfKarma)) {
          _tmpKarma = null;
        } else {
          _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
        }
        final MessageDeliveryStatus _tmpMessageDeliveryStatus;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMessageDeliveryStatus);
        _tmpMessageDeliveryStatus = __converters.toDeliveryStatus(_tmp_3);
        final boolean _tmpVisible;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_4 != 0;
        final MemberData _tmpSender;
        // The same all-NULL rule as in the list readers decides whether the sender is null.
        if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
          _tmpSender = null;
        } else {
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final AvatarData _tmpAvatar;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
            _tmpAvatar = null;
          } else {
            final int _tmpAvatarNumber;
            _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
            final boolean _tmpBlessed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBlessed);
            _tmpBlessed = _tmp_5 != 0;
            final List<String> _tmpAccessories;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAccessories);
            _tmpAccessories = __converters.stringToStringList(_tmp_6);
            _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpBlessed,_tmpAccessories);
          }
          _tmpSender = new MemberData(_tmpId_1,_tmpName,_tmpAvatar);
        }
        final MessageMediaData _tmpMedia;
        if (((_cursor.isNull(_cursorIndexOfUrl)) && (_cursor.isNull(_cursorIndexOfThumbnailUrl)))) {
          _tmpMedia = null;
        } else {
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpThumbnailUrl;
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
          _tmpMedia = new MessageMediaData(_tmpUrl,_tmpThumbnailUrl);
        }
        final MemberData _tmpGiftPresenter;
        if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfName_1)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
          _tmpGiftPresenter = null;
        } else {
          final String _tmpId_2;
          _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          final AvatarData _tmpAvatar_1;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
            _tmpAvatar_1 = null;
          } else {
            final int _tmpAvatarNumber_1;
            _tmpAvatarNumber_1 = _cursor.getInt(_cursorIndexOfAvatarNumber_1);
            final boolean _tmpBlessed_1;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfBlessed_1);
            _tmpBlessed_1 = _tmp_7 != 0;
            final List<String> _tmpAccessories_1;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfAccessories_1);
            _tmpAccessories_1 = __converters.stringToStringList(_tmp_8);
            _tmpAvatar_1 = new AvatarData(_tmpAvatarNumber_1,_tmpBlessed_1,_tmpAccessories_1);
          }
          _tmpGiftPresenter = new MemberData(_tmpId_2,_tmpName_1,_tmpAvatar_1);
        }
        final MemberData _tmpGiftReceiver;
        if (((_cursor.isNull(_cursorIndexOfId_3)) && (_cursor.isNull(_cursorIndexOfName_2)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
          _tmpGiftReceiver = null;
        } else {
          final String _tmpId_3;
          _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
          final String _tmpName_2;
          _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
          final AvatarData _tmpAvatar_2;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
            _tmpAvatar_2 = null;
          } else {
            final int _tmpAvatarNumber_2;
            _tmpAvatarNumber_2 = _cursor.getInt(_cursorIndexOfAvatarNumber_2);
            final boolean _tmpBlessed_2;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfBlessed_2);
            _tmpBlessed_2 = _tmp_9 != 0;
            final List<String> _tmpAccessories_2;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfAccessories_2);
            _tmpAccessories_2 = __converters.stringToStringList(_tmp_10);
            _tmpAvatar_2 = new AvatarData(_tmpAvatarNumber_2,_tmpBlessed_2,_tmpAccessories_2);
          }
          _tmpGiftReceiver = new MemberData(_tmpId_3,_tmpName_2,_tmpAvatar_2);
        }
        // Same constructor order as every other reader here.
        _result = new MessageData(_tmpId,_tmpLocalDatabaseId,_tmpCreatedAt,_tmpUpdatedAt,_tmpDialogueId,_tmpType,_tmpSender,_tmpMedia,_tmpText,_tmpColor,_tmpLikes,_tmpSticker,_tmpGift,_tmpKarma,_tmpGiftPresenter,_tmpGiftReceiver,_tmpMessageDeliveryStatus,_tmpVisible);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing after the close puts the query back in the pool for the next call.
      _statement.release();
    }
  }

  // Returns (id, local_database_id) pairs for those of the given ids whose row has a non-empty
  // local id. Ids without such a row are simply missing from the result, and rows come back in no
  // set order.
  @Override
  public List<MessageIdTuple> findMessagesByIds(final List<String> messageIds) {
    // The IN list is built at call time with one placeholder per id, so the SQL text varies with
    // the list length.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        select id, local_database_id from messages");
    _stringBuilder.append("\n");
    _stringBuilder.append("        where id in (");
    final int _inputSize = messageIds.size();
    // appendPlaceholders writes `?,?,?` for three ids. For an empty list it writes nothing, giving
    // `in ()`, which SQLite accepts and which matches no row, so the result is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows whose local_database_id is NULL or the empty string are dropped in SQL, so every
    // returned pair carries a non-empty local id.
    _stringBuilder.append(") and local_database_id is not null and local_database_id <> ''");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // One argument per id and no others: for the ids [A, B, C] the count is 0 + 3 = 3. Each id
    // counts against SQLite's limit on bound parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order from index 1. A null entry binds NULL and matches no row, and a
    // repeated id still returns each of its rows once, not twice.
    for (String _item : messageIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_database_id");
      // Only the two selected columns are read; the rest of the row is never fetched.
      final List<MessageIdTuple> _result = new ArrayList<MessageIdTuple>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageIdTuple _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpLocalDatabaseId;
        _tmpLocalDatabaseId = _cursor.getString(_cursorIndexOfLocalDatabaseId);
        _item_1 = new MessageIdTuple(_tmpId,_tmpLocalDatabaseId);
        _result.add(_item_1);
      }
      // The list can hold several pairs for one id when several rows share it with different local
      // ids.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the local_database_id of the row with this id. It returns null when no row has the id,
  // when its local id is NULL or empty, or when the id is null.
  @Override
  public String getMessageText(final String id) {
    // Only one column is selected, so the value is read at index 0 rather than looked up by name.
    final String _sql = "\n        select local_database_id from messages\n        where id = ? and local_database_id is not null and local_database_id <> ''\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // If several rows share the id, the first one returned wins, in no set order.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the created_at of the newest message in the dialog. It returns null when the dialog
  // has no messages or dialogId is null.
  @Override
  public Date getMessageDate(final String dialogId) {
    // `limit 1` after the descending sort keeps only the largest timestamp, the same row
    // observeMessages puts first.
    final String _sql = "\n        select created_at from messages where dialog_id = ? order by created_at desc limit 1\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dialogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dialogId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Date _result;
      if(_cursor.moveToFirst()) {
        final long _tmp;
        // Read at index 0, the only selected column, and decoded with fromTimestamp like every
        // other date here.
        _tmp = _cursor.getLong(0);
        _result = __converters.fromTimestamp(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts this sender's rows in one dialog. senderId is bound first, the reverse of the method's
  // parameter order, to match the SQL.
  @Override
  public int countMessages(final String dialogId, final String senderId) {
    // count(id) skips rows whose id is NULL, so such rows are not part of the total even when
    // sender and dialog match.
    final String _sql = "\n        select count(id)\n        from messages\n        where sender_id = ? and dialog_id = ?\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Index 1 is the sender and index 2 the dialog. A null in either binds NULL and gives a count
    // of 0.
    if (senderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, senderId);
    }
    _argIndex = 2;
    if (dialogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dialogId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // An aggregate without GROUP BY always returns one row, so the value is taken from here.
        // The 0 branch only guards an empty cursor.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking lookup by local_database_id instead of id, decoded the same way as findMessage into a
  // full MessageData.
  @Override
  public MessageData findLatestMessage(final String localDatabaseId) {
    // `==` means the same as `=` in SQLite. A null localDatabaseId never matches, so the result is
    // null. Rows with an empty local_database_id are not filtered out here, unlike in
    // getMessageText. If several rows share the local id, the first one the cursor returns is
    // used, with no ordering.
    final String _sql = "\n        select * from messages\n        where local_database_id == ?\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localDatabaseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localDatabaseId);
    }
    __db.assertNotSuspendingTransaction();
    // One cursor per call, closed in finally along with the pooled query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_database_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfSticker = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker");
      final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfMessageDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_status");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_number");
      final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_blessed");
      final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_accessories");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumbUrl");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_name");
      final int _cursorIndexOfAvatarNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_number");
      final int _cursorIndexOfBlessed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_blessed");
      final int _cursorIndexOfAccessories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_accessories");
      final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_name");
      final int _cursorIndexOfAvatarNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_number");
      final int _cursorIndexOfBlessed_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_blessed");
      final int _cursorIndexOfAccessories_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_accessories");
      final MessageData _result;
      // An empty cursor yields null; otherwise only the first row is decoded.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpLocalDatabaseId;
        _tmpLocalDatabaseId = _cursor.getString(_cursorIndexOfLocalDatabaseId);
        final Date _tmpCreatedAt;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = __converters.fromTimestamp(_tmp);
        final Date _tmpUpdatedAt;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = __converters.fromTimestamp(_tmp_1);
        final String _tmpDialogueId;
        _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId);
        final MessageType _tmpType;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __converters.toProfileKind(_tmp_2);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        final String _tmpSticker;
        _tmpSticker = _cursor.getString(_cursorIndexOfSticker);
        final String _tmpGift;
        _tmpGift = _cursor.getString(_cursorIndexOfGift);
        final Integer _tmpKarma;
        if (_cursor.isNull(_cursorIndexOfKarma)) {
          _tmpKarma = null;
        } else {
          _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
        }
        final MessageDeliveryStatus _tmpMessageDeliveryStatus;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMessageDeliveryStatus);
        _tmpMessageDeliveryStatus = __converters.toDeliveryStatus(_tmp_3);
        final boolean _tmpVisible;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_4 != 0;
        final MemberData _tmpSender;
        if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
          _tmpSender = null;
        } else {
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final AvatarData _tmpAvatar;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
            _tmpAvatar = null;
          } else {
            final int _tmpAvatarNumber;
            _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
            final boolean _tmpBlessed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBlessed);
            _tmpBlessed = _tmp_5 != 0;
            final List<String> _tmpAccessories;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAccessories);
            _tmpAccessories = __converters.stringToStringList(_tmp_6);
            _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpBlessed,_tmpAccessories);
          }
          _tmpSender = new MemberData(_tmpId_1,_tmpName,_tmpAvatar);
        }
        final MessageMediaData _tmpMedia;
        if (((_cursor.isNull(_cursorIndexOfUrl)) && (_cursor.isNull(_cursorIndexOfThumbnailUrl)))) {
          _tmpMedia = null;
        } else {
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpThumbnailUrl;
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
          _tmpMedia = new MessageMediaData(_tmpUrl,_tmpThumbnailUrl);
        }
        final MemberData _tmpGiftPresenter;
        if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfName_1)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
          _tmpGiftPresenter = null;
        } else {
          final String _tmpId_2;
          _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          final AvatarData _tmpAvatar_1;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
            _tmpAvatar_1 = null;
          } else {
            final int _tmpAvatarNumber_1;
            _tmpAvatarNumber_1 = _cursor.getInt(_cursorIndexOfAvatarNumber_1);
            final boolean _tmpBlessed_1;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfBlessed_1);
            _tmpBlessed_1 = _tmp_7 != 0;
            final List<String> _tmpAccessories_1;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfAccessories_1);
            _tmpAccessories_1 = __converters.stringToStringList(_tmp_8);
            _tmpAvatar_1 = new AvatarData(_tmpAvatarNumber_1,_tmpBlessed_1,_tmpAccessories_1);
          }
          _tmpGiftPresenter = new MemberData(_tmpId_2,_tmpName_1,_tmpAvatar_1);
        }
        final MemberData _tmpGiftReceiver;
        if (((_cursor.isNull(_cursorIndexOfId_3)) && (_cursor.isNull(_cursorIndexOfName_2)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
          _tmpGiftReceiver = null;
        } else {
          final String _tmpId_3;
          _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
          final String _tmpName_2;
          _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
          final AvatarData _tmpAvatar_2;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
            _tmpAvatar_2 = null;
          } else {
            final int _tmpAvatarNumber_2;
            _tmpAvatarNumber_2 = _cursor.getInt(_cursorIndexOfAvatarNumber_2);
            final boolean _tmpBlessed_2;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfBlessed_2);
            _tmpBlessed_2 = _tmp_9 != 0;
            final List<String> _tmpAccessories_2;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfAccessories_2);
            _tmpAccessories_2 = __converters.stringToStringList(_tmp_10);
            _tmpAvatar_2 = new AvatarData(_tmpAvatarNumber_2,_tmpBlessed_2,_tmpAccessories_2);
          }
          _tmpGiftReceiver = new MemberData(_tmpId_3,_tmpName_2,_tmpAvatar_2);
        }
        // Same constructor argument order as the other readers.
        _result = new MessageData(_tmpId,_tmpLocalDatabaseId,_tmpCreatedAt,_tmpUpdatedAt,_tmpDialogueId,_tmpType,_tmpSender,_tmpMedia,_tmpText,_tmpColor,_tmpLikes,_tmpSticker,_tmpGift,_tmpKarma,_tmpGiftPresenter,_tmpGiftReceiver,_tmpMessageDeliveryStatus,_tmpVisible);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to `limit` delivered messages from one sender in one dialog whose type is among the
  // given strings, newest first. Messages of any other type are left out.
  @Override
  public List<MessageData> loadMessagePageExcluding(final String senderId, final String dialogId,
      final int limit, final List<String> types) {
    // The SQL is built piece by piece because the number of type placeholders depends on the size
    // of the list.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from messages");
    _stringBuilder.append("\n");
    // sender_id and dialog_id must both match. A null in either binds NULL, and the page is then
    // empty.
    _stringBuilder.append("        where sender_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            and dialog_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    _stringBuilder.append("\n");
    // The values in types are compared with the stored type string, so they must be in the form
    // fromProfileKind writes.
    _stringBuilder.append("            and type in (");
    // An empty types list leaves `type in ()`, which matches nothing, so the call returns an empty
    // list.
    final int _inputSize = types.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    _stringBuilder.append("\n");
    // A row matches only when delivery_status holds exactly the string 'DELIVERED'. This literal
    // therefore has to equal what fromDeliveryStatus writes for a delivered message, or the
    // query returns nothing.
    _stringBuilder.append("            and delivery_status = 'DELIVERED'");
    _stringBuilder.append("\n");
    _stringBuilder.append("        order by created_at desc");
    _stringBuilder.append("\n");
    _stringBuilder.append("        limit ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Three fixed arguments plus one per type. With types [X, Y] the count is 3 + 2 = 5, bound as
    // 1 sender, 2 dialog, 3 and 4 the types, and 5 the limit.
    final int _argCount = 3 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (senderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, senderId);
    }
    _argIndex = 2;
    if (dialogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dialogId);
    }
    _argIndex = 3;
    // Types start at index 3, straight after the two fixed arguments, and advance by one per
    // entry; a null entry binds NULL and matches no row.
    for (String _item : types) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // the limit follows the type placeholders
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // The query and its decoding run on the calling thread, and both resources are freed in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_database_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfSticker = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker");
      final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfMessageDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_status");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_number");
      final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_blessed");
      final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_accessories");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumbUrl");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_name");
      final int _cursorIndexOfAvatarNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_number");
      final int _cursorIndexOfBlessed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_blessed");
      final int _cursorIndexOfAccessories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_accessories");
      final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_name");
      final int _cursorIndexOfAvatarNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_number");
      final int _cursorIndexOfBlessed_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_blessed");
      final int _cursorIndexOfAccessories_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_accessories");
      // An empty result gives an empty list, never null.
      final List<MessageData> _result = new ArrayList<MessageData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageData _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpLocalDatabaseId;
        _tmpLocalDatabaseId = _cursor.getString(_cursorIndexOfLocalDatabaseId);
        final Date _tmpCreatedAt;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = __converters.fromTimestamp(_tmp);
        final Date _tmpUpdatedAt;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = __converters.fromTimestamp(_tmp_1);
        final String _tmpDialogueId;
        _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId);
        final MessageType _tmpType;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __converters.toProfileKind(_tmp_2);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        final String _tmpSticker;
        _tmpSticker = _cursor.getString(_cursorIndexOfSticker);
        final String _tmpGift;
        _tmpGift = _cursor.getString(_cursorIndexOfGift);
        final Integer _tmpKarma;
        if (_cursor.isNull(_cursorIndexOfKarma)) {
          _tmpKarma = null;
        } else {
          _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
        }
        final MessageDeliveryStatus _tmpMessageDeliveryStatus;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMessageDeliveryStatus);
        // The decoded status of every row here is the delivered value, since the SQL filter admits
        // no other.
        _tmpMessageDeliveryStatus = __converters.toDeliveryStatus(_tmp_3);
        final boolean _tmpVisible;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_4 != 0;
        final MemberData _tmpSender;
        if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
          _tmpSender = null;
        } else {
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final AvatarData _tmpAvatar;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
            _tmpAvatar = null;
          } else {
            final int _tmpAvatarNumber;
            _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
            final boolean _tmpBlessed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBlessed);
            _tmpBlessed = _tmp_5 != 0;
            final List<String> _tmpAccessories;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAccessories);
            _tmpAccessories = __converters.stringToStringList(_tmp_6);
            _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpBlessed,_tmpAccessories);
          }
          _tmpSender = new MemberData(_tmpId_1,_tmpName,_tmpAvatar);
        }
        final MessageMediaData _tmpMedia;
        if (((_cursor.isNull(_cursorIndexOfUrl)) && (_cursor.isNull(_cursorIndexOfThumbnailUrl)))) {
          _tmpMedia = null;
        } else {
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpThumbnailUrl;
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
          _tmpMedia = new MessageMediaData(_tmpUrl,_tmpThumbnailUrl);
        }
        final MemberData _tmpGiftPresenter;
        if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfName_1)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
          _tmpGiftPresenter = null;
        } else {
          final String _tmpId_2;
          _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          final AvatarData _tmpAvatar_1;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
            _tmpAvatar_1 = null;
          } else {
            final int _tmpAvatarNumber_1;
            _tmpAvatarNumber_1 = _cursor.getInt(_cursorIndexOfAvatarNumber_1);
            final boolean _tmpBlessed_1;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfBlessed_1);
            _tmpBlessed_1 = _tmp_7 != 0;
            final List<String> _tmpAccessories_1;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfAccessories_1);
            _tmpAccessories_1 = __converters.stringToStringList(_tmp_8);
            _tmpAvatar_1 = new AvatarData(_tmpAvatarNumber_1,_tmpBlessed_1,_tmpAccessories_1);
          }
          _tmpGiftPresenter = new MemberData(_tmpId_2,_tmpName_1,_tmpAvatar_1);
        }
        final MemberData _tmpGiftReceiver;
        if (((_cursor.isNull(_cursorIndexOfId_3)) && (_cursor.isNull(_cursorIndexOfName_2)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
          _tmpGiftReceiver = null;
        } else {
          final String _tmpId_3;
          _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
          final String _tmpName_2;
          _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
          final AvatarData _tmpAvatar_2;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
            _tmpAvatar_2 = null;
          } else {
            final int _tmpAvatarNumber_2;
            _tmpAvatarNumber_2 = _cursor.getInt(_cursorIndexOfAvatarNumber_2);
            final boolean _tmpBlessed_2;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfBlessed_2);
            _tmpBlessed_2 = _tmp_9 != 0;
            final List<String> _tmpAccessories_2;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfAccessories_2);
            _tmpAccessories_2 = __converters.stringToStringList(_tmp_10);
            _tmpAvatar_2 = new AvatarData(_tmpAvatarNumber_2,_tmpBlessed_2,_tmpAccessories_2);
          }
          _tmpGiftReceiver = new MemberData(_tmpId_3,_tmpName_2,_tmpAvatar_2);
        }
        // Same constructor argument order as observeMessages.
        _item_1 = new MessageData(_tmpId,_tmpLocalDatabaseId,_tmpCreatedAt,_tmpUpdatedAt,_tmpDialogueId,_tmpType,_tmpSender,_tmpMedia,_tmpText,_tmpColor,_tmpLikes,_tmpSticker,_tmpGift,_tmpKarma,_tmpGiftPresenter,_tmpGiftReceiver,_tmpMessageDeliveryStatus,_tmpVisible);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like loadMessagePageExcluding but without the type filter. It returns up to `limit` delivered
  // messages of this sender in this dialog, newest first.
  @Override
  public List<MessageData> loadMessagePage(final String senderId, final String dialogId,
      final int limit) {
    // Rows whose status is NULL or any other string are left out. Three fixed placeholders make
    // the argument count 3.
    final String _sql = "\n        select * from messages\n        where sender_id = ? \n            and dialog_id = ? \n            and delivery_status = 'DELIVERED'\n        order by created_at desc\n        limit ?\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (senderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, senderId);
    }
    _argIndex = 2;
    if (dialogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dialogId);
    }
    _argIndex = 3;
    // The limit is bound last at index 3; 0 returns an empty list.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_database_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfSticker = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker");
      final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfMessageDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_status");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_number");
      final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_blessed");
      final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_accessories");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumbUrl");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_name");
      final int _cursorIndexOfAvatarNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_number");
      final int _cursorIndexOfBlessed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_blessed");
      final int _cursorIndexOfAccessories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_accessories");
      final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_name");
      final int _cursorIndexOfAvatarNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_number");
      final int _cursorIndexOfBlessed_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_blessed");
      final int _cursorIndexOfAccessories_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_accessories");
      // Presized to the row count, so an empty page is an empty list.
      final List<MessageData> _result = new ArrayList<MessageData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpLocalDatabaseId;
        _tmpLocalDatabaseId = _cursor.getString(_cursorIndexOfLocalDatabaseId);
        final Date _tmpCreatedAt;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = __converters.fromTimestamp(_tmp);
        final Date _tmpUpdatedAt;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = __converters.fromTimestamp(_tmp_1);
        final String _tmpDialogueId;
        _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId);
        final MessageType _tmpType;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __converters.toProfileKind(_tmp_2);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        final String _tmpSticker;
        _tmpSticker = _cursor.getString(_cursorIndexOfSticker);
        final String _tmpGift;
        _tmpGift = _cursor.getString(_cursorIndexOfGift);
        final Integer _tmpKarma;
        if (_cursor.isNull(_cursorIndexOfKarma)) {
          _tmpKarma = null;
        } else {
          _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
        }
        final MessageDeliveryStatus _tmpMessageDeliveryStatus;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMessageDeliveryStatus);
        _tmpMessageDeliveryStatus = __converters.toDeliveryStatus(_tmp_3);
        final boolean _tmpVisible;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_4 != 0;
        final MemberData _tmpSender;
        if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
          _tmpSender = null;
        } else {
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final AvatarData _tmpAvatar;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
            _tmpAvatar = null;
          } else {
            final int _tmpAvatarNumber;
            _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
            final boolean _tmpBlessed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBlessed);
            _tmpBlessed = _tmp_5 != 0;
            final List<String> _tmpAccessories;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAccessories);
            _tmpAccessories = __converters.stringToStringList(_tmp_6);
            _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpBlessed,_tmpAccessories);
          }
          _tmpSender = new MemberData(_tmpId_1,_tmpName,_tmpAvatar);
        }
        final MessageMediaData _tmpMedia;
        if (((_cursor.isNull(_cursorIndexOfUrl)) && (_cursor.isNull(_cursorIndexOfThumbnailUrl)))) {
          _tmpMedia = null;
        } else {
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpThumbnailUrl;
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
          _tmpMedia = new MessageMediaData(_tmpUrl,_tmpThumbnailUrl);
        }
        final MemberData _tmpGiftPresenter;
        if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfName_1)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
          _tmpGiftPresenter = null;
        } else {
          final String _tmpId_2;
          _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          final AvatarData _tmpAvatar_1;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
            _tmpAvatar_1 = null;
          } else {
            final int _tmpAvatarNumber_1;
            _tmpAvatarNumber_1 = _cursor.getInt(_cursorIndexOfAvatarNumber_1);
            final boolean _tmpBlessed_1;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfBlessed_1);
            _tmpBlessed_1 = _tmp_7 != 0;
            final List<String> _tmpAccessories_1;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfAccessories_1);
            _tmpAccessories_1 = __converters.stringToStringList(_tmp_8);
            _tmpAvatar_1 = new AvatarData(_tmpAvatarNumber_1,_tmpBlessed_1,_tmpAccessories_1);
          }
          _tmpGiftPresenter = new MemberData(_tmpId_2,_tmpName_1,_tmpAvatar_1);
        }
        final MemberData _tmpGiftReceiver;
        if (((_cursor.isNull(_cursorIndexOfId_3)) && (_cursor.isNull(_cursorIndexOfName_2)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
          _tmpGiftReceiver = null;
        } else {
          final String _tmpId_3;
          _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
          final String _tmpName_2;
          _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
          final AvatarData _tmpAvatar_2;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
            _tmpAvatar_2 = null;
          } else {
            final int _tmpAvatarNumber_2;
            _tmpAvatarNumber_2 = _cursor.getInt(_cursorIndexOfAvatarNumber_2);
            final boolean _tmpBlessed_2;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfBlessed_2);
            _tmpBlessed_2 = _tmp_9 != 0;
            final List<String> _tmpAccessories_2;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfAccessories_2);
            _tmpAccessories_2 = __converters.stringToStringList(_tmp_10);
            _tmpAvatar_2 = new AvatarData(_tmpAvatarNumber_2,_tmpBlessed_2,_tmpAccessories_2);
          }
          _tmpGiftReceiver = new MemberData(_tmpId_3,_tmpName_2,_tmpAvatar_2);
        }
        // Same constructor argument order as the other readers.
        _item = new MessageData(_tmpId,_tmpLocalDatabaseId,_tmpCreatedAt,_tmpUpdatedAt,_tmpDialogueId,_tmpType,_tmpSender,_tmpMedia,_tmpText,_tmpColor,_tmpLikes,_tmpSticker,_tmpGift,_tmpKarma,_tmpGiftPresenter,_tmpGiftReceiver,_tmpMessageDeliveryStatus,_tmpVisible);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Dialog boundaries play no part here. The newest `limit` delivered rows of the sender overall
  // are returned, so one busy dialog can fill the whole list.
  @Override
  public List<MessageData> listRecentMessages(final String senderId, final int limit) {
    // Same delivery filter and ordering as loadMessagePage, but over every dialog of
    // this sender.
    final String _sql = "\n        select * from messages\n        where sender_id = ? \n            and delivery_status = 'DELIVERED'\n        order by created_at desc\n        limit ?\n        ";
    // Two arguments: senderId at index 1 and the limit at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (senderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, senderId);
    }
    _argIndex = 2;
    // A limit of 0 gives an empty list, and a negative one means no limit in SQLite.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_database_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialog_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfSticker = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker");
      final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfMessageDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_status");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfAvatarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_number");
      final int _cursorIndexOfBlessed = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_blessed");
      final int _cursorIndexOfAccessories = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar_accessories");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumbUrl");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_name");
      final int _cursorIndexOfAvatarNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_number");
      final int _cursorIndexOfBlessed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_blessed");
      final int _cursorIndexOfAccessories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter_avatar_accessories");
      final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_name");
      final int _cursorIndexOfAvatarNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_number");
      final int _cursorIndexOfBlessed_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_blessed");
      final int _cursorIndexOfAccessories_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_avatar_accessories");
      // Presized to the row count; a sender with no delivered messages gives an empty list.
      final List<MessageData> _result = new ArrayList<MessageData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpLocalDatabaseId;
        _tmpLocalDatabaseId = _cursor.getString(_cursorIndexOfLocalDatabaseId);
        final Date _tmpCreatedAt;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = __converters.fromTimestamp(_tmp);
        final Date _tmpUpdatedAt;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = __converters.fromTimestamp(_tmp_1);
        final String _tmpDialogueId;
        _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId);
        final MessageType _tmpType;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __converters.toProfileKind(_tmp_2);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        final String _tmpSticker;
        _tmpSticker = _cursor.getString(_cursorIndexOfSticker);
        final String _tmpGift;
        _tmpGift = _cursor.getString(_cursorIndexOfGift);
        final Integer _tmpKarma;
        if (_cursor.isNull(_cursorIndexOfKarma)) {
          _tmpKarma = null;
        } else {
          _tmpKarma = _cursor.getInt(_cursorIndexOfKarma);
        }
        final MessageDeliveryStatus _tmpMessageDeliveryStatus;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMessageDeliveryStatus);
        _tmpMessageDeliveryStatus = __converters.toDeliveryStatus(_tmp_3);
        final boolean _tmpVisible;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_4 != 0;
        final MemberData _tmpSender;
        if (((_cursor.isNull(_cursorIndexOfId_1)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
          _tmpSender = null;
        } else {
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final AvatarData _tmpAvatar;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber)) && (_cursor.isNull(_cursorIndexOfBlessed)) && (_cursor.isNull(_cursorIndexOfAccessories)))) {
            _tmpAvatar = null;
          } else {
            final int _tmpAvatarNumber;
            _tmpAvatarNumber = _cursor.getInt(_cursorIndexOfAvatarNumber);
            final boolean _tmpBlessed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBlessed);
            _tmpBlessed = _tmp_5 != 0;
            final List<String> _tmpAccessories;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAccessories);
            _tmpAccessories = __converters.stringToStringList(_tmp_6);
            _tmpAvatar = new AvatarData(_tmpAvatarNumber,_tmpBlessed,_tmpAccessories);
          }
          _tmpSender = new MemberData(_tmpId_1,_tmpName,_tmpAvatar);
        }
        final MessageMediaData _tmpMedia;
        if (((_cursor.isNull(_cursorIndexOfUrl)) && (_cursor.isNull(_cursorIndexOfThumbnailUrl)))) {
          _tmpMedia = null;
        } else {
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpThumbnailUrl;
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
          _tmpMedia = new MessageMediaData(_tmpUrl,_tmpThumbnailUrl);
        }
        final MemberData _tmpGiftPresenter;
        if (((_cursor.isNull(_cursorIndexOfId_2)) && (_cursor.isNull(_cursorIndexOfName_1)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
          _tmpGiftPresenter = null;
        } else {
          final String _tmpId_2;
          _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          final AvatarData _tmpAvatar_1;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_1)) && (_cursor.isNull(_cursorIndexOfBlessed_1)) && (_cursor.isNull(_cursorIndexOfAccessories_1)))) {
            _tmpAvatar_1 = null;
          } else {
            final int _tmpAvatarNumber_1;
            _tmpAvatarNumber_1 = _cursor.getInt(_cursorIndexOfAvatarNumber_1);
            final boolean _tmpBlessed_1;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfBlessed_1);
            _tmpBlessed_1 = _tmp_7 != 0;
            final List<String> _tmpAccessories_1;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfAccessories_1);
            _tmpAccessories_1 = __converters.stringToStringList(_tmp_8);
            _tmpAvatar_1 = new AvatarData(_tmpAvatarNumber_1,_tmpBlessed_1,_tmpAccessories_1);
          }
          _tmpGiftPresenter = new MemberData(_tmpId_2,_tmpName_1,_tmpAvatar_1);
        }
        final MemberData _tmpGiftReceiver;
        if (((_cursor.isNull(_cursorIndexOfId_3)) && (_cursor.isNull(_cursorIndexOfName_2)) && (_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
          _tmpGiftReceiver = null;
        } else {
          final String _tmpId_3;
          _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
          final String _tmpName_2;
          _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
          final AvatarData _tmpAvatar_2;
          if (((_cursor.isNull(_cursorIndexOfAvatarNumber_2)) && (_cursor.isNull(_cursorIndexOfBlessed_2)) && (_cursor.isNull(_cursorIndexOfAccessories_2)))) {
            _tmpAvatar_2 = null;
          } else {
            final int _tmpAvatarNumber_2;
            _tmpAvatarNumber_2 = _cursor.getInt(_cursorIndexOfAvatarNumber_2);
            final boolean _tmpBlessed_2;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfBlessed_2);
            _tmpBlessed_2 = _tmp_9 != 0;
            final List<String> _tmpAccessories_2;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfAccessories_2);
            _tmpAccessories_2 = __converters.stringToStringList(_tmp_10);
            _tmpAvatar_2 = new AvatarData(_tmpAvatarNumber_2,_tmpBlessed_2,_tmpAccessories_2);
          }
          _tmpGiftReceiver = new MemberData(_tmpId_3,_tmpName_2,_tmpAvatar_2);
        }
        // Same constructor argument order as every reader in this class.
        _item = new MessageData(_tmpId,_tmpLocalDatabaseId,_tmpCreatedAt,_tmpUpdatedAt,_tmpDialogueId,_tmpType,_tmpSender,_tmpMedia,_tmpText,_tmpColor,_tmpLikes,_tmpSticker,_tmpGift,_tmpKarma,_tmpGiftPresenter,_tmpGiftReceiver,_tmpMessageDeliveryStatus,_tmpVisible);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is returned after the cursor is closed, on every path out of the method.
      _statement.release();
    }
  }
}
