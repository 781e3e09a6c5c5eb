/*
 * A single-panel activity with a BackButton header across the top of the vertical root.
 * contentPanel fills the rest, and its weight of 1 gives it all the height the header leaves.
 */
package common.appcompat.drawer;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

public class HeaderActivity extends PanelActivity
{
	BackButton header = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		header = new BackButton(this);
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		root.addView(header);
		root.setOrientation(LinearLayout.VERTICAL);
		
		contentPanel = new PanelLayout(this, this);
		contentPanel.setOrientation(LinearLayout.VERTICAL);
		contentPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		root.addView(contentPanel);
	}
}
