/*
 * Walks a slide's animation timing tree and replays it into an ActorTable by calling one setter on
 * table.target per node kind and per attribute found. convert starts from the first child of the
 * slide's time node list, and only when that child is a par node. From there convertTimeNode
 * recurses depth first through each childTnLst and passes each node's id down as the parent id.
 * Helper methods handle common timing data, behavior targets and trigger conditions, and they all
 * write to the same table, keyed by table.id. A node that lacks needed data, or a target shape
 * that is not on the slide, sets a shared incomplete flag that makes convert report failure.
 */
package com.lordedor.show.animation;

import com.lordedor.animation.ActorTable;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLByAnimateColorTransform;
import com.tf.show.doc.anim.CTTLByRgbColorTransform;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateColorDirection;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.show.SlideShapes;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

public final class SlideAnimationConverter {

	protected Slide slide = null;
	/**
	 * Taken from the slide when the converter is built, and read only in convert for its time node
	 * list.
	 */
	protected SlideTiming timing = null;

	/**
	 * Set to true whenever a node cannot be fully converted. Nothing here resets it, so once it is
	 * set, every later convert call on this instance returns false.
	 */
	private boolean incomplete = false;

	/**
	 * Reads slide.timing at once, so a null slide fails here.
	 */
	public SlideAnimationConverter(Slide slide) {
		this.slide = slide;
		timing = this.slide.timing;
	}

	/**
	 * Returns true only when the walk finished without setting the incomplete flag. A missing time
	 * node list or a null first child returns false. When the first child is not a par node,
	 * nothing is converted, yet the result is still true if the flag was not set earlier.
	 */
	public final boolean convert(ActorTable outTable) {
		boolean result = false;
		CTTimeNodeList bldAnim = timing.getTimeNodeList();
		if (null != bldAnim) {
			// Only this first child is converted from here; the rest of the list is reached only
			// through childTnLst recursion.
			DocElement node = bldAnim.getChildNode(0);
			if (null != node) {
				if (node.getName().equals("par"))
					convertTimeNode(node, outTable, 0);
				if (!this.incomplete)
					result = true;
			}
		}
		return result;
	}

	
	/**
	 * Converts one time node, then its children. The cTn that holds the node's id sits directly
	 * under par, seq and excl, and under cBhvr for behavior nodes. Every call writes to table.id.
	 * The node's own id goes only to its Set<Kind> call and, as parentid, to its children, so a
	 * node's calls run from Set<Kind> through SetOK before any child is visited.
	 */
	private void convertTimeNode(DocElement curNode, ActorTable table, int parentid) // parentid - id of the parent time node
	{				
		DocElement cTnNode = null;	
		
		if (curNode.getName().equalsIgnoreCase("par") || curNode.getName().equalsIgnoreCase("seq") || curNode.getName().equalsIgnoreCase("excl"))
		{
			cTnNode = curNode.getChildNode("cTn");
		}
		else if (curNode.getName().equalsIgnoreCase("audio") || curNode.getName().equalsIgnoreCase("video")) 
		{
			// media nodes are not looked up through a behavior node
		}
		else
		{
			DocElement behaveNode = curNode.getChildNode("cBhvr");
			if (behaveNode != null) {
				cTnNode = behaveNode.getChildNode("cTn");
			}
		}
		
		// Without a cTn there is no id, so the node and its whole subtree are skipped and the
		// conversion is marked incomplete.
		if (cTnNode == null) {
			this.incomplete = true;
			return;
		}
		
		DocAttribute idAttr = cTnNode.getAttributeNode("id");		// Attribute -- id
		if (idAttr == null) {
			this.incomplete = true;
			return;
		}
		
		// The id text must be a decimal integer; anything else makes Integer.valueOf throw
		// NumberFormatException, which is not caught here.
		int id = Integer.valueOf(idAttr.getValue().toString()); 
		
		// Par
		if (curNode.getName().equals("par")) {
			// For par, seq and excl the cTn is a direct child, so it goes straight to
			// convertCommonTimeNode rather than through convertBehavior.
			table.target.SetParallel(table.id, id);
			
			DocElement cTnChildNode;
			cTnChildNode = curNode.getChildNode("cTn");		
			if (cTnChildNode != null)
				convertCommonTimeNode(cTnChildNode, table);		
		}
		// Seq
		else if (curNode.getName().equals("seq")) {
			table.target.SetSequence(table.id, id);
			
			DocElement childNode;
			
			childNode = curNode.getChildNode("cTn");	
			if (childNode != null)
				convertCommonTimeNode(childNode, table);
			
			// Conditions under prevCondLst are recorded with type 2 and those under nextCondLst
			// with type 3; start conditions inside the cTn use type 1.
			childNode = curNode.getChildNode("prevCondLst");
			if (childNode != null) {
				List list = childNode.getChildNodes();		
				if (list != null) {
					for (Iterator i = list.iterator(); i.hasNext(); ) {
						DocElement condNode = (DocElement)i.next();
						convertCondition(condNode, table, 2);
					}
				}
			}
			childNode = curNode.getChildNode("nextCondLst");
			if (childNode != null) {
				List list = childNode.getChildNodes();			
				if (list != null) {
					for (Iterator i = list.iterator(); i.hasNext(); ) {
						DocElement condNode = (DocElement)i.next();
						convertCondition(condNode, table, 3);
					}
				}
			}	
		}
		// Excl
		else if (curNode.getName().equals("excl"))  
		{
			table.target.SetExeclusive(table.id, id);
			
			DocElement cTnChildNode;
			cTnChildNode = curNode.getChildNode("cTn");		
			if (cTnChildNode != null)
				convertCommonTimeNode(cTnChildNode, table);
		}
		// Anim
		else if (curNode.getName().equals("anim")) 
		{	
			table.target.SetAnim(table.id, id);
			
			DocElement behaveNode = curNode.getChildNode("cBhvr");		
			if (behaveNode != null)
				convertBehavior(behaveNode, table);
			
			// The attribute check before each getter means only values present in the document are
			// sent.
			CTTLAnimateBehavior anim = (CTTLAnimateBehavior)curNode;
			
			if (curNode.getAttributeNode("by") != null) {
				String str = anim.getBy().toString();
				table.target.SetAnimBy(table.id, str);
			}
			if (curNode.getAttributeNode("from") != null) {
				String str = anim.getFrom().toString();				
				table.target.SetAnimFrom(table.id, str);
			}
			if (curNode.getAttributeNode("to") != null) {
				String str = anim.getTo().toString();
				table.target.SetAnimTo(table.id, str);
			}
			if (curNode.getAttributeNode("calcmode") != null) {
				STTLAnimateBehaviorCalcMode mode =
					anim.getCalculationMode();
				int t = 0;
				// DISCRETE maps to 0, LINEAR to 1 and FORMULA to 2; t stays 0 for any other value.
				switch (mode) {
				case DISCRETE:
					t =0;
					break;
				case LINEAR:
					t =1;
					break;
				case FORMULA:
					t =2;
					break;
				}
				table.target.SetAnimCalcMode(table.id, t);
			}
			
			// These start as indefinite at time 0 and are not reset for each entry, so a tav
			// without a tm attribute inherits the time of the entry before it. For example, a
			// first entry with tm 0 followed by one with no tm sends both at time 0, definite.
			boolean tm_isIndefinite = true;
			int tm_time = 0;
			
			DocElement tavlist = curNode.getChildNode("tavLst");
			if (tavlist != null) {
				List list = tavlist.getChildNodes();
				if (list !=null ) {					
					for (Iterator i = list.iterator(); i.hasNext(); ) {
						DocElement tavNode = (DocElement)i.next();
						
						CTTLTimeAnimateValue tav = (CTTLTimeAnimateValue)tavNode;
						
						DocAttribute attr = tavNode.getAttributeNode("tm");
						if (attr != null) {
							if (attr.toString().equalsIgnoreCase("indefinite")) {
								tm_isIndefinite = true;
							}
							else {
								tm_time = tav.getTime();
								tm_isIndefinite = false;
							}
						}
						
						// An entry without fmla is sent with an empty formula rather than null.
						String formula = "";
						if (tavNode.getAttributeNode("fmla") != null) {
							formula = tav.getFormula();
						}
																		
						CTTLAnimVariant var = tav.getValue();
						if (var != null) {					
							// The variant types are tried in a fixed order (boolean, float,
							// integer, string, color), and only the first one present is sent.
							if (var.getBooleanValue() != null) {
								boolean b = var.getBooleanValue().getValue();								
								table.target.AddTavBool(table.id, tm_time, tm_isIndefinite, formula, b);
							}
							else if (var.getFloatValue() != null) {
								float f = var.getFloatValue().getValue();
								table.target.AddTavFloat(table.id, tm_time, tm_isIndefinite, formula, f);								
							}
							else if (var.getIntegerValue() != null) {
								int i0 = var.getIntegerValue().getValue();
								table.target.AddTavInt(table.id, tm_time, tm_isIndefinite, formula, i0);								
							}
							else if (var.getStringValue() != null) {
								String s = var.getStringValue().getValue();
								table.target.AddTavString(table.id, tm_time, tm_isIndefinite, formula, s);								
							}
							else if (var.getColorValue() != null) {	
								MSOColor col = ((MSOColor)var.getColorValue().getCustomObject());
								// The color is resolved against the shape named by cBhvr's target.
								// findTargetShape returns null when there is none, and that null
								// is passed on to resolveColor.
								Color color =col.resolveColor(this.findTargetShape((CTTLCommonBehaviorData) behaveNode));

								// The getRed(), getGreen() and getBlue() components are narrowed to char as the r, g
								// and b values.
								char r= (char)color.getRed();
								char g= (char)color.getGreen();
								char b= (char)color.getBlue();								
								table.target.AddTavColor(table.id, tm_time, tm_isIndefinite, formula, r, g, b);								
							}
						}							
					}
				}
			}
		}
		// AnimClr
		else if (curNode.getName().equals("animClr")) {		
			table.target.SetAnimClr(table.id, id);
		
			DocElement behaveNode = curNode.getChildNode("cBhvr");
			if (behaveNode != null)
				convertBehavior(behaveNode, table);
					
			CTTLAnimateColorBehavior animc = (CTTLAnimateColorBehavior)curNode;
			
			// Only the presence of clrSpc is used; the value sent is always 0, whatever the
			// attribute holds.
			if (curNode.getAttributeNode("clrSpc") != null) {
				table.target.SetClrSpc(table.id, 0);
			}
			if (curNode.getAttributeNode("dir") != null)
			{
				STTLAnimateColorDirection dir = animc.getDirection();
				int i = 0;
				// CLOCKWISE maps to 0 and COUNTER_CLOCKWISE to 1.
				switch (dir) {
				case CLOCKWISE:
					i = 0;
					break;
				case COUNTER_CLOCKWISE:
					i = 1;
					break;
				}

				table.target.SetDir(table.id, i);
			}
							
			// By
			DocElement by = curNode.getChildNode("by");
			if (by != null) {
				CTTLByAnimateColorTransform byc = (CTTLByAnimateColorTransform)by;
				CTTLByRgbColorTransform byRgb = byc.getRGB();
				if (byRgb != null) {
					// Each channel is 255 times the percent() value, truncated by the char cast,
					// so a percent() of 0.5 gives 127.5 and is sent as 127.
					table.setColorBy((char)(255*byRgb.getRed().percent()),
							(char)(255*byRgb.getGreen().percent()),
							(char)(255*byRgb.getBlue().percent()));
				}
				// This check runs after the RGB one, so when both are present the grey value is
				// the last one set on the table.
				if (byc.getHSL() != null) {
					// HSL transforms are passed on as a fixed mid grey
					table.setColorBy((char)128, (char)128, (char)128);
				}
			}
			
			// From
			DocElement from = curNode.getChildNode("from");
			if (from != null) {
				// from and to hold a color as the element's custom object. Each is resolved
				// against the target shape and sent as three channels of 0 to 255 from
				// java.awt.Color.
				MSOColor col = ((MSOColor)((CustomElement)from).getCustomObject());
				
				Color color = col.resolveColor(this.findTargetShape((CTTLCommonBehaviorData) behaveNode));
				char r= (char)color.getRed();
				char g= (char)color.getGreen();
				char b= (char)color.getBlue();
				
				table.target.SetAnimClrFrom(table.id, r, g, b);
			}		
			
			// To
			DocElement to = curNode.getChildNode("to");
			if (to != null) {
				MSOColor col = (MSOColor)((CustomElement)to).getCustomObject();
				
				Color color = col.resolveColor(this.findTargetShape((CTTLCommonBehaviorData) behaveNode));
				char r= (char)color.getRed();
				char g= (char)color.getGreen();
				char b= (char)color.getBlue();
				
				table.target.SetAnimClrTo(table.id, r, g, b);
			}						
		}
		// animEffect
		else if (curNode.getName().equals("animEffect")) {			
			table.target.SetAnimEffect(table.id, id);
			
			DocElement behaveNode = curNode.getChildNode("cBhvr");
			if (behaveNode != null)
				convertBehavior(behaveNode, table);
			
			CTTLAnimateEffectBehavior animEffect = (CTTLAnimateEffectBehavior)curNode;
			
			if (curNode.getAttributeNode("transition") != null)
			{
				STTLAnimateEffectTransition transition =
					animEffect.getTransition();
				int trans = 0;
				// IN maps to 0, OUT to 1 and NONE to 2.
				switch (transition) {
				case IN:
					trans = 0;
					break;
				case OUT:
					trans = 1;
					break;
				case NONE:
					trans = 2;
					break;
				}

				table.target.SetEffectTranstion(table.id, trans);
			}
			if (curNode.getAttributeNode("filter") != null)			
			{
				String filter = animEffect.getFilter();
				table.target.SetEffectFilter(table.id, filter);
			}
		}
		// AnimMotion
		else if (curNode.getName().equals("animMotion")) {
			table.target.SetAnimMotion(table.id, id);
			
			DocElement childNode;		
			childNode = curNode.getChildNode("cBhvr");	
			if (childNode != null)
				convertBehavior(childNode, table);
			
			CTTLAnimateMotionBehavior animMotion = 
				(CTTLAnimateMotionBehavior)curNode;
			
			if (curNode.getAttributeNode("path") != null) {
				String path = animMotion.getPath();
				table.target.SetPath(table.id, path);
			}
			// Motion points are sent as plain percent() values without scaling, unlike animScale
			// below. by and to go through table.setMotion on the table itself, while from is sent
			// to the target with SetAnimMotionFrom.
			if (curNode.getChildNode("by") != null) {
				CTTLPoint by = animMotion.getBy();
				table.setMotion(by.getX().percent(), by.getY().percent());
			}
			if (curNode.getChildNode("from") != null) {
				CTTLPoint from = animMotion.getFrom();
				double x = from.getX().percent();
				double y = from.getY().percent();

				table.target.SetAnimMotionFrom(table.id, x, y);
			}
			if (curNode.getChildNode("to") != null) {
				CTTLPoint to = animMotion.getTo();
				table.setMotion(to.getX().percent(), to.getY().percent());
			}
		}
		// AnimRot
		else if (curNode.getName().equals("animRot")) {
			table.target.SetAnimRot(table.id, id);
			
			DocElement childNode;		
			childNode = curNode.getChildNode("cBhvr");	
			if (childNode != null)
				convertBehavior(childNode, table);
			
			CTTLAnimateRotationBehavior animRot = 
				(CTTLAnimateRotationBehavior)curNode;
			
			// Rotation values come from the getters as int and are passed on unchanged.
			if (curNode.getAttributeNode("by") != null) {
				int by = animRot.getBy();
				table.target.SetAnimRotationBy(table.id, by);
			}
			if (curNode.getAttributeNode("from") != null) {
				int from = animRot.getFrom();
				table.target.SetAnimRotationFrom(table.id, from);
			}
			if (curNode.getAttributeNode("to") != null) {
				int to = animRot.getTo();
				table.target.SetAnimRotationTo(table.id, to);
			}
		}
		// AnimScale
		else if (curNode.getName().equals("animScale")) 
		{	
			table.target.SetAnimScale(table.id, id);
			
			DocElement childNode;		
			childNode = curNode.getChildNode("cBhvr");	
			if (childNode != null)
				convertBehavior(childNode, table);
			
			CTTLAnimateScaleBehavior animScale = 
				(CTTLAnimateScaleBehavior)curNode;
			
			if (curNode.getChildNode("by") != null) {
				CTTLPoint by = animScale.getBy();
				// Scale values are percent() times 1000, so a percent() of 1.5 is sent as 1500.0.
				double x = by.getX().percent() * 1000;
				double y = by.getY().percent() * 1000;
				table.target.SetAnimScaleBy(table.id, x, y);
			}
			if (curNode.getChildNode("from") != null) {
				CTTLPoint from = animScale.getFrom();
				double x = from.getX().percent() * 1000;
				double y = from.getY().percent() * 1000;
				table.target.SetAnimScaleFrom(table.id, x, y);
			}
			if (curNode.getChildNode("to") != null) {
				CTTLPoint to = animScale.getTo();
				double x = to.getX().percent() * 1000;
				double y = to.getY().percent() * 1000;
				table.target.SetAnimScaleTo(table.id, x, y);
			}
		}
		// Cmd
		else if ( curNode.getName().equals("cmd") ) {
			// A cmd node records only its kind and its behavior data; none of its own attributes
			// are read here.
			table.target.SetCmd(table.id, id);
			
			DocElement childNode;		
			childNode = curNode.getChildNode("cBhvr");	
			if (childNode != null)
				convertBehavior(childNode, table);
		}
		// Set
		else if (curNode.getName().equals("set")) {
			table.target.SetSet(table.id, id);
			
			DocElement childNode;		
			childNode = curNode.getChildNode("cBhvr");	
			if (childNode != null)
				convertBehavior(childNode, table);
			
			CTTLSetBehavior setAnim = (CTTLSetBehavior)curNode;
			
			// The to variant follows the same first-present order as the tav values of anim. A
			// color resolves against the shape targeted by this node's cBhvr.
			if (curNode.getChildNode("to") != null) {
				CTTLAnimVariant to = setAnim.getTo();
								
				if (to.getBooleanValue() != null) {
					boolean value = to.getBooleanValue().getValue();
					table.target.SetToBool(table.id, value);
				}
				else if (to.getFloatValue() != null) {
					float value = to.getFloatValue().getValue();
					table.target.SetToFloat(table.id, value);
				}
				else if (to.getIntegerValue() != null) {
					int value = to.getIntegerValue().getValue();
					table.target.SetToInt(table.id, value);
				}
				else if (to.getStringValue() != null) {
					String value = to.getStringValue().getValue();
					table.target.SetToString(table.id, value);
				}	
				else if (to.getColorValue() != null) {
					MSOColor col = (MSOColor) to.getColorValue().getCustomObject();
					
					Color color = col.resolveColor(this.findTargetShape((CTTLCommonBehaviorData) childNode));
					char r= (char)color.getRed();
					char g= (char)color.getGreen();
					char b= (char)color.getBlue();
					
					table.target.SetToColor(table.id, r, g, b);					
				}
			}
		}
		// Audio
		else if (curNode.getName().equals("audio")) {	
			table.target.SetAudio(table.id, id);
		}
		// Video
		else if (curNode.getName().equals("video")) {	
			table.target.SetVideo(table.id, id);
		}
		
		// SetOK is sent after all of this node's data and before any child, tying the node to
		// parentid, which is 0 for the root par.
		table.target.SetOK(table.id, parentid);

		// Children are listed under the cTn, not under the node itself. Each one is converted with
		// this node's id as its parent, and the list size is read again on every pass of the loop.
		DocElement childTnLst = cTnNode.getChildNode("childTnLst");
		if (childTnLst != null) {
			for(int i =0; i<childTnLst.getChildNodes().size();i++) {
				DocElement childTnNode = childTnLst.getChildNode(i);
				convertTimeNode(childTnNode, table, id);						
			}					
		}
	}
	
	/**
	 * Sends the timing attributes of one cTn element, each only when its attribute is present, so
	 * nothing is sent for absent ones. It ends by recording the start conditions.
	 */
	private void convertCommonTimeNode(DocElement curNode, ActorTable table) {
		CTTLCommonTimeNodeData cTn = (CTTLCommonTimeNodeData)curNode;
		
		if (curNode.getAttributeNode("presetClass") != null) {			
			STTLTimeNodePresetClassType preset;
			preset = cTn.getPresetClass();
			int Class = 0;
			// The preset classes map in the order listed, ENTRANCE to 0 through MEDIA_CALL to 5.
			switch (preset) {
				case ENTRANCE:
					Class = 0;
					break;
				case EXIT:
					Class = 1;
					break;
				case EMPHASIS:
					Class = 2;
					break;
				case PATH:
					Class = 3;
					break;
				case VERB:
					Class = 4;
					break;
				case MEDIA_CALL:
					Class = 5;
					break;
			}
			
			table.target.SetPresetClass(table.id, Class);
		}
		if (curNode.getAttributeNode("presetID") != null) {
			int preset = cTn.getPresetID();
			
			table.target.SetPresetId(table.id, preset);
		}
		
		// dur is read as raw text. indefinite becomes duration 0 with the indefinite flag set;
		// anything else must parse as an integer, or Integer.valueOf throws.
		Object duration = curNode.getAttributeValue("dur");
		if (duration != null) {
			String durstr = duration.toString();
			if (durstr.equalsIgnoreCase("indefinite")) {				
				table.setDuration(0, true);
			}
			else {
				table.setDuration(Integer.valueOf(durstr), false);
			}
		}
		if (curNode.getAttributeNode("repeatCount") != null) {
			AnimTime rep = cTn.getRepeatCount();
			// An indefinite repeat is sent as count 0 with the flag set. Otherwise the value is
			// truncated to int, so 2.7 becomes 2.
			if (rep.isIndefinite()) {
				table.setRepeatCount(0, true);
			}
			else {
				table.setRepeatCount((int)rep.value(), false);
			}
		}
		if (curNode.getAttributeNode("spd") != null) {
			// spd, accel and decel are all sent in the units returned by permillicent().
			int spd = cTn.getSpeed().permillicent();
			
			table.target.SetSpd(table.id, spd);
		}
		if (curNode.getAttributeNode("accel") != null) {
			int accel = cTn.getAcceleration().permillicent();
			
			table.target.SetAccel(table.id, accel);
		}
		if (curNode.getAttributeNode("decel") != null) {
			int decel = cTn.getDeceleration().permillicent();
			
			table.target.SetDecel(table.id, decel);
		}
		if (curNode.getAttributeNode("autoRev") != null) {		
			boolean autoRev = cTn.getAutoReverse();
			
			table.target.SetAutoRev(table.id, autoRev);
		}
		if (curNode.getAttributeNode("fill") != null) {									
			STTLTimeNodeFillType fill = cTn.getFill();			
			int fill0 = 0;
			// REMOVE maps to 0, FREEZE to 1, HOLD to 2 and TRANSITION to 3.
			switch (fill) {
			case REMOVE:
				fill0 = 0;
				break;
			case FREEZE:
				fill0 = 1;
				break;
			case HOLD:
				fill0 = 2;
				break;
			case TRANSITION:
				fill0 = 3;
				break;
			}
			
			table.target.SetFill(table.id, fill0);
		}
		if (curNode.getAttributeNode("tmFilter") != null) {	
			String filter = cTn.getTimeFilter();
			
			table.target.SetTmFilter(table.id, filter);
		}
		
		// Each start condition is recorded with type 1, in document order.
		DocElement condListNode = curNode.getChildNode("stCondLst");
		if (condListNode != null) {
			List list = condListNode.getChildNodes();			
			if (list != null) {
				for (Iterator i = list.iterator(); i.hasNext(); ) {				
					DocElement condNode = (DocElement)i.next();
					
					convertCondition(condNode, table, 1);					
				}
			}
		}
	}
	
	/**
	 * Converts a cBhvr element: its nested cTn timing first, then the target element, and finally
	 * the attribute names, all written to table.id.
	 */
	private void convertBehavior(DocElement curNode, ActorTable table) {
		// cTnNode
		DocElement cTnNode = curNode.getChildNode("cTn");
		if (cTnNode != null) {			
			convertCommonTimeNode(cTnNode, table);
		}
		
		// tgtElNode
		DocElement tgtElNode = curNode.getChildNode("tgtEl");
		if (tgtElNode != null) {			
			// 4 is sent when the target element has none of the known targets. The checks run in
			// order, so when several are present the last match decides the type: ink over shape,
			// shape over sound, sound over slide.
			int targetType = 4;
			int targetID = 0;
			
			CTTLTimeTargetElement tgtEl = (CTTLTimeTargetElement)tgtElNode;
			if (tgtEl.getSlideTarget() != null)	// sldTgt, Target slide
			{
				targetType = 0;
			}
			if (tgtEl.getSoundTarget() != null)	// audio
			{
				targetType = 1;
			}
			CTTLShapeTargetElement shape = tgtEl.getShapeTarget();
			if (shape != null)	// Shape
			{
				targetType = 2;
				// spid must be an integer in text form; targetID is set from it before the shape
				// is looked up.
				Integer spid = Integer.valueOf(shape.getAttributeValue("spid").toString());
				targetID = spid;
				
				boolean b_spid_targetID = false;
				
				// The spid has to match a shape on this slide. If none matches, the conversion is
				// marked incomplete, but the target is still recorded.
				List ishape = SlideShapes.getSlideShapes(this.slide, false);
				for(int i=0; i<ishape.size(); i++) {
					if(ShowShapeUtil.isShapeId((IShape) ishape.get(i), spid)) {
						b_spid_targetID = true;
						break;
					}
				}	
				if (!b_spid_targetID)
					this.incomplete = true;
				
				// The spid is registered with AnimationBitmapCache whether or not the shape was
				// found on the slide.
				AnimationBitmapCache.addId(spid.longValue());
			}
			if (tgtEl.getInkTarget() != null)	// Ink
			{
				targetType = 3;
			}
			table.target.SetTargetElement(table.id, targetType, targetID);
		}
		
		// attrNameLstNode
		DocElement attrNameLstNode = curNode.getChildNode("attrNameLst");
		if (attrNameLstNode != null) {
			List list = attrNameLstNode.getChildNodes();			
			if (list != null) {
				for (Iterator i = list.iterator(); i.hasNext(); ) {
					DocElement strNode = (DocElement)i.next();
					// Each attrNameLst child is cast to StringElement, and its content is added as
					// an attribute name in document order.
					String attr = ((StringElement)strNode).getContent();
					
					table.target.AddAttrName(table.id, attr);
				}
			}
		}
	}

	/**
	 * Converts one condition and records it as a start, prev or next condition for type 1, 2 or 3;
	 * any other type records nothing.
	 */
	private void convertCondition(DocElement curNode, ActorTable table, int type) {
		CTTLTimeCondition cond = (CTTLTimeCondition)curNode;
		
		// 11 is the value sent when the condition has no evt attribute. The switch maps ON_BEGIN
		// through ON_STOP_AUDIO to 0 through 10, in the order listed.
		int triggerEvent = 11;
		if (curNode.getAttributeNode("evt") != null)
		{
			STTLTriggerEvent evt = cond.getTriggerEvent();			
			switch (evt) {
				case ON_BEGIN:
					triggerEvent = 0;
					break;
				case ON_END:
					triggerEvent = 1;
					break;					
				case BEGIN:
					triggerEvent = 2;
					break;
				case END:
					triggerEvent = 3;
					break;
				case ON_CLICK:
					triggerEvent = 4;
					break;
				case ON_DOUBLE_CLICK:
					triggerEvent = 5;
					break;
				case ON_MOUSE_OVER:
					triggerEvent = 6;
					break;
				case ON_MOUSE_OUT:
					triggerEvent = 7;
					break;
				case ON_NEXT:
					triggerEvent = 8;
					break;
				case ON_PREVIOUS:
					triggerEvent = 9;
					break;
				case ON_STOP_AUDIO:
					triggerEvent = 10;
					break;
			}
		}

		int delay = 0;
		boolean cond_isIndefinite = false;
		// An indefinite delay leaves delay at 0 and sets the flag; a finite one is truncated to
		// int.
		if(curNode.getAttributeNode("delay") !=null)
		{
			AnimTime delayTime			= cond.getTriggerDelay();
			if (delayTime.isIndefinite()) {
				cond_isIndefinite = true;
			}
			else {
				delay = (int)delayTime.value();
			}
		}
		
		// Unlike convertBehavior, this picks the target kind only from the first child of tgtEl,
		// by element name. 4 means there is no tgtEl or the first child has an unknown name.
		int targetType = 4;
		int targetID = 0;
		DocElement tgtElNode= curNode.getChildNode("tgtEl");
		if(tgtElNode !=null)
		{
			DocElement sldTgtNode = tgtElNode.getChildNode(0);
			if(sldTgtNode !=null)
			{				
				if(sldTgtNode.getName().equals("sldTgt"))
				{
					targetType = 0;
				}
				else if(sldTgtNode.getName().equals("sndTgt"))
				{
					targetType = 1;
				}
				else if(sldTgtNode.getName().equals("spTgt"))
				{
					targetType = 2;					
					CTTLShapeTargetElement spTgtNode = (CTTLShapeTargetElement)sldTgtNode;	
					DocAttribute attr = spTgtNode.getAttributeNode("spid");
					if(attr !=null)
					{
						Object value = attr.getValue();
						// The parsed spid may be a Long or an Integer. A Long is narrowed with
						// intValue, which keeps only its low 32 bits, and any other type fails the
						// Integer cast.
						if (value instanceof Long) {
							targetID = ((Long)value).intValue();
						}
						else
							targetID = (Integer)value;						
					}				
				}
				else if(sldTgtNode.getName().equals("inkTgt"))
				{
					targetType = 3;
				}
			}
		}
				
		if(type == 1) {			
			table.target.AddStartCond(table.id, triggerEvent, delay, cond_isIndefinite, targetType, targetID);
		}
		else if(type == 2) {
			table.target.AddPrevCond(table.id, triggerEvent, delay, cond_isIndefinite, targetType, targetID);			
		}
		else if(type == 3) {			
			table.target.AddNextCond(table.id, triggerEvent, delay, cond_isIndefinite, targetType, targetID);
		}
	}
		
	/**
	 * Looks up the shape whose id matches a behavior's shape target by scanning the slide's shape
	 * container in order. It returns the first match, or null when there is no shape target or no
	 * shape has that id.
	 */
	private IShape findTargetShape(CTTLCommonBehaviorData cTnnode) {
		CTTLTimeTargetElement targetElement = cTnnode.getTargetElement();
		CTTLShapeTargetElement targetShape = null;
		Long shapeID = null;

		if ((targetElement != null)
				&& ((targetShape = targetElement.getShapeTarget()) != null)) {
			shapeID = targetShape.getShapeID();
		}

		if (shapeID != null) {
			ShapeContainer shapeCon = this.slide.getShapeContainer();
			for (int i = 0; i < shapeCon.size(); i++) {
				if (shapeCon.getShapeByOrder(i).getShapeID() == shapeID
						.longValue()) {
					return shapeCon.getShapeByOrder(i);
				}
			}
		}
		return null;
	}
}
