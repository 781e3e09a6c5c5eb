package common;

/**
 * What happened to a view or dialog, as sent to a Listener.
 */
public enum Event {
	Click,
	LongClick,
	Edit,
	Done,
	Draw,
	Check,
	WidthChanged,
	AlertPositive,
	AlertNegative
}
