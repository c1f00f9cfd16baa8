/* Stand-in for the support library's StaggeredGridLayoutManager (v7): lays a RecyclerView's items out in spanCount
 * lanes along the orientation (HORIZONTAL: lanes are rows, items run left to right), each item going to the lane that
 * ends first. findLastVisibleItemPositions gives, per lane, the last item in view (-1 if none). */
package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private final int spanCount;
	private final int orientation;
	/** Per item: lane, start and end along the scroll axis, in content coordinates. */
	private int[] lanes = new int[0], starts = new int[0], ends = new int[0];
	private int content;

	public StaggeredGridLayoutManager(int spanCount, int orientation) {
		this.spanCount = Math.max(1, spanCount);
		this.orientation = orientation;
	}

	@Override
	boolean horizontal() {
		return orientation == HORIZONTAL;
	}

	@Override
	int contentSize() {
		return content;
	}

	@Override
	void measure(RecyclerView view, int widthSpec, int heightSpec) {
		boolean horizontal = horizontal();
		int mainSpec = horizontal ? widthSpec : heightSpec;
		int crossSpec = horizontal ? heightSpec : widthSpec;
		int mainPadding = horizontal ? view.getPaddingLeft() + view.getPaddingRight() : view.getPaddingTop() + view.getPaddingBottom();
		int crossPadding = horizontal ? view.getPaddingTop() + view.getPaddingBottom() : view.getPaddingLeft() + view.getPaddingRight();
		int crossMode = View.MeasureSpec.getMode(crossSpec);
		int laneSize = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding) / spanCount;

		List<View> items = view.items();
		lanes = new int[items.size()];
		starts = new int[items.size()];
		ends = new int[items.size()];
		int[] laneEnds = new int[spanCount];
		int maxCross = 0;
		for (int i = 0; i < items.size(); i++) {
			View item = items.get(i);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
			int crossMargins = horizontal ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
			int mainMargins = horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
			int crossDim = horizontal ? lp.height : lp.width;
			int mainDim = horizontal ? lp.width : lp.height;
			int childCross = crossDim >= 0 ? View.MeasureSpec.makeMeasureSpec(crossDim, View.MeasureSpec.EXACTLY)
					: crossMode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
					: View.MeasureSpec.makeMeasureSpec(Math.max(0, laneSize - crossMargins),
							crossDim == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
			int childMain = mainDim >= 0 ? View.MeasureSpec.makeMeasureSpec(mainDim, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			if (horizontal) {
				item.measure(childMain, childCross);
			} else {
				item.measure(childCross, childMain);
			}
			int lane = 0;
			for (int s = 1; s < spanCount; s++) {
				if (laneEnds[s] < laneEnds[lane]) {
					lane = s;
				}
			}
			int size = (horizontal ? item.getMeasuredWidth() : item.getMeasuredHeight()) + mainMargins;
			lanes[i] = lane;
			starts[i] = laneEnds[lane];
			ends[i] = laneEnds[lane] + size;
			laneEnds[lane] = ends[i];
			maxCross = Math.max(maxCross, (horizontal ? item.getMeasuredHeight() : item.getMeasuredWidth()) + crossMargins);
		}
		content = 0;
		for (int end : laneEnds) {
			content = Math.max(content, end);
		}

		int main = View.resolveSize(content + mainPadding, mainSpec);
		int cross = crossMode == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(crossSpec)
				: View.resolveSize(maxCross * spanCount + crossPadding, crossSpec);
		if (horizontal) {
			view.setMeasured(main, cross);
		} else {
			view.setMeasured(cross, main);
		}
	}

	@Override
	void layout(RecyclerView view) {
		boolean horizontal = horizontal();
		int crossSpace = horizontal ? view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()
				: view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		int laneSize = crossSpace / spanCount;
		List<View> items = view.items();
		for (int i = 0; i < items.size() && i < lanes.length; i++) {
			View item = items.get(i);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
			int left, top;
			if (horizontal) {
				left = view.getPaddingLeft() + starts[i] + lp.leftMargin;
				top = view.getPaddingTop() + lanes[i] * laneSize + lp.topMargin;
			} else {
				left = view.getPaddingLeft() + lanes[i] * laneSize + lp.leftMargin;
				top = view.getPaddingTop() + starts[i] + lp.topMargin;
			}
			item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
		}
	}

	public int[] findLastVisibleItemPositions(int[] into) {
		int[] result = into != null && into.length >= spanCount ? into : new int[spanCount];
		java.util.Arrays.fill(result, -1);
		RecyclerView view = recyclerView;
		if (view == null) {
			return result;
		}
		int[] window = view.window();
		for (int i = 0; i < lanes.length; i++) {
			if (starts[i] < window[1] && ends[i] > window[0]) {
				result[lanes[i]] = i;
			}
		}
		return result;
	}
}
