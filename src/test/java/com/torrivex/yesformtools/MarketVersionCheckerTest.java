/*
 * Checks MarketVersionChecker against the local stub servers, which are started before each test.
 * For both Google and OneStore, a known package yields its version string from
 * stubs/versions.properties, and an unknown package yields null.
 */
package com.torrivex.yesformtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrivex.yesformtools.setting.MarketType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MarketVersionCheckerTest {

    @Before
    public void startStubs() throws Exception {
        // start() returns at once after its first call, so every test shares one set of servers.
        StubServers.start();
    }

    @Test
    public void googleVersionFromDetailsPage() {
        assertEquals("1.2.0", MarketVersionChecker.getMarketVersion("com.jaldera.wifiyoutube", MarketType.Google));
        assertNull(MarketVersionChecker.getMarketVersion("com.unknown.app", MarketType.Google));
    }

    @Test
    public void oneStoreVersionOfTheAskedPackage() {
        // Two packages with different versions show that the asked package reaches the store
        // query.
        assertEquals("3.0.1", MarketVersionChecker.getMarketVersion("com.torrivex.yesformtools.sample", MarketType.OneStore));
        assertEquals("1.2.0", MarketVersionChecker.getMarketVersion("com.jaldera.wifiyoutube", MarketType.OneStore));
        assertNull(MarketVersionChecker.getMarketVersion("com.unknown.app", MarketType.OneStore));
    }
}
