/*
 * Shows the Facebook invite screen: it inflates the layout, binds the views, wires the invite
 * button to the host activity and either loops a bundled video or shows a still image. In onCreate
 * it swaps in its own notifier and registers itself, then restores the previous notifier. The view
 * lookups happen later, in onViewCreated, when the notifier calls onViewChanged with this fragment
 * as finder. Each lookup searches rootView, and each cast of getActivity assumes the host is
 * ActivityMain.
 */
package tr.com.rallenix.app.fragments.invitefriends;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public final class InviteFbFriends_ extends InviteFbFriends implements
		HasViews, OnViewChangedListener {
	private View rootView;
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	@Override
	public final void onCreate(Bundle arg0) {
		// Making viewInjector current around super.onCreate makes the registration below land on
		// this fragment's own notifier; the previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(arg0);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);

	}

	@Override
	public final <T extends View> T internalFindViewById(int id) {
		// Gives null before onCreateView and after onDestroyView, so any binding then leaves the
		// fields null.
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view from the superclass takes priority, but Fragment's default returns null, so the
		// layout is normally inflated here with attachToRoot false so the container attaches it.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.invite_facebook_friends,
					container, false);
		}

		return rootView;
	}

	@Override
	public final void onDestroyView() {
		// Clearing the root first stops later lookups from reaching the destroyed view hierarchy.
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding waits until here because lookups need rootView, which is set only once
		// onCreateView returns.
		viewInjector.notifyViewChanged((HasViews) this);
	}

	@Override
	public final void onViewChanged(HasViews finder) {
		facebookTextView1 = (TextView) finder.internalFindViewById(R.id.facebookTextView1);
		facebookTextView4 = (TextView) finder.internalFindViewById(R.id.facebookTextView4);
		facebookTextView2 = (TextView) finder.internalFindViewById(R.id.facebookTextView2);
		videoImage = (ImageView) finder.internalFindViewById(R.id.videoImage);
		inviteButton = (TextView) finder.internalFindViewById(R.id.inviteButton);
		fbInviteVideoView = (VideoView) finder
				.internalFindViewById(R.id.fbInviteVideoView);
		if (inviteButton != null) {
			inviteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A click can arrive after the fragment is detached, when getActivity is null.
					if (getActivity() != null) {
						((ActivityMain) getActivity()).inviteFriends();
					}
				}
			});
		}
		// Fonts, hiding of the notification and bottom bar and video setup all need the activity;
		// when it is null none of this runs.
		if (getActivity() != null) {
			FontUtils.applyFont(getActivity(), this.facebookTextView1);
			FontUtils.applyFont(getActivity(), this.facebookTextView2);
			FontUtils.applyFont(getActivity(), this.facebookTextView4);
			FontUtils.applyFont(getActivity(), this.inviteButton);
			((ActivityMain) getActivity()).hideNotification();
			((ActivityMain) getActivity()).hideBottomBar();
			// The image starts hidden and appears only when the video is skipped or fails.
			videoImage.setVisibility(View.GONE);
			AppPreferences.getInstance();
			// The video is set up only when AppPreferences.getTotalRam returns true; otherwise the
			// image replaces it.
			if (AppPreferences.getTotalRam(getActivity())) {
				Uri uri = Uri.parse("android.resource://"
						+ getActivity().getPackageName() + "/"
						+ R.raw.invite_video);
				fbInviteVideoView.setVideoURI(uri);
				fbInviteVideoView
						.setOnPreparedListener(new OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer arg0) {
								// Playback starts only once the player is prepared, and looping
								// makes it repeat.
								fbInviteVideoView.start();
								arg0.setLooping(true);
							}
						});
				fbInviteVideoView
						.setOnErrorListener(new OnErrorListener() {

							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								if (getActivity() != null) {
									// The visibility swap is posted to the UI thread, and is
									// skipped if the fragment has been detached.
									getActivity().runOnUiThread(new Runnable() {

										@Override
										public void run() {
											videoImage.setVisibility(View.VISIBLE);
											fbInviteVideoView
													.setVisibility(View.GONE);

										}
									});

								}
								// Returning true marks the error as handled, so VideoView shows
								// no alert of its own over the image.
								return true;
							}
						});
			} else {
				videoImage.setVisibility(View.VISIBLE);
				fbInviteVideoView.setVisibility(View.GONE);
			}
		}
	}
}
