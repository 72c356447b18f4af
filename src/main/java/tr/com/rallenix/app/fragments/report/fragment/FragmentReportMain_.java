/*
 * Binds the report screen's ViewPager and page indicator for FragmentReportMain and starts loading
 * reports as soon as they are assigned. onCreate registers this fragment on its own notifier,
 * onCreateView keeps the view, and onViewCreated triggers onViewChanged.
 */
package tr.com.rallenix.app.fragments.report.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.pageindicator.DefaultPageIndicator;

public final class FragmentReportMain_ extends FragmentReportMain
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public FragmentReportMain_()
    {
    }

    @Override
    public final <T extends View> T internalFindViewById(int i)
    {
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return contentView_.findViewById(i);
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Swaps in this instance's notifier only for registration and super.onCreate, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
        {
            // Inflated only when super.onCreateView returns null.
            contentView_ = layoutinflater.inflate(R.layout.fragment_raport_main, viewgroup, false);
        }
        return contentView_;
    }

    @Override
    public final void onDestroyView()
    {
        // Clearing first makes lookups return null once the view is torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // Both fields are set before loadReports, so they are in place when reportCallback later
        // builds the adapter; a missing id leaves its field null.
        pager = (ViewPager)hasViews.internalFindViewById(R.id.viewPager);
        pageIndicator = (DefaultPageIndicator)hasViews.internalFindViewById(R.id.pageIndicator);
        // Runs on every view creation, so returning to this fragment requests both reports again.
        loadReports();
    }
}
