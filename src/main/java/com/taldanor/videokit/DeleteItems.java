package com.taldanor.videokit;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.media.common.util.Logger;
import com.taldanor.R;

/**
 * Activity for confirming the deletion of one or more items.
 */
public class DeleteItems extends Activity {

    /**
     * Text describing the items we are going to delete.
     */
    private TextView descriptionView;


    /**
     * Button that confirms the deletion.
     */
    private Button deleteButton;


    /**
     * The items we are to delete.
     */
    int[] itemIndices;


    /**
     * Click handler for the delete button.
     */
    private View.OnClickListener deleteClickListener = new DeleteClickListener(DeleteItems.this);


    /**
     * Sets up the confirmation dialog.
     * @param savedInstanceState State (if any) saved from a prior run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("DeleteItems.onCreate");
        super.onCreate(savedInstanceState);
        // Volume keys adjust the music stream while this dialog is up.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must precede setContentView; Android rejects window features requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_delete);
        // Set after setContentView so the dialog spans the full width and wraps its height.
        getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        descriptionView = findViewById(R.id.prompt);
        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(deleteClickListener);
        findViewById(R.id.cancel).setOnClickListener(new DeleteItemsCloseListener(this));
        // The launching intent must carry extras with "description" and "items".
        Bundle extras = getIntent().getExtras();
        String description = extras.getString("description");
        itemIndices = extras.getIntArray("items");
        descriptionView.setText(description);
    }
}
