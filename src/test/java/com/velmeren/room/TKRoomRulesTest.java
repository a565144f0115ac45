package com.velmeren.room;

import static org.junit.Assert.assertEquals;

import com.velmeren.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Host rules the room join and its retries rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TKRoomRulesTest {

    @Test
    public void digitsAreDroppedFromTheFirstLabelOfADomainOnly() {
        TKRoomManagerImpl impl = TKRoomManagerImpl.getInstance();
        assertEquals("room.example.com", impl.hostRemoveNumber("room12.example.com"));
        assertEquals("room.ex4mple.com", impl.hostRemoveNumber("ro3om.ex4mple.com"));
        // An IPv4 address keeps its digits; only a named host loses them from its first label.
        assertEquals("127.0.0.1", impl.hostRemoveNumber("127.0.0.1"));
    }

    @Test
    public void retriesSwapBetweenMainAndBackupHost() {
        assertEquals("demo-bak.x.com", StringUtils.getBakHost("demo.x.com"));
        // The swap goes both ways, so each retry alternates between main and backup.
        assertEquals("demo.x.com", StringUtils.getBakHost("demo-bak.x.com"));
        // A room host gets no -bak partner and goes to the global host.
        assertEquals("global.x.com", StringUtils.getBakHost("room.x.com"));
    }

    @Test
    public void frameRateFollowsResolution() {
        TKRoomManagerImpl impl = TKRoomManagerImpl.getInstance();
        // Each size pins one fps step; sizes in between are not checked.
        assertEquals(10, impl.getMaxFpsByResolution(240, 180));
        assertEquals(15, impl.getMaxFpsByResolution(480, 360));
        assertEquals(20, impl.getMaxFpsByResolution(640, 480));
        assertEquals(30, impl.getMaxFpsByResolution(1280, 720));
    }
}
