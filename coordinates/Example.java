/*
 * Prints the distance in miles, the bearing and long-path bearing, and the grid square of the
 * start, for fixed coordinates of Newington, CT and London. The bearing is computed once and
 * reused for the long path.
 */
import org.valrobex.coordinates.CoordinateDistance;
import org.valrobex.coordinates.MaidenheadCalculator;

/** Newington, CT to London: distance, bearings and grid square. */
public class Example {
    public static void main(String[] args) {
        double bearing = CoordinateDistance.computeBearing(41.71, -72.73, 51.51, -0.13);
        System.out.printf("%.0f miles, bearing %.1f, long path %.1f, grid square %s%n",
                CoordinateDistance.computeDistance(41.71, -72.73, 51.51, -0.13), bearing,
                CoordinateDistance.getLongPathBearing(bearing),
                MaidenheadCalculator.getGridSquare(41.71, -72.73));
    }
}
