/*
 * Builds a full-screen entry screen on the base activity's contentLayout: a single-line field
 * filled from AppState.entryText, with the AppState.entryHelp text shown below it. Every event
 * from the field writes the trimmed text to AppState.prefs under AppState.entryKey. Done and the
 * toolbar home button both go through onBackPressed, which only leaves the screen when the trimmed
 * text is not empty.
 */
package common.appcompat.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import common.Event;
import common.Listener;
import common.appcompat.AppState;
import common.appcompat.DisplayConfig;
import common.appcompat.drawer.ToolbarDrawerActivity;
import common.appcompat.widget2.ScrollableTextView;
import common.appcompat.widget2.SingleLineEditField;

/**
 * full-screen text entry.  saves the entered text back to storage on every event, so the user doesn't need to save or verify.
 */
public class activityEditText extends ToolbarDrawerActivity implements Listener
{
	protected SingleLineEditField textInput;
	
	// sets the toolbar's title and subtitle from the app state.
	@Override
	public void configureActionBar( ActionBar actionBar, Toolbar bar )
	{
		// The base onCreate calls this before textInput exists. The super call enables the home
		// button, and the title it sets is then replaced.
		super.configureActionBar( actionBar, bar );
		actionBar.setTitle( AppState.entryTitle );
		actionBar.setSubtitle( AppState.entrySubtitle );
	}
	
	// saves the entered text, and closes on Done.
	@Override
	public void onEvent( Object source, Event event )
	{
		SharedPreferences prefs = AppState.prefs;
		SharedPreferences.Editor editor = prefs.edit( );
		editor.putString( AppState.entryKey, textInput.getStringTrim( ) );
		// commit() writes synchronously, so the value is stored before Done closes the activity
		// below.
		editor.commit( );
		
		if( event == Event.Done )
		{onBackPressed( );}
	}
	
	@Override
	public void onBackPressed( )
	{
		// Empty or whitespace-only text keeps the activity open. For example, "  " trims to length
		// 0, so back, Done and home all do nothing.
		if ( textInput.getStringTrim( ).length( ) > 0 )
		{
			super.onBackPressed( );
		}
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// The super call builds contentLayout and the toolbar, which must exist before views are
		// added below.
		super.onCreate( savedInstanceState );
		
		final int padding = DisplayConfig.baseSizeDp.padding;
		
		//main components
		textInput = new SingleLineEditField( this );
		textInput.setText( AppState.entryText );
		textInput.setMaxLength( 256 );
		textInput.requestFocusDelayed( );
		textInput.setTextSize( DisplayConfig.baseSizeSp.bodySize );
		// Routes the field's events to onEvent, so the text is saved on each of them.
		textInput.styler.addListener( this );
		contentLayout.addView( textInput );
		
		ScrollableTextView body = new ScrollableTextView( this );
		body.setBackgroundColor( DisplayConfig.colorMuted );
		body.setTextColor( DisplayConfig.colorLink );
		body.setTextSize( DisplayConfig.baseSizeSp.bodySize );
		// Weight 1 lets the help view fill the height left under the field.
		body.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f ) );
		body.setText( AppState.entryHelp );
		body.setClickable( false );
		body.setPadding( padding, padding, padding, padding );
		
		contentLayout.addView( body );
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		// Home goes through onBackPressed so the non-empty rule applies. The item is still passed
		// to super, and super's result is returned.
		if ( item.getItemId( ) == android.R.id.home )
		{
			onBackPressed( );
		}
		
		return super.onOptionsItemSelected( item );
	}
}
