/*
 * Binds the language labels once the layout exists, then shows the current choice. onCreate
 * registers this object with its own notifier. onCreateView inflates the language layout when the
 * superclass gives no view. onViewCreated fires the notifier, which calls onViewChanged to find
 * both labels, connect their clicks to selectEnglish and selectTurkish, and call refreshView.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentLanguageSettings_ extends FragmentLanguageSettings implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public FragmentLanguageSettings_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The holder is current only during super.onCreate, so the registration lands in this
        // fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(this.holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null outside the view's lifetime, from before onCreateView until onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view from the superclass takes priority; the layout is inflated only as a fallback.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null)
        {
            this.rootView = inflater.inflate(R.layout.fragment_settings_choose_language, container, false);
        }

        return this.rootView;
    }

    public void onDestroyView()
    {
        // Cleared so that no view lookups reach a destroyed layout.
        this.rootView = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so base setup is complete before the labels are bound.
        this.holder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        this.turkishText = (TextView) hasViews.internalFindViewById(R.id.chooseLanguageTurkishTextView);
        this.englishText = (TextView) hasViews.internalFindViewById(R.id.chooseLanguageEnglishTextView);
        // A label that is not found gets no click handler; a tap on the label already chosen still
        // sends a request.
        if (englishText != null)
        {
            englishText.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    FragmentLanguageSettings_.this.selectEnglish();
                }
            });
        }

        if (turkishText != null)
        {
            turkishText.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    FragmentLanguageSettings_.this.selectTurkish();
                }
            });
        }

        // Called last, after both labels are assigned, since refreshView styles both.
        this.refreshView();
    }
}
