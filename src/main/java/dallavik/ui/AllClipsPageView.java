/*
 * Builds the All Clips page: a nav bar titled "All Clips" above a list of every clip that fills
 * the height left below the bar; sliding left goes to pager page 0, and sliding right to page 2.
 */
package dallavik.ui;

import android.content.Context;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.drawer.AbstractPager;

public class AllClipsPageView extends PageNavBar {


	public AllClipsPageView(Context context, final AbstractPager pager, final boolean checkboxMode) {

		super(context,pager);

		slideLeftButton.setText("Favorites");
		titleView.setText("All Clips");

		// With two pages or fewer, page 2 doesn't exist, so the right-hand labels are blanked.
		if (pager.getPageCount() > 2) {
			slideRightButton.setText("Timeline 1");
		}
		else {
			slideRightButton.setText("");
			forwardButton.setText("");
		}

		clipList = new ClipList(context,checkboxMode,false);

		clipList.favoritesOnly = false;
		clipList.setLayoutParams (LayoutParamsFactory.createWeightedParams (true, true, 1f));

		addView(clipList);

	}

	@Override
	public void slideLeft(AbstractPager pager) {

		super.slideLeft(pager);

		pager.setCurrentItem(0,true);

	}

	@Override
	public void slideRight(AbstractPager pager) {

		super.slideRight(pager);

		// Same guard as in the constructor.
		if (pager.getPageCount() > 2)
			pager.setCurrentItem(2,true);

	}


}
