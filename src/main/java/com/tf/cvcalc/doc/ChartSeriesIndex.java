/*
 * Indexes formatting items by the sheet regions they cover and finds the items that apply to a
 * given cell. Regions enter keys through addKey, and each item's priority is the index of its
 * region there. addItem widens dataRange to cover that region and keeps items sorted, which the
 * binary search in collectGroup needs. collectItems gathers the groups of every region holding a
 * cell, keeps only the rules that match it and sorts them with comparator. applyFormatting then
 * merges the format sets of fixed rules into copies of a base format.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FormatSet;
import com.tf.spreadsheet.doc.util.RangeUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ChartSeriesIndex {
   /**
    * Kept in natural order by addItem; the binary search and neighbour scan in collectGroup depend
    * on that order.
    */
   public List items = new ArrayList();
   /**
    * Passed by collectItems to collectGroup: when false, only items of type 0 or 1 are collected.
    */
   public boolean includeAll = true;
   /**
    * Reset and refilled by applyFormatting on each call that gets a non-null rule list.
    */
   public com.tf.spreadsheet.doc.format.ContextFlags defaultFormat = new com.tf.spreadsheet.doc.format.ContextFlags();
   /**
    * Regions in the order they were added; an item's priority is its index here. The list is
    * created by the first addKey.
    */
   public List keys;
   public ItemComparator comparator = new ItemComparator();
   /**
    * Union of the regions of all added items; null until the first addItem, and collectItems
    * returns null for cells outside it.
    */
   public CellRange dataRange;
   private CellRange spareRange = new CellRange();
   /**
    * Largest order value, set by updateMaxIndex and normalizeIndices; normalizeIndices also
    * advances it while numbering unset orders.
    */
   public int maxIndex;

   /**
    * Returns the region's index in keys and appends it only when no equal region is present, so
    * adding A, B and then A again gives 0, 1, 0.
    */
   public final int addKey(SheetRegion region) {
      int index;
      if(this.keys == null) {
         this.keys = new ArrayList();
         this.keys.add(region);
         index = 0;
      } else {
         index = this.keys.indexOf(region);
         if(index == -1) {
            this.keys.add(region);
            index = this.keys.size() - 1;
         }
      }

      return index;
   }

   /**
    * Drops the rules whose region (the key at their priority) is missing or holds no range, as
    * a file may list formats for ranges that are gone.
    */
   public final void removeEmpty() {
      for(Iterator it = this.items.iterator(); it.hasNext();) {
         SheetRegion region = getKey(((SortableItem)it.next()).priority);
         if(region == null || region.size() == 0) {
            it.remove();
         }
      }
   }

   public final int keyCount() {
      return this.keys != null?this.keys.size():0;
   }

   /**
    * Returns the item at a zero-based position among those whose startIndex equals start, or null.
    * count only advances for matching items, so with starts [2, 4, 2], start 2 and position 1 give
    * the third item.
    */
   public final SortableItem findItem(int start, int position) {
      SortableItem found = null;
      int count = -1;

      for(int i = 0; i < this.items.size(); ++i) {
         if(((SortableItem)this.items.get(i)).startIndex == start && ++count == position) {
            found = (SortableItem)this.items.get(i);
            break;
         }
      }

      return found;
   }

   /**
    * Returns null when dataRange or keys is null, when the cell lies outside dataRange or when no
    * region holds it. Otherwise it gathers the group of each holding region; rules stay only if
    * they match the cell, other items always stay, and the result may be empty.
    */
   public final ArrayList collectItems(WorkbookDocument doc, int sheet, int row, int col) {
      ArrayList collected = null;
      if(this.dataRange != null && this.dataRange.contains(row, col) && this.keys != null) {
         for(int i = 0; i < this.keys.size(); ++i) {
            if(((SheetRegion)this.keys.get(i)).containsCell(row, col)) {
               if(collected == null) {
                  collected = new ArrayList();
               }

               this.collectGroup(i, collected, this.includeAll);
            }
         }

         if(collected != null) {
            collected.trimToSize();
            ArrayList matching = new ArrayList(collected.size());
            Iterator iterator = collected.iterator();

            while(iterator.hasNext()) {
               SortableItem item = (SortableItem)iterator.next();
               if(item instanceof AbstractRule) {
                  AbstractRule rule = (AbstractRule)item;
                  if(rule.matches(doc, sheet, row, col)) {
                     matching.add(rule);
                  }
               } else {
                  matching.add(item);
               }
            }

            if(matching.size() > 1) {
               Collections.sort(matching, this.comparator);
            }

            collected = matching;
         }
      }

      return collected;
   }

   /**
    * Same filter as findItem but returns every match in list order, or null rather than an empty
    * list when none match.
    */
   public final List findItemsByGroup(int start) {
      ArrayList found = null;

      for(int i = 0; i < this.items.size(); ++i) {
         if(((SortableItem)this.items.get(i)).startIndex == start) {
            if(found == null) {
               found = new ArrayList();
            }

            SortableItem item = (SortableItem)this.items.get(i);
            found.add(item);
         }
      }

      return found;
   }

   /**
    * Null for a negative or too large index, or before any addKey.
    */
   public final SheetRegion getKey(int index) {
      SheetRegion region = null;
      if(index >= 0 && this.keys != null && index < this.keys.size()) {
         region = (SheetRegion)this.keys.get(index);
      }

      return region;
   }

   /**
    * The item's priority must already index a region in keys, or the lookup fails. Sorting after
    * every add keeps the binary search in collectGroup valid.
    */
   public final void addItem(SortableItem item, boolean flag) {
      CellRange range = RangeUtil.combineRanges(((SheetRegion)this.keys.get(item.priority)).toArray());
      if(this.dataRange == null) {
         this.dataRange = range;
      } else {
         this.dataRange.expandToInclude(range);
      }

      this.items.add(item);
      Collections.sort(this.items);
   }

   /**
    * Probes with a SpacerItem for an item that compares equal, then walks backward and forward
    * while neighbours share the priority, so the whole contiguous group is gathered; a missed
    * search adds nothing. Items already in result are skipped, so overlapping calls add no
    * duplicates.
    */
   public void collectGroup(int priority, List result, boolean all) {
      SpacerItem probe = new SpacerItem(priority);
      int found = Collections.binarySearch(this.items, probe);
      if(found >= 0) {
         int next;
         for(int previous = found - 1; previous >= 0; --previous) {
            SortableItem item = (SortableItem)this.items.get(previous);
            if(item.priority != priority) {
               break;
            }

            if(!result.contains(item)) {
               collectOne(item, result, all);
            }
         }

         SortableItem foundItem = (SortableItem)this.items.get(found);
         if(!result.contains(foundItem)) {
            collectOne(foundItem, result, all);
         }

         for(next = found + 1; next < this.items.size(); ++next) {
            SortableItem item = (SortableItem)this.items.get(next);
            if(item.priority != priority) {
               break;
            }

            if(!result.contains(item)) {
               collectOne(item, result, all);
            }
         }
      }

   }

   /**
    * With all false, only types 0 and 1 are added: case 1 falls into the break, and every other
    * type, including 3, 4 and 5, goes to default.
    */
   private static void collectOne(SortableItem item, List result, boolean all) {
      if(!all) {
         byte type = item.getType();
         switch(type) {
         case 0:
         case 1:
            result.add(item);
         default:
         case 2:
            break;
         }
      } else {
         result.add(item);
      }

   }

   /**
    * Sets maxIndex to the largest order value but never below 0, so an empty list gives 0.
    */
   public final void updateMaxIndex() {
      this.maxIndex = 0;

      for(int i = 0; i < this.items.size(); ++i) {
         SortableItem item = (SortableItem)this.items.get(i);
         if(item.order > this.maxIndex) {
            this.maxIndex = item.order;
         }
      }

   }

   /**
    * Gives each item whose order is -1 a new value above the maximum, then reverses the ranking of
    * the distinct values. Example: orders [3, -1, 5] become [3, 6, 5] with maxIndex 6, then [3, 5,
    * 6] maps to [6, 5, 3], giving [6, 3, 5]. Equal orders stay equal.
    */
   public final void normalizeIndices() {
      boolean hasUnset = false;
      int maxOrder = -1;

      int i;
      for(i = 0; i < this.items.size(); ++i) {
         int order = ((SortableItem)this.items.get(i)).order;
         if(order == -1) {
            hasUnset = true;
         }

         maxOrder = Math.max(maxOrder, order);
      }

      // With no items or only unset orders, numbering starts at 1.
      if(maxOrder == -1) {
         this.maxIndex = 0;
      } else {
         this.maxIndex = maxOrder;
      }

      if(hasUnset) {
         for(i = 0; i < this.items.size(); ++i) {
            if(((SortableItem)this.items.get(i)).order == -1) {
               ((SortableItem)this.items.get(i)).order = ++this.maxIndex;
            }
         }
      }

      // invert the order values: the smallest distinct value takes the largest one
      if(this.items.size() > 1) {
         ArrayList ascending = new ArrayList(this.items.size());

         int j;
         for(j = 0; j < this.items.size(); ++j) {
            if(ascending.indexOf(Integer.valueOf(((SortableItem)this.items.get(j)).order)) == -1) {
               ascending.add(Integer.valueOf(((SortableItem)this.items.get(j)).order));
            }
         }

         Collections.sort(ascending);
         ArrayList descending = new ArrayList(ascending.size());
         descending.addAll(ascending);
         Collections.sort(descending, Collections.reverseOrder());

         for(j = 0; j < this.items.size(); ++j) {
            int position = ascending.indexOf(Integer.valueOf(((SortableItem)this.items.get(j)).order));
            ((SortableItem)this.items.get(j)).order = ((Integer)descending.get(position)).intValue();
         }
      }

   }

   /**
    * The first item of type 3 or 5 decides: an AxisSettings gives its enabled flag, and a
    * GroupItem gives the inverse of its reversed flag. A null list, or one with neither type,
    * gives true.
    */
   public static final boolean isAutoScaled(List list) {
      if(list != null) {
         for(int i = 0; i < list.size(); ++i) {
            SortableItem item = (SortableItem)list.get(i);
            if(item.getType() == 3) {
               return ((AxisSettings)item).enabled;
            }

            if(item.getType() == 5) {
               return !((GroupItem)item).reversed;
            }
         }
      }

      return true;
   }

   /**
    * Merges, in list order, the format sets of fixed rules with a non-negative index into clones
    * of the base cell format and its number-format entry, so stored formats stay unchanged. The
    * first fixed item that is active ends the walk, even if it has no format set. Returns
    * formatIndex unchanged when no set was applied.
    */
   public final int applyFormatting(WorkbookDocument doc, List rules, int formatIndex) {
      if(rules != null) {
         this.defaultFormat.reset();
         FontFormat fontFormat = null;
         CellFormat cellFormat = null;

         for(int i = 0; i < rules.size(); ++i) {
            SortableItem item = (SortableItem)rules.get(i);
            if(item.isFixed()) {
               AbstractRule rule = (AbstractRule)item;
               if(rule.index >= 0) {
                  FormatSet formatSet = (FormatSet)doc.defaultCellFormat.get(rule.index);
                  // The clones are made once, on the first applied set, and every later set is
                  // layered onto the same copies.
                  if(cellFormat == null) {
                     cellFormat = (CellFormat)doc.styleSheet.get(formatIndex).clone();
                     fontFormat = (FontFormat)doc.numberFormats.get(cellFormat.numFormatIndex).clone();
                  }

                  formatSet.apply(cellFormat, fontFormat, this.defaultFormat);
               }

               if(item.isActive()) {
                  break;
               }
            }
         }

         if(cellFormat != null) {
            // When mode is 1 and extra is 57, extra and kind (the two fill colours) are swapped.
            if(cellFormat.mode == 1 && cellFormat.extra == 57) {
               cellFormat.extra = cellFormat.kind;
               cellFormat.kind = 57;
            }

            // The result is the index that doc.styleSheet gives for the merged cell format.
            cellFormat.numFormatIndex = (short)doc.numberFormats.getIndex(fontFormat);
            formatIndex = doc.styleSheet.getIndex(cellFormat);
         }
      }

      return formatIndex;
   }
}
