/*
 * Starts the analysis flow. onCreate builds the bearer header and the web service client.
 * loadAnalysis applies fonts, starts an asynchronous analysis request and shows progress.
 * analysisCallback stores the returned HealthProfile, or resets it and shows an error on failure.
 * openFirstStep bundles whatever analysisResult holds at that moment and opens
 * FragmentAnalysisFirst_, so pressing start before the response arrives passes the initial empty
 * profile.
 */
package tr.com.rallenix.app.fragments.analysis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.HealthProfile;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentAnalysisMain
    extends Fragment {

    TextView headerTextView;

    TextView mainTextView;

    TextView secondTextView;

    private IWebServiceQueries service;

    private String bearerToken;

    /**
     * Starts as an empty profile, so openFirstStep has a value to bundle before the request
     * completes.
     */
    private HealthProfile analysisResult = new HealthProfile();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called only for its effect before reading the static bearer id; the returned instance is
        // not kept.
        BearerStore.getInstance();
        // Sent as the authorization value on the analysis request, in the form "Bearer " followed
        // by the stored id.
        bearerToken = "Bearer " + BearerStore.getBearerId();
        service = WebServiceClient.createWebService(getActivity());

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackScreen("Analysis Start");
            ((ActivityMain) getActivity()).trackEventName("Analysis Start");
        }
    }

    void loadAnalysis() {
        FontUtils.applyTextFont(getActivity(), headerTextView);
        FontUtils.applyTextFont(getActivity(), mainTextView);
        FontUtils.applyTextFont(getActivity(), secondTextView);

        // The request runs asynchronously; the progress indicator shown below is hidden again by
        // either callback branch.
        service.getRallenixAnalysis(bearerToken, analysisCallback);
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).showProgress();

            ((ActivityMain) getActivity()).hideNotification();
        }
    }

    void openFirstStep() {

        if(getActivity() != null) {
            ((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Submit", "Continue");
        }

        Bundle bundle = new Bundle();

        // The next fragment must read the profile under this same key.
        bundle.putSerializable("rallenixAnalysisBundle", analysisResult);

        FragmentAnalysisFirst_ fragmentAnalysisSecond = new FragmentAnalysisFirst_();

        ((ActivityMain) getActivity()).showFragmentWithTitleRes(fragmentAnalysisSecond, bundle, R.string.fragment_analysis_second_action_bar_label);
    }

    Callback<HealthProfile> analysisCallback = new Callback<HealthProfile>() {
        @Override
        public void success(HealthProfile analysisResult, Response response) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
            }
            // The qualified name is needed because the success parameter shadows the field.
            FragmentAnalysisMain.this.analysisResult = analysisResult;
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                // dismiss loading dialog
                ((ActivityMain) getActivity()).hideProgress();
                ((ActivityMain) getActivity()).showSnackbar(getString(R.string.dialog_generic_error_message), null);
            }
            // Here no parameter shadows the field, so this resets the stored result to an empty
            // profile after a failed request.
            analysisResult = new HealthProfile();
        }
    };


}
