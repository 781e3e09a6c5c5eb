/*
 * Screen for choosing clips to append to a timeline. It reads the timeline index and start time
 * from the intent, clears every clip's flagged state, shows the clips in a pager and offers Add
 * and Cancel buttons. Rows report selection changes through onEvent, which enables Add only while
 * at least one clip is flagged. Add places the flagged clips one after another on the chosen
 * timeline, saves and finishes. Pausing or destroying the screen stops playback in every row.
 */
package dallavik.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import common.Event;
import common.Listener;
import common.appcompat.AppState;
import common.appcompat.DisplayConfig;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.ViewUtils;
import common.appcompat.drawer.HeaderActivity;
import common.appcompat.drawer.ResizableLayout;
import common.appcompat.widget2.SpacerView;
import common.appcompat.widget2.ThemedButton;
import common.appcompat.widget2.ViewSize;

import dallavik.AudioClip;
import dallavik.ClipLibrary;
import dallavik.ClipPlacement;

public class activityAddClips extends HeaderActivity implements Listener
{
	AddClipsPager pager = null;
	
	ThemedButton addButton = null;
	ThemedButton cancelButton = null;
	
	/**
	 * Filled from intent extras in onCreate; -1 until then.
	 */
	int timelineIndex = -1;
	long timelineTime = 0;
	
	/**
	 * ClipRow.stopPlayback stops that row's playback, so leaving the screen silences every row.
	 */
	private void releaseRows()
	{
		View[] allViews = ViewUtils.getAllDescendants(root);
		
		for(View v : allViews)
		{
			if (v instanceof ClipRow)
			{
				((ClipRow)v).stopPlayback();
			}
		}
	}
	
	@Override
	public void onEvent(Object sender, Event event) 
	{
		try
		{
			// Any other non-null sender, such as a ClipRow sending Event.Edit, only recomputes
			// whether Add is enabled.
			if (sender != null)
			{
				if (sender.equals(cancelButton) && event == Event.Click)
				{
					finish();
				}
				else if (sender.equals(addButton) && event == Event.Click)
				{
					// Flagged clips are placed back to back in library order with a 100 ms gap:
					// from 5000 ms, clips of 1200 and 800 ms start at 5000 and 6300.
					long startTime = timelineTime;
		
					//loop through and add here
		
					for(AudioClip t : ClipLibrary.clips)
 	    		    {
						if (t.flagged)
						{
							ClipPlacement cp = new ClipPlacement();
							cp.clip = t;
							cp.startTime = startTime;
			
							//push the last time down to next
							startTime = startTime + t.getDurationMs() + 100;
			
							ClipLibrary.timelines[timelineIndex].clips.add(cp);
						}
					}
	
					// Saved once, after all placements have been added.
					ClipLibrary.timelines[timelineIndex].saveClips();
			
					finish();
				}
				else
				{	
					//check main list
					boolean atLeastOneEnabled = false;
			
					for(AudioClip t : ClipLibrary.clips)
 	    			{
						if (t.flagged) atLeastOneEnabled = true;
					}
	
					addButton.setEnabled(atLeastOneEnabled);
				}
			}
		}
		catch(Exception ex)
		{
			// Failures are shown to the user and the screen stays open.
			AppState.showError(this, ex);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setTitle("Select clips to add to timeline");
		setSubtitle("Check boxes next to clips and click Add Selected Clips");

		try
		{
			// With no extras, getExtras returns null and the resulting exception is caught below,
			// which reports it and closes the screen.
			timelineIndex = getIntent().getExtras().getInt("timeline");
			timelineTime = getIntent().getExtras().getLong("timelinetime");
	
			ClipLibrary.init(this);
			
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
	
			//init in deselected state
			for(AudioClip t : ClipLibrary.clips)
			{
				t.flagged = false;
			}

			//Main panel - pager of list views
			pager = new AddClipsPager(this);
			pager.setLayoutParams(LayoutParamsFactory.createWeightedParams(true,true, 1));
			contentPanel.addView(pager);
			
			// Opens on the page remembered under this screen's name in settings.
			int initialPage = ClipLibrary.settings.getLastPage("activityAddClips");
			
			pager.setCurrentItem(initialPage);
			
			//Bottom toolbar
			ResizableLayout bottomPanel = new ResizableLayout(this);
			bottomPanel.setLayoutParams(LayoutParamsFactory.createLinearParams(true,false));
			bottomPanel.setPadding(DisplayConfig.baseSizeDp.padding);
			bottomPanel.setOrientation(LinearLayout.HORIZONTAL);
	
				SpacerView sv = new SpacerView(this, ViewSize.Small);
				sv.setLayoutParams(LayoutParamsFactory.createWeightedParams(true,true, 1));
				bottomPanel.addView(sv);
	
				addButton = new ThemedButton(this);
				addButton.setText(" Add Selected Clips ");
				// Stays disabled until onEvent finds a flagged clip.
				addButton.setEnabled(false);
				addButton.styler.addListener(this);
				bottomPanel.addView(addButton);
	
				cancelButton = new ThemedButton(this);
				cancelButton.setText(" Cancel ");
				cancelButton.styler.addListener(this);
				bottomPanel.addView(cancelButton);
	
			contentPanel.addView(bottomPanel);
		}
		catch(Exception ex)
		{
			AppState.showError(this, ex);
			finish();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		releaseRows();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Home goes through onBackPressed; with only one case, no break is needed before super is
	    // called.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            onBackPressed();
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() 
	{	
		// Stopping row playback on pause keeps clips from sounding while the screen is hidden;
		// onDestroy does the same.
		super.onPause();
		releaseRows();
	}

	
}
