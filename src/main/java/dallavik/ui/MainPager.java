/*
 * Five-page pager behind MainActivity: index 0 is favorites, 1 is all clips, and 2 to 4 are
 * timeline pages for timelines 0 to 2. Showing a page updates its clip list visibility and stores
 * the index under "activityMain", which MainActivity reads at startup to restore the page. Hiding
 * a page stops playback inside it. refreshCurrentPage is called by the activity on resume.
 * Multi-finger touches are never intercepted, so they stay with the page content.
 */
package dallavik.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import common.appcompat.ViewUtils;
import common.appcompat.drawer.AbstractPager;
import dallavik.ClipLibrary;

public class MainPager
    extends AbstractPager
{

  FavoritesPageView favoritesPage = null;
  AllClipsPageView allClipsPage = null;
  TimelinePageView firstTimelinePage = null;
  TimelinePageView secondTimelinePage = null;
  TimelinePageView thirdTimelinePage = null;

  public MainPager(Context context)
  {
    super(context);
  }


  @Override
  public View createPage(Context context, int index)
  {
    PageNavBar page = null;
    switch(index)
    {
      case 0:
        page = new FavoritesPageView(context, this, false);
        break;
      case 1:
        page = new AllClipsPageView(context, this, false);
        break;
      case 2:
        // Timeline pages take a zero-based timeline index equal to the pager index minus 2, so
        // pager index 4 shows timeline 2.
        page = new TimelinePageView(context, this, 0);
        break;
      case 3:
        page = new TimelinePageView(context, this, 1);
        break;
      case 4:
        page = new TimelinePageView(context, this, 2);
        break;
    }
    return page;
  }

  @Override
  public void onPageShown(int index, View view)
  {
    super.onPageShown(index, view);
    if(view instanceof PageNavBar)
    {
      if(((PageNavBar)view).clipList != null)
      {
        ((PageNavBar)view).clipList.updateVisibility();
      }
    }
    ClipLibrary.settings.setLastPage("activityMain", index);
  }


  @Override
  public void onPageHidden(int index, View view)
  {
    super.onPageHidden(index, view);
    // Same stopPlayback pass MainActivity.releaseViews makes over the whole activity, limited here
    // to the hidden page.
    for(View v : ViewUtils.getAllDescendants(view))
    {
      if(v instanceof ClipRow)
      {
        ((ClipRow)v).stopPlayback();
      }
      else if(v instanceof TimelineToolbar)
      {
        ((TimelineToolbar)v).stopPlayback();
      }
    }
  }


  public void refreshCurrentPage()
  {
    int index = getCurrentItem();
    View view = pageViews.get(index);
    // pageViews may hold no view for the current index, in which case nothing is refreshed.
    if(view != null && view instanceof PageNavBar)
    {
      ((PageNavBar)view).refresh();
    }
  }

  @Override
  public int getPageCount()
  {
    return 5;
  }


  @Override
  public boolean onInterceptTouchEvent(MotionEvent e)
  {
    try
    {
      // With two or more pointers the pager never takes over the gesture, leaving it to child
      // views; single-finger touches go through the base swipe interception.
      if(e.getPointerCount() > 1)
      {
        return false; // ignore multiple fingers
      }
      else
      {
        return super.onInterceptTouchEvent(e);
      }
    }
    catch(Exception ex)
    {
      // An exception from the base interception is swallowed and treated as not intercepting.
      return false;
    }

  }

}
