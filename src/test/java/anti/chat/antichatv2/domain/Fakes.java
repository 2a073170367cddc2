package anti.chat.antichatv2.domain;

import anti.chat.antichatv2.domain.entity.ArtifactsEntity;
import anti.chat.antichatv2.domain.entity.AuthenticationEntity;
import anti.chat.antichatv2.domain.entity.AvatarEntity;
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity;
import anti.chat.antichatv2.domain.entity.SuperPowersEntity;
import anti.chat.antichatv2.domain.model.Gender;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** Test helper: one proxy that answers the given interfaces (suspend methods too) by method name and notes each call's first argument. */
public final class Fakes implements InvocationHandler {
    public final Map<String, Object> answers = new HashMap<>();
    public final Map<String, Object> calls = new HashMap<>();
    private final Object proxy;

    public Fakes(Class<?>... types) {
        proxy = Proxy.newProxyInstance(Fakes.class.getClassLoader(), types, this);
    }

    public <T> T as(Class<T> type) {
        return type.cast(proxy);
    }

    @Override public Object invoke(Object p, Method m, Object[] args) {
        if (m.getDeclaringClass() == Object.class) {
            return m.getName().equals("equals") ? (Object) (p == args[0]) : m.getName().equals("hashCode") ? (Object) 0 : "fake";
        }
        calls.put(m.getName(), args == null || args.length == 0 ? null : args[0]);
        return answers.get(m.getName());
    }

    /** Runs a suspend call to its end. */
    public static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    public static AuthenticationEntity auth(String objectId, Date vipExpDate) {
        return new AuthenticationEntity(20, 0L, false, false, Gender.MALE, objectId, objectId,
            new AvatarEntity(1, false, Collections.emptyList()), objectId, null, false, null, Collections.emptyList(),
            false, null, null, true, false, true, "en", Collections.emptyList(), new ArtifactsEntity(0, 0, 0, 0), 0L,
            null, null, Collections.emptyList(), 0, Collections.emptyList(), 0, vipExpDate, "r:" + objectId, null,
            new SuperPowersEntity(false, false, false, false), "private_" + objectId, null,
            new SecuritySettingsEntity(0L, true, true, false, false, Collections.emptyList()), false);
    }
}
