package anti.chat.antichatv2.domain.info;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anti.chat.antichatv2.domain.Fakes;
import java.util.Date;
import org.junit.Test;

public class AuthExpiryCheckerTest {
    @Test public void missingOrPastVipDateIsExpiredFutureIsNot() {
        AuthExpiryChecker checker = new AuthExpiryChecker();
        long day = 24L * 3600 * 1000;
        assertTrue(checker.isExpired(Fakes.auth("u1", null)));
        assertTrue(checker.isExpired(Fakes.auth("u1", new Date(System.currentTimeMillis() - day))));
        assertFalse(checker.isExpired(Fakes.auth("u1", new Date(System.currentTimeMillis() + day))));
    }
}
