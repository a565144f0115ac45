package com.velmeren.utils;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceUtilsTest {

    @Test
    public void theFirstCallGivesTheDetectedVersionThatHasNoDot() {
        // A manufacturer of the default branch: the version is the release, "15" on SDK 35.
        assertEquals(Build.VERSION.RELEASE, DeviceUtils.getCustomOSVersionSimple("Google"));
    }
}
