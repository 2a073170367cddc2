package anti.chat.antichatv2.domain.info;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;

public class FileSizeFormatterTest {
    @Test public void sizesUseBinaryUnitsAndRejectNegatives() {
        Locale.setDefault(Locale.US);
        FileSizeFormatter f = FileSizeFormatter.INSTANCE;
        assertEquals("N/A", f.formatSize(-1));
        assertEquals("1023 B", f.formatSize(1023));
        assertEquals("1.5 KB", f.formatSize(1536));
        assertEquals("2.0 MB", f.formatSize(2L << 20));
        assertEquals("2.0 TB", f.formatSize(2L << 40));
        assertEquals("3.0 PB", f.formatSize(3L << 50));
    }

    @Test public void countsTruncateToOneDecimalBelowTen() {
        FileSizeFormatter f = FileSizeFormatter.INSTANCE;
        assertEquals("999", f.formatCount(999));
        assertEquals("1.5K", f.formatCount(1_500));
        assertEquals("2K", f.formatCount(2_000));
        assertEquals("150K", f.formatCount(150_000));
        assertEquals("-1.5M", f.formatCount(-1_500_000));
    }
}
