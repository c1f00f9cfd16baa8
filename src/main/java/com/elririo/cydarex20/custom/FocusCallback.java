package com.elririo.cydarex20.custom;

/**
 * The other name under which screens implement FocusListener.
 */
public interface FocusCallback extends FocusListener {
}
