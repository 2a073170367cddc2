package anti.chat.antichatv2.data.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anti.chat.antichatv2.domain.entity.ApiResponse;
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig;
import anti.chat.antichatv2.domain.model.RetryPolicy;
import com.google.gson.Gson;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Response;

public class ServerCallsExecutorImplTest {

    private int calls;

    /** A call that answers each execution with the next queued response, the last one repeating. */
    @SuppressWarnings("unchecked")
    private Call<String> call(Response<?>... answers) {
        Deque<Response<?>> queue = new ArrayDeque<>(java.util.List.of(answers));
        return (Call<String>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "request": return new Request.Builder().url("http://127.0.0.1/parse/functions/x").build();
                case "clone": return proxy;
                case "execute": calls++; return queue.size() > 1 ? queue.poll() : queue.peek();
                default: throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    private static Response<String> error(int code, String json) {
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), json));
    }

    private ApiResponse<String> run(Call<String> call, RetryPolicy policy, int times) throws InterruptedException {
        ServerCallsExecutorImpl executor = new ServerCallsExecutorImpl(new Gson());
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> executor.executeWithOptions(call, new NetworkFallbackConfig(policy, 1, times), cont));
    }

    @Test public void retriesFollowThePolicyAndErrorsCarryTheirBody() throws Exception {
        calls = 0;
        ApiResponse<String> ok = run(call(error(500, "{}"), Response.success("done")), RetryPolicy.RETRY_UNTIL_SUCCESSFUL, 0);
        assertTrue(ok.getSuccess());
        assertEquals("done", ok.getResponse());
        assertEquals(2, calls);

        calls = 0;
        String boom = "{\"code\":141,\"error\":\"boom\"}";
        ApiResponse<String> failed = run(call(error(500, boom), error(500, boom), error(500, boom), error(500, boom)),
                RetryPolicy.RETRY_SPECIFIED_TIMES, 2);
        assertFalse(failed.getSuccess());
        assertEquals(500, failed.getCode());
        assertEquals("boom", failed.getExtras().get("error"));
        assertEquals(4, calls);

        calls = 0;
        assertEquals(400, run(call(error(400, "{}"), Response.success("late")), RetryPolicy.RETRY_UNTIL_SUCCESSFUL, 0).getCode());
        assertEquals(1, calls);

        calls = 0;
        assertFalse(run(call(error(503, "{}"), Response.success("late")), RetryPolicy.NONE, 5).getSuccess());
        assertEquals(1, calls);
    }
}
