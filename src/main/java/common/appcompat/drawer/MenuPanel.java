/*
 * The drawer's menu: a scrolling list of rows from the activity's getMenuEntries, plus the
 * ActionButtons block. buildLayout must run before refreshEntries, since it creates entryList. In
 * portrait the actions go at the bottom of the scrolled content under a separator. In landscape
 * they sit in a footer column beside the list, and onLayout gives each column half the width. Each
 * refresh replaces the rows and then calls the activity's onMenuRebuilt.
 */
package common.appcompat.drawer;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import common.appcompat.DisplayConfig;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.widget2.TouchFeedbackView;
import common.appcompat.widget2.SeparatorView;

public class MenuPanel extends LinearLayout
{
	DrawerActivity activity = null;
	
	/**
	 * menuContainer holds the scroller, itemsContainer is the scroller's single child, and
	 * entryList holds the replaceable rows. footer exists only in landscape.
	 */
	LinearLayout menuContainer = null;
	ScrollView scrollView = null;
	LinearLayout itemsContainer = null;
	LinearLayout entryList = null;
	LinearLayout footer = null;
	
	public ActionButtons actions = null;
	
	String label = "test";
	
	public MenuPanel(DrawerActivity activity) {
		super(activity);
		this.activity = activity;
	}
	
	public void buildLayout() {	
		menuContainer = new LinearLayout(activity);
		menuContainer.setOrientation(LinearLayout.VERTICAL);
		menuContainer.setLayoutParams(LayoutParamsFactory.createLinearParams(true, true));
		addView(menuContainer);
		
		scrollView = new ScrollView(activity);
		scrollView.setLayoutParams(LayoutParamsFactory.createLinearParams(true, true));
		// fillViewport stretches itemsContainer to at least the visible height. This lets the
		// weighted spacer push the actions to the bottom when the rows are few.
		scrollView.setFillViewport(true);
		scrollView.setScrollbarFadingEnabled(false);//always show the scrollbar, it's not clear when more content is available unless we always show the vbar
		menuContainer.addView(scrollView);
		
		itemsContainer = new LinearLayout(activity);
		itemsContainer.setOrientation(LinearLayout.VERTICAL);
		itemsContainer.setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
		scrollView.addView(itemsContainer);
		
		entryList = new LinearLayout(activity);
		entryList.setOrientation(LinearLayout.VERTICAL);
		entryList.setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
		itemsContainer.addView(entryList);
		
		actions = new ActionButtons(activity);
		actions.setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
		
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			setOrientation(LinearLayout.VERTICAL);
			
			// This weight-1 empty view absorbs the spare height between the rows and the
			// separator.
			View zero = new View(activity);
			zero.setLayoutParams(LayoutParamsFactory.createWeightedParams(true, true, 1));
			itemsContainer.addView(zero);
			
			SeparatorView separator = new SeparatorView(activity);
			separator.setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
			itemsContainer.addView(separator);
			itemsContainer.addView(actions);
		} else {
			// Landscape turns this panel into two side-by-side columns: the scrolling menu and the
			// footer.
			setOrientation(LinearLayout.HORIZONTAL);
			
			footer = new LinearLayout(activity);
			footer.setOrientation(LinearLayout.VERTICAL);
			footer.setLayoutParams(LayoutParamsFactory.createLinearParams(true, true));
			addView(footer);
			
			footer.addView(actions);
		}
		
		// The first fill happens here, so onMenuRebuilt first runs during DrawerActivity.onCreate.
		refreshEntries();
		
		this.setWillNotDraw(false);//without this onDraw is not called
	}
	
	public void refreshEntries()
	{
		// Old rows are removed first so repeated refreshes don't stack duplicates. The action
		// buttons live outside entryList and stay.
		entryList.removeAllViews();
		
		TouchFeedbackView[] items = activity.getMenuEntries();
		
		for(TouchFeedbackView row : items)
		{
			if(row == null) continue;
			
			// Each row's layout params are replaced with the same params used for the other menu
			// parts, overriding any the caller set.
			row.setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
			entryList.addView(row);
		}
		
		activity.onMenuRebuilt();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(DisplayConfig.colorGray);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		//in landscape the menu and the footer share the width
		if(footer != null) {
			// Each column gets half the panel width; a 1200-pixel drawer gives 600 to the menu and
			// 600 to the footer. The widths are written into the existing params and apply on the
			// next layout pass.
			int w = (right - left) / 2;
			
			menuContainer.getLayoutParams().width = w;
			footer.getLayoutParams().width = w;
		}
	}
	
}
