package com.elririo.cydarex20.custom;

/**
 * The other name under which screens implement SwitchListener.
 */
public interface OnSwitchListener extends SwitchListener {
}
