/*
 * Keeps DrawerToggle's drawn icon in step with the drawer by invalidating activity.toggle on every
 * state change, open and close. Slide progress goes only to the base class.
 */
package common.appcompat.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

//redraws the drawer toggle when the drawer changes
class DrawerRedrawListener extends DrawerLayout.SimpleDrawerListener
{
	final DrawerActivity activity;
	
	DrawerRedrawListener(DrawerActivity a)
	{
		super();
		activity = a;
	}
	
	@Override
	public void onDrawerStateChanged(int newState)
	{
		super.onDrawerStateChanged(newState);
		// The toggle reads isDrawerOpen while drawing, so a redraw is enough to switch its icon.
		activity.toggle.invalidate();
	}
	
	@Override
	public void onDrawerOpened(View drawerView)
	{
		super.onDrawerOpened(drawerView);
		activity.toggle.invalidate();
	}
	
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset)
	{
		super.onDrawerSlide(drawerView, slideOffset);
	}
	
	@Override
	public void onDrawerClosed(View drawerView)
	{
		super.onDrawerClosed(drawerView);
		activity.toggle.invalidate();
	}
}
