/*
 * Adapter contract for a drag grid: move an item between positions, hide one position.
 */
package com.elririo.cydarex20.ui.common;

public interface DragGridBaseAdapter {
	   public void reorderItems(int oldPosition, int newPosition);//排序，参数：原位置，目标位置
	   
	   public void setHideItem(int hidePosition);//隐藏该位置的数据
	}
