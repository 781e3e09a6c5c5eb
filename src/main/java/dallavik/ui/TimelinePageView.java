/*
 * A pager page for one of three timelines: it labels its navigation by pageIndex and fills the
 * rest with a TimelineLayout for the timeline of the same index.
 */
package dallavik.ui;

import android.content.Context;
import android.widget.LinearLayout;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.drawer.AbstractPager;

public class TimelinePageView extends PageNavBar {

	TimelineLayout timelineLayout = null;
	int pageIndex = -1;

	public TimelinePageView(Context context, final AbstractPager pager, final int pageIndex) {

		super(context,pager);

		this.pageIndex = pageIndex;

		this.setOrientation(LinearLayout.VERTICAL);

		// Other indexes keep the base labels but still build a TimelineLayout for that index.
		switch (pageIndex) {
		case 0:
			slideLeftButton.setText("All Clips");
			titleView.setText("Timeline 1");
			slideRightButton.setText("Timeline 2");
			break;
		case 1:
			slideLeftButton.setText("Timeline 1");
			titleView.setText("Timeline 2");
			slideRightButton.setText("Timeline 3");
			break;
		case 2:
			slideLeftButton.setText("Timeline 2");
			titleView.setText("Timeline 3");
			slideRightButton.setText("");
			// The last timeline blanks its forward and right-slide labels.
			forwardButton.setText("");
			break;
		}

		timelineLayout = new TimelineLayout(context,pageIndex);

		timelineLayout.setLayoutParams (LayoutParamsFactory.createWeightedParams (true, true, 1f));

		addView(timelineLayout);

	}

	@Override
	public void refresh() {

		super.refresh();
		timelineLayout.refresh();

	}

	@Override
	public void slideLeft(AbstractPager pager) {

		super.slideLeft(pager);

		// A left slide opens item pageIndex + 1, so page 0 goes to item 1 and page 2 to item 3.
		pager.setCurrentItem(this.pageIndex+1,true);

	}

	@Override
	public void slideRight(AbstractPager pager) {

		super.slideRight(pager);

		// Pages 0 and 1 go right to items 3 and 4; page 2, whose right label is blank, stays put.
		if (pageIndex <= 1)
			pager.setCurrentItem(this.pageIndex + 3, true);

	}

}
