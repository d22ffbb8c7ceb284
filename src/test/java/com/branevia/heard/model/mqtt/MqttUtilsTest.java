/*
 * Tests the top-level Kotlin functions in MqttUtilsKt on beans built by the device helper: which
 * MAC a device's topics use, and when canOperate allows a task.
 */
package com.branevia.heard.model.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean;
import com.branevia.heard.utils.shared.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which MAC a speaker's topics use, and when a task may be operated. */
@RunWith(RobolectricTestRunner.class)
public class MqttUtilsTest {

    private static DevicesBean device(String model, String mac, String serverMac) {
        DevicesBean bean = new DevicesBean();
        bean.setDeviceModel(model);
        bean.setMac(mac);
        bean.setServerMac(serverMac);
        return bean;
    }

    @Test
    public void itcDevicesAreKnownByModelAndAnsweredOnTheServerMac() {
        DevicesBean itc = device("hl-ip-8", "AA-BB", "5E-4F");
        assertTrue(MqttUtilsKt.isItc(itc));
        // The hl-ip-8 model counts as itc and answers on the server MAC; the T6 model uses its own
        // MAC.
        assertEquals("5E-4F", MqttUtilsKt.getMac(itc));

        DevicesBean speaker = device("T6", "AA-BB", "5E-4F");
        assertFalse(MqttUtilsKt.isItc(speaker));
        assertEquals("AA-BB", MqttUtilsKt.getMac(speaker));
        // An itc device without a server MAC yields an empty string, not its own MAC.
        assertEquals("", MqttUtilsKt.getMac(device("hl-ip-8", "AA-BB", null)));
    }

    @Test
    public void aTaskCanBeOperatedOnlyWhenThereIsOneUnlessNoneIsAllowed() {
        // The second argument permits a null task; without it, only a present task can be
        // operated.
        assertTrue(MqttUtilsKt.canOperate(new GetPlayStatusRespBean.TaskListBean(), false));
        assertFalse(MqttUtilsKt.canOperate(null, false));
        assertTrue(MqttUtilsKt.canOperate(null, true));
    }

    /** A locked task is for its creator alone when the user is no admin (here: in no organisation). */
    @Test
    public void aLockedTaskOfAnotherUserCannotBeOperated() {
        GetPlayStatusRespBean.TaskListBean task = new GetPlayStatusRespBean.TaskListBean();
        task.setControlLock("yes");
        // A creator id other than the user's uid makes the locked task inoperable; the same uid
        // allows it.
        task.setCreateUser(User.uid() + 7);
        assertFalse(MqttUtilsKt.canOperate(task, false));
        task.setCreateUser(User.uid());
        assertTrue(MqttUtilsKt.canOperate(task, false));
    }
}
