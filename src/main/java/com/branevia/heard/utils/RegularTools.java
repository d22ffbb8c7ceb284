package com.branevia.heard.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types: phone numbers, passwords and IPv4 addresses.
 */
public class RegularTools {

    /**
     * A mainland mobile number: 11 digits, 1 then 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 6 to 16 letters and digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    private static final Pattern IP_ADDR = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * "success" when the password may be used, else the message that tells the user why not.
     */
    public static String checkPassword(String password) {
        if (password == null || password.isEmpty()) {
            return "密码不能为空";
        }
        if (password.length() < 6 || password.length() > 16) {
            return "密码长度为6-16位";
        }
        if (!PASSWORD.matcher(password).matches()) {
            return "密码只能由字母和数字组成";
        }
        return "success";
    }

    /**
     * A dotted IPv4 address, each part 0 to 255 without leading zeros.
     */
    public static boolean isIPAddr(String addr) {
        return addr != null && IP_ADDR.matcher(addr.trim()).matches();
    }
}
