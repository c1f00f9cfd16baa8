/*
 * Holds two kinds of int constants for a set of view names: an int array of ids per name, and
 * named positions into that array. Each position constant is called Name_item and counts from 0,
 * so it picks that entry out of the array called Name; e.g. CropImageView_aspectRatioY = 3 selects
 * the fourth id in CropImageView. Every group's positions run without gaps from 0 up to one less
 * than its array's length, so a change to an array's order or size must be matched in its
 * positions.
 */
package com.elririo.cydarex20;

public final class StyleableIds {
    /**
     * Ten positions, 0 through 9, matching the ten entries of AbstractWheelPicker.
     */
    public static final int AbstractWheelPicker_wheel_data = 0;
    public static final int AbstractWheelPicker_wheel_style = 1;
    public static final int AbstractWheelPicker_wheel_direction = 2;
    public static final int AbstractWheelPicker_wheel_item_index = 3;
    public static final int AbstractWheelPicker_wheel_item_same_size = 4;
    public static final int AbstractWheelPicker_wheel_item_count = 5;
    public static final int AbstractWheelPicker_wheel_item_space = 6;
    public static final int AbstractWheelPicker_wheel_text_size = 7;
    public static final int AbstractWheelPicker_wheel_text_color = 8;
    public static final int AbstractWheelPicker_wheel_text_color_current = 9;
    /**
     * Two positions for the two entries of CircleImageView.
     */
    public static final int CircleImageView_border_width = 0;
    public static final int CircleImageView_border_color = 1;
    public static final int CropImageView_guidelines = 0;
    public static final int CropImageView_fixAspectRatio = 1;
    public static final int CropImageView_aspectRatioX = 2;
    public static final int CropImageView_aspectRatioY = 3;
    public static final int CropImageView_imageResource = 4;
    /**
     * FlowLayout and FlowLayout_LayoutParams are separate arrays, so each group starts again at 0.
     */
    public static final int FlowLayout_horizontalSpacing = 0;
    public static final int FlowLayout_verticalSpacing = 1;
    public static final int FlowLayout_orientation = 2;
    public static final int FlowLayout_debugDraw = 3;
    public static final int FlowLayout_LayoutParams_layout_newLine = 0;
    public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
    public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
    /**
     * Four positions, 0 to 3, for JazzyViewPager.
     */
    public static final int JazzyViewPager_style = 0;
    public static final int JazzyViewPager_fadeEnabled = 1;
    public static final int JazzyViewPager_outlineEnabled = 2;
    public static final int JazzyViewPager_outlineColor = 3;
    /**
     * Nineteen positions, 0 through 18, for the nineteen entries of PullToRefresh; putting a new
     * entry in the middle of the array would shift every later position.
     */
    public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
    public static final int PullToRefresh_ptrHeaderBackground = 1;
    public static final int PullToRefresh_ptrHeaderTextColor = 2;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    public static final int PullToRefresh_ptrMode = 4;
    public static final int PullToRefresh_ptrShowIndicator = 5;
    public static final int PullToRefresh_ptrDrawable = 6;
    public static final int PullToRefresh_ptrDrawableStart = 7;
    public static final int PullToRefresh_ptrDrawableEnd = 8;
    public static final int PullToRefresh_ptrOverScroll = 9;
    public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    public static final int PullToRefresh_ptrAnimationStyle = 12;
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
    public static final int PullToRefresh_ptrAdapterViewBackground = 16;
    public static final int PullToRefresh_ptrDrawableTop = 17;
    public static final int PullToRefresh_ptrDrawableBottom = 18;
    /**
     * The three PullToZoom groups are separate arrays with their own positions from 0, even where
     * item names look alike.
     */
    public static final int PullToZoomListView_listHeadView = 0;
    public static final int PullToZoomListView_isHeadParallax = 1;
    public static final int PullToZoomScrollView_scrollHeadView = 0;
    public static final int PullToZoomScrollView_scrollContentView = 1;
    public static final int PullToZoomScrollView_scrollZoomView = 2;
    public static final int PullToZoomView_headerView = 0;
    public static final int PullToZoomView_contentView = 1;
    public static final int PullToZoomView_zoomView = 2;
    public static final int PullToZoomView_isHeaderParallax = 3;
    /**
     * border2_width and border2_color are positions 0 and 1 of RectImageView, independent of the
     * border positions of CircleImageView.
     */
    public static final int RectImageView_border2_width = 0;
    public static final int RectImageView_border2_color = 1;
    /**
     * Position 0 matches 16842948, the only id in these arrays that lies below the run the rest
     * follow; the other four positions take the next ids of that run.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_stackFromEnd = 4;
    /**
     * Twelve positions, 0 through 11, for SlidingUpPanelLayout.
     */
    public static final int SlidingUpPanelLayout_umanoPanelHeight = 0;
    public static final int SlidingUpPanelLayout_umanoShadowHeight = 1;
    public static final int SlidingUpPanelLayout_umanoParallaxOffset = 2;
    public static final int SlidingUpPanelLayout_umanoFadeColor = 3;
    public static final int SlidingUpPanelLayout_umanoFlingVelocity = 4;
    public static final int SlidingUpPanelLayout_umanoDragView = 5;
    public static final int SlidingUpPanelLayout_umanoScrollableView = 6;
    public static final int SlidingUpPanelLayout_umanoOverlay = 7;
    public static final int SlidingUpPanelLayout_umanoClipPanel = 8;
    public static final int SlidingUpPanelLayout_umanoAnchorPoint = 9;
    public static final int SlidingUpPanelLayout_umanoInitialState = 10;
    public static final int SlidingUpPanelLayout_umanoScrollInterpolator = 11;
    /**
     * Twelve positions, 0 through 11, for SwipeListView.
     */
    public static final int SwipeListView_swipeOpenOnLongPress = 0;
    public static final int SwipeListView_swipeAnimationTime = 1;
    public static final int SwipeListView_swipeOffsetLeft = 2;
    public static final int SwipeListView_swipeOffsetRight = 3;
    public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
    public static final int SwipeListView_swipeFrontView = 5;
    public static final int SwipeListView_swipeBackView = 6;
    public static final int SwipeListView_swipeMode = 7;
    public static final int SwipeListView_swipeActionLeft = 8;
    public static final int SwipeListView_swipeActionRight = 9;
    public static final int SwipeListView_swipeDrawableChecked = 10;
    public static final int SwipeListView_swipeDrawableUnchecked = 11;
    /**
     * Seven positions, 0 through 6, for the lowercase wheel array, a group apart from
     * AbstractWheelPicker.
     */
    public static final int wheel_lineSplitHeight = 0;
    public static final int wheel_textColorFirst = 1;
    public static final int wheel_textColorSecond = 2;
    public static final int wheel_textColorThird = 3;
    public static final int wheel_splitLineColor = 4;
    public static final int wheel_textSize = 5;
    public static final int wheel_textGravity = 6;
    /**
     * Every array lists its ids in rising order, and across arrays the ids run on from one group
     * to the next, e.g. AbstractWheelPicker ends at 2130771977 and CircleImageView begins at
     * 2130771978.
     */
    public static final int[] AbstractWheelPicker = new int[]{
        2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 
        2130771973, 2130771974, 2130771975, 2130771976, 2130771977
    };
    public static final int[] CircleImageView = new int[]{
        2130771978, 2130771979
    };
    public static final int[] CropImageView = new int[]{
        2130771980, 2130771981, 2130771982, 2130771983, 2130771984
    };
    public static final int[] FlowLayout = new int[]{
        2130771985, 2130771986, 2130771987, 2130771988
    };
    public static final int[] FlowLayout_LayoutParams = new int[]{
        2130771989, 2130771990, 2130771991
    };
    public static final int[] JazzyViewPager = new int[]{
        2130771992, 2130771993, 2130771994, 2130771995
    };
    /**
     * Nineteen ids, so PullToRefresh.length is 19 and the largest valid position is 18.
     */
    public static final int[] PullToRefresh = new int[]{
        2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 
        2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 
        2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 
        2130772011, 2130772012, 2130772013, 2130772014
    };
    public static final int[] PullToZoomListView = new int[]{
        2130772015, 2130772016
    };
    public static final int[] PullToZoomScrollView = new int[]{
        2130772017, 2130772018, 2130772019
    };
    public static final int[] PullToZoomView = new int[]{
        2130772020, 2130772021, 2130772022, 2130772023
    };
    public static final int[] RectImageView = new int[]{
        2130772024, 2130772025
    };
    /**
     * Five ids, one for each RecyclerView position.
     */
    public static final int[] RecyclerView = new int[]{
        16842948, 2130772026, 2130772027, 2130772028, 2130772029
    };
    public static final int[] SlidingUpPanelLayout = new int[]{
        2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 
        2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 
        2130772040, 2130772041
    };
    public static final int[] SwipeListView = new int[]{
        2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 
        2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 
        2130772052, 2130772053
    };
    /**
     * Seven ids, closing the run at 2130772060.
     */
    public static final int[] wheel = new int[]{
        2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 
        2130772059, 2130772060
    };
}
