/*
 * Vertical alignment options used when placing fitted text.
 */
package common.appcompat.text;

public enum VAlign {Top, Center, Bottom};
