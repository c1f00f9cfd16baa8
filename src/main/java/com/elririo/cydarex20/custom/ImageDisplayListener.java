package com.elririo.cydarex20.custom;

/**
 * The other name under which screens pass AnimateFirstDisplayListener to the image loader.
 */
public class ImageDisplayListener extends AnimateFirstDisplayListener {
}
