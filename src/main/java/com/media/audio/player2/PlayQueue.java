/*
 * Steps through a snapshot of a selection's tracks in order, one track per next() call, and wraps
 * only when looping. select() moves the cursor so that playback resumes after a chosen track.
 */
package com.media.audio.player2;

import com.media.audio.info.MediaInfo;
import com.media.audio.info.Selection;

import java.util.LinkedList;
import java.util.List;

/**
 * Play order over a copy of the selection's items. An index of -1 means no item has been taken
 * yet.
 */
public final class PlayQueue {

    /**
     * Filled once in the constructor, so later changes to the selection's list do not reach the
     * queue.
     */
    public List items = new LinkedList();
    private boolean looping = false;
    private int index = -1;

    public MediaInfo next()
    {
        // Example with three items: index goes -1, 0, 1, 2 over three calls. The fourth call makes
        // it 3, which returns null when not looping, or resets to 0 and returns the first item
        // when looping.
        index += 1;
        // Past the last item this returns null, or wraps to 0 when looping. An empty list gives
        // null when not looping.
        if(index == items.size())
            if(looping == false)
                return null;
            else
                index = 0;

        return (MediaInfo)items.get(index);
    }

    public PlayQueue(Selection selection)
    {
        items.addAll(selection.items);
    }

    /**
     * If nothing matches, index is left unchanged. After a match, next() returns the item after
     * it.
     */
    public void select(MediaInfo selected)
    {
        for(int i = 0; i < items.size(); i++)
            if(((MediaInfo)items.get(i)).isSameAs(selected))
            {
                index = i;
                break;
            }

    }

}
