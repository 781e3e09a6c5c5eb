/*
 * A ViewPager base whose pages are built by subclasses through createPage and counted by
 * getPageCount. At construction it attaches a PageAdapter given this pager as its source, and a
 * PageChangeListener that reports selections through onPageShown.
 */
package common.appcompat.drawer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.HashMap;

public abstract class AbstractPager extends ViewPager
{
	public Context context = null;
	
	/**
	 * Page index to view. PageChangeListener reads it and passes null to onPageShown for an index
	 * with no entry.
	 */
	public HashMap<Integer, View> pageViews = new HashMap<Integer, View>();
	
	public AbstractPager(Context context)
	{
		super(context);
		this.context = context;
		
		PageAdapter adapter = new PageAdapter(this);
		adapter.source = this;
		setAdapter(adapter);
		
	    addOnPageChangeListener(new PageChangeListener(this));
	}
	
	public abstract View createPage(Context context, int page);
	
	public void onPageShown(int page, View view) {}
	public void onPageHidden(int page, View view) {}
	
	public abstract int getPageCount();
}
