package com.elririo.cydarex20.ui.live.impromptu;

public abstract interface LiveImGroupAdapter$OnSelectListener {

    /**
     * Receives the tapped row position and that group's id on every tap, including repeated taps
     * on the same row.
     */
    public abstract void onSelect(int position, long groupId);
}
