/*
 * Binds the storage settings views into FragmentStorageSettings, gives the two storage entries
 * click actions, and fills in free and used space for each location. onCreate registers this
 * fragment on its own notifier, and onViewCreated fires it. onViewChanged then looks up the views
 * against the root kept from onCreateView, applies fonts, reads StatFs for the data directory and
 * for the path stored in preferences, and highlights the entry that matches the saved storage
 * type.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.service.DownloadService;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public final class FragmentStorageSettings_
        extends FragmentStorageSettings
        implements HasViews, OnViewChangedListener
{

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only while the base class runs onCreate; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // fragment_settings_storage is inflated only when the base class supplies no view.
            rootView = inflater.inflate(R.layout.fragment_settings_storage, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before teardown so that later lookups return null.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the base class's onViewCreated, so that method still sees null
        // fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and the font, text and color calls below use these
        // fields without checks.
        sdCardDescription = (TextView) hasViews.internalFindViewById(R.id.chooseSDCardExpTextView);
        deviceStorageCheck = (ImageView) hasViews.internalFindViewById(R.id.chooseDeviceStorageImageView);
        sdCardCheck = (ImageView) hasViews.internalFindViewById(R.id.chooseSDCardImageView);
        deviceStorageDescription = (TextView) hasViews.internalFindViewById(R.id.chooseDeviceStorageExpTextView);
        deviceStorageTitle = (TextView) hasViews.internalFindViewById(R.id.chooseDeviceStorageTextView);
        sdCardTitle = (TextView) hasViews.internalFindViewById(R.id.chooseSDCardTextView);

        // The clickable containers are looked up into locals only and are not kept in fields.
        View view_chooseSDCard = hasViews.internalFindViewById(R.id.chooseSDCard);
        if (view_chooseSDCard != null) {
            view_chooseSDCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls showProgress on the host before passing the move message to the
                    // service through sendToActionService with a null second argument. No
                    // highlight or preference changes here.
                    if (FragmentStorageSettings_.this.getActivity() != null) {
                        ((ActivityMain) FragmentStorageSettings_.this.getActivity()).showProgress();
                        ((ActivityMain) FragmentStorageSettings_.this.getActivity()).sendToActionService(DownloadService.MSG_MOVE_TO_INTERNAL, null);
                    }
                }
            });
        }
        View view_chooseDeviceStorage = hasViews.internalFindViewById(R.id.chooseDeviceStorage);
        if (view_chooseDeviceStorage != null) {
            view_chooseDeviceStorage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FragmentStorageSettings_.this.getActivity() != null) {
                        ((ActivityMain) FragmentStorageSettings_.this.getActivity()).showProgress();
                        ((ActivityMain) FragmentStorageSettings_.this.getActivity()).sendToActionService(DownloadService.MSG_MOVE_TO_EXTERNAL, null);
                    }
                }
            });
        }

        FontUtils.applyFont(getActivity(), deviceStorageTitle);
        FontUtils.applyFont(getActivity(), deviceStorageDescription);
        FontUtils.applyFont(getActivity(), sdCardTitle);
        FontUtils.applyFont(getActivity(), sdCardDescription);

        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        // StatFs's long getters exist from API 18 onward, so on older devices both values are 0
        // and formatBytes prints "0". Example: 4096-byte blocks with 262144 available give
        // 1073741824 bytes, shown as "1 GB".
        long blockSize = Build.VERSION.SDK_INT >= 18 ? stat.getBlockSizeLong() : 0;
        long availableBlocks = Build.VERSION.SDK_INT >= 18 ? stat.getAvailableBlocksLong() : 0;
        long availableSize = availableBlocks * blockSize;
        // Any [availableSize] token in the resource is replaced with the formatted free space; the
        // [usedSize] token is filled further down.
        String storage = getString(R.string.fragment_settings_storage_preference_device_sdcard_info).replace("[availableSize]", formatBytes(availableSize));

        path = Environment.getDataDirectory().getPath();
        stat = new StatFs(path);
        blockSize = Build.VERSION.SDK_INT >= 18 ? stat.getBlockSizeLong() : 0;
        long totalBlocks = Build.VERSION.SDK_INT >= 18 ? stat.getBlockCountLong() : 0;
        // Used space is total bytes minus the free figure computed above; below API 18 it comes to
        // 0 - 0 = 0.
        long usedSize = (blockSize * totalBlocks) - availableSize;
        storage = storage.replace("[usedSize]", formatBytes(usedSize));
        // The device text is set before the try block, so it is filled even when the preference
        // path fails.
        deviceStorageDescription.setText(storage);

        // The path comes from preferences and may not exist. StatFs throws IllegalArgumentException
        // for a path it cannot stat, and the SD card text then keeps its layout state.
        try {
            path = AppPreferences.getInstance().getStorageTypePS(getActivity());
            // Passing the path through File normalizes the string, for example by dropping a
            // trailing separator, before StatFs reads it.
            path = new File(path).getPath();
            stat = new StatFs(path);
            blockSize = Build.VERSION.SDK_INT >= 18 ? stat.getBlockSizeLong() : 0;
            availableBlocks = Build.VERSION.SDK_INT >= 18 ? stat.getAvailableBlocksLong() : 0;
            availableSize = availableBlocks * blockSize;
            // The SD card description uses the same resource as the device description, so the two
            // differ only in their numbers.
            storage = getString(R.string.fragment_settings_storage_preference_device_sdcard_info);
            storage = storage.replace("[availableSize]", formatBytes(availableSize));

            path = AppPreferences.getInstance().getStorageTypePS(getActivity());
            path = new File(path).getPath();
            stat = new StatFs(path);
            blockSize = Build.VERSION.SDK_INT >= 18 ? stat.getBlockSizeLong() : 0;
            totalBlocks = Build.VERSION.SDK_INT >= 18 ? stat.getBlockCountLong() : 0;
            usedSize = (blockSize * totalBlocks) - availableSize;
            storage = storage.replace("[usedSize]", formatBytes(usedSize));
            // Reached only when both StatFs calls succeed; otherwise the catch leaves this text
            // unchanged.
            sdCardDescription.setText(storage);
        } catch (IllegalArgumentException e) {
            // Path cannot be read; the SD card description stays as laid out.
        }

        // Without an attached activity, neither the highlight nor the activity's views are
        // changed.
        if (getActivity() != null) {
            // 0: device storage, 1: SD card
            int type = AppPreferences.getInstance().getStorageType(getActivity());
            // Only the saved entry is styled here, and the other keeps its layout colors and check
            // state. A value other than 0 or 1 styles neither entry.
            if (type == 0) {
                deviceStorageTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                deviceStorageDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                deviceStorageCheck.setVisibility(View.VISIBLE);
            }
            else if (type == 1) {
                sdCardTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                sdCardDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                sdCardCheck.setVisibility(View.VISIBLE);
            }

            // Hides logoutImageView in the host activity's layout and calls the host's
            // hideNotification.
            getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);
            ((ActivityMain) getActivity()).hideNotification();
        }
    }

}
