/*
 * Scrollable list that builds one GroupHeader followed by a run of ClipRow views from
 * ClipLibrary.clips. It starts a new header whenever the group name changes, so a group's clips
 * share a header only when they are adjacent in the library. updateVisibility decides what is
 * shown. A row calls it when a pending favorite removal ends, and a header calls it after its
 * collapse toggle. favoritesOnly is read on every pass, so a change to it takes effect on the next
 * call.
 */
package dallavik.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.appcompat.ViewUtils;
import common.appcompat.drawer.SwipeScrollView;
import common.appcompat.widget2.AnimatedHeightView;

import dallavik.AudioClip;
import dallavik.ClipLibrary;

import java.util.HashMap;

public class ClipList extends SwipeScrollView
{
	Context context = null;
	LinearLayout container = null;

	public boolean favoritesOnly = false;

	public ClipList(Context c, boolean checkboxMode, boolean favoritesOnly)
    {
        super(c);
		context = c;
		this.favoritesOnly = favoritesOnly;

		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));


		container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.addView(container);

		// Visibility is applied only after the rows are built, because the pass walks the
		// container's children.
		populate(checkboxMode);
		updateVisibility();
    }

	private void populate(boolean checkboxMode)
	{	
		container.removeAllViews();
		
		String currentGroup = "";
		
		for(AudioClip t : ClipLibrary.clips)
 	    {
 	    	if (!currentGroup.equals(t.getGroupName()))
 	    	{
 	    		GroupHeader gh = new GroupHeader(context);
 		    	gh.clipList = this;
				gh.title = t.getGroupName();
				container.addView(gh);

				currentGroup = t.getGroupName();
 	    	}
 	    	
 	    	ClipRow row = new ClipRow(context, checkboxMode);
	    	row.clipList = this;
	    	row.clip = t;
 	    	container.addView(row);
 	    }
		
		
	}
	
	/**
	 * Works in two passes: the first records a target visibility for every header and row, and the
	 * second applies it. A header starts GONE and becomes VISIBLE as soon as any following row
	 * passes the favorites filter. So in favorites-only mode a group with no favorites loses its
	 * header, while a collapsed group keeps its header but hides its rows. For example, with
	 * favoritesOnly set and rows A (favorite) and B (not) under an open header, B is GONE and both
	 * A and the header are VISIBLE.
	 */
	public void updateVisibility()
	{
		View[] childViews = ViewUtils.getChildren(container);
		
		GroupHeader gh = null;
		
		HashMap<View, Integer> vizMap = new HashMap<View, Integer>();
		
		for(View v : childViews)
		{
			if (v instanceof GroupHeader)
			{
				gh = (GroupHeader)v;
				vizMap.put(gh, View.GONE);
			}
			else if (v instanceof ClipRow)
			{
				ClipRow r = (ClipRow) v;
				
				if (favoritesOnly && !r.clip.isFavorite())
				{
					vizMap.put(r, View.GONE);
				}
				else
				{
					// gh is the nearest header above this row, which populate adds before each
					// group's rows.
					if (gh.getCollapsed()) vizMap.put(r, View.GONE); else vizMap.put(r, View.VISIBLE);
					vizMap.put(gh, View.VISIBLE);
				}
			}
		}
		
		for(View v : childViews)
		{
			// Animated views are shown or hidden through setVisible rather than setVisibility.
			if (v instanceof AnimatedHeightView)
			{
				if (vizMap.get(v) == View.GONE) ((AnimatedHeightView)v).setVisible(false);
				else ((AnimatedHeightView)v).setVisible(true);
			}
			else
			{
				if (vizMap.get(v) == View.GONE) v.setVisibility(View.GONE);
				else
				{
					v.setVisibility(View.VISIBLE);
					v.invalidate();
				}
			}
			
			v.invalidate();
		}
	}
}
