/*
 * Subclass of LiveActivity that adds nothing, so it behaves exactly like LiveActivity.
 */
package com.elririo.cydarex20.ui.live.activity;

public class LandLiveActivity extends LiveActivity {
}
