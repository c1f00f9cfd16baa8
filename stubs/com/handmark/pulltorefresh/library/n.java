/* Stand-in for the pull-to-refresh library: its Mode under the shortened name n of a third build. */
package com.handmark.pulltorefresh.library;

public enum n {
	BOTH, DISABLED
}
