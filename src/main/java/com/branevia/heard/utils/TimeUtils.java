package com.branevia.heard.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times as the app shows them and as the server sends them. The server's times are UTC in the
 * form "yyyy-MM-dd HH:mm:ss" (the token's expiry too); the app shows them in local time.
 */
public class TimeUtils {

    static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * A token is refreshed once less than this is left of it.
     */
    static final long TOKEN_REFRESH_MARGIN_MS = 10 * 60 * 1000L;

    /**
     * A web page's signed time is accepted this far from now.
     */
    static final long H5_SIGN_VALID_MS = 5 * 60 * 1000L;

    private static final String[] CHINESE_DIGITS =
            {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Now, in UTC, in the server's form.
     */
    public static String Local2UTC() {
        return utcFormat(SERVER_FORMAT).format(new Date());
    }

    /**
     * A server time shown in local time as "yyyy-MM-dd HH:mm"; the text itself when it is no
     * server time.
     */
    public static String utc2Local(String utc) {
        return utcToLocal(utc, "yyyy-MM-dd HH:mm");
    }

    /**
     * A server time shown in local time as "MM-dd".
     */
    public static String utc2LocalMD(String utc) {
        return utcToLocal(utc, "MM-dd");
    }

    /**
     * A server time shown in local time as "MM-dd HH:mm".
     */
    public static String utc2LocalMDHS(String utc) {
        return utcToLocal(utc, "MM-dd HH:mm");
    }

    /**
     * Whether the token expiring at this server time should be refreshed now: less than ten
     * minutes are left, or it has expired. No stored expiry needs no refresh.
     */
    public static boolean isNeedRefreshToken(String expiresIn) {
        Date expiry = parseUtc(expiresIn);
        return expiry != null
                && expiry.getTime() - System.currentTimeMillis() < TOKEN_REFRESH_MARGIN_MS;
    }

    /**
     * Whether the token expiring at this server time has expired; an expiry that can't be read
     * counts as expired.
     */
    public static boolean isExprise(String expiresIn) {
        Date expiry = parseUtc(expiresIn);
        return expiry == null || expiry.getTime() <= System.currentTimeMillis();
    }

    /**
     * Whether a web page's signed time (milliseconds) is more than five minutes from now.
     */
    public static boolean isH5Exprise(long timeMillis) {
        return Math.abs(System.currentTimeMillis() - timeMillis) > H5_SIGN_VALID_MS;
    }

    /**
     * The date in another form, e.g. ("2020-01-02", "yyyy-MM-dd", "yyyy年MM月dd号") gives
     * "2020年01月02号"; the text itself when it isn't in the first form.
     */
    public static String transform(String date, String fromFormat, String toFormat) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(fromFormat, Locale.CHINA).parse(date);
            return new SimpleDateFormat(toFormat, Locale.CHINA).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A birthday as the user picked it ("yyyy年MM月dd日") in the server's form "yyyy-MM-dd"; other
     * text is passed on as it is.
     */
    public static String getBirthday(String birthday) {
        return transform(birthday, "yyyy年MM月dd日", "yyyy-MM-dd");
    }

    /**
     * Now as "yyyyMMddHHmmss", for file names.
     */
    public static String getCurrectTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * A duration in seconds as "mm:ss", or "HH:mm:ss" from one hour on; e.g. 205 gives "03:25".
     */
    public static String secToTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String secToTime(int seconds) {
        return secToTime((long) seconds);
    }

    /**
     * Milliseconds as "HH:mm:ss", e.g. 52,200,000 gives "14:30:00" and 65,000 gives "00:01:05";
     * a time of day picked as hours and minutes reads back in the form "HH:mm:ss" that is sent on.
     */
    public static String longToTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * A number from 0 to 10 in Chinese, e.g. 3 gives "三"; larger numbers as digits.
     */
    public static String int2BigStirng(int number) {
        if (number >= 0 && number < CHINESE_DIGITS.length) {
            return CHINESE_DIGITS[number];
        }
        return String.valueOf(number);
    }

    private static String utcToLocal(String utc, String localFormat) {
        Date date = parseUtc(utc);
        if (date == null) {
            return utc == null ? "" : utc;
        }
        return new SimpleDateFormat(localFormat, Locale.CHINA).format(date);
    }

    private static Date parseUtc(String utc) {
        if (TextUtils.isEmpty(utc)) {
            return null;
        }
        try {
            return utcFormat(SERVER_FORMAT).parse(utc.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
