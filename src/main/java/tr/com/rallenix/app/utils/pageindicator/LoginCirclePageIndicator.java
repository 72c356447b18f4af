/*
 * A CirclePageIndicator that can be used wherever a LoginPageIndicator is expected; it adds no
 * state or drawing of its own.
 */
package tr.com.rallenix.app.utils.pageindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circle indicator for CustomViewPager, as the login screens, tutorials and card pager use it.
 */
public class LoginCirclePageIndicator extends CirclePageIndicator implements LoginPageIndicator
{

	public LoginCirclePageIndicator( Context context )
	{
		super( context );
	}

	public LoginCirclePageIndicator( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public LoginCirclePageIndicator( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	@Override
	public void setViewPager( CustomViewPager view )
	{
		// Forwards unchanged, so binding to the pager and choosing the initial page follow
		// CirclePageIndicator's rules.
		super.setViewPager( view );
	}

	@Override
	public void setViewPager( CustomViewPager view, int initialPosition )
	{
		super.setViewPager( view, initialPosition );
	}
}
