/*
 * A pager page titled Favorites, with blank back and left-slide labels and an All Clips
 * right-slide button, above a ClipList in the given checkbox mode that fills the remaining height.
 */
package dallavik.ui;

import android.content.Context;

import common.appcompat.LayoutParamsFactory;
import common.appcompat.drawer.AbstractPager;

public class FavoritesPageView extends PageNavBar 
{
	public FavoritesPageView(Context c, AbstractPager pager, boolean checkboxMode) 
	{
		super(c, pager);

		this.backButton.setText("");
		this.slideLeftButton.setText("");
		this.titleView.setText("Favorites");
		this.slideRightButton.setText("All Clips");
		
		clipList = new ClipList(c, checkboxMode, true);
		clipList.updateVisibility();
		clipList.setLayoutParams(LayoutParamsFactory.createWeightedParams(true,true, 1));
		this.addView(clipList);
	}
	
	@Override
	public void slideRight(AbstractPager pager)
	{
		super.slideRight(pager);
		// After the base slide handling, a right slide opens pager item 1.
		pager.setCurrentItem(1, true);
	}

}
