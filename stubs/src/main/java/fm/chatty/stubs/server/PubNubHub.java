// Stand-in for the app's Parse-style backend, used for local runs and tests: this part replaces
// PubNub. It keeps the messages published on each channel in memory and answers pubnub-gson 4.x's
// subscribe long-poll (v2/subscribe), publish, presence leave/heartbeat and time calls.
package fm.chatty.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** In-memory PubNub channels: a log of published messages and long-poll subscribers waiting on it. */
final class PubNubHub {

    /** One published message. */
    record Entry(long timetoken, String channel, JsonElement payload, String publisher) {}

    /** Messages kept for late subscribers; older ones are dropped. */
    private static final int MAX_LOG = 2000;

    private final List<Entry> log = new ArrayList<>();
    private long lastTimetoken;
    private boolean closed;
    private volatile long longPollMillis = 10_000;

    void setLongPollMillis(long millis) {
        longPollMillis = millis;
    }

    /**
     * A new timetoken, greater than every one handed out before: PubNub's form, 100 ns units since
     * the epoch (17 digits).
     */
    private long issue() {
        long now = System.currentTimeMillis() * 10_000L;
        lastTimetoken = Math.max(now, lastTimetoken + 1);
        return lastTimetoken;
    }

    synchronized long time() {
        return issue();
    }

    /** Puts a message on a channel and wakes the subscribers. Returns its timetoken. */
    synchronized long publish(String channel, JsonElement payload, String publisher) {
        long tt = issue();
        log.add(new Entry(tt, channel, payload.deepCopy(), publisher));
        if (log.size() > MAX_LOG) {
            log.subList(0, log.size() - MAX_LOG).clear();
        }
        notifyAll();
        return tt;
    }

    synchronized void close() {
        closed = true;
        notifyAll();
    }

    /**
     * The subscribe long-poll. With since = 0 it answers at once with a fresh timetoken and no
     * messages (PubNub's handshake). Otherwise it returns the messages on the given channels whose
     * timetoken is greater than since, waiting up to the long-poll time for one to arrive. The
     * returned timetoken is greater than every message returned, so the client's next call
     * continues from there.
     */
    synchronized JsonObject subscribe(String subKey, Set<String> channels, long since) throws InterruptedException {
        List<Entry> found = new ArrayList<>();
        if (since != 0) {
            long deadline = System.currentTimeMillis() + longPollMillis;
            while (true) {
                for (Entry e : log) {
                    if (e.timetoken() > since && channels.contains(e.channel())) {
                        found.add(e);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (!found.isEmpty() || closed || left <= 0) {
                    break;
                }
                wait(left);
            }
        }
        long tt = issue();
        JsonArray messages = new JsonArray();
        for (Entry e : found) {
            JsonObject m = new JsonObject();
            m.addProperty("a", "1");
            m.addProperty("f", 0);
            if (e.publisher() != null) {
                m.addProperty("i", e.publisher());
            }
            m.add("p", timetoken(e.timetoken()));
            m.addProperty("k", subKey);
            m.addProperty("c", e.channel());
            m.add("d", e.payload().deepCopy());
            m.addProperty("b", e.channel());
            messages.add(m);
        }
        JsonObject envelope = new JsonObject();
        envelope.add("t", timetoken(tt));
        envelope.add("m", messages);
        return envelope;
    }

    private static JsonObject timetoken(long tt) {
        JsonObject t = new JsonObject();
        t.addProperty("t", Long.toString(tt));
        t.addProperty("r", 1);
        return t;
    }

    /** PubNub's publish answer: [1,"Sent","<timetoken>"]. */
    static JsonArray publishReply(long tt) {
        JsonArray a = new JsonArray();
        a.add(new JsonPrimitive(1));
        a.add(new JsonPrimitive("Sent"));
        a.add(new JsonPrimitive(Long.toString(tt)));
        return a;
    }

    static JsonObject presenceOk() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "OK");
        o.addProperty("service", "Presence");
        return o;
    }
}
