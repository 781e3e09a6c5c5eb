/*
 * Vertical container holding one horizontal bar of five AutoSizeTextViews: back, slide left, a
 * weighted title, slide right and forward. Each button gets its own listener that calls slideLeft
 * or slideRight on this bar with its pager. Back and slide left both reach slideLeft, and forward
 * and slide right both reach slideRight. In this class, slideLeft, slideRight and refresh have
 * empty bodies, so a click has no effect unless a subclass overrides them.
 */
package dallavik.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import common.appcompat.DisplayConfig;
import common.appcompat.FontLoader;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.drawer.AbstractPager;
import common.appcompat.widget2.AutoSizeTextView;

public class PageNavBar extends LinearLayout
{
	public ClipList clipList = null;
	
	AutoSizeTextView backButton = null;
	AutoSizeTextView slideLeftButton = null;
	AutoSizeTextView titleView = null;
	AutoSizeTextView slideRightButton = null;
	AutoSizeTextView forwardButton = null;
	
	/**
	 * Handed by every click listener to slideLeft or slideRight.
	 */
	AbstractPager pager = null;

	public PageNavBar(Context c, AbstractPager pager)
    {
        super(c);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(LayoutParamsFactory.createParams(true, true));
        
        this.pager = pager;
        
        //TOP NAV BAR
        LinearLayout navBar = new LinearLayout(c);
        navBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = LayoutParamsFactory.createLinearParams(true, false);
        lp.gravity = Gravity.TOP;
        navBar.setLayoutParams(lp);
        
        	//back
        	backButton = new AutoSizeTextView(c, "<");
    		backButton.setTextColor(DisplayConfig.colorPanel);
    		// Only the back and forward buttons use the FontLoader typeface.
    		backButton.setTypeface(FontLoader.getTypeface(c));
    		backButton.setTextSize(DisplayConfig.baseSizeSp.text);
    		backButton.setOnClickListener(new BackClickListener(this));
        	navBar.addView(backButton);
        	
        	//previous
        	slideLeftButton = new AutoSizeTextView(c, "slide left");
        	slideLeftButton.setTextColor(DisplayConfig.colorPanel);
    		slideLeftButton.setTextSize(DisplayConfig.baseSizeSp.text);
    		slideLeftButton.setOnClickListener(new SlideLeftClickListener(this));
    		navBar.addView(slideLeftButton);
    		
    		//title
    		titleView = new AutoSizeTextView(c, "page title");
    		titleView.setTextColor(DisplayConfig.colorPanel);
    		titleView.setTextSize(DisplayConfig.baseSizeSp.heading);
    		// A weight of 1 lets the title take whatever width the four buttons leave.
    		titleView.setLayoutParams(LayoutParamsFactory.createWeightedParams(true, false, 1));
        	titleView.setGravity(Gravity.CENTER);
    		navBar.addView(titleView);
    		
    		//next
    		slideRightButton = new AutoSizeTextView(c, "slide right");
    		slideRightButton.setTextColor(DisplayConfig.colorPanel);
    		slideRightButton.setTextSize(DisplayConfig.baseSizeSp.text);
    		slideRightButton.setOnClickListener(new SlideRightClickListener(this));
    		navBar.addView(slideRightButton);
    		
    		//forward
    		forwardButton = new AutoSizeTextView(c, ">");
    		forwardButton.setTextColor(DisplayConfig.colorPanel);
    		forwardButton.setTypeface(FontLoader.getTypeface(c));
    		forwardButton.setTextSize(DisplayConfig.baseSizeSp.text);
    		forwardButton.setOnClickListener(new ForwardClickListener(this));
    		navBar.addView(forwardButton);
    		
        navBar.setBackgroundColor(DisplayConfig.colorBackground);
        this.addView(navBar);
    }
	
	public void refresh()
	{
	}
	
	public void slideLeft(AbstractPager pager)
	{
	}
	
	public void slideRight(AbstractPager pager)
	{
	}
}
