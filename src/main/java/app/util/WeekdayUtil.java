/*
 * Returns the Chinese short weekday name for a Gregorian date.
 */
package app.util;

public class WeekdayUtil {
	public static String weekdayName(int year, int month, int day) {
		String str = "";

		// 一月和二月按上一年的十三月和十四月计算
		if (month == 1 || month == 2) {
			month = month + 12;
			year = year - 1;
		}

		// Day-of-week formula with January and February moved to the previous year, where 0 is
		// Monday: 2024-01-01 becomes month 13 of 2023 and sums to 2548, which is 0 mod 7, so 周一.
		int value = ((month * 2 + day + (month + 1) * 3 / 5 + year
				+ year / 4 - year / 100 + year / 400) % 7);

		switch (value) {
		case 0:
			str = "周一";
			break;
		case 1:
			str = "周二";
			break;
		case 2:
			str = "周三";
			break;
		case 3:
			str = "周四";
			break;
		case 4:
			str = "周五";
			break;
		case 5:
			str = "周六";
			break;
		case 6:
			str = "周日";
			break;
		}
		return str;
	}
}
