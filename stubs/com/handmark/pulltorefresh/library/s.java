/* Stand-in for the pull-to-refresh library: the scroll direction (Orientation, shortened name s). */
package com.handmark.pulltorefresh.library;

public enum s {
	VERTICAL
}
