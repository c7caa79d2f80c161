/*
 * Checks, under Robolectric, how counts, prices and times become display text and which runtime
 * permissions the app still asks for. The first test sets fields of a HomeListItemInfo and
 * compares its getters and the static formatters with fixed strings. The second grants one
 * permission on the shadow application, then records that the request was made, and checks that
 * the array first shrinks and then becomes null.
 */
package com.zenrilor.li.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zenrilor.li.model.HomeListItemInfo;
import com.zenrilor.li.storage.pref.PermissionPref;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    @Test
    public void numbersPricesAndDatesAreFormatted() {
        HomeListItemInfo item = new HomeListItemInfo();
        item.hits = 9999;
        assertEquals("9999", item.getLookNum());
        item.hits = 12345;
        assertEquals("1.2万", item.getLookNum());
        assertEquals("2万", MYUtils.formatNum(20000));

        assertEquals("10", MYDecimalFormat.formatPrice(10.0));
        assertEquals("9.9", MYDecimalFormat.formatPrice(9.9));
        // 3.456 is expected to round to two decimals, and a whole price such as 10.0 loses its
        // ".0".
        assertEquals("3.46", MYDecimalFormat.formatPrice(3.456));

        // add_time holds seconds: the expected text formats the same instant in milliseconds,
        // using the default zone and locale of SimpleDateFormat.
        item.add_time = 1600000000L;
        String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1600000000000L));
        assertEquals(expected, item.getTime());
        assertEquals("2020", StringUtils.dateConvert(1600000000000L, "yyyy"));
    }

    @Test
    public void permissionsAreAskedUntilTheyWereAskedOnce() {
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PermissionUtils.getRequestPermissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionUtils.getRequestPermissions());
        PermissionPref.saveRequestPermissionState();
        assertNull(PermissionUtils.getRequestPermissions());
    }
}
