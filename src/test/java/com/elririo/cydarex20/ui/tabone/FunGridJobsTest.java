package com.elririo.cydarex20.ui.tabone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.ui.live.LiveTestSupport;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab one's movie grids. */
@RunWith(RobolectricTestRunner.class)
public class FunGridJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final AppRunner runner = serverAndApp.runner;

	/** The first grid under v that shows movies through FunGridViewAdapter. */
	private static GridView funGrid(View v) {
		if (v instanceof GridView && ((GridView) v).getAdapter() instanceof FunGridViewAdapter)
			return (GridView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GridView g = funGrid(((ViewGroup) v).getChildAt(i));
				if (g != null)
					return g;
			}
		return null;
	}

	private static MovieInfo movie(long id, float rating) {
		MovieInfo m = new MovieInfo();
		m.setId(id);
		m.setName("movie " + id);
		m.setRating(rating);
		return m;
	}

	private static int star(View cell, int id) {
		return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aRecycledCellShowsOnlyTheStarsOfItsNewMovie() {
		serverAndApp.launchSignedUp("13800171001");
		runner.click(R.id.tv_tab2);
		GridView grid = funGrid(runner.current().getWindow().getDecorView());
		FunGridViewAdapter adapter = (FunGridViewAdapter) grid.getAdapter();
		adapter.refreshData(Arrays.asList(movie(1, 9.2f), movie(2, 3.1f)));
		// the grid hands the cell of the first movie on to the second
		View cell = adapter.getView(0, null, grid);
		adapter.getView(1, cell, grid);
		// 3 points: one full star, a half one, three empty
		assertEquals(R.drawable.star_full, star(cell, R.id.iv_small_star1));
		assertEquals(R.drawable.star_half, star(cell, R.id.iv_small_star2));
		assertEquals(R.drawable.star_empty, star(cell, R.id.iv_small_star3));
		assertEquals(R.drawable.star_empty, star(cell, R.id.iv_small_star5));
	}
}
