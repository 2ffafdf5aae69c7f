/*
 * Keeps the table styles of one document in two maps, preset styles keyed by TableStyleIDList and
 * temporary styles keyed by a string, and resolves the style a table shape should use. Styles are
 * registered through the add methods, where the first style for a key wins. getTableStyle then
 * looks a style up in the preset map, then in the temporary map, and otherwise builds a fresh
 * default style from the slide's master. dispose clears every registered style and drops both
 * maps, so it has to be the last call on the instance.
 */
package com.tf.show.doc.table.style.factory;

import com.tf.base.TFLog;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.util.ShowThemeUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class TableStyleList implements Serializable {
 
 private static final long serialVersionUID = -1094698260970886275L;

 /**
  * Preset styles keyed by TableStyleIDList; the values are DefaultTableStyle instances.
  */
 private HashMap presetList;
 /**
  * Temporary styles keyed by the temporaryID string of a TableStyleID.
  */
 private HashMap temporaryList;
 
 /* show style option value */
 public boolean isDrawGuideLine = true;
 
 // default은 Medium_9
 public TableStyleIDList defaultTableStyleID = TableStyleIDList.Medium_9;
 
 /**
  * Instances are created only through newInstance.
  */
 private TableStyleList() {
  this.presetList = new HashMap();
  this.temporaryList = new HashMap();
 }
 
 public static TableStyleList newInstance() {
  return new TableStyleList();
 }
 
 //---------------------------------about get methods----------------------------------------------
 public DefaultTableStyle getTableStyle(ShowTableShape tableShape) {
  // Resolves in three steps: preset by style ID, then temporary by temporaryID, then a new
  // DefaultTableStyle built from the master, so the result is never null. The shape's container
  // must be a Slide, because both the temporary path and the fallback path cast it.
  DefaultTableStyle result = null;
  
  TableStyleID tableStyleId = tableShape.getTableProperties().getTableStyleId();
  if (tableStyleId != null) {
   TableStyleIDList styleId = tableStyleId.getTableStyleID();
   result = this.getTableStyle(styleId);
   
   /* 만일 프리셋 테이블이 아니라면, TemporaryTable의 경우일 것이다. */
   if (result == null) {
    String temporaryId = tableStyleId.temporaryID;
    result = this.getTemporaryTableStyle(temporaryId);
    
    if (result != null) { // Temporary Table인 경우 마스터 스타일을 적용해야 한다.
     TFLog.info(TFLog.Category.SHOW,
       "Current Table Style Id(" + tableStyleId + ") is Use Temporary TableStyle.");
     // The temporary style is fitted to this slide's master, but setMasterTextStyle does its work
     // only on its first call, so later tables keep the text styles built for the first master.
     Slide slide = (Slide)tableShape.getContainer();
     Master master = ShowThemeUtil.toMaster(slide.doc, slide);
     ((TemporaryTableStyle)result).setMasterTextStyle(master);
    }
   }
  }
  
  /* 그래도 아무것도 없다면, 기본 테이블 스타일을 적용한다. */
  if (result == null) {
   Slide slide = (Slide)tableShape.getContainer();
   Master master = ShowThemeUtil.toMaster(slide.doc, slide);
   // The fallback object is new on every call and is not stored in either map.
   result = new DefaultTableStyle(master);
  }
  
  return result;
 }
 
 /**
  * A second style for an ID that is already present is ignored, so the first registration stays.
  */
 public void addTableStyle(TableStyleIDList id, DefaultTableStyle style) {
  if (!this.presetList.containsKey(id)) {
   this.presetList.put(id, style);
  }
 }
 
 /**
  * Same first-wins rule as addTableStyle, keyed by the temporary ID string.
  */
 public void addTemporaryTableStyle(String id, DefaultTableStyle style) {
  if (!this.temporaryList.containsKey(id)) {
   this.temporaryList.put(id, style);
  }
 }
 
 /**
  * Iterates the live key set; adding a style while iterating makes the HashMap iterator throw
  * ConcurrentModificationException.
  */
 public Iterator getTableStyleIDIterator() {
  return this.presetList.keySet().iterator();
 }
 
 public Iterator getTemporaryTableStyleIDIterator() {
  return this.temporaryList.keySet().iterator();
 }
 
 private DefaultTableStyle getTableStyle(TableStyleIDList id) {
  return (DefaultTableStyle)this.presetList.get(id);
 }
 
 /**
  * Returns null when no temporary style has this ID.
  */
 public DefaultTableStyle getTemporaryTableStyle(String id) {
  return (DefaultTableStyle)this.temporaryList.get(id);
 }
 
 /**
  * Clears each stored style before emptying the maps, then sets both maps to null, so any later
  * lookup, add or hasTableStyle call would throw a NullPointerException.
  */
 public void dispose() {
  if (this.presetList.size() > 0) {
   Set keys = this.presetList.keySet();
   Iterator keyIt = keys.iterator();
   while (keyIt.hasNext()) {
    TableStyleIDList styleIdList = (TableStyleIDList)keyIt.next();
    DefaultTableStyle style = (DefaultTableStyle)this.presetList.get(styleIdList);
    if (style != null) {
     style.clear();
    }
   }
   this.presetList.clear();
  }
  this.presetList = null;
  	
  if (this.temporaryList.size() > 0) {
   Set tempKeys = this.temporaryList.keySet();
   Iterator tempKeyIt = tempKeys.iterator();
   while (tempKeyIt.hasNext()) {
    String styleIdList = (String)tempKeyIt.next();
    DefaultTableStyle style = (DefaultTableStyle)this.temporaryList.get(styleIdList);
    style.clear();
   }
   this.temporaryList.clear();
  }
  this.temporaryList = null;
 }
 
 public boolean hasTableStyle(TableStyleIDList id) {
  // A temporary style counts as present when its key equals the text of the ID's toString.
  return this.presetList.containsKey(id) || this.temporaryList.containsKey(id.toString());
 }
 
}
