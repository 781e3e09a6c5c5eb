/*
 * Animates a view's height by writing animatedHeight and requesting layout on each tick of a
 * CountdownTask. The height moves linearly from fromHeight to toHeight as elapsed runs up to 500,
 * e.g. 100 to 200 at elapsed 250 gives 150, and is clamped so it never passes toHeight.
 */
package common.appcompat.widget2;

import common.appcompat.CountdownTask;

class HeightAnimator extends CountdownTask
{
	final AnimatedHeightView owner;
	AnimatedHeightView target = null;
	public int fromHeight = 0;
	public int toHeight = 0;
	
	public HeightAnimator(AnimatedHeightView owner, AnimatedHeightView target, int fromHeight, int toHeight ) {
		super(66, 500);
		this.owner = owner;
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
		this.target = target;
	}

	@Override
	protected void onTick(long elapsed) {
			super.onTick(elapsed);
			// Once the target already has the final height, the task is cancelled and elapsed is
			// forced to the end, so this tick writes toHeight.
			if ( target.getHeight() == toHeight)
			{
				cancel();
				elapsed = 500;
			}
			int height = (int) (fromHeight + ( (toHeight - fromHeight) * elapsed / 500 ));
			if ( fromHeight < toHeight )
			{
				// growing
				if ( height > toHeight )
					height = toHeight;
			}
			else if ( fromHeight > toHeight ) 
			{
				// shrinking
				if ( height < toHeight )
					height = toHeight;
			}
			
			target.animatedHeight = height;
			target.requestLayout();
			target.invalidate();
		}

	protected void onFinished(Long elapsed) {
			super.onPostExecute(elapsed);
		}

	@Override
	protected void onPostExecute(Object result) {
		onFinished((Long) result);
	}
	
	}
