/*
 * Subclasses FragmentProfile to fill its widget fields and the profile image click handler once
 * the layout exists. onCreate registers this object as a listener on its own
 * OnViewChangedNotifier. onCreateView keeps the root view. onViewCreated fires the notifier, so
 * onViewChanged looks up each widget through internalFindViewById against that root, then calls
 * loadProfile. onDestroyView clears the root so later lookups return null.
 */
package tr.com.rallenix.app.fragments.profile.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.ViewPagerforScrollView;
import tr.com.rallenix.app.view.FragmentMenuUserInfoItemView;

public final class FragmentProfile_
	extends FragmentProfile
	implements HasViews, OnViewChangedListener
{

	private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
	private View rootView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Swaps in this fragment's notifier so the registration on the next line attaches to it;
		// the earlier notifier is put back once super.onCreate returns.
		OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousHelper);
	}

	@Override
	public final <T extends View> T internalFindViewById(int i) {
		// Before onCreateView or after onDestroyView there is no root, so lookups yield null
		// instead of throwing.
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(i);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view returned by the superclass wins; fragment_profile is inflated only as a fallback,
		// without attaching it to the container.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_profile, container, false);
		}
		return rootView;
	}

	@Override
	public final void onDestroyView() {
		// Cleared before the superclass call so no lookup can reach widgets of the destroyed view.
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after the superclass has handled the view, and calls back into onViewChanged with
		// this fragment as the view source.
		annotationHelper.notifyViewChanged(this);
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		subtitleText = ((TextView) hasViews.internalFindViewById(R.id.dailyGoalProgressTextView));
		pointsText = ((TextView) hasViews.internalFindViewById(R.id.headerPointsTextView));
		percentText = ((TextView) hasViews.internalFindViewById(R.id.progressTextView));
		progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressSeekBar));
		tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.profileTabs));
		userInfoView = ((FragmentMenuUserInfoItemView) hasViews.internalFindViewById(R.id.userInfoView));
		viewPager = ((ViewPagerforScrollView) hasViews.internalFindViewById(R.id.viewPager));
		nameText = ((TextView) hasViews.internalFindViewById(R.id.headerNameTextView));
		// If the layout has no userInfoView, no click handler is set, but loadProfile still runs.
		if (userInfoView != null) {
			userInfoView.setOnClickListener(new View.OnClickListener() {


				@Override
				public final void onClick(View view) {
					FragmentProfile_.this.changeProfileImage();
				}

			});
		}
		// Called last, after every field above is assigned, and again on each recreation of the
		// view.
		loadProfile();
	}

}
