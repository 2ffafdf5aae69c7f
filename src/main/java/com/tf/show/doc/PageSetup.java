package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.common.CommonStrings;
import com.tf.show.util.ShowShapeUtil;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.Vector;

/**
 * This is the class that manages PageSetup data for PowerPoint.
 * 
 */
public class PageSetup implements Serializable
{
	private static final long serialVersionUID = -1116594426882190916L;

	/**
	 * Vector that contain paper types. 
	 */
	public static final Vector PAPER_TYPES = new Vector(); 

	// Paper type list. Keep the same order with names
	static{
		// setPaperType accepts exactly these values. A new paper type must be added here and to
		// paperTypeNames.
		PAPER_TYPES.add(new Integer(0));
		PAPER_TYPES.add(new Integer(1));
		PAPER_TYPES.add(new Integer(7));
		PAPER_TYPES.add(new Integer(2));
		PAPER_TYPES.add(new Integer(3));
		PAPER_TYPES.add(new Integer(4));
		PAPER_TYPES.add(new Integer(5));
		PAPER_TYPES.add(new Integer(6));
	}

	/**
	 * The paper type name array. 
	 */
	private static String[] paperTypeNames = null;

	private static void initPaperTypeNames()
	{
		if(paperTypeNames == null){
			//Keep the same order with name string
			paperTypeNames = new String[]{
					CommonStrings.getString("IDS_PRESENTATION_TARGET_ONSCREENSHOW"),
					CommonStrings.getString("IDS_PRESENTATION_TARGET_LETTERPAPER"),
					CommonStrings.getString("IDS_PRESENTATION_TARGET_A4PAPER"),
					CommonStrings.getString("IDS_PRESENTATION_TARGET_35MMSLIDES"),
					CommonStrings.getString("IDS_PRESENTATION_TARGET_OVERHEAD"),
					CommonStrings.getString("IDS_PRESENTATION_TARGET_BANNER"),
					CommonStrings.getString("IDS_PRESENTATION_TARGET_CUSTOM"),
					CommonStrings.getString("IDS_PRESENTATION_TARGET_A3PAPER"),
			};
		}
	}

	/**
	 * Get the paper type name
	 * 
	 * @param index the paper type index 
	 * 
	 * @return paper type name
	 */
	public static String getPaperTypeName(int index)
	{
		if (paperTypeNames == null){
			initPaperTypeNames();
		}
		// The index goes straight into the array, so it must be 0 to 7; anything else throws
		// ArrayIndexOutOfBoundsException.
		return paperTypeNames[index];
	}

	/**
	 * Return the paper type count
	 * 
	 * @return  the paper type count
	 */
	public static Integer getPaperTypeCount()
	{
		if (paperTypeNames == null){
			initPaperTypeNames();
		}
		// Counts the names array, not PAPER_TYPES; both hold eight entries.
		return new Integer(paperTypeNames.length);
	}

	/**
	 * First slide number
	 */
	public int _nFirstSlideNumber;
	/**
	 * Paper type index
	 */
	public int _nPaperType;
	/**
	 * Paper size
	 */
	public Dimension _paperSize;
	/**
	 * To Print other views portrait 
	 */
	public boolean _bOtherViewsPortrait;

	// Constructor
	public PageSetup() {
		_nFirstSlideNumber = 1;
		_nPaperType = 0; // Show
		_paperSize = computePaperSize(_nPaperType, false);
		_bOtherViewsPortrait = true;
	}

	public final boolean isPortrait(){
		// A square page counts as landscape.
		return _paperSize.width < _paperSize.height;
	}

	public final void setPaperType(int paperType, boolean isPortrait, boolean otherViewsPortrait){
		// paperType is autoboxed to an Integer, which compares equal to the stored values.
		if (PAPER_TYPES.contains(paperType)) {
			_nPaperType = paperType;			
			_paperSize = computePaperSize(_nPaperType, isPortrait);

			// otherViewsPortrait is ignored here; other views are always portrait
			_bOtherViewsPortrait = true;
		}else{
			throw new IllegalArgumentException("Can not support PaperType : " + paperType);
		}
	}

	public final void setPaperSize(int paperType, Dimension sizePoint, boolean otherViewsPortrait) {
		// Unlike setPaperType, nothing is validated here, and otherViewsPortrait is kept as given.
		_nPaperType = paperType;			
		_paperSize = sizePoint;
		_bOtherViewsPortrait = otherViewsPortrait;
	}	

	private static Dimension computePaperSize(int paperType, boolean isPortrait){
		int width;
		int height;
		try {
			// pair[0] is the landscape width and portrait swaps the two. For example, {10, 7}
			// gives 10 x 7 landscape or 7 x 10 portrait.
			int[] pair = ShowShapeUtil.getPairAt(paperType);
			if(isPortrait){
				width = pair[1];
				height = pair[0];
			}else{
				width = pair[0];
				height = pair[1];
			}
		} catch (Exception e) {
			TFLog.warn(Category.SHOW, e.getMessage(), e);
			// If the pair lookup fails, the caller gets a null size.
			return null;
		}
		return new Dimension(width, height);
	}


	/**
	 * Make pagesetup instance. 
	 * 
	 * @return Instance of PageSetup.
	 */
	public static PageSetup create(){
		return new PageSetup();
	}
}
