/*
 * Shows the metric and English unit options, marks the one the saved user has, and on a tap
 * restyles both rows, stores the unit labels through ActivityMain and sends the new unit type to
 * the web service. afterViews fills the user and web service fields that the click handlers and
 * updateUserUnits rely on, so taps only work after it has run. updateUserUnits changes only the
 * in-memory user. updateCallback then saves that user or reloads the stored one, and in both cases
 * returns the main screen to settings. onStart and onStop report the fragment's start and stop to
 * the application state monitor.
 */
package module.settings.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import model.Bearer;
import model.User;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;
import utils.Fonts;
import utils.Utils;

@Instrumented
@EFragment(R.layout.fragment_settings_choose_units)
public class FragmentUnitSettings extends Fragment implements TraceFieldInterface {

    /**
     * Bound to the view whose id matches the field name. Each option has a title, an explanation
     * and a check image.
     */
    @ViewById
    TextView chooseUnitMetricsTextView;

    @ViewById
    TextView chooseUnitMetricsExpTextView;

    @ViewById
    TextView chooseUnitEnglishTextView;

    @ViewById
    TextView chooseUnitEnglishExpTextView;

    @ViewById
    ImageView chooseUnitMetricsImageView;

    @ViewById
    ImageView chooseUnitEnglishImageView;

    /**
     * Loaded in afterViews. Its unit type is set before the request, then saved on success or
     * replaced by the stored user on failure.
     */
    private User user;
    private IWebServiceQueries webService;
    /**
     * Rebuilt for each request from the current bearer value.
     */
    private String requestHeader;

    @AfterViews
    public void afterViews() {

        Fonts.setBookFont(getActivity(), chooseUnitMetricsTextView);
        Fonts.setBookFont(getActivity(), chooseUnitMetricsExpTextView);
        Fonts.setBookFont(getActivity(), chooseUnitEnglishTextView);
        Fonts.setBookFont(getActivity(), chooseUnitEnglishExpTextView);

        // Both fields must be set here before any tap, because the click handlers reach them
        // through updateUserUnits.
        webService = WebServiceHelper.getWebService(getActivity());
        user = User.getSavedUser(getActivity());

        // 0 = metric, 1 = English units
        int unit = user.getMeasurementUnitType();
        // Any value other than 0 or 1 restyles neither row here and shows no check image.
        if (unit == 0) {
            chooseUnitMetricsTextView.setTextColor(getResources().getColor(R.color.personal_language_choose));
            chooseUnitMetricsExpTextView.setTextColor(getResources().getColor(R.color.personal_unit_choosen));
            chooseUnitMetricsImageView.setVisibility(View.VISIBLE);
        } else if (unit == 1) {
            chooseUnitEnglishTextView.setTextColor(getResources().getColor(R.color.personal_language_choose));
            chooseUnitEnglishExpTextView.setTextColor(getResources().getColor(R.color.personal_unit_choosen));
            chooseUnitEnglishImageView.setVisibility(View.VISIBLE);
        }

        // Assumes the host activity has a logoutImageView, otherwise this throws.
        getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);

        // The cast requires the host to be ActivityMain.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotificationImageView();
        }
    }

    @Click(R.id.fragmentChooseUnitMetrics_rl)
    public void chooseMetricsUnits() {
        // Checked before any restyling, so an offline tap leaves the screen and the stored labels
        // unchanged.
        if (!Utils.isInternetConnection(getActivity())) {
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
            return;
        }
        // The chosen row gets the highlight colours and a visible check. The other row gets the
        // plain colours, and INVISIBLE keeps its check's space so the layout does not shift.
        chooseUnitMetricsTextView.setTextColor(getResources().getColor(R.color.personal_language_choose));
        chooseUnitMetricsExpTextView.setTextColor(getResources().getColor(R.color.personal_unit_choosen));
        chooseUnitMetricsImageView.setVisibility(View.VISIBLE);

        chooseUnitEnglishTextView.setTextColor(getResources().getColor(R.color.personel_settings_update));
        chooseUnitEnglishExpTextView.setTextColor(getResources().getColor(R.color.personal_unit_choose));
        chooseUnitEnglishImageView.setVisibility(View.INVISIBLE);

        ((ActivityMain) getActivity()).saveUnitWeight("kg");
        ((ActivityMain) getActivity()).saveUnitHeight("cm");
        ((ActivityMain) getActivity()).saveUnitBMI("kg/m2");

        // updateUserUnits checks connectivity again, because the state can change between the
        // check above and the request.
        updateUserUnits(0);
    }

    /**
     * Mirrors chooseMetricsUnits with the rows swapped and English labels.
     */
    @Click(R.id.fragmentChooseUnitEnglish_rl)
    public void chooseEnglishUnits() {
        if (!Utils.isInternetConnection(getActivity())) {
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
            return;
        }
        chooseUnitEnglishTextView.setTextColor(getResources().getColor(R.color.personal_language_choose));
        chooseUnitEnglishExpTextView.setTextColor(getResources().getColor(R.color.personal_unit_choosen));
        chooseUnitEnglishImageView.setVisibility(View.VISIBLE);

        chooseUnitMetricsTextView.setTextColor(getResources().getColor(R.color.personel_settings_update));
        chooseUnitMetricsExpTextView.setTextColor(getResources().getColor(R.color.personal_unit_choose));
        chooseUnitMetricsImageView.setVisibility(View.INVISIBLE);

        ((ActivityMain) getActivity()).saveUnitWeight("lbs");
        ((ActivityMain) getActivity()).saveUnitHeight("\'\'");
        ((ActivityMain) getActivity()).saveUnitBMI("kg/m2");

        // Type 1 is what afterViews and updateCallback read as English.
        updateUserUnits(1);
    }

    /**
     * Sets the unit type on the in-memory user, sends it with the bearer header, and shows the HUD
     * until updateCallback hides it. Offline, it only shows the no-internet popup.
     */
    void updateUserUnits(int unitType) {
        if (Utils.isInternetConnection(getActivity())) {
            user.setMeasurementUnitType(unitType);

            requestHeader = "Bearer " + Bearer.getInstance().getBearer();
            // Asynchronous: the callback runs later, possibly after the fragment has been
            // detached.
            webService.setUserMeasurementUnitType(requestHeader, unitType, updateCallback);
            ((ActivityMain) getActivity()).showHud();
        } else
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
    }

    /**
     * May fire after the fragment has left its activity, hence the null checks. On success the
     * user is saved before the switch back to settings is posted to the UI thread. On failure the
     * HUD is hidden, the user and the unit labels go back to the saved user's, which the server
     * keeps, the user is told, and the settings open as after a change.
     */
    Callback<Object> updateCallback = new Callback<Object>() {
        @Override
        public void success(Object object, Response response) {
            if (getActivity() != null) {
                user.saveUser(getActivity());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ActivityMain) getActivity()).switchMainFragmentToSettings();
                        ((ActivityMain) getActivity()).hideHud();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideHud();
                // Reloading drops the unsaved unit type. For example, if the stored type is 1 and
                // metric was tapped, the labels go back to "lbs" and the two-quote height mark.
                user = User.getSavedUser(getActivity());
                ((ActivityMain) getActivity()).saveUnitWeight(user.getMeasurementUnitType() == 1 ? "lbs" : "kg");
                ((ActivityMain) getActivity()).saveUnitHeight(user.getMeasurementUnitType() == 1 ? "\'\'" : "cm");
                FitwellPopupDialogManager.showPopupNoInternet(getActivity());
                ((ActivityMain) getActivity()).switchMainFragmentToSettings();
            }
        }
    };

    /**
     * Required by TraceFieldInterface and left empty, so any trace passed in is ignored.
     */
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the superclass call, so the monitor hears of the start once the fragment has
        // started.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
