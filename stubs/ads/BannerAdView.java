package ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for an ad network's banner: the ad network is not rebuilt here. It is a plain grey bar
 * 50dp high that says "Ad" and the ad unit it stands for; it loads and shows no ads.
 */
public class BannerAdView extends View {
	public final String adUnitId;

	public BannerAdView(Context context, String adUnitId) {
		super(context);
		this.adUnitId = adUnitId;
		setBackgroundColor(Color.DKGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getHeight() / 3f);
		canvas.drawText("Ad  " + adUnitId, getHeight() / 3f, getHeight() * 2 / 3f, paint);
	}
}
