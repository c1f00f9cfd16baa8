/* Stand-in for the pull-to-refresh library: its Mode under the shortened name l of another build (also the type of the
 * loading style argument of the list constructors, which this stand-in does not vary). */
package com.handmark.pulltorefresh.library;

public enum l {
	PULL_FROM_END
}
