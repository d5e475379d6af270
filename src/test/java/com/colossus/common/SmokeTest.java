package com.colossus.common;

import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void applicationSetsContext() {
        assertNotNull(RuntimeEnvironment.getApplication());
        assertNotNull(AppContextHolder.globalContext);
    }
}
