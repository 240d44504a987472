/*
 * Drives roll capture (type "0") through the Dart channel. Without a scanner, the call answers
 * "-1". With one, events arrive as "0", then JPEG frames, then "isEnd".
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Roll capture on scanner "0". */
@RunWith(RobolectricTestRunner.class)
public class RollCaptureTest {
    @Test
    public void rollSendsOpenedThenJpegFramesThenEnd() {
        AppHost host = new AppHost();
        host.launch();
        host.call("onLiveScanCapture", "type", "0", "index", 0);
        // The failure is reported only as an answer; no event is sent.
        assertEquals(java.util.List.of("-1"), host.answers);
        assertTrue(host.events.isEmpty());

        host.plugIn(true);
        host.call("onLiveScanCapture", "type", "0", "index", 0);
        assertTrue(host.runUntil(() -> host.events.contains("isEnd"), 10000));
        // "0" announces the opened scanner before any frame.
        assertEquals("0", host.events.get(0));
        assertTrue(host.count("JPEG") > 1);
        assertEquals("JPEG", AppHost.format(host.events.get(1)));
        // The second call added no answer, so its result came through events only.
        assertEquals(1, host.answers.size());

        // Frames that come while Dart doesn't listen are dropped.
        host.listen(false);
        host.call("onLiveScanCapture", "type", "0", "index", 0);
        host.run(500);
    }
}
