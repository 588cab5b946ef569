package com.taldanor.videokit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final DeleteItems items;

    DeleteClickListener(DeleteItems items) {
        this.items = items;
    }

    @Override
    public final void onClick(View v) {
        // The deletion is confirmed: the items go back to the caller under "items", which
        // deletes them, and the dialog closes.
        Intent result = new Intent();
        result.putExtra("items", this.items.itemIndices);
        this.items.setResult(Activity.RESULT_OK, result);
        this.items.finish();
    }
}
