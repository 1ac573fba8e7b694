package app.util;

import static org.junit.Assert.*;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DialogUtils formats. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsFormatsTest {

    /** Dates: parse and format agree to the second, epoch-second and pattern formats follow; bad or null text parses to null. */
    @Test
    public void dates() {
        Date d = DialogUtils.parseDateTime("2024-02-29 23:59:58");
        assertEquals("2024-02-29 23:59:58", DialogUtils.formatDateTime(d));
        assertEquals("2024-02-29 23:59:58", DialogUtils.formatSecond(d.getTime() / 1000));
        assertEquals("2024-02-29 23:59", DialogUtils.formatMinute(d.getTime() / 1000));
        assertEquals("29/02/24", DialogUtils.formatTimestamp(d.getTime(), "dd/MM/yy"));
        assertNull(DialogUtils.parseDateTime("2024/02/29 23:59:58"));
        assertNull(DialogUtils.parseDateTime(null));
    }

    /** Money with two decimals; file size in MB above 1 MB, else in KB rounded up. */
    @Test
    public void moneyAndFileSize() {
        assertEquals("3.46", DialogUtils.formatMoney(3.456));
        assertEquals("0.00", DialogUtils.formatMoney(0));
        assertEquals("1.5MB", DialogUtils.formatFileSize(1572864));
        assertEquals("1024.0KB", DialogUtils.formatFileSize(1048576));
        assertEquals("1.01KB", DialogUtils.formatFileSize(1025));
    }

    /** Id-card mask only above 15 characters, last-four highlight at 48 px over 40 px, dp2px truncated. */
    @Test
    @Config(qualifiers = "hdpi")
    public void maskHighlightDp() {
        assertEquals("1101***********1234", DialogUtils.maskIdCard("110101199001011234"));
        assertEquals("", DialogUtils.maskIdCard("110101900101123"));
        assertEquals("", DialogUtils.maskIdCard(null));
        SpannableString s = DialogUtils.highlightLastDigits("6222021234");
        assertEquals(40, s.getSpans(0, 6, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(48, s.getSpans(6, 10, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(6, s.getSpanEnd(s.getSpans(0, 6, AbsoluteSizeSpan.class)[0]));
        assertEquals(4, DialogUtils.dp2px(RuntimeEnvironment.getApplication(), 3));
    }
}
