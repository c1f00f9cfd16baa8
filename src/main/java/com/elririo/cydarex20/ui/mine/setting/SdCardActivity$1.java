package com.elririo.cydarex20.ui.mine.setting;

/**
 * Declares no fields or methods and carries no state.
 */
class SdCardActivity$1
{
}
