/*
 * Checks OprInfo's static tables without Robolectric: LED indices for slap modes, capture modes
 * per product, fingers per mode, file names, and FPR support.
 */
package com.example.fingerprint_collection;

import static com.solvevio.liveScan.OprInfo.capFingerList;
import static com.solvevio.liveScan.OprInfo.capModeList;
import static com.solvevio.liveScan.OprInfo.getIndexLed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvevio.liveScan.CapMode;
import com.solvevio.liveScan.FingerInfo;
import com.solvevio.liveScan.OprInfo;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

/** Capture modes and finger tables. */
public class OprInfoTest {
    @Test
    public void slapsLightTheFingersOfTheirHand() {
        // The left hand uses indices 1–4 and the right hand 6–9; two-finger slaps take the first
        // two of each.
        assertEquals(List.of(1, 2), getIndexLed(OprInfo.LEFT_SLAP_2));
        assertEquals(List.of(1, 2, 3, 4), getIndexLed(OprInfo.LEFT_SLAP_4));
        assertEquals(List.of(6, 7), getIndexLed(OprInfo.RIGHT_SLAP_2));
        assertEquals(List.of(6, 7, 8, 9), getIndexLed(OprInfo.RIGHT_SLAP_4));
    }

    @Test
    public void productsListTheirModesAndModesTheirFingers() {
        assertEquals(List.of("Flat"), modes(OprInfo.SD_CA360));
        assertEquals(List.of("Flat_FAP20", "Flat_GA"), modes(OprInfo.SD_OPD400));
        assertEquals(List.of("Flat_GA", "Flat_FAP40", "Roll"), modes(OprInfo.SD_OPD800));
        assertEquals(List.of("Flat", "Roll"), modes(OprInfo.SD_OPM40));
        assertEquals(List.of("Flat", "Roll", "Four", "Side", "Palm"), modes(OprInfo.SD_OPM117));
        assertEquals(List.of("Flat", "Roll", "Four", "Side", "Palm", "Full"), modes(OprInfo.SD_OPM127));
        // An unknown product, 99, yields an empty list rather than failing.
        assertTrue(capModeList(99).isEmpty());

        List<CapMode> all = capModeList(OprInfo.SD_OPM127);
        // In flat mode, the finger list is indexed by the finger constant itself, so RIGHT_FLAT_5
        // picks that finger.
        assertEquals("Right Flat Little.bmp", OprInfo.getSaveName(capFingerList(all.get(0)).get(OprInfo.RIGHT_FLAT_5)));
        assertEquals(OprInfo.LEFT_ROLL_1, capFingerList(all.get(1)).get(0).getIndex());
        assertEquals(List.of(OprInfo.LEFT_SLAP_4, OprInfo.RIGHT_SLAP_4, OprInfo.LEFT_RIGHT_1), fingers(all.get(2)));
        assertEquals(List.of(OprInfo.LEFT_SIDE, OprInfo.RIGHT_SIDE), fingers(all.get(3)));
        // Palm mode lists six entries.
        assertEquals(6, fingers(all.get(4)).size());
        assertEquals(List.of(OprInfo.LEFT_FULL, OprInfo.RIGHT_FULL), fingers(all.get(5)));
    }

    @Test
    public void namesAndFprSupport() {
        assertEquals("Right Flat Ring.bmp", OprInfo.getIndexBmpName(OprInfo.RIGHT_FLAT_4));
        // A finger with no file name gives "null.bmp".
        assertEquals("null.bmp", OprInfo.getIndexBmpName(OprInfo.LEFT_ROLL_1));
        assertTrue(OprInfo.isSupportFPR(OprInfo.SD_CA256));
        assertFalse(OprInfo.isSupportFPR(OprInfo.SD_OPM32));
    }

    /**
     * Maps a product's modes to their names, in table order.
     */
    private static List<String> modes(int product) {
        return capModeList(product).stream().map(CapMode::getName).collect(Collectors.toList());
    }

    /**
     * Maps a mode's fingers to their index constants.
     */
    private static List<Integer> fingers(CapMode mode) {
        return capFingerList(mode).stream().map(FingerInfo::getIndex).collect(Collectors.toList());
    }
}
