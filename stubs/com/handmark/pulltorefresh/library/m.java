/* Stand-in for the pull-to-refresh library: the Mode (shortened name m) of PullToRefreshBase. c() / d(): whether the
 * header / footer loading layout is used. */
package com.handmark.pulltorefresh.library;

public enum m {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

	public boolean c() {
		return this == PULL_FROM_START || this == BOTH;
	}

	public boolean d() {
		return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
	}
}
