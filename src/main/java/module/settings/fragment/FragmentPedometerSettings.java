/*
 * Settings screen for choosing the step source: Google Fit, the phone's step sensor, or off.
 * afterViews takes a Settings object from the fragment arguments under "settingsClass" and goes
 * back if it is missing. It shows the phone option only when the activity reports a step sensor
 * and marks the current choice from stored preferences. The flags pedometer and servicePedometer
 * encode the choice (Google Fit true/false, phone false/true, off both false). A click sets them
 * and calls callServiceForPedometer, which sends only the phone-sensor flag to the server. On
 * success, settingsCallback writes the matching preferences, starts or stops the pedometer service
 * and Google Fit, and redraws through updateLayout.
 */
package module.settings.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import java.io.Serializable;

import model.Bearer;

import module.settings.model.Settings;
import module.settings.model.SettingsUpdate;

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
import utils.PreferencesController;
import utils.Utils;

@Instrumented
@EFragment(R.layout.fragment_settings_choose_pedometer)
public class FragmentPedometerSettings extends Fragment implements TraceFieldInterface {
	/**
	 * Read by settingsCallback and updateLayout when the server answers, so a second click before
	 * the answer changes what the pending answer applies; no click sets both to true.
	 */
	boolean servicePedometer = false, pedometer = false;

	@ViewById
	TextView phonePedometerChoose, offPedometer, gFitChoose;
	@ViewById
	LinearLayout phonePedometerChooseL;

	/**
	 * Used as the base of every SettingsUpdate sent to the server.
	 */
	private Settings settingsClass;
	private IWebServiceQueries webService;

	private String requestHeader;

	@AfterViews
	public void afterViews() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			Serializable serializable = bundle.getSerializable("settingsClass");
			// Without a Settings argument, the fragment backs out instead of showing the screen.
			if (serializable != null && serializable instanceof Settings) {
				settingsClass = (Settings) serializable;
				webService = WebServiceHelper.getWebService(getActivity());
				Fonts.setBookFont(getActivity(), gFitChoose);
				Fonts.setBookFont(getActivity(), phonePedometerChoose);
				Fonts.setBookFont(getActivity(), offPedometer);
				if(	getActivity() != null )
				{
					// When the activity reports no step sensor, the phone option and its container
					// are hidden and made unclickable.
					if( ((ActivityMain) getActivity()).isStepSensor() ) {
						phonePedometerChoose.setVisibility(View.VISIBLE);
						phonePedometerChooseL.setVisibility(View.VISIBLE);
						phonePedometerChoose.setClickable(true);
					}
					else {
						phonePedometerChooseL.setVisibility(View.GONE);
						phonePedometerChoose.setVisibility(View.GONE);
						phonePedometerChoose.setClickable(false);
					}
				}

				// Google Fit wins when both preferences are set, so only it is marked. Flags set
				// here are read only after a click, and every click overwrites both.
				if (PreferencesController.getInstance().isEnableGoogleFitStepCounter(getActivity())) {

					pedometer = true;
					gFitChoose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit, 0, R.drawable.fragment_settings_choosen, 0);
					gFitChoose.setTextColor(getResources().getColor(R.color.personal_language_choose));

				} else if (PreferencesController.getInstance().isEnableStepCounter(getActivity())) {

					pedometer = true;
					phonePedometerChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
					phonePedometerChoose.setTextColor(getResources().getColor(R.color.personal_language_choose));

				} else {

					pedometer = false;
					offPedometer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
					offPedometer.setTextColor(getResources().getColor(R.color.personal_language_choose));

				}
				// logoutImageView belongs to the activity's layout; if it is absent, findViewById
				// returns null and this call throws.
				getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);
			} else {
				getActivity().onBackPressed();
			}
		} else {
			getActivity().onBackPressed();
		}
	}

	/**
	 * Google Fit is chosen only when the activity reports it installed; otherwise the dialog
	 * offers to connect or install it.
	 */
	@Click(R.id.choose_gfit)
	public void chooseGfit() {

		if( getActivity() != null ) {
			if (((ActivityMain) getActivity()).hasGoogleFitInPhone()) {
				servicePedometer = false;
				pedometer = true;
				callServiceForPedometer(servicePedometer);
			} else {
				showGoogleFitConenctionDialog();
			}
		}

	}

	@Click(R.id.choose_pedometer)
	public void choosePedometer() {
		servicePedometer = true;
		pedometer = false;

		callServiceForPedometer(servicePedometer);

	}

	@Click(R.id.choose_offpedometer)
	public void chooseOffPedometer() {
		servicePedometer = false;
		pedometer = false;

		callServiceForPedometer(servicePedometer);
	}

	/**
	 * phonePedometer is true only for the phone sensor option; Google Fit and off both send false,
	 * and the local flags tell them apart when the answer arrives.
	 */
	public void callServiceForPedometer(boolean phonePedometer) {

		if (Utils.isInternetConnection(getActivity())) {
			requestHeader = "Bearer " + Bearer.getInstance().getBearer();

			SettingsUpdate settingsUpdate = new SettingsUpdate(settingsClass);
			// Only the step counter flag is changed here; every other field comes from
			// settingsClass.
			settingsUpdate.setEnableStepCounter(phonePedometer);

			if( getActivity() != null )
				((ActivityMain) getActivity()).showHud();

			// Both callback paths hide the hud; without a connection no request is made and the
			// hud is never shown.
			webService.setSettings(requestHeader, settingsUpdate, settingsCallback);

		} else {
			FitwellPopupDialogManager.showPopupNoInternet(getActivity());
		}
	}

	private Callback<Settings> settingsCallback = new Callback<Settings>() {
		@Override
		public void success(final Settings settings, Response response) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each branch writes three preferences: Google Fit on or off, the step
						// counter, and the counter service.
						if (!pedometer && !servicePedometer)
						{
							PreferencesController.getInstance().setEnableGoogleFitStepCounter(getActivity(), false);
							// The step counter flag comes from the server's answer, not from the
							// local choice.
							PreferencesController.getInstance().setEnableStepCounter(getActivity(), settings.getEnableStepCounter());
							PreferencesController.getInstance().setEnableStepCounterService(getActivity(), false);

							((ActivityMain) getActivity()).stopPedometerService();
							((ActivityMain) getActivity()).disconnectGoogleFit();
						} else if (servicePedometer && !pedometer)
						{
							PreferencesController.getInstance().setEnableGoogleFitStepCounter(getActivity(), false);
							PreferencesController.getInstance().setEnableStepCounter(getActivity(), settings.getEnableStepCounter());
							PreferencesController.getInstance().setEnableStepCounterService(getActivity(), true);

							((ActivityMain) getActivity()).startPedometerService();
							((ActivityMain) getActivity()).disconnectGoogleFit();
						} else if (pedometer && !servicePedometer) {
							PreferencesController.getInstance().setEnableGoogleFitStepCounter(getActivity(), true);
							PreferencesController.getInstance().setEnableStepCounter(getActivity(), true);
							PreferencesController.getInstance().setEnableStepCounterService(getActivity(), false);

							// With Google Fit chosen, the phone pedometer service is also started,
							// but only on devices with a step sensor.
							if( ((ActivityMain) getActivity()).isStepSensor() )
								((ActivityMain) getActivity()).startPedometerService();

							((ActivityMain) getActivity()).connectGoogleFit();
						}

						// Uses the same flags as the branches above, so the highlight matches the
						// stored preferences.
						updateLayout();
						((ActivityMain) getActivity()).hideHud();
					}
				});
			}
		}

		// Nothing is stored and the previous highlight stays, since only success redraws the
		// screen.
		@Override
		public void failure(RetrofitError error) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((ActivityMain) getActivity()).hideHud();
					}
				});
			}
		}
	};

	/**
	 * Highlights the option the flags select and clears the other two; Google Fit keeps its left
	 * icon in every state. If both flags are true, nothing changes.
	 */
	public void updateLayout() {

		if (!pedometer && !servicePedometer) {
			gFitChoose.setTextColor(getResources().getColor(R.color.personel_settings_update));
			phonePedometerChoose.setTextColor(getResources().getColor(R.color.personel_settings_update));
			phonePedometerChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			gFitChoose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit, 0, 0, 0);
			offPedometer.setTextColor(getResources().getColor(R.color.personal_language_choose));
			offPedometer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
		} else if (servicePedometer && !pedometer)
		{
			gFitChoose.setTextColor(getResources().getColor(R.color.personel_settings_update));
			phonePedometerChoose.setTextColor(getResources().getColor(R.color.personal_language_choose));
			phonePedometerChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
			gFitChoose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit, 0, 0, 0);
			offPedometer.setTextColor(getResources().getColor(R.color.personel_settings_update));
			offPedometer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if (pedometer && !servicePedometer) {
			phonePedometerChoose.setTextColor(getResources().getColor(R.color.personel_settings_update));
			gFitChoose.setTextColor(getResources().getColor(R.color.personal_language_choose));
			gFitChoose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit, 0, R.drawable.fragment_settings_choosen, 0);
			phonePedometerChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			offPedometer.setTextColor(getResources().getColor(R.color.personel_settings_update));
			offPedometer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		}
	}

	/**
	 * Back presses and outside touches do not close it; it closes only through the exit icon or
	 * after a successful Google Fit check.
	 */
	private void showGoogleFitConenctionDialog() {

		final Dialog gFitDialog = new Dialog(getActivity(), R.style.NumberPickerCustomDialog);

		gFitDialog.setContentView(R.layout.fragment_googlefit_popup);

		gFitDialog.setCancelable(false);
		TextView title = (TextView) gFitDialog.findViewById(R.id.titleTextView);
		TextView subtitle = (TextView) gFitDialog.findViewById(R.id.subtitleTextView);
		Button connectGfit = (Button) gFitDialog.findViewById(R.id.closeButton);
		ImageView exit = (ImageView) gFitDialog.findViewById(R.id.gfitDialogExit);

		Fonts.setBoldFont(getActivity(), title);
		Fonts.setBookFont(getActivity(), subtitle);

		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gFitDialog.dismiss();
			}
		});

		connectGfit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if( getActivity() != null ) {
					// Checks again on every tap, so the same dialog can go ahead once Google Fit
					// is installed.
					if (((ActivityMain) getActivity()).hasGoogleFitInPhone()) {

						gFitDialog.dismiss();
						servicePedometer = false;
						pedometer = true;

						callServiceForPedometer(servicePedometer);
					} else {
						// Google Fit missing: open its store page
						try {

							// Opens the store link in a new task; if this fails, for example
							// because no app handles the link, the error is ignored and the dialog
							// stays open.
							String marketLink = getString(R.string.market_googlefit_link);
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink));
							browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(browserIntent);
						} catch (Exception e) {

						}
					}
				}
			}
		});

		gFitDialog.show();
	}

	/**
	 * Empty: the TraceFieldInterface hook is accepted and ignored.
	 */
	@Override
	public void _nr_setTrace(Trace trace) {
	}

	/**
	 * Each activityStarted here pairs with activityStopped in onStop.
	 */
	@Override
	public void onStart() 	{
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() 	{
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}

}
