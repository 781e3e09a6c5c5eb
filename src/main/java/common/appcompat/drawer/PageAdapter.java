package common.appcompat.drawer;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * slide-adapter provides views to the viewpager.
 */
class PageAdapter extends PagerAdapter
{
	final AbstractPager owner;
	/**
	 * Must be set before the pager asks for the count or a page; until then it is null and both
	 * calls would fail.
	 */
	AbstractPager source = null;
	
	PageAdapter( AbstractPager owner ) 
	{
		this.owner = owner;
	}
	
	// number of pages
	@Override
	public int getCount( ) { return source.getPageCount( );}
	
	// creates the page view and attaches it to the container
	@Override
	public Object instantiateItem( ViewGroup container, int absIdx )
	{
		View pageView = source.createPage( source.context, absIdx );
		if ( pageView != null )
		{
			container.addView( pageView );
			// Recorded by absolute index so the removal path can look the same view up again by
			// that index.
			owner.pageViews.put( absIdx, pageView );
		}
		
		// A null page is returned as it is, and is neither added to the container nor recorded.
		return pageView;
	}
	
	// detaches the page view from the container
	@Override
	public void destroyItem( ViewGroup container, int absIdx, Object view )
	{
		View pageView = owner.pageViews.containsKey( absIdx ) ? owner.pageViews.get( absIdx ) : null;
	
		if ( pageView != null )
		{
			owner.onPageHidden( absIdx, pageView );
			try
			{
				container.removeView( pageView );
			}
			catch ( Exception x )
			{//nothing to handle
			}
		}
	}
	
	// whether the view is the given page object
	@Override
	public boolean isViewFromObject( View view, Object object )
	{
		// The object handed out on creation is the view itself, so equality of the two decides the
		// match.
		return view.equals( object );
	}
}
