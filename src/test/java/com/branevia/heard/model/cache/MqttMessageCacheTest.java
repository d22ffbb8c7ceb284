/*
 * Checks that a message put into a stopped MqttMessageCache still reaches the LiveData bus under
 * mqttMessageReceived. An observer registered forever collects every posted value, and the test
 * polls until the message is among them. Afterwards the observer is removed and the cache stopped.
 */
package com.branevia.heard.model.cache;

import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.branevia.heard.activity.AccountSteps;
import com.branevia.heard.utils.LiveDataBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The speakers' messages reach the pages through the cache, also the first one after it stopped. */
@RunWith(RobolectricTestRunner.class)
public class MqttMessageCacheTest {
    private final MutableLiveData<Object> pages = LiveDataBus.get().with("mqttMessageReceived");
    /**
     * Copy-on-write, so the poll can read the list while the observer adds to it.
     */
    private final List<Object> received = new CopyOnWriteArrayList<>();
    private final Observer<Object> page = received::add;

    @After
    public void stop() {
        pages.removeObserver(page);
        MqttMessageCache.INSTANCE.stop();
    }

    @Test
    public void aMessageThatRestartsTheCacheIsDelivered() throws Exception {
        pages.observeForever(page);
        // Stopped first, so the put below has to start the cache again before delivering.
        MqttMessageCache.INSTANCE.stop();
        JSONObject message = new JSONObject().put("mac", "A1B2C3D4E5F6");
        MqttMessageCache.put(message);
        assertTrue(AccountSteps.waitFor(() -> received.contains(message)));
    }
}
