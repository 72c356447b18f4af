/*
 * Supplies the layout for FragmentSettingEquipment and binds its view fields through the
 * AndroidAnnotations view-change notifier. onCreateView inflates the view, and onViewCreated fires
 * the notifier. onViewChanged then looks up each view, wires the save button and calls setupViews,
 * so setupViews always runs on bound fields.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentSettingEquipment_
        extends FragmentSettingEquipment
        implements HasViews, OnViewChangedListener {

    private View rootView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, so this fragment registers as a
        // listener on its own notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null once onDestroyView has cleared rootView_, so lookups never reach a view
        // that is gone.
        return (rootView_ == null) ? null : rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass supplies no view; the view is not attached
        // to the container because the fragment manager adds it.
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_settings_sports_equipments, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        rootView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        therebandCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.therebandCheckbox));
        dumbbellLO = ((LinearLayout) hasViews.internalFindViewById(R.id.dumbellLO));
        therebandLO = ((LinearLayout) hasViews.internalFindViewById(R.id.therebandLO));
        sportEquipmentMainCopy = ((TextView) hasViews.internalFindViewById(R.id.sportEquipmentMainCopy));
        kettlebellLO = ((LinearLayout) hasViews.internalFindViewById(R.id.kettlebellLO));
        kettlebellCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.kettlebellCheckbox));
        dumbellCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.dumbellCheckbox));
        saveButton = ((Button) hasViews.internalFindViewById(R.id.saveButton));
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveButton();
                }
            });
        }
        // Runs on every view creation, so coming back to this fragment fetches the settings again.
        setupViews();
    }

}
