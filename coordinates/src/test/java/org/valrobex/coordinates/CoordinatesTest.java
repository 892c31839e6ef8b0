/*
 * Pins CoordinateDistance and MaidenheadCalculator results for several cases: a quarter turn along
 * the equator, Newington to London in both directions, points near the south pole, and one grid
 * square per hemisphere.
 */
package org.valrobex.coordinates;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinatesTest {

    // Newington, CT and London
    private static final double[] NEWINGTON = { 41.714775, -72.727260 };
    private static final double[] LONDON = { 51.5074, -0.1278 };

    @Test
    public void distanceInArcDegreesAndMiles() {
        // Ninety degrees of longitude along the equator is 90 arc degrees. The 6219.945 miles
        // expected for it works out to about 69.11 miles per arc degree (6219.945 / 90).
        assertEquals(90.0, CoordinateDistance.getDistanceInArcDegress(0, 0, 0, 90), 1e-9);
        assertEquals(6219.945, CoordinateDistance.getDistanceInMiles(0, 0, 0, 90), 1e-6);
        // One mile of tolerance around 3367.
        assertEquals(3367.0, CoordinateDistance.computeDistance(NEWINGTON[0], NEWINGTON[1],
                LONDON[0], LONDON[1]), 1.0);
        // identical points, where rounding once gave NaN
        assertEquals(0.0, CoordinateDistance.computeDistance(-85.75, -178.5, -85.75, -178.5), 0.0);
    }

    @Test
    public void bearingEastAndWestOfNorth() {
        assertEquals(52.2, CoordinateDistance.computeBearing(NEWINGTON[0], NEWINGTON[1],
                LONDON[0], LONDON[1]), 0.1);
        // The bearing back, 288.6, is not 52.2 + 180 = 232.2. That figure is the long path from
        // Newington instead.
        assertEquals(288.6, CoordinateDistance.getBearing(LONDON[0], LONDON[1],
                NEWINGTON[0], NEWINGTON[1]), 0.1);
        // due north, due south and identical points, where rounding or 0/0 once gave NaN
        assertEquals(0.0, CoordinateDistance.getBearing(-88.75, -178.5, -77.9, -178.5), 1e-6);
        // Same longitude, moving toward the pole, is due south (180). Identical points must give
        // exactly 0, not NaN.
        assertEquals(180.0, CoordinateDistance.getBearing(-77.9, -178.5, -88.75, -178.5), 1e-6);
        assertEquals(0.0, CoordinateDistance.getBearing(-88.75, -178.5, -88.75, -178.5), 0.0);
    }

    @Test
    public void longPathBearingReversesOnlyInRange() {
        // The long path adds 180 and wraps past 360: 52.2 + 180 = 232.2, and 288.6 + 180 − 360 =
        // 108.6.
        assertEquals(232.2, CoordinateDistance.getLongPathBearing(52.2), 1e-9);
        assertEquals(108.6, CoordinateDistance.getLongPathBearing(288.6), 1e-9);
        // Bearings outside 0 to 360, such as 360.5 and −1, give 0 instead of a reversed value.
        assertEquals(0.0, CoordinateDistance.getLongPathBearing(360.5), 0.0);
        assertEquals(0.0, CoordinateDistance.getLongPathBearing(-1), 0.0);
    }

    @Test
    public void gridSquaresInEachHemisphere() {
        // Maidenhead worked for Newington: longitude −72.73 + 180 = 107.27, and 107.27 / 20 gives
        // field F with 7.27 left. Latitude 41.71 + 90 = 131.71, and 131.71 / 10 gives field N with
        // 1.71 left. That remainder gives square 31. The rest, 1.27 × 12 and 0.71 × 24, gives
        // subsquare pr.
        assertEquals("FN31pr", MaidenheadCalculator.getGridSquare(NEWINGTON[0], NEWINGTON[1]));
        assertEquals("IO91wm", MaidenheadCalculator.getGridSquare(LONDON[0], LONDON[1]));
        assertEquals("QF56od", MaidenheadCalculator.getGridSquare(-33.8688, 151.2093));
        // At (0, 0) both offsets are exactly 180 and 90, which lands on the first square and
        // subsquare of fields J.
        assertEquals("JJ00aa", MaidenheadCalculator.getGridSquare(0, 0));
    }
}
