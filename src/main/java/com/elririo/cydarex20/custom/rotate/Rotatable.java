package com.elririo.cydarex20.custom.rotate;

/** Something that can be rotated. */
public interface Rotatable {
    /**
     * Implementations receive the new orientation and whether the change should be animated.
     */
    void setOrientation(int orientation, boolean animation);
}
