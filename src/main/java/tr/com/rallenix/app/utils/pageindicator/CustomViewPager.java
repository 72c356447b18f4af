/*
 * A ViewPager that also keeps a plain integer position, set and read only through its own
 * accessors and separate from the pager's current item.
 */
package tr.com.rallenix.app.utils.pageindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager
{

	private int position;

	public void setOnPageChangeListener( OnPageChangeListener listener )
	{
		super.setOnPageChangeListener( listener );
	}

	public CustomViewPager( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public void setPosition( int position )
	{
		this.position = position;
	}

	public int getPosition()
	{
		return position;
	}

}
