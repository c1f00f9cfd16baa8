/*
 * Shows movies in a single horizontal row through an AdapterTimeLine, inside a popup window that
 * fills the screen. The constructor builds the whole view tree, so refreshData and showing the
 * popup can follow at once. Tapping the close icon or the background container dismisses the
 * popup. A tap on a movie is handled by the adapter and its event, not here.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonTimeLinePop extends PopupWindow implements View.OnClickListener {

    View			root;
    ImageView		closeButton;
    FrameLayout		container;
    RecyclerView	recycler;
    AdapterTimeLine	adapter;
    Context			context;
    /**
     * Copy of the last non-null list passed to refreshData; the adapter keeps a separate copy of
     * its own.
     */
    private List<MovieInfo>	movies = new ArrayList<>();

    public CommonTimeLinePop(Context context) {
        this.context = context;
        onInit();
    }

    public void onInit() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Inflated without a parent because setContentView makes the PopupWindow itself the
        // container.
        root = LayoutInflater.from(context).inflate(R.layout.pop_time_line, null);
        setContentView(root);
        container = (FrameLayout) root.findViewById(R.id.ll_time_line);
        closeButton = (ImageView) root.findViewById(R.id.iv_close);
        recycler = (RecyclerView) root.findViewById(R.id.rc_time_line);
        adapter = new AdapterTimeLine(context);
        recycler.setAdapter(adapter);
        // One span with orientation 0, the horizontal constant, gives a single row that scrolls
        // sideways.
        recycler.setLayoutManager(new StaggeredGridLayoutManager(1, 0));
        closeButton.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    /**
     * A null list leaves both the local copy and the adapter unchanged.
     */
    public void refreshData(List<MovieInfo> mDatas) {
        if (mDatas != null) {
            movies.clear();
            movies.addAll(mDatas);
            adapter.refreshData(mDatas);
        }
    }

    @Override
    public void onClick(View view) {
        // The close button and the container both close the popup; any other view that reaches
        // this listener is ignored.
        if (view == closeButton) {
            dismiss();
        } else if (view == container) {
            dismiss();
        }
    }
}
