/*
 * Forwards page selections from a ViewPager to its AbstractPager's onPageShown. It passes the view
 * cached in pageViews for that index, or null if none is cached, and ignores scroll progress and
 * state changes.
 */
package common.appcompat.drawer;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final AbstractPager pager;

	PageChangeListener(AbstractPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position) {
    	View view = null;

    	if(pager.pageViews.containsKey(position)) {
    		view = pager.pageViews.get(position);
    	}
    	
    	pager.onPageShown(position, view);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
