package common.appcompat.drawer;

import android.support.v4.widget.aa;
import android.view.View;

//redraws the drawer toggle when the drawer changes
class DrawerRedrawListener extends aa
{
	final DrawerActivity activity;
	
	DrawerRedrawListener(DrawerActivity a)
	{
		super();
		activity = a;
	}
	
	@Override
	public void a(int newState)
	{
		super.a(newState);
		// toggle is set in onCreate before this listener is registered.
		activity.toggle.invalidate();
	}
	
	@Override
	public void a(View drawerView)
	{
		super.a(drawerView);
		activity.toggle.invalidate();
	}
	
	@Override
	public void a(View drawerView, float slideOffset)
	{
		// Slide progress does not redraw the toggle.
		super.a(drawerView, slideOffset);
	}
	
	@Override
	public void b(View drawerView)
	{
		super.b(drawerView);
		activity.toggle.invalidate();
	}
}
