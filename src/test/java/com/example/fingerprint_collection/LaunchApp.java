package com.example.fingerprint_collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not one of the tests): runs the app under Robolectric with the stand-in scanner
 * plugged in, with permission, and plays the Dart side, printing every answer and event.
 * {@code mvn -B test -Dtest=LaunchApp -Dscanner=1} picks scanner type 1; the default is 0.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void run() {
        AppHost host = new AppHost();
        host.plugIn(true);
        host.launch();
        host.call("findFingerDevice");
        host.call("onLiveScanCapture", "type", System.getProperty("scanner", "0"), "index", 0);
        host.run(3000);
        host.call("stopLiveScanCapture");
        host.run(500);
        host.answers.forEach(answer -> System.out.println("answer: " + answer));
        host.events.forEach(event -> System.out.println("event: " + (event instanceof String ? event
                : AppHost.format(event) + " image, " + ((byte[]) event).length + " bytes")));
    }
}
