/*
 * Launches the activity and checks that it is registered with EventBus. A known method must then
 * answer "0", and an unknown method must answer AppHost.NOT_IMPLEMENTED.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start registers with EventBus and answers on the channels. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndAnswersOnTheChannels() {
        AppHost host = new AppHost();
        MainActivity activity = host.launch();
        assertTrue(EventBus.getDefault().isRegistered(activity));

        host.call("findFingerDevice");
        host.call("noSuchMethod");
        // Answers are kept in call order, so the first belongs to findFingerDevice.
        assertEquals(java.util.List.of("0", AppHost.NOT_IMPLEMENTED), host.answers);
    }
}
