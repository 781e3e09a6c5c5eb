package common.appcompat.drawer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import common.Event;
import common.Listener;
import common.appcompat.AppUtils;
import common.appcompat.DisplayConfig;
import common.appcompat.R;
import common.appcompat.widget.LabelLayout;

/**
 * provides a material-toolbar with a contents area under it and a standard set of items for the items drawer.
 * containing 3 items of app-data: email-address, website-url, and app-market-url.
 */
public class ToolbarDrawerActivity extends AppCompatActivity implements Listener
{
	private ResizableLayout contentRoot;
	public DrawerLayout drawerLayout;
	public LinearLayout contentLayout;
	public Toolbar toolbar;
	
	public LabelLayout emailItem;
	public LabelLayout websiteItem;
	public LabelLayout rateItem;
	
	/**
	 * Subclasses set these: subject becomes the email subject, and packageName completes the
	 * market link for the rate item.
	 */
	String subject = "unknown";
	String packageName = "";
	
	// callable method to configure the toolbar.  default implementation is merely a title bar.  if you want it differently, then override.
	public void configureActionBar( ActionBar actionBar, Toolbar bar )
	{
		actionBar.setTitle( R.string.app_name );
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setHomeButtonEnabled( true );
	}
	
	// the standard response to the drawer items.  subclasses may ignore or override it.
	@Override
	public void onEvent( Object source, Event event )
	{
		// A null source, or any source other than the three items, is ignored.
		if ( source != null )
		{
			if ( source.equals( emailItem ) )
			{
				AppUtils.sendEmail( this, "support@company.example", subject, "" );
				drawerLayout.closeDrawers( );
			}
			else if ( source.equals( websiteItem ) )
			{
				AppUtils.openUrl( this, "http://www.company.example/" );
				drawerLayout.closeDrawers( );
			}
			else if ( source.equals( rateItem ) )
			{
				AppUtils.openUrl( this, "market://details?id=" + packageName );
				drawerLayout.closeDrawers( );
			}
		}
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		//init the root-view that holds toolbar-and-contents.
		drawerLayout = new DrawerLayout( this );
		contentRoot = new ResizableLayout( this );
		contentRoot.setOrientation( LinearLayout.VERTICAL );
		contentRoot.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ) );
		drawerLayout.addView( contentRoot );
		
		//create the toolbar and set it into the actionbar for the activity.
		toolbar = new Toolbar( this );
		setSupportActionBar( toolbar );
		// Overrides run here, during super.onCreate of a subclass, so fields the subclass assigns
		// later in its own onCreate are not yet set.
		configureActionBar( getSupportActionBar( ), toolbar );
		contentRoot.addView( toolbar );
		
		//create the separate subview-hierarchy for the contents.
		contentLayout = new LinearLayout( this );
		contentLayout.setOrientation( LinearLayout.VERTICAL );
		// Weight 1 gives the contents all the height left below the toolbar.
		contentLayout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f ) );
		contentRoot.addView( contentLayout );
		
		//attach the combined-root view to the content
		setContentView( drawerLayout );
		
		toolbar.setBackgroundColor( DisplayConfig.colorBackground );
		toolbar.setTitleTextColor( DisplayConfig.colorPanel );
		toolbar.setSubtitleTextColor( DisplayConfig.colorPanel );
		
		// A ViewGroup skips its own onDraw by default; this lets the root draw itself.
		contentRoot.setWillNotDraw( false );
		contentLayout.setBackgroundColor( Color.TRANSPARENT );
	}
	
	@Override
	protected void onResume( )
	{
		super.onResume( );
	}
}
