/*
 * Editing screen that lets the user leave the editor or switch to preview. onCreate fills editInfo
 * and editorModule only when Optimizely has started and finishes otherwise, and both button
 * handlers return at once while either is null. The preview button sets PREVIEW mode and reloads
 * experiments. When loading completes, it finishes this activity and then enters preview mode
 * through the module's PreviewManager.
 */
package com.optimizely;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.optimizely.data.EditInfo;
import com.optimizely.data.EditInfoFactory;
import com.optimizely.editor.PreviewManager;
import com.optimizely.editor.Resources2;

public class EditInfoActivity extends OptlyActivity {

    Optimizely optimizely;
    EditInfo editInfo;
    OptimizelyEditorModule editorModule;

    public EditInfoActivity() {
        optimizely = Optimizely.getInstance();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Resources2.Layouts.activity_edit_info);

        //get information
        if (optimizely.isStarted()) {
            editInfo = EditInfoFactory.create(this);
            editorModule = (OptimizelyEditorModule)optimizely.editorModule;
        }
        else finish();

        // This runs even in the not-started branch, because finish() does not end onCreate.
        // getActionBar can return null when the window has no action bar.
        ActionBar ab = getActionBar();
        if (ab != null)
            ab.setTitle(Resources2.Strings.edit_info_ab_title);
    }

    public void onExitButtonClick(View v) {
        if (editInfo == null || editorModule == null)
            return;
        PreviewManager previewManager = editorModule.getPreviewManager();
        previewManager.enterNormalMode();
    }

    public void onPreviewButtonClick(final View v) {
        if (editInfo == null || editorModule == null)
            return;
        optimizely.mode = OptimizelyMode.PREVIEW;
        optimizely.experimentManager.loadExperiments(new ExperimentsLoadedListener() {
            @Override
            public void onComplete() {
                finish();

                // Posted on the tapped view with a 50 ms delay, so the switch to preview runs
                // after this callback returns and after finish() has been requested.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreviewManager previewManager = editorModule.getPreviewManager();
                        previewManager.enterPreviewMode();
                    }
                }, 50);
            }
        });
    }

}
