/*
 * Shows AppState.lastError on a red full-screen layout: a header, the exception class and message,
 * a stack trace view taking the remaining height, and a right-aligned row of Copy, email and Close
 * buttons. Each button registers this activity as its listener, and onEvent tells them apart by
 * comparing the source. Copy puts the stack trace text on the clipboard and confirms with a toast.
 * Email sends that text to a fixed support address. Close finishes the activity.
 */
package common.appcompat.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import common.Event;
import common.Listener;
import common.TimeUtils;
import common.appcompat.AppState;
import common.appcompat.AppUtils;
import common.appcompat.ClipboardUtils;
import common.appcompat.DisplayConfig;
import common.appcompat.widget2.AutoSizeTextView;
import common.appcompat.widget2.ScrollableTextView;
import common.appcompat.widget2.ThemedButton;

/**
 * shows the last error with its stack trace, with buttons to copy it, e-mail it, or close.
 */
public class activityError extends AppCompatActivity implements Listener
{
	private LinearLayout rootLayout;
	public ScrollableTextView messageView;
	public ScrollableTextView stackTraceView;
	private ThemedButton copyButton;
	private ThemedButton closeButton;
	private ThemedButton emailButton;
	
	/**
	 * Holds the error being shown, read from AppState.lastError in onCreate.
	 */
	Exception exception;
	
	@Override
	public void onEvent( Object source, Event event )
	{
		// All three buttons are assigned in onCreate before any event can arrive, so these equals
		// calls have a receiver.
		if ( closeButton.equals( source ) )
		{
			finish( );
		}
		else if ( copyButton.equals( source ) )
		{
			try
			{
				// Copies only the stack trace view's text, not the message view.
				ClipboardUtils.copyToClipboard( this, "exception", stackTraceView.getText( ).toString( ) );
				Toast.makeText( this, "error text copied to android clipboard", Toast.LENGTH_LONG ).show( );
			}
			catch ( Exception x )
			{
				// If copying throws, the stack trace of that failure is shown in a long toast
				// instead of the confirmation.
				Toast.makeText( this, TimeUtils.stackTraceToString( x ), Toast.LENGTH_LONG ).show( );
			}
		}
		else if ( emailButton.equals( source ) )
		{
			String email = "support@company.example";
			// The body is the stack trace text, and the subject is fixed.
			AppUtils.sendEmail( this, email, "error in product.example application", stackTraceView.getText( ).toString( ) );
		}
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		//prepare for showing
		exception = AppState.lastError;
		
		// exception.getClass() is called below, so AppState.lastError must be set before this
		// activity starts.
		rootLayout = new LinearLayout( this );
		rootLayout.setOrientation( LinearLayout.VERTICAL );
		rootLayout.setBackgroundColor( Color.parseColor( "#ff3333" ) );
		
		//init views for header and actual error-message-text (including any stack-traces from java VM)
		AutoSizeTextView headerText = new AutoSizeTextView( this );
		headerText.setTextSize( DisplayConfig.baseSizeSp.titleSize );
		headerText.setText( "Gah. An error has appeared." );
		headerText.setTextColor( Color.YELLOW );
		
		rootLayout.addView( headerText );
		
		messageView = new ScrollableTextView( this );
		messageView.setTextSize( DisplayConfig.baseSizeSp.bodySize );
		messageView.setTypeface( Typeface.create( "monospace", Typeface.NORMAL ) );
		messageView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		// If getMessage() returns null, string concatenation writes "null" here.
		messageView.setText( ( exception.getClass( ).getName( ) + "\r\n\r\n" + exception.getMessage( ) + "\r\n" ) );
		messageView.setHorizontallyScrolling( false );
		messageView.setHorizontalScrollBarEnabled( false );
		
		rootLayout.addView( messageView );
		
		stackTraceView = new ScrollableTextView( this );
		stackTraceView.setTextSize( DisplayConfig.baseSizeSp.smallSize );
		stackTraceView.setTypeface( Typeface.create( "monospace", Typeface.NORMAL ) );
		// MATCH_PARENT with weight 1 gives the trace all the height left after the header, message
		// and button row.
		stackTraceView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f ) );
		stackTraceView.setText( TimeUtils.stackTraceToString( exception ) );
		// Long trace lines scroll sideways instead of wrapping, unlike the message view above.
		stackTraceView.setHorizontallyScrolling( true );
		stackTraceView.setHorizontalScrollBarEnabled( true );
		
		rootLayout.addView( stackTraceView );
		
		//init views for bottom-row (contains copy, email and close buttons)
		LinearLayout buttonRowLayout = new LinearLayout( this );
		buttonRowLayout.setOrientation( LinearLayout.HORIZONTAL );
		// Buttons are packed to the right edge of the row.
		buttonRowLayout.setGravity( Gravity.RIGHT | Gravity.TOP );
		buttonRowLayout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		
		//add copy
		copyButton = new ThemedButton( this );
		copyButton.setText( "Copy" );
		copyButton.styler.addListener( this );
		buttonRowLayout.addView( copyButton );
		
		emailButton = new ThemedButton( this );
		// The button's label is the support address itself.
		emailButton.setText( "support@company.example" );
		emailButton.styler.addListener( this );
		buttonRowLayout.addView( emailButton );
		
		//add close
		closeButton = new ThemedButton( this );
		closeButton.setText( "Close" );
		closeButton.styler.addListener( this );
		buttonRowLayout.addView( closeButton );
		
		rootLayout.addView( buttonRowLayout );
		
		setContentView( rootLayout );
	}
}
