/*
 * Base fragment for the sign-up terms screen; its two text views are bound by the generated
 * subclass.
 */
package tr.com.rallenix.app.fragments.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

public class FragmentLoginSignUpTerms extends Fragment {
    TextView termsTextView;
    TextView privacyPolicyTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
