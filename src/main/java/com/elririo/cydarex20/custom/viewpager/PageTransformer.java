package com.elririo.cydarex20.custom.viewpager;

public enum PageTransformer {

    /**
     * Standard transformer
     */
    Standard,

    /**
     * Tablet transformer
     */
    Tablet,

    /**
     * Cube in transformer
     */
    CubeIn,

    /**
     * Cube out transformer
     */
    CubeOut,

    /**
     * Flip vertical transformer
     */
    FlipVertical,

    /**
     * Flip horizontal transformer
     */
    FlipHorizontal,

    /**
     * Stack transformer
     */
    Stack,

    /**
     * Zoom in transformer
     */
    ZoomIn,

    /**
     * Zoom out transformer
     */
    ZoomOut,

    /**
     * Rotate up transformer
     */
    RotateUp,

    /**
     * Rotate down transformer
     */
    RotateDown,

    /**
     * Accordion transformer
     */
    Accordion

}
