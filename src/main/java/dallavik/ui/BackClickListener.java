/*
 * Click handler that forwards any click to its PageNavBar's slideLeft, passing that bar's own
 * pager.
 */
package dallavik.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final PageNavBar navBar;
	
	BackClickListener(PageNavBar n) {
		navBar = n;
	}
	
	@Override
	public void onClick(View v) {
		navBar.slideLeft(navBar.pager);
	}

}
