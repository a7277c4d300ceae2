/*
 * Checks that formatTimeAgo names an elapsed span by its largest whole unit, from minutes through
 * hours, days, weeks and months up to years, while a 30-second span and a time five minutes ahead
 * both get the same unitless text.
 */
package com.talvator.sideproject.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "time ago" text that the feed, help and message lists show. */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    /**
     * Builds a timestamp the given span before now, so a negative span gives a time in the future.
     */
    private static String ago(long millis) {
        return TimeFormatter.formatTimeAgo(System.currentTimeMillis() - millis);
    }

    @Test
    public void formatTimeAgoPicksTheLargestUnit() {
        assertEquals("刚刚", ago(30 * 1000L));
        assertEquals("刚刚", ago(-5 * MINUTE));
        assertEquals("5分钟前", ago(5 * MINUTE + 1000));
        assertEquals("3小时前", ago(3 * 60 * MINUTE + 1000));
        assertEquals("2天前", ago(2 * DAY + 1000));
        assertEquals("2周前", ago(14 * DAY + 1000));
        assertEquals("2月前", ago(61 * DAY));
        assertEquals("1年前", ago(400 * DAY));
    }
}
