/* Stand-in for the support library's StaggeredGridLayoutManager under the shortened name android.support.v7.widget.bg. */
package android.support.v7.widget;

public class bg extends StaggeredGridLayoutManager {
	public bg(int spanCount, int orientation) {
		super(spanCount, orientation);
	}
}
