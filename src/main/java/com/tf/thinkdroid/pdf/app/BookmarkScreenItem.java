package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.pdf.OutlineItem;

/**
 * One row of the expandable outline list in the bookmarks screen.
 */
final class BookmarkScreenItem {
	/**
	 * Owning screen, which loads and collapses this item's children.
	 */
	final BookmarksScreen screen;

  String title;       // The title displayed
  
	/**
	 * Tells if the title has been expanded, and if the children are displayed.
	 */
	public boolean expanded;
  
	/**
	 * The outline node of this item.
	 */
	public OutlineItem node;
	
  /**
   * The nesting level of this item.
   */
  public int level;
  
  public BookmarkScreenItem(final BookmarksScreen screen, final OutlineItem item, 
      final String title, final int level) {
    this.screen = screen;
    this.title = title;   
    this.node  = item;
    // Level sets indentation: 16 pixels of left padding per level.
    this.level = level;
  }
}
