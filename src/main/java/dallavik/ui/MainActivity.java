/*
 * Main drawer activity: it puts a MainPager in the content panel with an ad view after it, and
 * fills the drawer with five navigation rows and a clip-number toggle. The activity is the click
 * listener of each drawer row, and onEvent maps each row to a pager index matching
 * MainPager.createPage, or flips the show-clip-numbers setting. Playback in clip rows and timeline
 * toolbars is stopped on pause and destroy, and the visible page is refreshed on resume. onResume
 * and onEvent use showClipNumbersItem, which is assigned only in getMenuEntries, so the drawer
 * entries must be built before either runs.
 */
package dallavik.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import common.Event;
import common.Listener;
import common.appcompat.AdManager;
import common.appcompat.AppState;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.ViewUtils;
import common.appcompat.drawer.AdDrawerActivity;
import common.appcompat.drawer.PanelLayoutMode;
import common.appcompat.widget2.IconTextRow;
import common.appcompat.widget2.SeparatorView;
import common.appcompat.widget2.TitledItemView;
import common.appcompat.widget2.TouchFeedbackView;
import dallavik.ClipLibrary;


public class MainActivity
    extends AdDrawerActivity
    implements Listener
{

  MainPager pager;
  /**
   * Calls stopPlayback on every ClipRow and TimelineToolbar under root; runs on pause and destroy.
   */
  private void releaseViews()
  {
    for(View v : ViewUtils.getAllDescendants(root))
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

  public IconTextRow favoritesItem;
  public IconTextRow allClipsItem;
  public IconTextRow timeline1Item;
  public IconTextRow timeline2Item;
  public IconTextRow timeline3Item;

  public TitledItemView showClipNumbersItem;

  @Override
  public void onEvent(Object sender, Event e)
  {
    super.onEvent(sender, e);
    if(sender != null)
    {
      try
      {
        // Rows are told apart by equals against the stored fields, so each check depends on
        // getMenuEntries having assigned them; clicking Timeline 2, for example, selects pager
        // index 3.
        if(sender.equals(favoritesItem) && e == Event.Click)
        {
          pager.setCurrentItem(0);
        }
        else if(sender.equals(allClipsItem) && e == Event.Click)
        {
          pager.setCurrentItem(1);
        }
        else if(sender.equals(timeline1Item) && e == Event.Click)
        {
          pager.setCurrentItem(2);
        }
        else if(sender.equals(timeline2Item) && e == Event.Click)
        {
          pager.setCurrentItem(3);
        }
        else if(sender.equals(timeline3Item) && e == Event.Click)
        {
          pager.setCurrentItem(4);
        }
        else if(sender.equals(showClipNumbersItem) && e == Event.Click)
        {
          // Toggles the stored flag, then reads it back to choose between the two icon strings;
          // onResume uses the same mapping.
          ClipLibrary.settings.setShowClipNumbers(!ClipLibrary.settings.isShowClipNumbers());
          if(ClipLibrary.settings.isShowClipNumbers())
          {
            showClipNumbersItem.setIcon("E");
          }
          else
          {
            showClipNumbersItem.setIcon("F");
          }
          // Takes the page view the pager holds for the current index, then invalidates it and
          // every descendant so visible clip rows redraw under the new setting.
          View currentPage = pager.pageViews.get(pager.getCurrentItem());


          for(View v : ViewUtils.getAllDescendants(currentPage)) v.invalidate();

        }
        // Runs after every event from a non-null sender, whichever branch matched, passing the
        // current number of timelines.
        TimelineToolbar.refreshAll(ClipLibrary.timelines.length);

      }
      catch(Exception ex)
      {
        // An exception from navigation or the toggle is reported through AppState instead of
        // propagating out of the listener.
        AppState.showError(this, ex);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {

    layoutMode = PanelLayoutMode.SinglePanel;
    fixedDrawer = false;
    super.onCreate(savedInstanceState);

    try
    {
      this.setTitle("Dallavik");
      // Initialised before the pager is created, because the last-page lookup below reads
      // ClipLibrary.settings.
      ClipLibrary.init(this);
      // Hardware volume keys then adjust the music stream used for clip playback.
      this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

      //create the content panel
      pager = new MainPager(this); //has timeline
      pager.setLayoutParams(LayoutParamsFactory.createWeightedParams(true, true, 1.0F));
      contentPanel.addView(pager);

      // set last active page
      pager.setCurrentItem(ClipLibrary.settings.getLastPage("activityMain"));

      // Added after the pager, which takes the weighted space, so the ad view follows it in the
      // content panel.
      contentPanel.addView(AdManager.createAdView(this, getAdUnitId()));

    }
    catch(Exception ex)
    {
      // A failed setup shows the error and closes the activity rather than leaving it half built.
      AppState.showError(this, ex);
      this.finish();
    }
  } // onCreate

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Stops playback in every clip row and timeline toolbar still attached under root.
    releaseViews();
  }


  @Override
  protected void onPause()
  {
    super.onPause();
    releaseViews();
  }


  @Override
  protected void onResume()
  {
    super.onResume();
    // Only the page currently shown is refreshed; the toggle icon is then resynced from the stored
    // setting.
    pager.refreshCurrentPage();
    if(ClipLibrary.settings.isShowClipNumbers())
      showClipNumbersItem.setIcon("E");
    else
      showClipNumbersItem.setIcon("F");
  }


  @Override
  public String getAppId()
  {
    return "net.example.soundlinewolf";
  }


  @Override
  public TouchFeedbackView[] getMenuEntries()
  {
    // Each row registers this activity on its click dispatcher; onEvent identifies the sender by
    // comparing against these fields.
    favoritesItem = new IconTextRow(this, "V", "Favorites", "");
    favoritesItem.clickDispatcher.addListener(this);

    allClipsItem = new IconTextRow(this, "S", "All Clips", "");
    allClipsItem.clickDispatcher.addListener(this);

    timeline1Item = new IconTextRow(this, "1", "Timeline 1", "");
    timeline1Item.clickDispatcher.addListener(this);

    timeline2Item = new IconTextRow(this, "2", "Timeline 2", "");
    timeline2Item.clickDispatcher.addListener(this);

    timeline3Item = new IconTextRow(this, "3", "Timeline 3", "");
    timeline3Item.clickDispatcher.addListener(this);


    SeparatorView sep = new SeparatorView(this);

    // Starts with the same icon that onEvent and onResume show when clip numbers are off.
    showClipNumbersItem = new TitledItemView(this, "", "Show Clip Numbers", "F");
    showClipNumbersItem.clickDispatcher.addListener(this);

    // Seven entries in drawer order; the separator has no listener and never reaches onEvent.
    return new TouchFeedbackView[] {favoritesItem, allClipsItem, timeline1Item, timeline2Item, timeline3Item, sep,
        showClipNumbersItem};
  }


  public String getAdUnitId()
  {
    return "ca-app-pub-0000000000000000/0000000000";
  }
}
