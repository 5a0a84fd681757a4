package com.hx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.hx.util.DateFactory.PATTERN;

public class DateFactoryTest {
    @Test
    public void roundTripsEachPattern() {
        DateFactory df = DateFactory.newInstance();
        String[] texts = { "2026-12-16 14:58:09", "2026-12-16", "14:58:09" };
        PATTERN[] patterns = { PATTERN.DEFAULT, PATTERN.SIMPLE_DATE, PATTERN.SIMPLE_TIME };
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], df.toString(df.toDate(texts[i], patterns[i]), patterns[i]));
        }
        assertNull(df.toDate("not a date", PATTERN.DEFAULT));
    }
}
