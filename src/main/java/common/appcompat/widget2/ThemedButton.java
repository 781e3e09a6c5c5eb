/*
 * Button with a themed background that changes with state; clicks and long clicks go out as events
 * on its styler through two listener objects created with the button. In the pressed and focused
 * states a rounded fill is layered under a ring, the light ring when pressed; otherwise only the
 * plain ring is drawn. setEnabled passes only real changes on to ViewUtils.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.Button;

import common.EventSource;
import common.appcompat.DisplayConfig;
import common.appcompat.ViewUtils;
import common.appcompat.text.ShapeFactory;

public class ThemedButton extends Button 
{
	public EventSource styler = new EventSource();

	/**
	 * Caller-owned value; nothing here reads it.
	 */
	public Object tag = null;
	
	/**
	 * Last value given to setEnabled, starting as true; it lets repeated calls with the same value
	 * be skipped.
	 */
	boolean enabled = true;
	
	private OnClickListener clickListener = new ButtonClickListener(this ); 
	
	private OnLongClickListener longClickListener = new ButtonLongClickListener( this ); 

	Context context;

	public ThemedButton(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
		

		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
		setOnClickListener( clickListener );
		setOnLongClickListener( longClickListener );
		StateListDrawable stateListDrawable = new StateListDrawable();
		LayerDrawable borderBg = ShapeFactory.createDoubleRing(context, 2, 6, DisplayConfig.getBackgroundColor(), DisplayConfig.colorBar);
		LayerDrawable borderBgLight = ShapeFactory.createDoubleRing(context, 2, 6, DisplayConfig.getBackgroundColor(), DisplayConfig.colorButton);
		GradientDrawable insideBg = ShapeFactory.createRoundRect(context, 8);
		// Entries are matched in order, so pressed wins over focused and the empty state set must
		// stay last.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new LayerDrawable(new Drawable[] { insideBg, borderBgLight } ));
		stateListDrawable.addState(new int[] { android.R.attr.state_focused }, new LayerDrawable(new Drawable[] { insideBg, borderBg } ));
		stateListDrawable.addState(new int[] {  }, borderBg );
		setBackgroundDrawable(stateListDrawable);
		// setPadding takes raw pixels, so this padding does not scale with screen density.
		setPadding(6, 6, 6, 6);
		setTextColor(DisplayConfig.colorTitle);

	}

	@Override
	public boolean onPreDraw()
	{
		return super.onPreDraw();
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		if ( enabled != this.enabled )
		{
			this.enabled = enabled;
			// State changes go through ViewUtils rather than super.setEnabled.
			ViewUtils.setViewEnabled(this, enabled);
		}
	}
}
