package common.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

// Layout holding a label; two of them are equal when their label texts are.
public class LabelLayout extends LinearLayout {
	protected LabelLayout(Context context) {
		super(context);
	}

	public TextView label;

	/**
	 * Equality goes by label text only, so both labels must be non-null.
	 */
	@Override public boolean equals(Object other) {
		if (other instanceof LabelLayout) {
			LabelLayout otherLayout = (LabelLayout) other;
			return this.label.getText().equals(otherLayout.label.getText());
		} else {
			return super.equals(other);
		}
	}

	@Override public int hashCode() {
		return label.getText().hashCode();
	}
}
