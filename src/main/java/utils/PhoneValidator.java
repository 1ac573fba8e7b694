/*
 * Checks a mainland mobile-number pattern; null returns false.
 */
package utils;

/**
 * 手机号校验：中国大陆 11 位手机号。
 */
public class PhoneValidator {

    public static boolean isPhoneNumber(String phone) {
        // Needs a 1, then a digit from 3 to 9, then nine more digits, eleven in all; "12000000000"
        // fails on its second digit.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
