/*
 * ToggleButton with empty on and off labels that plays a frame animation as its background on each
 * setChecked call.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import tr.com.rallenix.app.R;

public class SettingsToggle extends ToggleButton
{


    private Context context;


    public SettingsToggle(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Clearing both labels leaves the background as the only visible sign of the state.
        clearLabels();
    }

    public SettingsToggle(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        clearLabels();
    }

    private void clearLabels(){
        setTextOn("");
        setTextOff("");
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        if(checked)
        {
            AnimationDrawable d = (AnimationDrawable) getResources().getDrawable(R.drawable.toggle_off_on);
            setBackgroundDrawable(d);
            d.start();
        }
        else
        {
            AnimationDrawable d = (AnimationDrawable) getResources().getDrawable(R.drawable.toggle_on_off);
            setBackgroundDrawable(d);
            d.start();
        }
    }
}
