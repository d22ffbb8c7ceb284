/*
 * Checks how TimeUtils formats durations and times of day, how it judges a token's refresh and
 * expiry against UTC timestamps, and how it converts server UTC times to local text. setUp pins
 * the default zone to GMT+08:00, so expected local strings hold on any machine. tearDown restores
 * the saved zone, since TimeZone.setDefault changes the whole JVM. The utc helper builds
 * timestamps relative to the current clock, so the token tests need no fixed date.
 */
package com.branevia.heard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Durations as lists show them, the token's expiry rules, and the server's UTC times. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private TimeZone defaultZone;

    @Before
    public void setUp() {
        defaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    /**
     * Formats in TimeUtils.SERVER_FORMAT with the zone forced to UTC. Locale.US keeps the output
     * independent of the default locale.
     */
    private static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(TimeUtils.SERVER_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    @Test
    public void durationsShowMinutesAndSecondsAndHoursFromAnHourOn() {
        assertEquals("00:00", TimeUtils.secToTime(0));
        assertEquals("03:25", TimeUtils.secToTime(205));
        assertEquals("59:59", TimeUtils.secToTime(3599));
        // 3601 seconds is 1 h 0 min 1 s. The hours part appears from 3600 on, while 3599 still
        // shows only mm:ss.
        assertEquals("01:00:01", TimeUtils.secToTime(3601L));
        // The minute-and-second label is derived from the mm:ss text by swapping the colon.
        assertEquals("03分25秒", TimeUtils.secToTime(205).replace(":", "分") + "秒");
    }

    @Test
    public void timesOfDayInMillisecondsReadBackAsHoursMinutesSeconds() {
        // (14*60+30)*60*1000 = 52,200,000 ms after midnight. The expected 14:30:00 shows no
        // eight-hour shift despite setUp's zone.
        assertEquals("14:30:00", TimeUtils.longToTime((14 * 60 + 30) * 60 * 1000L));
        assertEquals("00:30:00", TimeUtils.longToTime(30 * 60 * 1000L));
        assertEquals("00:01:05", TimeUtils.longToTime(65_000L));
    }

    @Test
    public void tokenIsRefreshedInItsLastTenMinutesAndExpiredAfterItsTime() {
        long now = System.currentTimeMillis();
        String inAnHour = utc(now + 60 * 60 * 1000L);
        String inFiveMinutes = utc(now + 5 * 60 * 1000L);
        String anHourAgo = utc(now - 60 * 60 * 1000L);

        // A time an hour ahead needs no refresh, but five minutes ahead already does. A time
        // already past also does. An empty string gives false.
        assertFalse(TimeUtils.isNeedRefreshToken(inAnHour));
        assertTrue(TimeUtils.isNeedRefreshToken(inFiveMinutes));
        assertTrue(TimeUtils.isNeedRefreshToken(anHourAgo));
        assertFalse(TimeUtils.isNeedRefreshToken(""));

        // Expiry comes only once the time has passed. Unparsable text counts as expired, unlike
        // the empty string in the refresh check.
        assertFalse(TimeUtils.isExprise(inFiveMinutes));
        assertTrue(TimeUtils.isExprise(anHourAgo));
        assertTrue(TimeUtils.isExprise("not a time"));
    }

    @Test
    public void webPageSignaturesAreValidForFiveMinutes() {
        long now = System.currentTimeMillis();
        // A signature one minute old is valid and one six minutes old is not, so the cut-off lies
        // between them.
        assertFalse(TimeUtils.isH5Exprise(now - 60_000L));
        assertTrue(TimeUtils.isH5Exprise(now - 6 * 60_000L));
    }

    @Test
    public void serverTimesAreUtcAndShownInLocalTime() {
        // 00:30 UTC plus eight hours is 08:30 the same day, shown without seconds.
        assertEquals("2020-01-02 08:30", TimeUtils.utc2Local("2020-01-02 00:30:00"));
        assertEquals("01-02 08:30", TimeUtils.utc2LocalMDHS("2020-01-02 00:30:00"));
        // 16:00 UTC plus eight hours crosses midnight, so the day becomes 01-03.
        assertEquals("01-03", TimeUtils.utc2LocalMD("2020-01-02 16:00:00"));
        // Text that does not parse comes back unchanged.
        assertEquals("yesterday", TimeUtils.utc2Local("yesterday"));
        String now = TimeUtils.Local2UTC();
        // The value depends on the clock, so only its shape is checked; the message prints it on
        // failure.
        assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void datesChangeForm() {
        assertEquals("2020年01月02号",
                TimeUtils.transform("2020-01-02", "yyyy-MM-dd", "yyyy年MM月dd号"));
        // Both the Chinese year-month-day form and ISO input normalise to yyyy-MM-dd.
        assertEquals("2020-01-02", TimeUtils.getBirthday("2020年01月02日"));
        assertEquals("2020-01-02", TimeUtils.getBirthday("2020-01-02"));
    }
}
