package com.taldanor;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

/**
 * A 0 result places the word in that letter's section, so the cursor column must be sorted
 * consistently with this key order.
 */
final class MediaKeyIndexer extends AlphabetIndexer {
    public MediaKeyIndexer(Cursor cursor, int sortedColumnIndex, CharSequence alphabet) {
        super(cursor, sortedColumnIndex, alphabet);
    }

    // Compares media keys; the prefix test uses the raw letter, the ordering uses its key.
    @Override
    protected final int compare(String word, String key) {
        String wordKey = MediaStore.Audio.keyFor(word);
        String letterKey = MediaStore.Audio.keyFor(key);
        if (wordKey.startsWith(key)) {
            return 0;
        }
        return wordKey.compareTo(letterKey);
    }
}
