/*
 * Stores one stutter record through the DAO, reads it back and deletes it. After each write the
 * test waits for the shared executor before checking, because the checks read the database
 * directly. The manager is initialised with the test application before the DAO is built.
 */
package com.callerex.gaosil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.callerex.gaosil.common.GslLiveManager;
import com.callerex.gaosil.stuck.StuckDao;
import com.callerex.gaosil.stuck.StuckEntity;
import com.callerex.gaosil.util.ThreadPlatformUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Stutter records of the playback view go to SQLite through StuckDao and can be read back and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StuckLogTest {

    /**
     * Submits an empty task and waits up to five seconds for it. This drains the earlier insert or
     * delete only if EXECUTOR runs submitted tasks in order, which the test depends on. A timeout
     * throws and fails the test.
     */
    private static void drainWrites() throws Exception {
        Future<?> f = ThreadPlatformUtil.EXECUTOR.submit(() -> { });
        f.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void stuckRecordIsStoredReadAndDeleted() throws Exception {
        GslLiveManager.getInstance().init(RuntimeEnvironment.getApplication());
        StuckDao dao = new StuckDao();

        StuckEntity entity = new StuckEntity();
        entity.setStuckStart("1200");
        entity.setStuckDuration("800");
        entity.setCurrentResource("http://127.0.0.1/v.m3u8");
        entity.setNetWorkType("WIFI");
        dao.insert(entity);
        // Without this wait, the read below could run before the insert has been applied.
        drainWrites();

        List<StuckEntity> list = dao.getEntityList();
        assertEquals(1, list.size());
        StuckEntity stored = list.get(0);
        assertEquals("800", stored.getStuckDuration());
        assertEquals("http://127.0.0.1/v.m3u8", stored.getCurrentResource());
        assertEquals("WIFI", stored.getNetWorkType());
        // The entity built above never set an id, so a positive id shows that the row was assigned
        // one when stored.
        assertTrue(stored.get_id() > 0);

        dao.delete(stored);
        drainWrites();
        // The delete is drained the same way before the list is read again.
        assertTrue(dao.getEntityList().isEmpty());
    }
}
