/*
 * A base activity that initialises the shared display settings and sets a PanelLayout root as the
 * content view; subclasses add their panels to root after super.onCreate. Panels report draws and
 * size changes back through onPanelDraw and onPanelSizeChanged, which do nothing here.
 */
package common.appcompat.drawer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import common.appcompat.DisplayConfig;
import common.appcompat.ViewUtils;

public class PanelActivity extends AppCompatActivity
{
	protected PanelLayout root = null;
	protected PanelLayout contentPanel = null;
	protected int padding = 0;
	protected int spacing = 0;
	
	/**
	 * The header views read this while drawing. setSubtitle redraws every view under root so the
	 * change shows at once.
	 */
	String subtitle = "";
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		invalidatePanels();
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	private boolean resumed = false;
	
	protected void invalidatePanels() {
		try	{
			View[] kids = ViewUtils.getAllDescendants(root);
			for (View v : kids) {
				v.invalidate();
			}
		}
		catch(Exception ex) {}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
						
		// This runs before any view is built, because padding, spacing and the header sizes read
		// DisplayConfig.baseSize.
		DisplayConfig.init(this);

		padding = DisplayConfig.baseSize.padding;
		spacing = DisplayConfig.baseSize.spacing;

		root = new PanelLayout(this, this);
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		root.setOrientation(LinearLayout.VERTICAL);
		setContentView(root);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(contentPanel != null) {				
			contentPanel.setBackgroundColor(Color.TRANSPARENT);
		}
    	resumed = true;
	}
	
	protected void onPanelSizeChanged(PanelLayout p, int width, int height) {
		
	}
	
	protected void onPanelDraw(PanelLayout p, Canvas canvas) {
		
	}
}
