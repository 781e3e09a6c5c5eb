/*
 * An activity with a left slide-out menu drawer, a toggle bar, and one or two content panels.
 * onCreate picks the arrangement from the orientation and settings. Portrait puts the toggle above
 * the drawer area. Landscape puts it at the left and, unless layoutMode is SinglePanel, places
 * contentPanel and secondaryPanel side by side inside splitPanel. When splitPanel is laid out with
 * new bounds, onPanelSizeChanged divides its width between the two panels by layoutMode.
 * Subclasses supply menu rows through getMenuEntries and react through onMenuRebuilt and onEvent.
 */
package common.appcompat.drawer;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import common.Event;
import common.Listener;
import common.appcompat.widget2.TouchFeedbackView;

public class DrawerActivity extends PanelActivity implements Listener
{
	DrawerToggle toggle = null;
	public DrawerLayout drawer = null;
	private PanelLayout splitPanel = null;
	protected PanelLayout secondaryPanel = null;
	public MenuPanel menu = null;
	
	/**
	 * Both of these are read in onCreate, so subclasses must set them before super.onCreate runs.
	 */
	protected PanelLayoutMode layoutMode = PanelLayoutMode.SinglePanel;
	/**
	 * When false, the landscape toggle is built as horizontal, and a SinglePanel activity takes
	 * the portrait arrangement in any orientation.
	 */
	protected boolean fixedDrawer = true;
	
	@Override
	protected void onPanelSizeChanged(PanelLayout p, int width, int height)
	{
		super.onPanelSizeChanged(p, width, height);
		
		// Only splitPanel is divided; size changes from other panels pass through untouched.
		if(p.equals(splitPanel)) {
			//the square side is capped at three quarters of the width
			if(height > width * 3 / 4)
				height = width * 3 / 4;
			
			switch(layoutMode) {
			case Halves:
				contentPanel.setWidth(width / 2);
				secondaryPanel.setWidth(width / 2);
				break;
			// With width 1000 and height 900, the height is capped at 750, so content gets 750 and
			// secondary 250. RightIsSquare swaps the two.
			case LeftIsSquare:
				contentPanel.setWidth(height);
				secondaryPanel.setWidth(width - height);
				break;
			case RightIsSquare:
				contentPanel.setWidth(width - height);
				secondaryPanel.setWidth(height);
				break;
			// SinglePanel never creates splitPanel, so it leaves widths alone.
			default:
				break;
			}
			
			splitPanel.requestLayout();
			splitPanel.invalidate();
		}
	}
	
	@Override
	public void onEvent(Object sender, Event event) {
		
	}
	
	String appId = "";
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public String getSupportEmail() {
		return "support@devstudio.example";
	}
	
	public void onMenuRebuilt() {
		
	}
	
	public void toggleDrawer() {
		if(isDrawerOpen())
			drawer.closeDrawer(Gravity.LEFT);
		else
        	drawer.openDrawer(Gravity.LEFT);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A non-fixed drawer in single-panel mode is treated as portrait, so the toggle always
		// sits on top.
		boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		if(layoutMode == PanelLayoutMode.SinglePanel && !fixedDrawer) portrait = true;
		
		if(portrait) {
			root.setOrientation(LinearLayout.VERTICAL);
			toggle = new DrawerToggle(this, true);
			toggle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			root.setOrientation(LinearLayout.HORIZONTAL);
			// In landscape the toggle is a vertical strip at the left unless the drawer is not
			// fixed.
			toggle = new DrawerToggle(this, !fixedDrawer);
			toggle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			
			if(layoutMode != PanelLayoutMode.SinglePanel) {
				splitPanel = new PanelLayout(this, this);
				splitPanel.setOrientation(LinearLayout.HORIZONTAL);
				splitPanel.setBackgroundColor(Color.TRANSPARENT);
				splitPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
				secondaryPanel = new PanelLayout(this, this);
				secondaryPanel.setOrientation(LinearLayout.VERTICAL);
				secondaryPanel.setBackgroundColor(Color.TRANSPARENT);
				secondaryPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		root.addView(toggle);
		
		drawer = new DrawerLayout(this);

		drawer.setBackgroundColor(Color.TRANSPARENT);
		// Weight 1 lets the drawer take all the room the toggle leaves in root.
		drawer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		root.addView(drawer);
		
		contentPanel = new PanelLayout(this, this);
		contentPanel.setOrientation(LinearLayout.VERTICAL);
		contentPanel.setBackgroundColor(Color.TRANSPARENT);
		contentPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// splitPanel exists only in landscape with a two-panel mode.
		if(splitPanel != null) {
			splitPanel.addView(contentPanel);
			splitPanel.addView(secondaryPanel);
			drawer.addView(splitPanel);
		} else {
			drawer.addView(contentPanel);
		}
		
		// The menu is the drawer's left-gravity child, which is what openDrawer and closeDrawer
		// with Gravity.LEFT act on.
		menu = new MenuPanel(this);
		DrawerLayout.LayoutParams menuParams = new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		menuParams.gravity = Gravity.LEFT;
		menu.setLayoutParams(menuParams);
		drawer.addView(menu);
		
		// buildLayout calls getMenuEntries and onMenuRebuilt, so subclass overrides of both run
		// here, inside onCreate.
		menu.buildLayout();
		
		// Redraws the toggle so its icon follows the drawer's open state.
		drawer.setDrawerListener(new DrawerRedrawListener(this));
	}
	
	public boolean isDrawerOpen() {
		return drawer.isDrawerOpen(Gravity.LEFT);
	}
	
	public String getAppId() {
		return appId;
	}
	
	/**
	 * By default there are no rows. Subclasses override this to fill the menu, and MenuPanel skips
	 * null entries.
	 */
	public TouchFeedbackView[] getMenuEntries() {
		return new TouchFeedbackView[] {};
	}
}
