/*
 * Compares WeekdayUtil.weekdayName with java.time for every date from 1899-12-01 to 2101-12-31,
 * spanning the non-leap years 1900 and 2100 and the leap year 2000.
 */
package app.util;

import static org.junit.Assert.*;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeekdayUtil. */
@RunWith(RobolectricTestRunner.class)
public class WeekdayUtilTest {

    /** weekdayName gives 周一..周日 on every day of 1899-2101, January/February and century leap rules included. */
    @Test
    public void weekdayNames() {
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (LocalDate d = LocalDate.of(1899, 12, 1); d.getYear() < 2102; d = d.plusDays(1)) {
            // getValue numbers Monday 1 to Sunday 7, so subtracting one indexes names; the ISO
            // date string labels any failure.
            assertEquals(d.toString(), names[d.getDayOfWeek().getValue() - 1],
                    WeekdayUtil.weekdayName(d.getYear(), d.getMonthValue(), d.getDayOfMonth()));
        }
    }
}
