/*
 * Settings screen for choosing between English and Turkish. afterViews loads the web service and
 * the saved user, marks the current language from the user's culture and hides the activity's
 * logout icon. A tap on either option changes the highlight right away. updateUserLanguage then
 * applies the locale to the activity, sets the user's culture and sends it to the server. On
 * success, updateCallback saves the user and recreates the activity; on failure it only hides the
 * progress hud. onStart and onStop report the lifecycle to the New Relic state monitor.
 */
package module.settings.fragment;

import android.app.Fragment;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import java.util.Locale;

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
@EFragment(R.layout.fragment_settings_choose_language)
public class FragmentLanguageSettings extends Fragment implements TraceFieldInterface {

	@ViewById
	TextView chooseLanguageEnglishTextView, chooseLanguageTurkishTextView;

	/**
	 * These three are set in afterViews, and the click handlers and the callback assume they are
	 * non-null.
	 */
	private IWebServiceQueries webService;
	private String requestHeader;
	private User user;

	@AfterViews
	public void afterViews() {
		webService = WebServiceHelper.getWebService(getActivity());
		user = User.getSavedUser(getActivity());
		Fonts.setBookFont(getActivity(), chooseLanguageEnglishTextView);
		Fonts.setBookFont(getActivity(), chooseLanguageTurkishTextView);

		// Any culture other than "en-US" or "en", case ignored, marks Turkish as selected. A null
		// culture throws here.
		if (user.getCulture().compareToIgnoreCase("en-US") == 0 || user.getCulture().compareToIgnoreCase("en") == 0) {
			chooseLanguageEnglishTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
			chooseLanguageEnglishTextView.setTextColor(getResources().getColor(R.color.personal_language_choose));
		} else {
			chooseLanguageTurkishTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
			chooseLanguageTurkishTextView.setTextColor(getResources().getColor(R.color.personal_language_choose));
		}
		// logoutImageView lives in the host activity's layout, not in this fragment's; if the
		// activity has no such view, findViewById returns null and this call throws.
		getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);
	}

	/**
	 * The highlight changes before updateUserLanguage checks connectivity, so it changes even when
	 * no request is sent.
	 */
	@Click(R.id.chooseLanguageEnglishTextView)
	public void chooseEnglish() {

		chooseLanguageTurkishTextView.setTextColor(getResources().getColor(R.color.personel_settings_update));
		chooseLanguageEnglishTextView.setTextColor(getResources().getColor(R.color.personal_language_choose));

		chooseLanguageEnglishTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
		chooseLanguageTurkishTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		Locale mLocale = new Locale("en");
		updateUserLanguage(mLocale);

	}

	/**
	 * Same steps as chooseEnglish with the two labels swapped and the locale "tr".
	 */
	@Click(R.id.chooseLanguageTurkishTextView)
	public void chooseTurish() {

		chooseLanguageEnglishTextView.setTextColor(getResources().getColor(R.color.personel_settings_update));
		chooseLanguageTurkishTextView.setTextColor(getResources().getColor(R.color.personal_language_choose));

		chooseLanguageTurkishTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
		chooseLanguageEnglishTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		Locale mLocale = new Locale("tr");
		updateUserLanguage(mLocale);

	}

	void updateUserLanguage(Locale mLocale) {

		if (Utils.isInternetConnection(getActivity())) {

			// Locale("en").toString() gives "en" and Locale("tr") gives "tr"; that string is
			// stored as the culture and sent to the server.
			String lang = mLocale.toString();
			((ActivityMain) getActivity()).language(new Configuration(), mLocale);
			// The activity locale and the in-memory user change before the request; a failed
			// request leaves these changes in place but does not save the user.
			user.setCulture(lang);

			// Built on every call from the shared Bearer instance.
			requestHeader = "Bearer " + Bearer.getInstance().getBearer();
			webService.setUserLanduage(requestHeader, lang, updateCallback);
			((ActivityMain) getActivity()).showHud();
		}
		else
		{
			FitwellPopupDialogManager.showPopupNoInternet(getActivity());
		}

	}

	/**
	 * Runs after the request finishes; by then the fragment may be detached and getActivity()
	 * null, so both paths check it first.
	 */
	Callback<Object> updateCallback = new Callback<Object>() {

		@Override
		public void success(Object result, Response response) {
			if (getActivity() != null) {
				// The user is saved only here, after the server has accepted the new culture.
				user.saveUser(getActivity());

				// runOnUiThread makes the activity calls run on the UI thread, whichever thread
				// delivered the callback.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((ActivityMain) getActivity()).recreateActivity();
						((ActivityMain) getActivity()).hideHud();
					}
				});
			}
		}

		@Override
		public void failure(RetrofitError retrofitError) {
			if (getActivity() != null)
				((ActivityMain) getActivity()).hideHud();

		}
	};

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
