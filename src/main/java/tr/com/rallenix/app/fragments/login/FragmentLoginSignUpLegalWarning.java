/*
 * Base fragment for the sign-up legal warning, holding its widgets and offer details that its
 * generated subclass fills in.
 */
package tr.com.rallenix.app.fragments.login;

import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

public class FragmentLoginSignUpLegalWarning extends Fragment {
    Button agreeButton;
    TextView legalTextView;
    /**
     * The default values stand until onViewChanged reads the fragment arguments.
     */
    boolean hasOffer = false;
    String purchaseTypeCode = "";
}
