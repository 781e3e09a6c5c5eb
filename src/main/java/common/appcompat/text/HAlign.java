/*
 * Horizontal alignment options used when placing fitted text.
 */
package common.appcompat.text;

public enum HAlign {Left, Center, Right};
