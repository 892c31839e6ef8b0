package org.valrobex.coordinates;

public class CoordinateDistance {
	/**
	 * Utility method that computes the distance in miles between two
	 * latitude and longitude coordinates.
	 * 
	 * @param _latA
	 *            latitude of point A
	 * @param _longA
	 *            longitude of point A
	 * @param _latB
	 *            latitude of point B
	 * @param _longB
	 *            longitude of point B
	 * @return the distance in miles between coord A and B
	 */
	public static double computeDistance(double _latA, double _longA,
			double _latB, double _longB) {
		return getDistanceInMiles(_latA, _longA, _latB, _longB);
	}

	/**
	 * Utility method that computes the bearing between two latitude and
	 * longitude coordinates.
	 * 
	 * @param _latA
	 *            latitude of point A
	 * @param _longA
	 *            longitude of point A
	 * @param _latB
	 *            latitude of point B
	 * @param _longB
	 *            longitude of point B
	 * @return the bearing between coord A and B
	 */
	public static double computeBearing(double _latA, double _longA,
			double _latB, double _longB) {
		return getBearing(_latA, _longA, _latB, _longB);
	}

	public static double getDistanceInArcDegress(double _latA, double _longA,
			double _latB, double _longB) {
		_latA = Math.toRadians(_latA);
		_latB = Math.toRadians(_latB);
		_longA = Math.toRadians(_longA);
		_longB = Math.toRadians(_longB);
		// Spherical law of cosines for the central angle between the points, which is 0 to 180
		// degrees once converted back. Rounding can push the cosine just past 1, so it is clamped.
		double angle = Math.acos(Math.min(1.0, Math.sin(_latA) * Math.sin(_latB)
				+ Math.cos(_latA) * Math.cos(_latB)
				* Math.cos(_longA - _longB)));
		return Math.toDegrees(angle);
	}

	public static double getDistanceInMiles(double _latA, double _longA,
			double _latB, double _longB) {
		// One degree of arc gives about 69.11 miles, so 2 degrees gives about 138.22 miles.
		double angle = getDistanceInArcDegress(_latA, _longA, _latB, _longB);
		// approximate miles per degree of arc
		return 69.1105 * angle;
	}

	public static double getBearing(double _latA, double _longA, double _latB,
			double _longB) {
		double dist = getDistanceInArcDegress(_latA, _longA, _latB, _longB);
		_latA = Math.toRadians(_latA);
		_latB = Math.toRadians(_latB);
		_longA = Math.toRadians(_longA);
		_longB = Math.toRadians(_longB);
		dist = Math.toRadians(dist);
		// acos only returns 0 to 180 degrees, so east or west is decided afterwards from the
		// longitude difference. Rounding can push the ratio just past +-1, so it is clamped;
		// identical points give 0/0, which is taken as a bearing of 0.
		double bearing = Math.acos(Math.max(-1.0, Math.min(1.0, (Math.sin(_latB) - Math.sin(_latA)
				* Math.cos(dist))
				/ (Math.cos(_latA) * Math.sin(dist)))));
		bearing = Double.isNaN(bearing) ? 0.0 : Math.toDegrees(bearing);
		// A negative sine means B lies west of A, so the angle is mirrored; for example 90 becomes
		// 270.
		if (Math.sin(_longB - _longA) < 0.0) {
			bearing = 360 - bearing;
		}
		return bearing;
	}

	/**
	 * Reverses a bearing, so 90 gives 270 and 270 gives 90. Any input outside 0 to 360 returns
	 * 0.0.
	 */
	public static double getLongPathBearing(double shortPathBearing) {
		double longPath = 0.0;
		if (shortPathBearing >= 0.0 && shortPathBearing <= 180.0) {
			longPath = shortPathBearing + 180;
		}
		else if (shortPathBearing > 180.0 && shortPathBearing <= 360.0) {
			longPath = shortPathBearing - 180;
		}
		return longPath;
	}
}
