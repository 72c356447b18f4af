/*
 * The indicator registers itself as the bound pager's page change listener, records page, offset
 * and scroll state from each callback, redraws, and then forwards the callback to the optional
 * listener set through setOnPageChangeListener. onMeasure and onDraw both read the page count from
 * the pager's adapter, so nothing is drawn and the width shrinks to padding until setViewPager has
 * been called with a pager that has an adapter. notifyDataSetChanged must be called when that
 * count changes so the view is measured again.
 */
package tr.com.rallenix.app.utils.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import tr.com.rallenix.app.R;

/**
 * Draws one circle per page of the bound pager in a row, outlined in the fill colour over the page
 * colour, and a filled circle on the current page that moves with the scroll (or jumps between
 * pages when snap is set). Attributes: ViewPagerIndicator 0-5 (centered, snap, radius, fill colour,
 * page colour, stroke width).
 */
public class CirclePageIndicator extends View implements PageIndicator
{

	/**
	 * Circle radius in pixels; centres lie three radii apart, so neighbours are separated by one
	 * radius.
	 */
	protected float							mRadius;
	protected final Paint					mPaintPageFill	= new Paint( Paint.ANTI_ALIAS_FLAG );
	protected final Paint					mPaintStroke	= new Paint( Paint.ANTI_ALIAS_FLAG );
	protected final Paint					mPaintFill		= new Paint( Paint.ANTI_ALIAS_FLAG );
	protected ViewPager						mViewPager;
	protected ViewPager.OnPageChangeListener	mListener;
	protected int							mCurrentPage;
	/**
	 * Page the filled circle stays on in snap mode; it changes only in setViewPager and
	 * onPageSelected.
	 */
	protected int							mSnapPage;
	protected float							mPageOffset;
	protected int							mScrollState;
	protected boolean						mCentered;
	protected boolean						mSnap;

	public CirclePageIndicator( Context context )
	{
		this( context, null );
	}

	public CirclePageIndicator( Context context, AttributeSet attrs )
	{
		this( context, attrs, R.attr.vpiCirclePageIndicatorStyle );
	}

	public CirclePageIndicator( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );

		float density = getResources().getDisplayMetrics().density;
		TypedArray attributes = context.obtainStyledAttributes( attrs, R.styleable.ViewPagerIndicator, defStyle, 0 );
		mCentered = attributes.getBoolean( 0, true );
		mSnap = attributes.getBoolean( 1, false );
		mRadius = attributes.getDimension( 2, 3 * density );
		mPaintFill.setStyle( Paint.Style.FILL );
		mPaintFill.setColor( attributes.getColor( 3, Color.WHITE ) );
		mPaintPageFill.setStyle( Paint.Style.FILL );
		mPaintPageFill.setColor( attributes.getColor( 4, Color.TRANSPARENT ) );
		mPaintStroke.setStyle( Paint.Style.STROKE );
		mPaintStroke.setColor( mPaintFill.getColor() );
		mPaintStroke.setStrokeWidth( attributes.getDimension( 5, density ) );
		attributes.recycle();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );

		if( mViewPager == null || mViewPager.getAdapter() == null )
		{
			return;
		}
		final int count = mViewPager.getAdapter().getCount();
		if( count == 0 )
		{
			return;
		}
		if( mCurrentPage >= count )
		{
			// A current page beyond the adapter's end moves pager and indicator to the last page;
			// this pass draws nothing and the invalidate in setCurrentItem draws again.
			setCurrentItem( count - 1 );
			return;
		}

		// Distance between neighbouring circle centres.
		final float threeRadius = mRadius * 3;
		final float dY = getPaddingTop() + mRadius;
		float longOffset = getPaddingLeft() + mRadius;
		if( mCentered )
		{
			// Example: width 100, no padding, radius 3, four pages: threeRadius is 9, so
			// longOffset is 3 + 50 - 18 = 35 and the centres fall at 35, 44, 53 and 62.
			longOffset += ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f) - ((count * threeRadius) / 2.0f);
		}

		float pageFillRadius = mRadius;
		if( mPaintStroke.getStrokeWidth() > 0 )
		{
			// Shrinking by half the stroke keeps the page fill inside the outline; radius 3 with
			// stroke 1 gives 2.5.
			pageFillRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
		}

		for( int iLoop = 0; iLoop < count; iLoop++ )
		{
			float dX = longOffset + (iLoop * threeRadius);
			if( mPaintPageFill.getAlpha() > 0 )
			{
				canvas.drawCircle( dX, dY, pageFillRadius, mPaintPageFill );
			}
			// The radius differs only when the stroke width is positive, so a zero-width stroke
			// draws no outline.
			if( pageFillRadius != mRadius )
			{
				canvas.drawCircle( dX, dY, mRadius, mPaintStroke );
			}
		}

		// Example: page 1 with offset 0.5 and threeRadius 9 gives cx 13.5, halfway between the
		// second and third circles; with snap on the offset is ignored.
		float cx = (mSnap ? mSnapPage : mCurrentPage) * threeRadius;
		if( !mSnap )
		{
			cx += mPageOffset * threeRadius;
		}
		canvas.drawCircle( longOffset + cx, dY, mRadius, mPaintFill );
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int count = (mViewPager == null || mViewPager.getAdapter() == null) ? 0 : mViewPager.getAdapter().getCount();
		// Example: four pages, radius 3, no padding: 24 for the circles, 9 for the three gaps and
		// 1 more, giving 34; height is 2 * 3 + 1 = 7.
		int width = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * mRadius) + ((count - 1) * mRadius) + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + (2 * mRadius) + 1);
		setMeasuredDimension( resolveSize( width, widthMeasureSpec ), resolveSize( height, heightMeasureSpec ) );
	}

	@Override
	public void setViewPager( ViewPager view )
	{
		// Rebinding the same pager returns early so the listener is not registered twice; a
		// different pager first loses the old registration.
		if( mViewPager == view )
		{
			return;
		}
		if( mViewPager != null )
		{
			mViewPager.removeOnPageChangeListener( this );
		}
		mViewPager = view;
		// The new pager must not be null, since it is used at once.
		mViewPager.addOnPageChangeListener( this );
		mCurrentPage = view.getCurrentItem();
		mSnapPage = mCurrentPage;
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager( ViewPager view, int initialPosition )
	{
		setViewPager( view );
		// Runs after binding so the pager itself moves to the initial page as well as the
		// indicator.
		setCurrentItem( initialPosition );
	}

	@Override
	public void setCurrentItem( int item )
	{
		// Without a bound pager only the indicator's own page changes.
		if( mViewPager != null )
		{
			mViewPager.setCurrentItem( item );
		}
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener( ViewPager.OnPageChangeListener listener )
	{
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged()
	{
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged( int state )
	{
		// Kept for onPageSelected, which in non-snap mode moves the circle only when the pager is
		// idle.
		mScrollState = state;
		if( mListener != null )
		{
			mListener.onPageScrollStateChanged( state );
		}
	}

	@Override
	public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
	{
		// mSnapPage is left alone here, so in snap mode the filled circle stays put until
		// onPageSelected.
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if( mListener != null )
		{
			mListener.onPageScrolled( position, positionOffset, positionOffsetPixels );
		}
	}

	@Override
	public void onPageSelected( int position )
	{
		// While a drag is under way onPageScrolled moves the circle; snapping waits for this.
		if( mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE )
		{
			mCurrentPage = position;
			mSnapPage = position;
			invalidate();
		}
		// The outer listener gets every selection, even when the indicator itself does not move.
		if( mListener != null )
		{
			mListener.onPageSelected( position );
		}
	}
}
