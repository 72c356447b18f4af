/*
 * A fragment base for the Facebook invite screen whose view fields stay null until the subclass
 * InviteFbFriends_ looks up the views and assigns them.
 */
package tr.com.rallenix.app.fragments.invitefriends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

public class InviteFbFriends extends Fragment {
	TextView facebookTextView1, facebookTextView2, facebookTextView4,
			inviteButton;
	VideoView fbInviteVideoView;
	ImageView videoImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
