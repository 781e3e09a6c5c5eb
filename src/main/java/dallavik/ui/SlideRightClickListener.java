/*
 * Click handler that forwards any click to its PageNavBar's slideRight, passing that bar's own
 * pager.
 */
package dallavik.ui;

import android.view.View;

class SlideRightClickListener implements View.OnClickListener {

	final PageNavBar navBar;
	
	SlideRightClickListener(PageNavBar n) {
		navBar = n;
	}

	@Override
	public void onClick(View v) {
		navBar.slideRight(navBar.pager);
	}
	
}
