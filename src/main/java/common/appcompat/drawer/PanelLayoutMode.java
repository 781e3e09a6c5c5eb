/*
 * How DrawerActivity divides a landscape screen between its content and secondary panels.
 */
package common.appcompat.drawer;

public enum PanelLayoutMode {
	SinglePanel,
	Halves,
	LeftIsSquare,
	RightIsSquare
}
