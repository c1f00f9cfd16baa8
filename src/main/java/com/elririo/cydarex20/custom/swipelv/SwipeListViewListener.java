package com.elririo.cydarex20.custom.swipelv;

/**
 * Every method is abstract, so each implementer must supply all fifteen callbacks, even ones it
 * ignores.
 */
public interface SwipeListViewListener {
    /**
     * Called when opened item
     * 
     * @param position Position of opened item
     * @param toRight Whether if item is open to right or not
     */
    public void onOpened(int position, boolean toRight);

    /**
     * Called when closed item
     * 
     * @param position Position of closed item
     * @param fromRight Whether if item is open to right or not
     */
    public void onClosed(int position, boolean fromRight);

    public void onListChanged();
    
    public void onMove(int position, float x);
    
    public void onStartOpen(int position, int action, boolean right);

    public void onStartClose(int position, boolean right);
    
    public void onClickFrontView(int position);
    
    public void onClickBackView(int position);
    
    /**
     * If positions arrive highest first, as named, removing them in order keeps the lower indices
     * valid.
     */
    public void onDismiss(int[] reverseSortedPositions);
    
    public void onChoiceStarted();
    
    public void onChoiceEnded();
    
    public void onFirstListItem();
    
    public void onLastListItem();
    
    public void onChoiceChanged(int position, boolean selected);
    
    public int onChangeSwipeMode(int position);
    
}
