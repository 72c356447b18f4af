/*
 * Loads two report bundles from the web service and shows them as chart pages in a ViewPager with
 * a page indicator. loadReports builds a bearer header and fires two getReport requests, for types
 * 1 and 2, both answered by reportCallback. On success, each bundle is stored in reports by its
 * type, and the adapter is built only when both slots are filled and a saved UserProfile exists.
 * Page selections are logged as analytics events, and onPause and onResume are forwarded to the
 * chart adapter once it exists. pager and pageIndicator must be set before a response arrives.
 */
package tr.com.rallenix.app.fragments.report.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.report.charts.ReportChartAdapter;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.ReportBundle;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.pageindicator.DefaultPageIndicator;

public class FragmentReportMain extends Fragment
{

    public FragmentReportMain()
    {
        // Slot 0 holds the type 1 report and slot 1 the type 2 report; startItem is the first page
        // unless onCreate reads an argument.
        reports = new ReportBundle[2];
        startItem = 0;
        reportCallback = new Callback<ReportBundle>() {

            @Override
            public final void failure(RetrofitError retrofiterror)
            {
                // A failed request only dismisses the progress indicator; reports already stored
                // are kept.
                if (getActivity() != null)
                {
                    ((ActivityMain)getActivity()).hideProgress();
                }
            }

            @Override
            public final void success(final ReportBundle report, Response response)
            {
                if (getActivity() != null)
                {
                    // Types other than 1 and 2 are ignored. Example: responses arrive as type 2,
                    // then type 1; after the first, only reports[1] is set and the check below
                    // fails, and after the second both slots are filled and the pager is built.
                    if (report.getReportType() == 1)
                    {
                        reports[0] = report;
                    }
                    if (report.getReportType() == 2)
                    {
                        reports[1] = report;
                    }
                    // the pager is built only once both report types have arrived
                    if (reports[0] != null && reports[1] != null && getActivity() != null)
                    {
                        // Without a saved profile the adapter is not built.
                        final UserProfile userProfile = UserProfile.loadSavedUser(getActivity());
                        if (userProfile != null)
                        {
                            // Adapter and pager changes are posted to the UI thread, and the
                            // activity is checked again because it may be detached by the time the
                            // runnable runs.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public final void run()
                                {
                                    if (getActivity() != null)
                                    {
                                        ReportChartAdapter reportchartadapter = new ReportChartAdapter(getActivity(), reports, userProfile);
                                        pager.setAdapter(reportchartadapter);
                                        // Keeps up to four pages on each side of the current one
                                        // alive, so neighbouring pages are not destroyed while
                                        // swiping.
                                        pager.setOffscreenPageLimit(4);
                                        // startItem comes from the StartItemNumber argument; for
                                        // example, 2 opens the third page directly.
                                        pager.setCurrentItem(startItem);
                                        pageIndicator.setViewPager(pager);
                                        pageIndicator.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

                                            @Override
                                            public final void onPageScrollStateChanged(int i)
                                            {
                                            }

                                            @Override
                                            public final void onPageScrolled(int i, float f, int j)
                                            {
                                            }

                                            @Override
                                            public final void onPageSelected(int i)
                                            {
                                                if (getActivity() != null)
                                                {
                                                    // Positions 0 to 3 map to the water, steps, calorie
                                                    // and weight events; any other position logs
                                                    // nothing.
                                                    switch (i)
                                                    {
                                                    default:
                                                        return;

                                                    case 0:
                                                        ((ActivityMain)getActivity()).trackEventName("viewed water report");
                                                        return;

                                                    case 1:
                                                        ((ActivityMain)getActivity()).trackEventName("viewed steps report");
                                                        return;

                                                    case 2:
                                                        ((ActivityMain)getActivity()).trackEventName("viewed calorie report");
                                                        return;

                                                    case 3:
                                                        ((ActivityMain)getActivity()).trackEventName("viewed weight report");
                                                        break;
                                                    }
                                                }
                                            }
                                        });
                                        ((ActivityMain)getActivity()).hideProgress();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };
    }

    final void loadReports()
    {
        BearerStore.getInstance();
        // Rebuilt on each load; for example, a bearer id of abc123 gives the header "Bearer
        // abc123".
        authHeader = (new StringBuilder("Bearer ")).append(BearerStore.getBearerId()).toString();
        if (getActivity() != null)
        {
            webService = WebServiceClient.createWebService(getActivity());
            // The two requests run independently and share reportCallback, which matches responses
            // by their report type, not by the order of the calls.
            webService.getReport(authHeader, 1, reportCallback);
            webService.getReport(authHeader, 2, reportCallback);
            ((ActivityMain)getActivity()).showProgress();
            ((ActivityMain)getActivity()).updateToolbar();
            ((ActivityMain)getActivity()).setToolbarTitle("Reports");
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (getArguments() != null)
        {
            // Falls back to 0 when the argument is absent.
            startItem = getArguments().getInt("StartItemNumber", 0);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            // The adapter is set only after both reports arrive, so before then nothing is
            // forwarded.
            if (pager != null && pager.getAdapter() != null)
            {
                ((ReportChartAdapter)pager.getAdapter()).onPause();
            }
        }
        catch (Exception exception)
        {
            // Exceptions from the adapter are printed and reported to Crashlytics and Firebase
            // Crash rather than rethrown, so a failing chart does not interrupt the lifecycle
            // call.
            exception.printStackTrace();
            Crashlytics.logException(exception);
            FirebaseCrash.report(exception);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            if (pager != null && pager.getAdapter() != null)
            {
                ((ReportChartAdapter)pager.getAdapter()).onResume();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Crashlytics.logException(exception);
            FirebaseCrash.report(exception);
        }
    }

    /**
     * Assigned from the layout by the view-binding subclass and used inside reportCallback's
     * UI-thread runnable.
     */
    DefaultPageIndicator pageIndicator;
    ViewPager pager;
    private String authHeader;
    /**
     * Shared by both getReport calls; it is built in the constructor, so it exists before
     * loadReports runs.
     */
    Callback<ReportBundle> reportCallback;
    ReportBundle reports[];
    private IWebServiceQueries webService;
    int startItem;
}
