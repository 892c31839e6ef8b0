package org.valrobex.coordinates;

public class MaidenheadCalculator {
	/**
	 * Performs the calculation of the 6-character Maidenhead Grid Square from
	 * the specified coordinate.
	 * 
	 * @param latitude
	 *            the latitude of the coordinate
	 * @param longitude
	 *            the longitude of the coordinate
	 * @return the 6-character Maidenhead Grid Square of the coordinate
	 */
	public static String getGridSquare(double latitude, double longitude) {
		StringBuffer grid = new StringBuffer();
		// Shifting to non-negative ranges makes each int cast act as a floor; for example (0, 0)
		// gives "JJ00aa".
		latitude += 90;
		longitude += 180;
		grid.append((char) ('A' + (int) (longitude / 20)));
		grid.append((char) ('A' + (int) (latitude / 10)));
		grid.append((char) ('0' + (int) (longitude / 2) % 10));
		grid.append((char) ('0' + (int) latitude % 10));
		// Combines the odd or even degree with the fraction into an index from 0 to 23 across 2
		// degrees of longitude.
		grid.append((char) ('a' + (int) longitude % 2 * 12
				+ (int) ((longitude - (int) longitude) * 12)));
		grid.append((char) ('a' + (int) ((latitude - (int) latitude) * 24)));

		return grid.toString();
	}
}
