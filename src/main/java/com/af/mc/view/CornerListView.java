/*
 * A ListView that switches the list's selector drawable when a touch goes down on the first row.
 * Touches on other rows or on empty space leave the selector unchanged. It always returns the
 * superclass result, so scrolling and clicks behave as in a plain ListView.
 */
package com.af.mc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.anyplace.anyway.R;

public class CornerListView extends ListView
{

	public CornerListView(Context context)
	{
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// pointToPosition gives the adapter position under the touch, or INVALID_POSITION when
			// no row is there.
			int itemnumber = pointToPosition(x, y);
			if (itemnumber == AdapterView.INVALID_POSITION)
				break;
			else if (itemnumber == 0)
			{
				setSelector(R.drawable.pop_selecter);
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
