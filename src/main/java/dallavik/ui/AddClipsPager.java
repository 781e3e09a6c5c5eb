/*
 * Pager with two pages: favorites at index 0 and all clips at index 1. Both are built with the
 * flag true, where MainPager passes false. Each time a page is shown, its clip list (if any)
 * recomputes visibility, and the index is stored under the "activityAddClips" key. This keeps this
 * pager's remembered position separate from the main pager's.
 */
package dallavik.ui;

import android.content.Context;
import android.view.View;

import common.appcompat.drawer.AbstractPager;
import dallavik.ClipLibrary;

public class AddClipsPager
    extends AbstractPager
{

  FavoritesPageView favoritesPage = null;
  AllClipsPageView allClipsPage = null;

  public AddClipsPager(Context context)
  {
    super(context);
  }


  @Override
  public View createPage(Context context, int index)
  {
    // Any index other than 0 or 1 leaves page null; getPageCount returning 2 keeps requests within
    // that range.
    PageNavBar page = null;
    switch(index)
      {
        case 0:
          page =  new FavoritesPageView(context, this, true);
          break;
        case 1:
          page =  new AllClipsPageView(context, this, true);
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
        if(((PageNavBar) view).clipList != null)
          {
            ((PageNavBar) view).clipList.updateVisibility();
          }
      }
    ClipLibrary.settings.setLastPage("activityAddClips", index);
  }

  @Override
  public void onPageHidden(int index, View view)
  {
    super.onPageHidden(index, view);
  }

  @Override
  public int getPageCount()
  {
    return 2;
  }
}
