// Stand-in for the app's Parse-style backend, used for local runs and tests: this part keeps the
// users, sessions, installations, chats and messages in memory and does the work of each cloud
// function (POST functions/<name>), of GET users/me and of POST classes/_Installation.
package fm.chatty.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The backend's state and its endpoints. Every public entry point holds the object's lock. */
final class ParseBackend {

    /** History calls without "since" return at most this many of the latest messages. */
    static final int HISTORY_LIMIT = 100;

    /** The chat flag PUSH_ALLOWED: the chat's news may be pushed to its FCM topic. */
    static final int FLAG_PUSH_ALLOWED = 16;

    private static final DateTimeFormatter ISO =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).withZone(ZoneOffset.UTC);
    private static final String ID_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    static final class User {
        /** Set by the registration steps: security settings, the device, the address book's size, languages. */
        JsonObject security, device;
        int contacts;
        final List<String> langs = new ArrayList<>();
        boolean likesFemale, likesMale;
        String id, username, password, profileName, lang, country, referrerId, channelId;
        String email = "", phone = "", gender;
        Integer age;
        int avatar, color, msgCount;
        long karma, createdAt, updatedAt;
        final List<String> favorites = new ArrayList<>();
        long antiTokens;
        /** Gifts received, in GIFTS order: roses, teddies, hearts, diamonds. */
        final int[] artifacts = new int[4];
        /** Ids of the users this one blocked from private chats. */
        final Set<String> blocked = new LinkedHashSet<>();
        /** Names of the sticker sets bought. */
        final Set<String> stickerSets = new LinkedHashSet<>();
        /** FCM tokens the user's devices receive the personal pushes on. */
        final Set<String> pushTokens = new LinkedHashSet<>();
        /** Accessories worn and all ever chosen; Super Powers' end (0: never) and its options (all off without it). */
        final List<String> accs = new ArrayList<>();
        final Set<String> allAccs = new LinkedHashSet<>();
        long vipExp;
        JsonObject sp = spOptions(false);
        /** Ids of the users this one added to its contacts (friends). */
        final Set<String> friends = new LinkedHashSet<>();
    }

    /** Super Powers' options: all off, or as a new subscriber has them (VipSettingsEntity's defaults). */
    private static JsonObject spOptions(boolean subscriber) {
        JsonObject sp = new JsonObject();
        for (String f : new String[] {"blessed", "doubleKarma", "highlightPrivates"}) sp.addProperty(f, subscriber);
        sp.addProperty("showOnline", false);
        return sp;
    }

    /** Super Powers run until the time given; one who had none gets the subscriber's default options. */
    private static void activateSp(User u, long until) {
        if (u.vipExp <= System.currentTimeMillis()) u.sp = spOptions(true);
        u.vipExp = until;
    }

    /** A sticker set of the shop: name, avatar, prices and the stickers in it. */
    private record StickerSet(String name, int avatar, long karmaPrice, long tokenPrice, List<String> items) {}

    private static final List<StickerSet> STICKER_SETS = List.of(
        new StickerSet("cats", 3, 50, 5, List.of("cat_1", "cat_2", "cat_3")),
        new StickerSet("dogs", 4, 80, 8, List.of("dog_1", "dog_2")));

    /** A gift as the shop sells it: name, artifact slot, count, prices and the receiver's karma bonus. */
    private record Gift(String name, int slot, int count, long karmaPrice, long tokenPrice, long karmaBonus) {}

    /** The gift shop, with the prices the app's settings show for each gift. */
    private static final List<Gift> GIFTS = List.of(
        new Gift("rose", 0, 1, 1000, 100, 500),
        new Gift("teddy", 1, 1, 3000, 300, 1500),
        new Gift("heart", 2, 1, 5000, 500, 2500),
        new Gift("diamond", 3, 1, 10000, 1000, 5000),
        new Gift("diamond10", 3, 10, 90000, 10000, 50000));
    private static final String[] ARTIFACT_NAMES = {"roses", "teddies", "hearts", "diamonds"};

    static final class Msg {
        String id, chatId, senderId, type, text, sticker, mediaUrl, thumbUrl, gift, giftReceiverId;
        long createdAt;
        /** Ids of the users who loved the message. */
        final Set<String> lovers = new LinkedHashSet<>();
    }

    static final class Chat {
        String id, type, name, founderId, friendId, channelId;
        long createdAt, updatedAt;
        int msgCount, flags;
        Msg last;
        final Set<String> members = new LinkedHashSet<>();
        final List<String> admins = new ArrayList<>();
        final List<Msg> messages = new ArrayList<>();
        /** Deleted message id → time of deletion. */
        final Map<String, Long> removes = new LinkedHashMap<>();
        /** The chat's colour, which the app paints its screen with. */
        String badgeColor = "#3F51B5";
        /** Banned user id → end of the ban. */
        final Map<String, Long> bans = new HashMap<>();
        /** FCM tokens that get the chat's pushes. */
        final Set<String> pushTokens = new LinkedHashSet<>();
    }

    /** Karma price of each accessory, by price tier as the app's shop shows them (ScorePointsMapper); others are free. */
    private static final Map<String, Long> ACCESSORY_PRICES = new HashMap<>();
    static {
        String[] tiers = {"50:c25 c26", "500:c13 c16 c24", "1000:c18 c19 c21", "2000:c20", "2500:h1 e1 c1 c2",
            "5000:h2 h14 h15 e2 c3 c4 c14 h20 h22 h23 h25 e19 c27 c28 c29 c33 c38 c39 c42", "7500:e3",
            "10000:h3 h4 h5 e4 c10 c12 c15 c17 e18 c35", "15000:e5 e20", "20000:c11", "25000:h6 h11 e6 e16 c5 c22 c32",
            "30000:h21 c30 c31", "35000:e7 c6", "50000:h7 h18 e8 e9 e10 e11 c7 c23", "75000:h19 e15 e17",
            "100000:h12 h16 h17 e12 c8", "125000:e13", "250000:h13 e14 c9", "500000:h8"};
        for (String tier : tiers) {
            String[] priceAndNames = tier.split(":");
            for (String name : priceAndNames[1].split(" ")) ACCESSORY_PRICES.put(name, Long.parseLong(priceAndNames[0]));
        }
    }

    /** Karma a new message colour costs (AppConfig.messageColorPrice). */
    static final long MESSAGE_COLOR_PRICE = 50;
    /** Karma a Super Powers trial costs (AppConfig.spTrialPrice) and how long it lasts. */
    static final long SP_TRIAL_PRICE = 500, SP_TRIAL_MILLIS = 3 * 86_400_000L;
    /** Subscription lengths by sku (AppConstants.subscriptionSkus). */
    private static final Map<String, java.time.Period> SP_SKUS = Map.of("sp1week", java.time.Period.ofWeeks(1),
        "sp1month", java.time.Period.ofMonths(1), "sp3months", java.time.Period.ofMonths(3), "sp12months", java.time.Period.ofYears(1));
    /** Store purchases already credited, by purchase token: the sku and (subscriptions) the paid end. */
    private record Receipt(String userId, String sku, long expires) {}
    private final Map<String, Receipt> receipts = new HashMap<>();

    /** A reply other than 200: the status and the body. */
    record Reply(int status, JsonElement body) {}

    private final SecureRandom random = new SecureRandom();
    private final PubNubHub pubnub;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> userIdByName = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, JsonObject> installations = new HashMap<>();
    /** Complaints received: "messageId reporterId reason". */
    final List<String> complaints = new ArrayList<>();
    /** Uploaded photos and videos by file name, served under {mediaBase}/large/ and /thumb/. */
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** The server's base URL, which media URLs start with. */
    String mediaBase = "";

    ParseBackend(PubNubHub pubnub) {
        this.pubnub = pubnub;
    }

    // ---- entry points ---------------------------------------------------------------------------

    /** POST functions/<name>: returns what goes under "result". */
    synchronized JsonElement function(String name, JsonObject body, String sessionToken) {
        switch (name) {
            case "v2:profile.register": return register(body);
            case "v2:profile.login": return login(body);
            case "v2:profile.isUsernameAvailable": return usernameAvailable(requireString(body, "username"));
            case "v2:profile.getUsernameByPhone": return new com.google.gson.JsonPrimitive(userByPhone(requireString(body, "phone")).username);
            case "v2:profile.resetPassword": return resetPassword(requireString(body, "emailOrPhone"));
            case "v2:profile.setSecuritySettings": return setSecuritySettings(session(sessionToken), body, sessionToken);
            case "v2:profile.registerDevice": session(sessionToken).device = body; return bool(true);
            case "v2:profile.registerContacts": return registerContacts(session(sessionToken), body);
            case "v2:profile.setGenderAndAge": return setGenderAndAge(session(sessionToken), body, sessionToken);
            case "v2:profile.setInterestAndLanguage": return setInterestAndLanguage(session(sessionToken), body, sessionToken);
            case "v2:profile.validateEmail": return validateEmail(requireString(body, "email"), null);
            case "v2:profile.setUserData": return setUserData(session(sessionToken), body, sessionToken);
            case "v2:profile.me": return profileJson(session(sessionToken), sessionToken);
            case "v2:profile.pushes.subscribeFCMToken": session(sessionToken).pushTokens.add(requireString(body, "token")); return bool(true);
            case "v2:profile.pushes.unsubscribeFCMToken": session(sessionToken).pushTokens.remove(requireString(body, "token")); return bool(true);
            case "v2:profile.update": return updateProfile(session(sessionToken), body, sessionToken);
            case "v2:chat.my": return myChats(session(sessionToken), body);
            case "v2:chat.byId": {
                User me = session(sessionToken);
                return chatJson(readableChat(me, requireString(body, "dialogueId")), me);
            }
            case "v2:chat.newGroup": return newGroup(session(sessionToken), body);
            case "v2:chat.getPrivate": return getPrivate(session(sessionToken), body);
            case "v2:chat.joinGroup": return joinGroup(session(sessionToken), requireString(body, "dialogueId"));
            case "v2:chat.leave": return leave(session(sessionToken), requireString(body, "dialogueId"));
            case "v2:chat.top": return topChats(session(sessionToken), body);
            case "v2:chat.getActiveUsers": return activeUsers(session(sessionToken), requireString(body, "dialogueId"));
            case "v2:chat.pushes.subscribeFCMToken": return chatPushes(session(sessionToken), body, true);
            case "v2:chat.pushes.unsubscribeFCMToken": return chatPushes(session(sessionToken), body, false);
            case "v2:chat.message.sendText": {
                User me = session(sessionToken);
                String text = requireString(body, "text");
                if (text.isBlank()) throw new StubServer.ParseError(141, "Message text is empty");
                return send(me, targetChat(me, body), "TEXT", text, null);
            }
            case "v2:chat.message.sendSticker": {
                User me = session(sessionToken);
                String sticker = requireString(body, "sticker");
                return send(me, targetChat(me, body), "STICKER", "[sticker=" + sticker + "]", sticker);
            }
            case "v2:chat.message.sendPhoto": {
                User me = session(sessionToken);
                byte[] photo = java.util.Base64.getMimeDecoder().decode(requireString(body, "body"));
                return send(me, targetChat(me, body), "PHOTO", null, null, saveFile(photo, ".jpg"));
            }
            case "v2:chat.message.sendVideo": {
                User me = session(sessionToken);
                JsonObject file = body.getAsJsonObject("body");
                String fileName = file == null ? null : string(file, "name");
                if (fileName == null || !files.containsKey(fileName)) throw new StubServer.ParseError(141, "Unknown video file");
                return send(me, targetChat(me, body), "VIDEO", null, null, fileName);
            }
            case "v2:chat.message.love": return love(session(sessionToken), requireString(body, "messageId"));
            case "v2:chat.message.getLovers": {
                JsonArray list = new JsonArray();
                for (String id : message(session(sessionToken), requireString(body, "messageId")).lovers) list.add(publicProfileJson(users.get(id)));
                return list;
            }
            case "v2:chat.mod.canIBan": return bool(isModerator(session(sessionToken), chat(requireString(body, "dialogueId"))));
            case "v2:chat.mod.setName": {
                Chat c = chat(requireString(body, "dialogueId"));
                if (!isModerator(session(sessionToken), c)) throw new StubServer.ParseError(119, "Permission denied: not a moderator of this chat");
                String chatName = requireString(body, "name").trim();
                if (chatName.isEmpty()) throw new StubServer.ParseError(141, "Group name is empty");
                c.name = chatName;
                c.updatedAt = System.currentTimeMillis();
                return bool(true);
            }
            case "v2:chat.mod.ban": return ban(session(sessionToken), body);
            case "v2:profile.me.stickers": return stickerSets(session(sessionToken));
            case "v2:purchase.stickerSet": return buyStickerSet(session(sessionToken), body);
            case "v2:chat.message.history": return history(session(sessionToken), body);
            case "v2:chat.message.delete": return deleteMessage(session(sessionToken), body);
            case "v2:chat.mod.sendComplaint": return complaint(session(sessionToken), body);
            case "v2:chat.message.translate": return translate(session(sessionToken), body);
            case "v2:profile.byId": {
                session(sessionToken);
                return publicProfileJson(user(requireString(body, "userId")));
            }
            case "v2:contact.blockPrivate": {
                session(sessionToken).blocked.add(user(requireString(body, "userId")).id);
                return bool(true);
            }
            case "v2:contact.unblockPrivate": {
                session(sessionToken).blocked.remove(requireString(body, "userId"));
                return bool(true);
            }
            case "v2:contact.listBlocked": {
                JsonArray list = new JsonArray();
                for (String id : session(sessionToken).blocked) list.add(publicProfileJson(users.get(id)));
                return list;
            }
            case "v2:profile.random": return randomProfile(session(sessionToken), body);
            case "v2:friend.add": {
                User me = session(sessionToken);
                String id = user(requireString(body, "contactId")).id;
                if (id.equals(me.id)) throw new StubServer.ParseError(141, "Cannot add yourself to contacts");
                me.friends.add(id);
                return bool(true);
            }
            case "v2:friend.list": {
                JsonArray list = new JsonArray();
                for (String id : session(sessionToken).friends) list.add(publicProfileJson(users.get(id)));
                return list;
            }
            case "v2:friend.delete": {
                session(sessionToken).friends.remove(requireString(body, "contactId"));
                return bool(true);
            }
            case "v2:purchase.gift": return gift(session(sessionToken), body);
            case "v2:profile.backup": {
                User me = session(sessionToken);
                me.favorites.clear();
                for (JsonElement f : body.getAsJsonArray("favorites")) me.favorites.add(f.getAsString());
                return profileJson(me, sessionToken);
            }
            case "v2:profile.setAvatar": {
                User me = session(sessionToken);
                me.avatar = body.get("avatar").getAsInt();
                return profileJson(me, sessionToken);
            }
            case "v2:profile.setAccessories": {
                User me = session(sessionToken);
                List<String> chosen = new ArrayList<>();
                for (JsonElement a : body.getAsJsonArray("accessories")) chosen.add(a.getAsString());
                // Each accessory not chosen before costs its karma price.
                long price = chosen.stream().filter(a -> !me.allAccs.contains(a)).mapToLong(a -> ACCESSORY_PRICES.getOrDefault(a, 0L)).sum();
                if (me.karma < price) throw new StubServer.ParseError(141, "Not enough karma");
                me.karma -= price;
                me.accs.clear();
                me.accs.addAll(chosen);
                me.allAccs.addAll(me.accs);
                return profileJson(me, sessionToken);
            }
            case "v2:profile.setSPSettings": {
                User me = session(sessionToken);
                if (me.vipExp <= System.currentTimeMillis()) throw new StubServer.ParseError(141, "Super Powers are not active");
                for (String f : me.sp.keySet().toArray(new String[0])) {
                    if (body.has(f)) me.sp.add(f, body.get(f));
                }
                return profileJson(me, sessionToken);
            }
            case "v2:purchase.process": return purchase(session(sessionToken), body, false, sessionToken);
            case "v2:purchase.androidSubscription": return purchase(session(sessionToken), body, true, sessionToken);
            case "v2:purchase.androidSubscriptionRestore": return restore(session(sessionToken), body, sessionToken);
            case "v2:purchase.spTrial": {
                User me = session(sessionToken);
                long now = System.currentTimeMillis();
                if (me.vipExp > now) throw new StubServer.ParseError(141, "Super Powers time left: trial refused");
                if (me.karma < SP_TRIAL_PRICE) throw new StubServer.ParseError(141, "Not enough karma");
                me.karma -= SP_TRIAL_PRICE;
                activateSp(me, now + SP_TRIAL_MILLIS);
                return bool(true);
            }
            default: throw new StubServer.ParseError(141, "Invalid function: \"" + name + "\"");
        }
    }

    /** GET users/me: the session user in Parse's user form. */
    synchronized JsonObject usersMe(String sessionToken) {
        User u = session(sessionToken);
        JsonObject o = new JsonObject();
        o.addProperty("objectId", u.id);
        o.addProperty("username", u.username);
        o.addProperty("createdAt", iso(u.createdAt));
        o.addProperty("updatedAt", iso(u.updatedAt));
        o.addProperty("sessionToken", sessionToken);
        o.addProperty("profileName", u.profileName);
        for (Map.Entry<String, JsonElement> e : u.sp.entrySet()) o.add(e.getKey(), e.getValue());
        if (u.vipExp > 0) o.add("vipExpDate", date(u.vipExp));
        return o;
    }

    /** POST classes/_Installation: stores the installation under its installationId. */
    synchronized Reply saveInstallation(JsonObject body, String headerInstallationId) {
        String installationId = string(body, "installationId");
        if (installationId == null || installationId.isBlank()) installationId = headerInstallationId;
        if (installationId == null || installationId.isBlank()) {
            throw new StubServer.ParseError(135, "at least one ID field (deviceToken, installationId) must be specified in this operation");
        }
        long now = System.currentTimeMillis();
        JsonObject stored = installations.get(installationId);
        boolean created = stored == null;
        if (created) {
            stored = new JsonObject();
            stored.addProperty("objectId", newId());
            stored.addProperty("createdAt", iso(now));
            installations.put(installationId, stored);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("objectId") && !e.getKey().equals("createdAt")) stored.add(e.getKey(), e.getValue().deepCopy());
        }
        stored.addProperty("installationId", installationId);
        stored.addProperty("updatedAt", iso(now));
        JsonObject reply = new JsonObject();
        reply.add("objectId", stored.get("objectId"));
        reply.add("createdAt", stored.get("createdAt"));
        if (!created) reply.add("updatedAt", stored.get("updatedAt"));
        return new Reply(created ? 201 : 200, reply);
    }

    // ---- profiles -------------------------------------------------------------------------------

    private JsonElement register(JsonObject body) {
        String username = requireString(body, "username").trim();
        String password = requireString(body, "password");
        if (username.isEmpty()) throw new StubServer.ParseError(200, "bad or missing username");
        if (password.isEmpty()) throw new StubServer.ParseError(201, "password is required");
        if (userIdByName.containsKey(key(username))) {
            throw new StubServer.ParseError(202, "Account already exists for this username.");
        }
        User u = new User();
        u.id = newId();
        u.username = username;
        u.password = password;
        u.profileName = username;
        u.lang = string(body, "lang");
        u.country = string(body, "country");
        u.referrerId = string(body, "referrerId");
        u.channelId = "private_" + u.id;
        u.avatar = 1 + Math.floorMod(username.hashCode(), 3); // avatars 1–3: the ones the app ships art for
        u.createdAt = u.updatedAt = System.currentTimeMillis();
        users.put(u.id, u);
        userIdByName.put(key(username), u.id);
        return profileJson(u, newSession(u));
    }

    // ---- registration steps and account recovery --------------------------------------------------

    /** True for a free name; a taken one is refused with an error, which is how the app tells them apart. */
    private JsonElement usernameAvailable(String username) {
        if (userIdByName.containsKey(key(username))) throw new StubServer.ParseError(202, "Username is already taken.");
        return bool(true);
    }

    /** Phone numbers are compared by their digits: "+1 555-0100" is 15550100. */
    private static String digits(String phone) {
        return phone.replaceAll("[^0-9]", "");
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!u.phone.isEmpty() && digits(u.phone).equals(digits(phone))) return u;
        }
        throw new StubServer.ParseError(101, "No user found with this phone number.");
    }

    /** Sends nothing: answers true when an account has the e-mail or phone, as the app only shows "sent". */
    private JsonElement resetPassword(String emailOrPhone) {
        for (User u : users.values()) {
            if (emailOrPhone.equalsIgnoreCase(u.email) || (!u.phone.isEmpty() && digits(emailOrPhone).equals(digits(u.phone)))) return bool(true);
        }
        throw new StubServer.ParseError(205, "No such email or phone: " + emailOrPhone);
    }

    private JsonElement setSecuritySettings(User u, JsonObject body, String sessionToken) {
        JsonObject security = body.deepCopy();
        if (!security.has("allowUnsafeContent")) security.addProperty("allowUnsafeContent", false);
        u.security = security;
        u.updatedAt = System.currentTimeMillis();
        return profileJson(u, sessionToken);
    }

    private JsonElement registerContacts(User u, JsonObject body) {
        JsonElement contacts = body.get("contacts");
        u.contacts = contacts != null && contacts.isJsonArray() ? contacts.getAsJsonArray().size() : 0;
        return bool(true);
    }

    /** Stores the gender and the age the birth date gives (the app checks the minimum age itself). */
    private JsonElement setGenderAndAge(User u, JsonObject body, String sessionToken) {
        String gender = requireString(body, "gender");
        Long birth = dateMillis(body.get("birthDate"));
        if (birth == null) throw new StubServer.ParseError(141, "Missing parameter: birthDate");
        int age = java.time.Period.between(Instant.ofEpochMilli(birth).atZone(ZoneOffset.UTC).toLocalDate(),
            java.time.LocalDate.now(ZoneOffset.UTC)).getYears();
        u.gender = gender;
        u.age = age;
        u.updatedAt = System.currentTimeMillis();
        return profileJson(u, sessionToken);
    }

    private JsonElement setInterestAndLanguage(User u, JsonObject body, String sessionToken) {
        u.langs.clear();
        JsonElement langs = body.get("userLangs");
        if (langs != null && langs.isJsonArray()) for (JsonElement l : langs.getAsJsonArray()) u.langs.add(l.getAsString());
        if (!u.langs.isEmpty()) u.lang = u.langs.get(0);
        u.likesFemale = body.has("likesFemale") && body.get("likesFemale").getAsBoolean();
        u.likesMale = body.has("likesMale") && body.get("likesMale").getAsBoolean();
        u.updatedAt = System.currentTimeMillis();
        return profileJson(u, sessionToken);
    }

    /** False for a malformed address; an address another account holds is refused as Parse does. */
    private JsonElement validateEmail(String email, User self) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return bool(false);
        for (User other : users.values()) {
            if (other != self && email.equalsIgnoreCase(other.email)) {
                throw new StubServer.ParseError(203, "Account already exists for this email address.");
            }
        }
        return bool(true);
    }

    private JsonElement setUserData(User u, JsonObject body, String sessionToken) {
        String email = string(body, "email");
        String phone = string(body, "phone");
        String country = string(body, "country");
        String username = string(body, "username");
        if (username != null && !username.equalsIgnoreCase(u.username)) {
            usernameAvailable(username);
            userIdByName.remove(key(u.username));
            userIdByName.put(key(username), u.id);
            u.username = username;
        }
        if (email != null) {
            if (!validateEmail(email, u).getAsBoolean()) throw new StubServer.ParseError(125, "Email address format is invalid.");
            u.email = email;
        }
        if (phone != null) {
            for (User other : users.values()) {
                if (other != u && !other.phone.isEmpty() && digits(phone).equals(digits(other.phone))) {
                    throw new StubServer.ParseError(142, "Phone number is already taken.");
                }
            }
            u.phone = phone;
        }
        if (country != null) u.country = country;
        u.updatedAt = System.currentTimeMillis();
        return profileJson(u, sessionToken);
    }

    /** v2:profile.update: sets the fields given (name, gender, birth date, message colour for its karma price, interests, languages). */
    private JsonElement updateProfile(User u, JsonObject body, String sessionToken) {
        boolean newColor = body.has("messageColor") && body.get("messageColor").getAsInt() != u.color;
        if (newColor && u.karma < MESSAGE_COLOR_PRICE) throw new StubServer.ParseError(141, "Not enough karma");
        String name = string(body, "profileName");
        if (name != null) {
            if (name.isBlank()) throw new StubServer.ParseError(141, "Profile name is empty");
            u.profileName = name.trim();
        }
        if (string(body, "gender") != null) u.gender = string(body, "gender");
        Long birth = dateMillis(body.get("birthDate"));
        if (birth != null) u.age = java.time.Period.between(Instant.ofEpochMilli(birth).atZone(ZoneOffset.UTC).toLocalDate(),
            java.time.LocalDate.now(ZoneOffset.UTC)).getYears();
        if (newColor) {
            u.color = body.get("messageColor").getAsInt();
            u.karma -= MESSAGE_COLOR_PRICE;
        }
        if (body.has("likesMale")) u.likesMale = body.get("likesMale").getAsBoolean();
        if (body.has("likesFemale")) u.likesFemale = body.get("likesFemale").getAsBoolean();
        if (body.has("langs")) {
            u.langs.clear();
            for (JsonElement l : body.getAsJsonArray("langs")) u.langs.add(l.getAsString());
            if (!u.langs.isEmpty()) u.lang = u.langs.get(0);
        }
        u.updatedAt = System.currentTimeMillis();
        return profileJson(u, sessionToken);
    }

    private JsonElement login(JsonObject body) {
        String username = string(body, "username");
        String password = string(body, "password");
        String id = username == null ? null : userIdByName.get(key(username));
        User u = id == null ? null : users.get(id);
        if (u == null || password == null || !u.password.equals(password)) {
            throw new StubServer.ParseError(101, "Invalid username/password.");
        }
        return profileJson(u, newSession(u));
    }

    private String newSession(User u) {
        StringBuilder sb = new StringBuilder("r:");
        for (int i = 0; i < 32; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        sessions.put(sb.toString(), u.id);
        return sb.toString();
    }

    private User session(String token) {
        String id = token == null ? null : sessions.get(token);
        if (id == null || !users.containsKey(id)) throw new StubServer.ParseError(209, "Invalid session token");
        return users.get(id);
    }

    /** The PersonalProfileResponse form (the own profile, with "auth" holding the session token). */
    private JsonObject profileJson(User u, String sessionToken) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("profileName", u.profileName);
        if (u.age != null) o.addProperty("age", u.age);
        if (u.gender != null) o.addProperty("gender", u.gender);
        o.addProperty("karma", u.karma);
        o.addProperty("isVIP", u.vipExp > System.currentTimeMillis());
        if (u.vipExp > 0) o.add("vipExpDate", date(u.vipExp));
        o.addProperty("isAdmin", false);
        o.add("avatar", avatarJson(u));
        JsonObject auth = new JsonObject();
        auth.addProperty("username", u.username);
        auth.addProperty("email", u.email);
        auth.addProperty("emailIsVerified", false);
        auth.addProperty("phone", u.phone);
        auth.addProperty("sessionToken", sessionToken);
        auth.addProperty("channelId", u.channelId);
        auth.addProperty("profileVersion", 1);
        o.add("auth", auth);
        JsonObject avatars = new JsonObject();
        avatars.add("allAccs", strings(new ArrayList<>(u.allAccs)));
        avatars.addProperty("freeAvatarChange", true);
        avatars.addProperty("regular", u.avatar);
        o.add("avatars", avatars);
        JsonObject security = new JsonObject();
        security.addProperty("minKarma", 0);
        security.addProperty("getRandoms", true);
        security.addProperty("deleted", false);
        security.addProperty("acceptRandoms", true);
        security.addProperty("allowUnsafeContent", false);
        security.add("karmaWallArtifacts", new JsonArray());
        o.add("security", u.security != null ? u.security : security);
        if (u.lang != null) {
            o.addProperty("lang", u.lang);
            o.add("langs", strings(u.langs.isEmpty() ? List.of(u.lang) : u.langs));
        }
        JsonObject artifacts = new JsonObject();
        for (int i = 0; i < ARTIFACT_NAMES.length; i++) artifacts.addProperty(ARTIFACT_NAMES[i], u.artifacts[i]);
        o.add("artifacts", artifacts);
        o.addProperty("antiTokens", u.antiTokens);
        o.add("blockedBy", new JsonArray());
        o.add("stickerSets", new JsonArray());
        o.addProperty("color", u.color);
        o.add("favorites", strings(u.favorites));
        o.addProperty("msgCount", u.msgCount);
        o.add("sp", u.sp.deepCopy());
        return o;
    }

    /** The ProfileResponse form: a profile as other users see it. */
    private JsonObject publicProfileJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("profileName", u.profileName);
        if (u.age != null) o.addProperty("age", u.age);
        if (u.gender != null) o.addProperty("gender", u.gender);
        o.addProperty("karma", u.karma);
        o.addProperty("minKarma", minKarma(u));
        o.addProperty("isVIP", u.vipExp > System.currentTimeMillis());
        o.addProperty("isAdmin", false);
        o.addProperty("showOnline", false);
        o.add("avatar", avatarJson(u));
        JsonObject artifacts = new JsonObject();
        for (int i = 0; i < ARTIFACT_NAMES.length; i++) artifacts.addProperty(ARTIFACT_NAMES[i], u.artifacts[i]);
        o.add("artifacts", artifacts);
        o.add("karmaWallArtifacts", u.security != null && u.security.has("karmaWallArtifacts") ? u.security.get("karmaWallArtifacts") : new JsonArray());
        return o;
    }

    /** The karma a user asks of those who open a private chat with them (security settings' minKarma). */
    private static long minKarma(User u) {
        return u.security != null && u.security.has("minKarma") ? u.security.get("minKarma").getAsLong() : 0;
    }

    /**
     * A random other user: not one the caller blocked, nor one named in "skipIds" (user ids, or chat
     * ids, whose private partner is skipped; the app sends its favourite chats); 101 when there is none.
     */
    private JsonElement randomProfile(User me, JsonObject body) {
        Set<String> skip = new LinkedHashSet<>(me.blocked);
        JsonElement ids = body.get("skipIds");
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) {
            Chat c = chats.get(e.getAsString());
            skip.add(c != null && "PRIVATE".equals(c.type) ? (me.id.equals(c.founderId) ? c.friendId : c.founderId) : e.getAsString());
        }
        List<User> candidates = new ArrayList<>();
        for (User u : users.values()) if (u != me && !skip.contains(u.id)) candidates.add(u);
        if (candidates.isEmpty()) throw new StubServer.ParseError(101, "No chat partner found.");
        return publicProfileJson(candidates.get(random.nextInt(candidates.size())));
    }

    private User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) throw new StubServer.ParseError(101, "Object not found.");
        return u;
    }

    /** Sets a user's balances (test setup: what purchases and received gifts would have brought). */
    synchronized List<JsonObject> installations() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : installations.values()) all.add(o.deepCopy());
        return all;
    }

    synchronized Set<String> pushTokens(String userId) {
        return new LinkedHashSet<>(user(userId).pushTokens);
    }

    synchronized void setBalance(String userId, long karma, long antiTokens) {
        User u = user(userId);
        u.karma = karma;
        u.antiTokens = antiTokens;
    }

    /**
     * v2:purchase.gift: the sender pays the gift in the chosen currency ("karma" or "tokens"), the
     * receiver gets the gift and its karma bonus. Without a dialogueId the result is true.
     */
    private JsonElement gift(User me, JsonObject body) {
        String name = requireString(body, "artifactName");
        Gift gift = GIFTS.stream().filter(g -> g.name().equals(name)).findFirst()
            .orElseThrow(() -> new StubServer.ParseError(141, "Unknown gift: " + name));
        User receiver = user(requireString(body, "userId"));
        boolean karma = "karma".equals(requireString(body, "currency"));
        if (karma && me.karma < gift.karmaPrice()) throw new StubServer.ParseError(141, "Not enough karma");
        if (!karma && me.antiTokens < gift.tokenPrice()) throw new StubServer.ParseError(141, "Not enough antitokens");
        // A gift sent from a chat ("freshDialogue": the private chat with the receiver) is also a message in it.
        String dialogueId = string(body, "dialogueId");
        Chat c = dialogueId == null ? null : "freshDialogue".equals(dialogueId) ? privateChat(me, receiver.id, true) : readableChat(me, dialogueId);
        if (karma) me.karma -= gift.karmaPrice(); else me.antiTokens -= gift.tokenPrice();
        receiver.artifacts[gift.slot()] += gift.count();
        receiver.karma += gift.karmaBonus();
        return c == null ? bool(true) : send(me, c, "GIFT", null, null, null, gift.name(), receiver);
    }

    private static JsonObject avatarJson(User u) {
        JsonObject a = new JsonObject();
        a.addProperty("idx", u.avatar);
        a.addProperty("blessed", false);
        a.add("accs", strings(u.accs));
        return a;
    }

    /**
     * v2:purchase.process (in-app antitoken packs) and .androidSubscription: the receipt (base64 of the
     * store's purchase JSON) must name the product; each purchase token is credited once.
     */
    private JsonElement purchase(User me, JsonObject body, boolean subscription, String sessionToken) {
        String product = requireString(body, "product");
        JsonObject receipt;
        try {
            receipt = com.google.gson.JsonParser.parseString(new String(java.util.Base64.getDecoder()
                .decode(requireString(body, "receiptData")), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StubServer.ParseError(141, "Invalid receipt");
        }
        String token = string(receipt, "purchaseToken");
        if (token == null || !product.equals(string(receipt, "productId"))) throw new StubServer.ParseError(141, "Invalid receipt");
        if (receipts.containsKey(token)) throw new StubServer.ParseError(137, "Purchase already processed");
        long now = System.currentTimeMillis();
        if (subscription) {
            java.time.Period period = SP_SKUS.get(product);
            if (period == null) throw new StubServer.ParseError(141, "Unknown product: " + product);
            long expires = Instant.ofEpochMilli(Math.max(now, me.vipExp)).atZone(ZoneOffset.UTC).plus(period).toInstant().toEpochMilli();
            receipts.put(token, new Receipt(me.id, product, expires));
            activateSp(me, expires);
        } else {
            Long amount = StubServer.ANTITOKEN_PACKS.get(product.substring(product.lastIndexOf('_') + 1));
            if (!product.startsWith("ac_") || amount == null) throw new StubServer.ParseError(141, "Unknown product: " + product);
            receipts.put(token, new Receipt(me.id, product, 0));
            me.antiTokens += amount;
        }
        return profileJson(me, sessionToken);
    }

    /** v2:purchase.androidSubscriptionRestore: a subscription this backend credited, still running, is the user's again. */
    private JsonElement restore(User me, JsonObject body, String sessionToken) {
        Receipt r = receipts.get(requireString(body, "receiptData"));
        if (r == null || !SP_SKUS.containsKey(r.sku())) throw new StubServer.ParseError(141, "Unknown subscription");
        if (r.expires() <= System.currentTimeMillis()) throw new StubServer.ParseError(141, "Expiry date must be in future");
        activateSp(me, Math.max(me.vipExp, r.expires()));
        return profileJson(me, sessionToken);
    }

    /** The MemberResponse form. */
    private JsonObject memberJson(String userId) {
        User u = users.get(userId);
        JsonObject m = new JsonObject();
        m.addProperty("id", userId);
        if (u != null) {
            m.addProperty("profileName", u.profileName);
            m.add("avatar", avatarJson(u));
        }
        return m;
    }

    // ---- chats ----------------------------------------------------------------------------------

    /** The DialogEntityDto form, as seen by the viewer (a private chat is named after the partner). */
    private JsonObject chatJson(Chat c, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("channelId", c.channelId);
        o.add("createdAt", date(c.createdAt));
        o.add("updatedAt", date(c.updatedAt));
        o.addProperty("type", c.type);
        String name = c.name;
        if ("PRIVATE".equals(c.type)) {
            User partner = users.get(viewer.id.equals(c.founderId) ? c.friendId : c.founderId);
            name = partner == null ? "" : partner.profileName;
        }
        o.addProperty("name", name);
        o.addProperty("msgCount", c.msgCount);
        if (c.last != null) {
            JsonObject last = new JsonObject();
            last.addProperty("type", c.last.type);
            last.addProperty("text", c.last.text);
            last.addProperty("senderId", c.last.senderId);
            o.add("lastMessage", last);
        }
        o.add("founder", memberJson(c.founderId));
        if (c.friendId != null) o.add("friend", memberJson(c.friendId));
        o.add("admins", strings(c.admins));
        o.addProperty("flags", c.flags);
        o.addProperty("badgeColor", c.badgeColor);
        return o;
    }

    private JsonElement myChats(User me, JsonObject body) {
        Long since = dateMillis(body.get("since"));
        List<Chat> mine = new ArrayList<>();
        for (Chat c : chats.values()) {
            if (c.members.contains(me.id) && (since == null || c.updatedAt > since)) mine.add(c);
        }
        mine.sort((a, b) -> Long.compare(b.updatedAt, a.updatedAt));
        JsonArray result = new JsonArray();
        for (Chat c : mine) result.add(chatJson(c, me));
        return result;
    }

    /** Public chats, most members first; "since" keeps those changed later, "search" those whose name holds it. */
    private JsonElement topChats(User me, JsonObject body) {
        Long since = dateMillis(body.get("since"));
        String search = string(body, "search");
        List<Chat> top = new ArrayList<>();
        for (Chat c : chats.values()) {
            if (!"PUBLIC".equals(c.type) || (since != null && c.updatedAt <= since)) continue;
            if (search != null && !c.name.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) continue;
            top.add(c);
        }
        top.sort((a, b) -> a.members.size() != b.members.size()
            ? Integer.compare(b.members.size(), a.members.size()) : Long.compare(b.updatedAt, a.updatedAt));
        JsonArray result = new JsonArray();
        for (Chat c : top) result.add(chatJson(c, me));
        return result;
    }

    /** The members of a chat the user may read, in the ProfileResponse form. */
    private JsonElement activeUsers(User me, String chatId) {
        JsonArray result = new JsonArray();
        for (String id : readableChat(me, chatId).members) {
            JsonObject m = memberJson(id);
            User u = users.get(id);
            if (u != null) m.addProperty("karma", u.karma);
            result.add(m);
        }
        return result;
    }

    private Chat chat(String id) {
        Chat c = id == null ? null : chats.get(id);
        if (c == null) throw new StubServer.ParseError(101, "Object not found.");
        return c;
    }

    /** A chat the user may read: any public chat, or one the user is a member of. */
    private Chat readableChat(User me, String id) {
        Chat c = chat(id);
        if (!"PUBLIC".equals(c.type) && !c.members.contains(me.id)) {
            throw new StubServer.ParseError(119, "Permission denied: not a member of this chat");
        }
        return c;
    }

    /** v2:chat.pushes.(un)subscribeFCMToken: the token gets, or no longer gets, the pushes of each listed chat the user may read. */
    private JsonElement chatPushes(User me, JsonObject body, boolean subscribe) {
        String token = requireString(body, "token");
        if (!body.has("dialogueIds") || !body.get("dialogueIds").isJsonArray()) throw new StubServer.ParseError(141, "dialogueIds is required");
        for (JsonElement id : body.getAsJsonArray("dialogueIds")) {
            Chat c = readableChat(me, id.getAsString());
            if (subscribe) c.pushTokens.add(token); else c.pushTokens.remove(token);
        }
        return bool(true);
    }

    synchronized Set<String> chatPushTokens(String chatId) {
        return new LinkedHashSet<>(chat(chatId).pushTokens);
    }

    private Chat newChat(String type, String name, String founderId) {
        Chat c = new Chat();
        c.id = newId();
        c.channelId = c.id;
        c.type = type;
        c.name = name;
        c.founderId = founderId;
        // Group and public chats push to their topic; a private chat reaches its members through
        // their personal topics instead.
        c.flags = "PRIVATE".equals(type) ? 0 : FLAG_PUSH_ALLOWED;
        c.createdAt = c.updatedAt = System.currentTimeMillis();
        c.members.add(founderId);
        chats.put(c.id, c);
        return c;
    }

    private JsonElement newGroup(User me, JsonObject body) {
        String name = requireString(body, "name").trim();
        if (name.isEmpty()) throw new StubServer.ParseError(141, "Group name is empty");
        boolean isPublic = body.has("isPublic") && body.get("isPublic").isJsonPrimitive() && body.get("isPublic").getAsBoolean();
        Chat c = newChat(isPublic ? "PUBLIC" : "GROUP", name, me.id);
        c.admins.add(me.id);
        return chatJson(c, me);
    }

    private Chat findPrivate(String a, String b) {
        for (Chat c : chats.values()) {
            if ("PRIVATE".equals(c.type)
                && ((a.equals(c.founderId) && b.equals(c.friendId)) || (b.equals(c.founderId) && a.equals(c.friendId)))) {
                return c;
            }
        }
        return null;
    }

    private Chat privateChat(User me, String userId, boolean create) {
        if (me.id.equals(userId)) throw new StubServer.ParseError(141, "Cannot open a private chat with yourself");
        if (!users.containsKey(userId)) throw new StubServer.ParseError(101, "Object not found.");
        Chat c = findPrivate(me.id, userId);
        if (c == null) {
            if (!create) throw new StubServer.ParseError(101, "Object not found.");
            if (me.karma < minKarma(users.get(userId))) throw new StubServer.ParseError(141, "Not enough karma");
            c = newChat("PRIVATE", "", me.id);
            c.friendId = userId;
            c.members.add(userId);
        }
        c.members.add(me.id);
        return c;
    }

    private JsonElement getPrivate(User me, JsonObject body) {
        boolean create = body.has("createIfNotExists") && body.get("createIfNotExists").isJsonPrimitive()
            && body.get("createIfNotExists").getAsBoolean();
        return chatJson(privateChat(me, requireString(body, "userId"), create), me);
    }

    private JsonElement joinGroup(User me, String chatId) {
        Chat c = chat(chatId);
        if ("PRIVATE".equals(c.type)) throw new StubServer.ParseError(119, "Permission denied: a private chat cannot be joined");
        if (c.members.add(me.id)) c.updatedAt = System.currentTimeMillis();
        return bool(true);
    }

    private JsonElement leave(User me, String chatId) {
        Chat c = chat(chatId);
        if (!c.members.remove(me.id)) throw new StubServer.ParseError(119, "Permission denied: not a member of this chat");
        c.admins.remove(me.id);
        return bool(true);
    }

    // ---- messages -------------------------------------------------------------------------------

    /** The chat a message goes to: "dialogueId", or else the private chat with the user in "to". */
    private Chat targetChat(User me, JsonObject body) {
        String chatId = string(body, "dialogueId");
        if (chatId != null && !chatId.isBlank()) {
            Chat c = chat(chatId);
            if (c.bans.getOrDefault(me.id, 0L) > System.currentTimeMillis()) throw new StubServer.ParseError(141, "code001: banned in this chat");
            if ("PUBLIC".equals(c.type)) c.members.add(me.id);
            if (!c.members.contains(me.id)) throw new StubServer.ParseError(119, "Permission denied: not a member of this chat");
            return c;
        }
        String to = string(body, "to");
        if (to == null || to.isBlank()) throw new StubServer.ParseError(141, "dialogueId is required");
        return privateChat(me, to, true);
    }

    private JsonElement send(User me, Chat c, String type, String text, String sticker) {
        return send(me, c, type, text, sticker, null);
    }

    /** A message; a photo or video names its stored file, reachable under large/ and thumb/; a gift message names its gift. */
    private JsonElement send(User me, Chat c, String type, String text, String sticker, String file) {
        return send(me, c, type, text, sticker, file, null, null);
    }

    /** A gift message also names its gift and its receiver. */
    private JsonElement send(User me, Chat c, String type, String text, String sticker, String file, String gift, User giftReceiver) {
        Msg m = new Msg();
        m.gift = gift;
        if (giftReceiver != null) m.giftReceiverId = giftReceiver.id;
        if (file != null) {
            // A video's url is its storage key: the app plays the part from its first '/' on, under
            // its storage host (<server>/large when pointed here).
            m.mediaUrl = "VIDEO".equals(type) ? "videos/" + file : mediaBase + "/large/" + file;
            m.thumbUrl = mediaBase + "/thumb/" + file;
        }
        m.id = newId();
        m.chatId = c.id;
        m.senderId = me.id;
        m.type = type;
        m.text = text;
        m.sticker = sticker;
        m.createdAt = System.currentTimeMillis();
        c.messages.add(m);
        c.last = m;
        c.msgCount++;
        c.updatedAt = m.createdAt;
        me.msgCount++;
        if ("PRIVATE".equals(c.type)) {
            // The partner is a member again after a leave, as the chat has news for them.
            c.members.add(c.founderId);
            c.members.add(c.friendId);
        }
        String receiver = "PRIVATE".equals(c.type) ? (me.id.equals(c.founderId) ? c.friendId : c.founderId) : c.id;
        JsonObject payload = giftReceiver != null ? giftPubNubMessage(m, me, giftReceiver) : pubNubMessage(m, me, receiver);
        pubnub.publish(c.channelId, payload, me.id);
        if ("PRIVATE".equals(c.type)) {
            User partner = users.get(receiver);
            if (partner != null) pubnub.publish(partner.channelId, payload, me.id);
        }
        return messageJson(m);
    }

    /** The payload put on PubNub for a chat message (read by ChatMessageMapper / MessagePubNubEntity). */
    private JsonObject pubNubMessage(Msg m, User sender, String receiver) {
        JsonObject p = new JsonObject();
        p.addProperty("objectId", m.id);
        p.addProperty("message", m.text);
        p.addProperty("dialogue", m.chatId);
        p.addProperty("dialogueId", m.chatId);
        p.addProperty("senderId", sender.id);
        p.addProperty("sender", sender.id);
        p.addProperty("receiver", receiver);
        p.addProperty("sendersName", sender.profileName);
        p.addProperty("createdAt", m.createdAt);
        p.addProperty("avatar", sender.avatar);
        p.addProperty("blessed", false);
        p.add("accessories", new JsonArray());
        p.addProperty("color", sender.color);
        p.addProperty("hexColor", "");
        p.addProperty("s", false);
        return p;
    }

    /** The payload put on PubNub for a gift message (read by MessageMapper / GiftPubNubEntity). */
    private JsonObject giftPubNubMessage(Msg m, User sender, User receiver) {
        JsonObject p = new JsonObject();
        p.addProperty("objectId", m.id);
        p.addProperty("message", "");
        p.addProperty("dialogue", m.chatId);
        p.addProperty("createdAt", iso(m.createdAt));
        p.addProperty("giftname", m.gift);
        p.addProperty("karma", 0);
        p.addProperty("senderId", sender.id);
        p.addProperty("sendersName", sender.profileName);
        p.addProperty("giftSenderId", sender.id);
        p.addProperty("senderName", sender.profileName);
        p.addProperty("senderAva", sender.avatar);
        p.addProperty("senderBlessed", false);
        p.add("senderAcc", strings(sender.accs));
        p.addProperty("receiverId", receiver.id);
        p.addProperty("receiverName", receiver.profileName);
        p.addProperty("receiverAva", receiver.avatar);
        p.addProperty("receiverBlessed", false);
        p.add("receiverAcc", strings(receiver.accs));
        return p;
    }

    /** The MessageResponse form. */
    private JsonObject messageJson(Msg m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.add("createdAt", date(m.createdAt));
        o.add("updatedAt", date(m.createdAt));
        o.addProperty("dialogueId", m.chatId);
        o.addProperty("type", m.type);
        o.add("sender", memberJson(m.senderId));
        o.addProperty("text", m.text);
        if (m.sticker != null) o.addProperty("sticker", m.sticker);
        if (m.gift != null) {
            o.addProperty("gift", m.gift);
            o.add("presenter", memberJson(m.senderId));
            o.add("receiver", memberJson(m.giftReceiverId));
        }
        if (m.mediaUrl != null) {
            JsonObject media = new JsonObject();
            media.addProperty("url", m.mediaUrl);
            media.addProperty("thumbUrl", m.thumbUrl);
            o.add("media", media);
        }
        o.addProperty("karma", 0);
        o.addProperty("likesCount", m.lovers.size());
        o.addProperty("s", false);
        return o;
    }

    private JsonElement history(User me, JsonObject body) {
        Chat c = readableChat(me, requireString(body, "dialogueId"));
        Long since = dateMillis(body.get("since"));
        List<Msg> list = new ArrayList<>();
        for (Msg m : c.messages) {
            if (since == null || m.createdAt > since) list.add(m);
        }
        if (since == null && list.size() > HISTORY_LIMIT) list = list.subList(list.size() - HISTORY_LIMIT, list.size());
        JsonArray messages = new JsonArray();
        for (Msg m : list) messages.add(messageJson(m));
        JsonArray removes = new JsonArray();
        for (Map.Entry<String, Long> r : c.removes.entrySet()) {
            if (since == null || r.getValue() > since) removes.add(r.getKey());
        }
        JsonObject o = new JsonObject();
        o.add("messages", messages);
        o.add("removes", removes);
        return o;
    }

    /** A complaint about a message of a chat the user can read: kept with its reason. */
    private JsonElement complaint(User me, JsonObject body) {
        Chat c = readableChat(me, requireString(body, "dialogueId"));
        String messageId = requireString(body, "messageId");
        if (c.messages.stream().noneMatch(m -> m.id.equals(messageId))) throw new StubServer.ParseError(101, "Object not found.");
        complaints.add(messageId + " " + me.id + " " + string(body, "reason"));
        return bool(true);
    }

    /** The text "translated": marked with the language asked for, so a test sees which it was. */
    private JsonElement translate(User me, JsonObject body) {
        return new JsonPrimitive("(" + requireString(body, "lang") + ") " + requireString(body, "text"));
    }

    /** Stores an uploaded file under a new name with the extension; returns the name. */
    String saveFile(byte[] bytes, String extension) {
        String name = newId() + extension;
        files.put(name, bytes);
        return name;
    }

    /** A message of a chat the user can read. */
    private Msg message(User me, String messageId) {
        for (Chat c : chats.values()) {
            for (Msg m : c.messages) {
                if (m.id.equals(messageId)) {
                    readableChat(me, c.id);
                    return m;
                }
            }
        }
        throw new StubServer.ParseError(101, "Object not found.");
    }

    /** One love per user and message; the sender gains a karma point. Returns the number of loves. */
    private JsonElement love(User me, String messageId) {
        Msg m = message(me, messageId);
        if (!m.lovers.add(me.id)) throw new StubServer.ParseError(141, "Message already liked");
        User sender = users.get(m.senderId);
        if (sender != null) sender.karma++;
        return new JsonPrimitive(m.lovers.size());
    }

    /** Moderators of a chat: its founder and admins. */
    private static boolean isModerator(User me, Chat c) {
        return me.id.equals(c.founderId) || c.admins.contains(me.id);
    }

    /** A moderator bans a user from the chat for a day; the message banned for is deleted. */
    private JsonElement ban(User me, JsonObject body) {
        Chat c = chat(requireString(body, "dialogueId"));
        if (!isModerator(me, c)) throw new StubServer.ParseError(119, "Permission denied: not a moderator of this chat");
        User banned = user(requireString(body, "userId"));
        long until = System.currentTimeMillis() + 24 * 3600_000L;
        c.bans.put(banned.id, until);
        c.members.remove(banned.id);
        String messageId = string(body, "messageId");
        if (messageId != null && c.messages.stream().anyMatch(m -> m.id.equals(messageId) && m.senderId.equals(banned.id))) {
            JsonObject delete = new JsonObject();
            delete.addProperty("messageId", messageId);
            delete.addProperty("dialogueId", c.id);
            deleteMessage(me, delete);
        }
        JsonObject info = new JsonObject();
        info.addProperty("reason", string(body, "reason"));
        info.addProperty("user", banned.id);
        info.add("endsAt", date(until));
        info.addProperty("adminName", me.profileName);
        JsonObject o = new JsonObject();
        o.addProperty("banned", true);
        o.add("info", info);
        return o;
    }

    /** The shop's sticker sets, each marked bought or not for the user. */
    private JsonElement stickerSets(User me) {
        JsonArray list = new JsonArray();
        for (StickerSet set : STICKER_SETS) {
            JsonObject o = new JsonObject();
            o.addProperty("name", set.name());
            o.addProperty("purchased", me.stickerSets.contains(set.name()));
            o.addProperty("avatar", set.avatar());
            o.add("items", strings(set.items()));
            JsonObject price = new JsonObject();
            price.addProperty("karma", set.karmaPrice());
            price.addProperty("tokens", set.tokenPrice());
            o.add("price", price);
            list.add(o);
        }
        return list;
    }

    /** v2:purchase.stickerSet: the set named "artifactName", paid in "currency" ("karma" or "tokens"). */
    private JsonElement buyStickerSet(User me, JsonObject body) {
        String name = requireString(body, "artifactName");
        StickerSet set = STICKER_SETS.stream().filter(x -> x.name().equals(name)).findFirst()
            .orElseThrow(() -> new StubServer.ParseError(141, "Invalid sticker set: " + name));
        if (me.stickerSets.contains(name)) throw new StubServer.ParseError(141, "User already has this sticker set");
        boolean karma = "karma".equals(requireString(body, "currency"));
        if (karma && me.karma < set.karmaPrice()) throw new StubServer.ParseError(141, "Not enough karma");
        if (!karma && me.antiTokens < set.tokenPrice()) throw new StubServer.ParseError(141, "Not enough antitokens");
        if (karma) me.karma -= set.karmaPrice(); else me.antiTokens -= set.tokenPrice();
        me.stickerSets.add(name);
        return bool(true);
    }

    private JsonElement deleteMessage(User me, JsonObject body) {
        String messageId = requireString(body, "messageId");
        String chatId = string(body, "dialogId");
        if (chatId == null) chatId = string(body, "dialogueId");
        Chat c = null;
        Msg m = null;
        for (Chat candidate : chatId != null ? List.of(chat(chatId)) : chats.values()) {
            for (Msg x : candidate.messages) {
                if (x.id.equals(messageId)) {
                    c = candidate;
                    m = x;
                }
            }
        }
        if (m == null) throw new StubServer.ParseError(101, "Object not found.");
        if (!m.senderId.equals(me.id) && !c.admins.contains(me.id)) {
            throw new StubServer.ParseError(119, "Permission denied: not the sender or a moderator");
        }
        c.messages.remove(m);
        long now = System.currentTimeMillis();
        c.removes.put(m.id, now);
        c.msgCount--;
        c.last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        c.updatedAt = now;
        return bool(true);
    }

    // ---- helpers --------------------------------------------------------------------------------

    private String newId() {
        while (true) {
            StringBuilder sb = new StringBuilder(10);
            for (int i = 0; i < 10; i++) sb.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
            String id = sb.toString();
            if (!users.containsKey(id) && !chats.containsKey(id)) return id;
        }
    }

    private static String key(String username) {
        return username.trim().toLowerCase(Locale.ROOT);
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** Parse's Date form: {"__type":"Date","iso":"…"}. */
    static JsonObject date(long millis) {
        JsonObject d = new JsonObject();
        d.addProperty("__type", "Date");
        d.addProperty("iso", iso(millis));
        return d;
    }

    /** Reads a Parse Date object, an ISO string or epoch millis; null when absent. */
    private static Long dateMillis(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return dateMillis(e.getAsJsonObject().get("iso"));
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsLong();
        String s = e.getAsString();
        if (s.isEmpty()) return null;
        try {
            return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (RuntimeException ex) {
            throw new StubServer.ParseError(111, "invalid date: " + s);
        }
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String requireString(JsonObject o, String name) {
        String s = string(o, name);
        if (s == null) throw new StubServer.ParseError(141, "Missing parameter: " + name);
        return s;
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(s);
        return a;
    }

    private static JsonElement bool(boolean b) {
        return new com.google.gson.JsonPrimitive(b);
    }
}
