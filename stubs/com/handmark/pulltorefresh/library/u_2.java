/* Stand-in for the pull-to-refresh library: the State (shortened name u_2) of PullToRefreshBase. */
package com.handmark.pulltorefresh.library;

public enum u_2 {
	RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
}
