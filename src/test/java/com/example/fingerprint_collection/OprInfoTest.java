package com.example.fingerprint_collection;

import static com.solvevio.liveScan.OprInfo.getIndexLed;
import static org.junit.Assert.assertEquals;

import com.solvevio.liveScan.OprInfo;

import org.junit.Test;

import java.util.List;

/** Job 15: capture modes and finger tables. */
public class OprInfoTest {
    @Test
    public void slapsLightTheFingersOfTheirHand() {
        assertEquals(List.of(1, 2), getIndexLed(OprInfo.LEFT_SLAP_2));
        assertEquals(List.of(1, 2, 3, 4), getIndexLed(OprInfo.LEFT_SLAP_4));
        assertEquals(List.of(6, 7), getIndexLed(OprInfo.RIGHT_SLAP_2));
        assertEquals(List.of(6, 7, 8, 9), getIndexLed(OprInfo.RIGHT_SLAP_4));
    }
}
