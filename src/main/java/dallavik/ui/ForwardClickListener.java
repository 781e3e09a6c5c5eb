/*
 * Click handler that forwards any click to its PageNavBar's slideRight, passing that bar's own
 * pager.
 */
package dallavik.ui;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

	final PageNavBar navBar;
	
	ForwardClickListener(PageNavBar n) {
		navBar = n;
	}

	@Override
	public void onClick(View v) {
		navBar.slideRight(navBar.pager);
	}
	
}
