/*
 * Draws a row of bitmap page markers in place of circles, reusing CirclePageIndicator's fields for
 * the bound pager, current page, scroll offset and radius. Each constructor decodes default empty
 * and full bitmaps, forces medium density, sets the radius to 15 dp and records the full bitmap's
 * size; the attribute-taking constructors then let layout attributes replace either bitmap. onDraw
 * lays one empty bitmap per page and fades the full bitmap over markers near the selected
 * position, so mid-swipe two neighbours share the highlight.
 */
package tr.com.rallenix.app.utils.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import tr.com.rallenix.app.R;

public class DefaultPageIndicator extends CirclePageIndicator
{

	Bitmap	filledIndicator;
	Bitmap	emptyIndicator;
	Rect	heartRect;
	float	width;
	float	height;

	Paint	alphaPaint	= new Paint();

	public DefaultPageIndicator( Context context )
	{
		super( context );

		emptyIndicator = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.page_indicator_empty );
		filledIndicator = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.page_indicator_full );
		emptyIndicator.setDensity( android.util.DisplayMetrics.DENSITY_MEDIUM );
		filledIndicator.setDensity( android.util.DisplayMetrics.DENSITY_MEDIUM );
		// mRadius is in pixels and sets the marker spacing of 2 * mRadius, so 30 dp between
		// centres regardless of bitmap size.
		mRadius = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics() );
		height = filledIndicator.getHeight();
		width = filledIndicator.getWidth();

		heartRect = new Rect();

	}

	public DefaultPageIndicator( Context context, AttributeSet attrs )
	{
		super( context, attrs, R.attr.vpiCirclePageIndicatorStyle );

		emptyIndicator = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.page_indicator_empty );
		filledIndicator = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.page_indicator_full );
		emptyIndicator.setDensity( android.util.DisplayMetrics.DENSITY_MEDIUM );
		filledIndicator.setDensity( android.util.DisplayMetrics.DENSITY_MEDIUM );
		mRadius = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics() );
		// The marker size is captured here from the default full bitmap, so bitmaps swapped in
		// later by init are drawn scaled to this size.
		height = filledIndicator.getHeight();
		width = filledIndicator.getWidth();

		heartRect = new Rect();
		init( context, attrs );

	}

	public DefaultPageIndicator( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );

		emptyIndicator = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.page_indicator_empty );
		filledIndicator = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.page_indicator_full );
		emptyIndicator.setDensity( android.util.DisplayMetrics.DENSITY_MEDIUM );
		filledIndicator.setDensity( android.util.DisplayMetrics.DENSITY_MEDIUM );
		mRadius = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics() );
		height = filledIndicator.getHeight();
		width = filledIndicator.getWidth();

		heartRect = new Rect();

		init( context, attrs );

	}

	private void init( Context context, AttributeSet attrs )
	{

		TypedArray attributes = context.obtainStyledAttributes( attrs, R.styleable.ViewPagerIndicator );

		// Indices 6 and 7 are read as the full and empty image ids; 0 means unset and keeps the
		// default bitmap.
		int fullImageRes = attributes.getResourceId( 6, 0 );
		int emptyImageRes = attributes.getResourceId( 7, 0 );
		attributes.recycle();
		if( fullImageRes != 0 )
		{
			filledIndicator = BitmapFactoryInstrumentation.decodeResource(getResources(), fullImageRes );
		}
		if( emptyImageRes != 0 )
		{
			emptyIndicator = BitmapFactoryInstrumentation.decodeResource(getResources(), emptyImageRes );
		}
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		if( mViewPager == null )
		{
			return;
		}
		final int count = mViewPager.getAdapter().getCount();
		if( count == 0 )
		{
			return;
		}

		// A current page past the end, for example after the adapter shrank, is clamped to the
		// last page and this pass draws nothing.
		if( mCurrentPage >= count )
		{
			setCurrentItem( count - 1 );
			return;
		}

		final int longSize = getWidth();
		final int longPaddingBefore = getPaddingLeft();
		final int longPaddingAfter = getPaddingRight();
		final int shortPaddingBefore = getPaddingTop();

		final float threeRadius = mRadius * 2;
		final float shortOffset = shortPaddingBefore + mRadius;
		float longOffset = longPaddingBefore + mRadius;

		if( mCentered )
		{
			// Centres the row: with width 300, no padding, radius 15 and 4 pages, spacing is 30
			// and longOffset becomes 15 + 150 - 60 = 105, giving centres at 105, 135, 165 and 195.
			longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * threeRadius) / 2.0f);
		}

		float dX;
		float dY;

		float pageFillRadius = mRadius;
		if( mPaintStroke.getStrokeWidth() > 0 )
		{
			pageFillRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
		}


		for( int iLoop = 0; iLoop < count; iLoop++ )
		{
			dX = longOffset + (iLoop * threeRadius);
			dY = shortOffset;

			// The rect is centred horizontally on dX and hangs downward from dY; drawBitmap scales
			// each bitmap into it.
			heartRect.set( (int) (dX - (width / 2)), (int) dY, (int) ((width / 2) + dX), (int) (height + dY) );

			canvas.drawBitmap( emptyIndicator, null, heartRect, null );

			// Only paint fill if not completely transparent
			float cx = mSnap ? mSnapPage * threeRadius : mCurrentPage * threeRadius;
			if( !mSnap )
			{
				// Calculate the offset if we're not snapping
				cx += mPageOffset * threeRadius;
			}

			// Draw the selected circle
			float nX = longOffset + (cx);

			// Only markers within one spacing of the selected position get the full bitmap, at
			// alpha ceil(255 * (1 - distance / spacing)); with spacing 30, page 1 and offset 0.5,
			// nX lies 15 from markers 1 and 2, so each gets alpha 128, while with offset 0 only
			// marker 1 is drawn, at 255.
			if( Math.abs( nX - dX ) < threeRadius )
			{
				alphaPaint.setAlpha( (int) Math.round( Math.ceil( 255 * (1 - (Math.abs( nX - dX ) / threeRadius)) ) ) );
				canvas.drawBitmap( filledIndicator, null, heartRect, alphaPaint );

			}

		}
	}
}
