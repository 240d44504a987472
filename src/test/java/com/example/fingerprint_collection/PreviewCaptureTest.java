/*
 * Calls LiveScanService directly. Without a scanner, capture logs the initialisation-failure
 * message under the "livescan" tag and sends no event. With a scanner, two overlapping captures
 * stream WEBP frames until onStop interrupts both; each capture then logs the timeout message
 * once, and no frame follows.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvevio.liveScan.LiveScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** LiveScanService's plain preview capture on scanner "1". */
@RunWith(RobolectricTestRunner.class)
public class PreviewCaptureTest {
    @Test
    public void previewSendsWebpFramesAndEndsWithoutAScanner() {
        AppHost host = new AppHost();
        host.launch();
        LiveScanService service = LiveScanService.getInstance();
        service.onLiveScanCapture();
        // ShadowLog keeps the service's log, so the failure can be detected without any channel
        // event.
        assertTrue(host.runUntil(() -> ShadowLog.getLogsForTag("livescan").stream()
                .anyMatch(log -> log.msg.equals("SendMsg:初始化失败")), 5000));
        assertTrue(host.events.isEmpty());

        host.plugIn(true);
        // Init is needed again after plugging in, because the first attempt failed.
        service.onLiveScanInit();
        service.onLiveScanCapture();
        service.onLiveScanCapture();
        assertTrue(host.runUntil(() -> host.count("WEBP") >= 2, 10000));
        service.onStop();
        // Both interrupted captures leave their loop and close down; no frame follows.
        assertTrue(host.runUntil(() -> AppHost.sent("超时") == 2, 2000));
        // Records the frame count, then runs for another 500 ms to check that it stays the same.
        int frames = host.events.size();
        host.run(500);
        assertEquals(frames, host.events.size());
    }
}
