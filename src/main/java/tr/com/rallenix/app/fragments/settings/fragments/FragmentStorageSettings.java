/*
 * Holds the storage-location views and moves the highlight between the SD card and device storage
 * entries, saving each choice as the storage type preference. formatBytes turns a byte count into
 * a short readable size used in the subclass's descriptions.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.AppPreferences;

public class FragmentStorageSettings extends Fragment
{

    /**
     * These package-private fields are assigned by the subclass once the view exists; they are
     * null before then, and the select methods use them without checks.
     */
    TextView deviceStorageDescription;

    ImageView deviceStorageCheck;

    TextView sdCardTitle;

    TextView deviceStorageTitle;

    TextView sdCardDescription;

    ImageView sdCardCheck;

    /**
     * Divides by the largest power of 1024 not above the value: 1536 gives digitGroups 1 and 1.5,
     * printed as "1.5 KB", while 1023 gives "1,023 B". Zero or negative input returns "0" with no
     * unit. The units table covers only digitGroups 0 to 4.
     */
    public static String formatBytes(long bytes) {
        if (bytes <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public final void selectSdCard()
    {
        // Requires an attached activity for the color lookups. The chosen entry gets the selected
        // colors and a visible check; the other entry gets the unselected colors and an INVISIBLE
        // check, which still keeps its space.
        sdCardTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
        sdCardDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
        sdCardCheck.setVisibility(View.VISIBLE);

        deviceStorageTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
        deviceStorageDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
        deviceStorageCheck.setVisibility(View.INVISIBLE);

        // 1: SD card
        AppPreferences.getInstance().setStorageType(getActivity(), 1);
    }

    public final void selectDeviceStorage()
    {
        deviceStorageTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
        deviceStorageDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
        deviceStorageCheck.setVisibility(View.VISIBLE);

        sdCardTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
        sdCardDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
        sdCardCheck.setVisibility(View.INVISIBLE);

        // 0: device storage
        AppPreferences.getInstance().setStorageType(getActivity(), 0);
    }
}
