/*
 * Checks that DeviceCache never reads empty while another thread keeps sorting it, and that
 * sorting puts the online speaker first. The main thread polls hasDevice for half a second while
 * the sorter runs. It then stops and joins the sorter before reading the first device.
 */
package com.branevia.heard.model.cache;

import static org.junit.Assert.assertEquals;

import com.branevia.heard.model.bean.databasebean.DevicesBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** The speaker list that the screens read stays whole while a speaker's status reorders it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCacheTest {

    @After
    public void clear() {
        // Clears the shared cache so the next test starts without these devices.
        DeviceCache.clear();
    }

    @Test
    public void theListStaysWholeWhileItIsSorted() throws Exception {
        DevicesBean first = new DevicesBean();
        first.setId(1L);
        DevicesBean second = new DevicesBean();
        second.setId(2L);
        second.setOnlineState(1);
        DeviceCache.setDevices(Arrays.asList(first, second));
        AtomicBoolean sorting = new AtomicBoolean(true);
        Thread status = new Thread(() -> {
            while (sorting.get()) DeviceCache.INSTANCE.sort();
        });
        status.start();
        int empty = 0;
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
            if (!DeviceCache.hasDevice()) empty++;
        }
        sorting.set(false);
        status.join();
        assertEquals("times the list read empty", 0, empty);
        // The second device has online state 1, so sorting must move it ahead of the first.
        assertEquals("the online speaker comes first", second, DeviceCache.getFirst());
    }
}
