package com.adsdk;

import java.util.regex.Pattern;

/**
 * Mainland China mobile numbers: 11 digits starting 13 to 19.
 */
public class PhoneValidator {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
