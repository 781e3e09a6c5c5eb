/*
 * Three volume steps, cycled One, Two, Three by clips and placements.
 */
package dallavik;

public enum VolumeLevel {
	One,
	Two,
	Three,
}
