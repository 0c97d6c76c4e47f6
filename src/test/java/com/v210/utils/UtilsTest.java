/*
 * Checks two static helpers of Utils: filling numbered placeholders in a URL template, and
 * comparing dotted version strings.
 */
package com.v210.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void getUrlParamsFillsPlaceholdersInOrder() {
        // {0} takes the list's first item, {1} its second, and a null item is written as "null".
        assertEquals("/alarm/getAlarmDetail?alarmId=12&flag=null",
                Utils.GetURLParams("/alarm/getAlarmDetail?alarmId={0}&flag={1}", Arrays.asList("12", null)));
        // Values are URL-encoded, so "a&b" becomes a%26b and cannot split the query.
        assertEquals("/company/getCompanyList?pageId=1&keyword=a%26b&provinceId=3",
                Utils.GetURLParams("/company/getCompanyList?pageId={0}&keyword={1}&provinceId={2}",
                        Arrays.asList("1", "a&b", "3")));
        // A placeholder with no matching list item is left as written.
        assertEquals("/maintenance/getMaintenanceInfoList?pageId=2&companyId={1}",
                Utils.GetURLParams("/maintenance/getMaintenanceInfoList?pageId={0}&companyId={1}", Arrays.asList("2")));
    }

    @Test
    public void compareVersionIsTrueOnlyForANewerServer() {
        // True only when the first version is newer. Parts compare as numbers, so 1.10 beats 1.9;
        // equal, older or empty first versions give false.
        assertTrue(Utils.compareVersion("1.0.1", "1.0.0"));
        assertTrue(Utils.compareVersion("1.10", "1.9"));
        assertFalse(Utils.compareVersion("1.0.0", "1.0.0"));
        assertFalse(Utils.compareVersion("0.9.9", "1.0.0"));
        assertFalse(Utils.compareVersion("", "1.0.0"));
    }
}
