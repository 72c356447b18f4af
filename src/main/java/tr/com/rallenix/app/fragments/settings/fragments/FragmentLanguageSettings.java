/*
 * Lets the user pick Turkish or English. refreshView loads the saved profile and marks the label
 * matching its culture with a check icon and a highlight color. Choosing a language restyles both
 * labels, applies the locale to the activity at once and sends the new culture to the server. On
 * success, the returned profile is saved and the activity restarts from its own intent. On
 * failure, the previous locale is restored and the labels are redrawn from the saved profile.
 * previousLocale carries the old locale from changeLanguage to that failure path.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.CultureRequest;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

public class FragmentLanguageSettings extends Fragment
{
    private Context context;
    private IWebServiceQueries webService;
    private UserProfile profile;
    private String token;
    /**
     * Set just before the locale changes and read only by the failure path to undo it.
     */
    private Locale previousLocale;

    TextView turkishText;

    TextView englishText;

    public void refreshView()
    {
        if (getActivity() != null)
        {
            context = getActivity();
            webService = WebServiceClient.createWebService(getActivity());
            // The saved user supplies the culture that decides which label is highlighted.
            profile = UserProfile.loadSavedUser(context);

            //set text styles
            FontUtils.setFont(context, englishText);
            FontUtils.setFont(context, turkishText);

            // Only "en-US", in any letter case, highlights English; any other value, such as
            // "tr-TR", highlights Turkish.
            if (profile.getCulture().compareToIgnoreCase("en-US") == 0)
            {
                // The check icon goes in the right-hand slot; a 0 leaves the other slots empty.
                englishText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
                englishText.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
            }
            else
            {
                turkishText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
                turkishText.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
            }

            // Looks the view up in the activity layout, not in this fragment's layout, and hides
            // it.
            getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);
        }
    }

    /**
     * Marks English as chosen and clears Turkish's icon, then passes the locale to changeLanguage.
     */
    public void selectEnglish()
    {
        turkishText.setTextColor(ContextCompat.getColor(context, R.color.personel_settings_update));
        englishText.setTextColor(ContextCompat.getColor(context, R.color.personal_language_choose));
        englishText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
        turkishText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // A language-only locale, whose toString is "en"; that string is the culture sent to the
        // server.
        Locale myLocale = new Locale("en");
        changeLanguage(myLocale);
    }

    public void selectTurkish()
    {
        englishText.setTextColor(ContextCompat.getColor(context, R.color.personel_settings_update));
        turkishText.setTextColor(ContextCompat.getColor(context, R.color.personal_language_choose));
        turkishText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
        englishText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        Locale myLocale = new Locale("tr");
        changeLanguage(myLocale);
    }

    private void changeLanguage(Locale locale)
    {
        // When offline, only an alert is shown: nothing is sent and previousLocale keeps its
        // earlier value.
        if (GeneralUtils.isInternetAvailable(context))
        {
            final String selected = locale.toString();

            ActivityMain context = (ActivityMain) this.context;

            Configuration config = new Configuration();
            // Captured before setLocale so that the failure callback can revert to it.
            previousLocale = context.getResources().getConfiguration().locale;
            // Applied before the server confirms; a failed request undoes it.
            context.setLocale(locale);

            profile.setCulture(selected);

            CultureRequest request = new CultureRequest();
            request.setCulture(selected);

            token = "Bearer " + BearerStore.getInstance().getBearerId();
            // The reply is handled by languageCallback, which hides the progress shown next.
            webService.setUserLanduage(token, request, languageCallback);
            context.showProgress();
        }
        else
        {
            ((ActivityMain) this.context).showAlert(getString(R.string.alert_no_internet_connection_title), null);
        }
    }

    Callback<UserProfile> languageCallback = new Callback<UserProfile>()
    {
        @Override
        public void success(UserProfile profile, Response arg1)
        {
            if (getActivity() != null)
            {
                // Saved before the restart, so refreshView after the restart highlights the new
                // culture.
                profile.saveUser(getActivity());
                final ActivityMain context = (ActivityMain) getActivity();
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Restarts the activity with the same intent so that every screen reloads
                        // under the new locale.
                        Intent refresh = context.getIntent();
                        context.finish();
                        context.startActivity(refresh);
                        context.hideProgress();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError arg0)
        {
            if (getActivity() != null)
            {
                final ActivityMain activity = (ActivityMain) getActivity();
                activity.hideProgress();
                // Views and the alert change on the main thread only.
                activity.runOnUiThread(() -> {
                    if (previousLocale != null)
                    {
                        activity.setLocale(previousLocale);
                    }
                    // Both labels are reset to the unselected look first, because refreshView only
                    // adds a highlight and never removes one.
                    englishText.setTextColor(ContextCompat.getColor(activity, R.color.personel_settings_update));
                    turkishText.setTextColor(ContextCompat.getColor(activity, R.color.personel_settings_update));
                    englishText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    turkishText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // Reloads the saved profile and highlights its culture again.
                    refreshView();
                    // The no-connection title is shown for any server failure.
                    activity.showAlert(activity.getString(R.string.alert_no_internet_connection_title), null);
                });
            }
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        if (getActivity() != null)
        {
            // Refreshes the context when the fragment resumes, so selectEnglish and selectTurkish
            // use the current activity.
            this.context = getActivity();
        }
    }
}
