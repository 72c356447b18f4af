/*
 * Feeds a RecyclerView one row per ComposerInput, using view type 2 and a placeholder layout for
 * EmptyInput entries and type 1 with an icon layout for all others. It tracks one selected input,
 * and binding marks an icon selected when its unique identifier matches that input's. selectInput
 * tells the affected fragments about the change before updating the selection, rebinding every row
 * and informing the InputSelectionListener.
 */
package com.renriro.composer.input.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renriro.composer.R;
import com.renriro.composer.input.ComposerInput;
import com.renriro.composer.input.InputFragment;
import com.renriro.composer.input.empty.EmptyInput;

import java.util.ArrayList;
import java.util.List;

public final class InputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The initial empty list is replaced in the constructor by the caller's list reference, not a
     * copy, so later changes to that list appear after a notify call.
     */
    private List<ComposerInput> inputs = new ArrayList<>();
    private ComposerInput selectedInput;

    private final IconClickListener iconClickListener;
    private final LayoutInflater inflater;
    private final InputSelectionListener selectionListener;
    private final FragmentManager fragmentManager;

    public InputAdapter(LayoutInflater inflater,
                        List<ComposerInput> composerInputs,
                        InputSelectionListener selectionListener,
                        IconClickListener iconClickListener,
                        FragmentManager fragmentManager) {
        this.inputs = composerInputs;
        this.selectionListener = selectionListener;
        this.inflater = inflater;
        this.iconClickListener = iconClickListener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemViewType(int position) {
        ComposerInput entry = inputs.get(position);
        // For the list [A, EmptyInput, B], the view types are 1, 2 and 1.
        return (entry instanceof EmptyInput) ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = viewType == 2 ? R.layout.intercom_composer_empty_view_layout
                : R.layout.intercom_composer_input_icon_view_layout;

        View inputIconView = inflater.inflate(layoutRes, parent, false);

        return (viewType == 2) ? new EmptyViewHolder(inputIconView)
                : new IconViewHolder(inputIconView, iconClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComposerInput input = inputs.get(position);

        // Placeholder rows need no binding.
        if (holder instanceof IconViewHolder) {
            IconViewHolder iconHolder = (IconViewHolder) holder;

            // Compared by identifier, so a different object with the same identifier also shows as
            // selected. With no selection, no icon is selected.
            boolean isSelected = selectedInput != null
                    && input.getUniqueIdentifier().equals(selectedInput.getUniqueIdentifier());

            iconHolder.iconView.setImageDrawable(input.getIconDrawable(iconHolder.iconView.getContext()));
            iconHolder.iconView.setSelected(isSelected);
        }
    }

    @Override
    public int getItemCount() {
        return inputs.size();
    }

    public ComposerInput getSelectedInput() {
        return selectedInput;
    }

    /**
     * Returns true only when the input is in the list and is not already the selected object. An
     * input missing from the list changes nothing and returns false.
     */
    public boolean selectInput(ComposerInput composerInput, boolean scrollList, boolean userSelected) {
        boolean changed = false;
        int newSelection = inputs.indexOf(composerInput);
        if (newSelection != -1) {
            // This is a reference check, unlike the identifier match used when binding. Choosing
            // the current selection again only calls onInputReselected and returns false without
            // notifying.
            if (composerInput == selectedInput) {
                InputFragment inputFragment = composerInput.findFragment(fragmentManager);
                if (inputFragment != null) {
                    inputFragment.onInputReselected();
                }
            } else {
                if (selectedInput != null) {
                    // The old fragment is told about deselection before the new one is told about
                    // selection.
                    InputFragment oldInputFragment = selectedInput.findFragment(fragmentManager);
                    if (oldInputFragment != null) {
                        oldInputFragment.onInputDeselected();
                    }
                }

                InputFragment newInputFragment = composerInput.findFragment(fragmentManager);
                if (newInputFragment != null) {
                    newInputFragment.onInputSelected();
                }
            }

            if (composerInput != selectedInput) {
                selectedInput = composerInput;
                // Rebinds every row, so the old and new icons both update their selected state.
                notifyDataSetChanged();
                selectionListener.onInputSelected(composerInput, inputs.indexOf(composerInput),
                        scrollList, userSelected);
                changed = true;
            }
        }
        return changed;
    }

    public void clearSelection() {
        // This clears the selection without any fragment callbacks or listener call.
        selectedInput = null;
        notifyDataSetChanged();
    }
}
