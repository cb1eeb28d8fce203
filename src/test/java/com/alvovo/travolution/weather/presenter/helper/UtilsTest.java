package com.alvovo.travolution.weather.presenter.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void convertsBetweenDpAndPixelsWithTruncation() {
        assertEquals(9, Utils.getInstance().pixelAndDpConverter(3, 0));
        assertEquals(3, Utils.getInstance().pixelAndDpConverter(10, 1));
    }

    @Test
    public void checkIsNullFlagsNullEmptyAndNullText() {
        assertTrue(Utils.checkIsNull("Delhi", null));
        assertTrue(Utils.checkIsNull("null"));
        assertTrue(Utils.checkIsNull(""));
        assertFalse(Utils.checkIsNull("Delhi", "Pune"));
        assertFalse(Utils.checkIsNull());
    }
}
