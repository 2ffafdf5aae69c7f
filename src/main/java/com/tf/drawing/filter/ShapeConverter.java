/*
 * Turns a parsed record tree into drawing shapes, handing each record to the RecordConverter held
 * in a field. convertFromBytes reads one container from raw bytes; it and convertShapes then use
 * convertRecords to dispatch top-level children: drawing records, shape trees, solver containers
 * of connector rules, and single shape containers. After that pass, each text box shape that no
 * rule names as its connector gets an empty rule. Shape trees and groups recurse: a group's first
 * child gives its bounds and settings, and its later children are built into a ShapeRange that
 * replaces the group's children. Record kinds are matched by numeric type code and cast to the
 * matching record class.
 */
package com.tf.drawing.filter;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.Rule.ConnectorRule;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.drawing.util.PathGeometry;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;
import com.seltatec.io.RoBinary;

import java.io.EOFException;
import java.util.Iterator;

public class ShapeConverter {

	/**
	 * Does all per-record work; every convert call reads this field, so setConverter affects only
	 * later conversions.
	 */
	protected RecordConverter converter;

	public ShapeConverter(RecordConverter converter) {
		super();
		setConverter(converter);
	}

	public RecordConverter getConverter() {
		return converter;
	}
	
	public void setConverter(RecordConverter converter) {
		this.converter = converter;
	}
	
	/**
	 * Converts the drawing group records of a container.
	 */
	public final void convertDrawingContainer(MContainer container, DrawingContainer drawingContainer) {
		
		MsofbtDgg dgg = (MsofbtDgg)container.findChildByType(61446);
		// Unlike the OPT record below, the found record is passed on without a null check.
		converter.convertDgg(dgg, drawingContainer);
		
		// Convert OPT 
		MsofbtOPT opt = (MsofbtOPT) container.findChildByType(61451);
		// OPT settings are the defaults of the active shape.
		if (opt != null && drawingContainer.getActiveShape() != null) {
			RecordConverter.convertOpt(opt, drawingContainer.getActiveShape()
					,converter.getDocumentSession());
		}
		MsofbtSplitMenuColors splitMenuColors = (MsofbtSplitMenuColors)container.findChildByType(61726);
		// Split menu colors go to no shape, hence the null target.
		converter.convertSplitMenuColors(splitMenuColors, null);
	}
	
	/**
	 * Converts bytes to shapes.
	 */
	public final void convertFromBytes(byte[] msodata, DrawingContext drawingContext, boolean add) throws EOFException {
		RoBinary data = RoBinary.wrap(msodata);
		// The reader shares the converter's document session, so records read here resolve against
		// the same document.
		RecordReader reader = new RecordReader(data.openStream(), data,
				converter.getDocumentSession());
		// The add flag passed in is ignored: the shapes of the bytes are added to the container.
		convertRecords(reader.readContainer(), drawingContext, true);
	}
	
	/**
	 * Converts a shape tree.
	 */
	public final void convertShapes(MContainer container, DrawingContext drawingContext) {

		convertRecords(container, drawingContext, true);
	}

	private void convertRecords(MContainer container, DrawingContext drawingContext, boolean add) {

		MRecord[] recs = container.getChildren();
		// The loop is bounded by getChildCount rather than by the array length.
		int childCount = container.getChildCount();

		for (int i = 0; i < childCount; i++) {

			switch (recs[i].getRecType()) {
			// Convert a file drawing record
			case 61448:
				converter.convertDg((MsofbtDg) recs[i], drawingContext);
				break;
			case 61443:
				// Convert a shape tree
				convertShapeTree((MContainer) recs[i], drawingContext, add);
				break;
			case 61445:
				// Solver container holding connector rules
				MContainer container1 = (MContainer) recs[i];
				MRecord[] recs1 = container1.getChildren();
				for (int j = 0; j < container1.getChildCount(); j++) {
					if (recs1[j].getRecType() == 61458) {

						SolverContainer solverContainer = drawingContext.getSolverContainer();
						MsofbtConnectorRule cr = (MsofbtConnectorRule) recs1[j];
						ConnectorRule rule = new ConnectorRule(cr.ruid);

						rule.connectorID = cr.spidC;

						// The connector's nesting depth is computed once. An endpoint is attached
						// only if its shape sits at the same depth and its site index is not -1.
						// For example, a connector at depth 1 inside a group and a top-level shape
						// A at depth 0 leave the A side unset, so the rule keeps only connectorID.
						int depth = ShapeUtil.getNestingDepth(drawingContext.findShapeById(cr.spidC));

						if (depth == ShapeUtil.getNestingDepth(drawingContext.findShapeById(cr.spidA))) {
							if (cr.cptiA != -1) {
								rule.connectionSiteIDA = cr.cptiA;
								rule.shapeIDA = cr.spidA;
							}
						}
						if (depth == ShapeUtil.getNestingDepth(drawingContext.findShapeById(cr.spidB))) {

							if (cr.cptiB != -1) {
								rule.connectionSiteIDB = cr.cptiB;
								rule.shapeIDB = cr.spidB;
							}
						}
						solverContainer.putRule(rule);
					}
				}
				break;
			case 61444:
				convertSingleShape((MContainer) recs[i], drawingContext);
				break;
			}
		}
		// Runs after all children are handled, so rules from a solver container count whatever its
		// position among the children.
		addMissingConnectorRules(drawingContext);
	}
	
	/**
	 * Adds an empty connector rule for each matching shape that has none yet.
	 */
	private void addMissingConnectorRules(DrawingContext drawingContext) {
		
		SolverContainer solverContainer = drawingContext.getSolverContainer();
		
		ShapeContainer container = drawingContext.getShapeContainer();
		
		// Nested drawing contexts are handled recursively against their own solver container, not
		// this one.
		for (int i = 0; i < container.size(); i++) {
			IShape shape = container.getShapeByOrder(i);
			if (shape instanceof DrawingContext) {
				addMissingConnectorRules((DrawingContext) shape);
			} else {
				if (ShapeTypes.isTextBoxType(shape.getShapeType())) {
					long shapeID = shape.getShapeID();
					// A linear scan of all rules for each text box, so the cost grows with text
					// boxes times rules.
					Iterator iter = solverContainer.rules.values().iterator();
					ConnectorRule rule = null; 
					while (iter.hasNext()) {
						ConnectorRule r = (ConnectorRule) iter.next();
						if (r.connectorID == shapeID) {
							rule = r;
							break;
						}
					}
					if (rule == null) {
						// nextRuleID advances lastRuleID, which the new rule then takes as its ID.
						solverContainer.nextRuleID();
						rule = new ConnectorRule(solverContainer.lastRuleID);
						rule.connectorID = shape.getShapeID();
						
						solverContainer.putRule(rule);
					}
				}
			}
		}
	}
	
	/**
	 * Converts a shape tree.
	 */
	public void convertShapeTree(MContainer container, DrawingContext drawingContext, boolean add) {
				
		MRecord[] recs = container.getChildren();
		int childCount = container.getChildCount();

		// Gets shape which the ShapeTree has.
		for (int i = 0; i < childCount; i++) {

			IShape shape = null;
			if (recs[i].getRecType() == 61444) {
								
				MContainer shapeContainer = (MContainer) recs[i];
				// Only a non-null shape gets the container and is added below, though the records
				// are still converted against it.
				shape = converter.createShapeInstance(shapeContainer);
				if(shape!=null){
					shape.setContainer(drawingContext);
				}
				
				convertShapeRecords(shapeContainer, shape);

			} else if (recs[i].getRecType() == 61443) {
								
				GroupShape groupShape = converter.createGroupShapeInstance((MContainer) recs[i]);
				groupShape.setContainer(drawingContext);
				convertGroupShape((MContainer) recs[i], groupShape, add);
				shape = groupShape;
				
			}
			if (shape != null) {
				// With add false the shape is removed instead; both public entry points in this
				// class pass true.
				if (add) {
					drawingContext.getShapeContainer().addShape(shape);
				} else {
					drawingContext.getShapeContainer().removeShape(shape);
				}
			}
		}
	}
	
	/**
	 * Converts a single shape container that has both OPT and SP records.
	 */
	public void convertSingleShape(MContainer container, DrawingContext drawingContext) {
	
		MsofbtOPT optRecord = (MsofbtOPT)container.findChildByType(61451);
		MsofbtSp spRecord = (MsofbtSp)container.findChildByType(61450);
		
		// A container missing either record is skipped without any shape being made.
		if (optRecord != null && spRecord != null) {
			IShape shape = new DefaultShape();
			shape.setContainer(drawingContext);
			
			// Sp is applied before OPT on the new DefaultShape.
			converter.convertSp(spRecord, shape);
			converter.convertOpt(optRecord, shape);
			drawingContext.addShape(shape);
		}
	}
	
	/**
	 * Converts shape records.
	 */
	public void convertShapeRecords(MContainer container, IShape shape) {
		
		MRecord[] recs;
		MRecord r;
		int childCount;
		
		// If shape has the flag shape, converts records.
		MsofbtSp sp = (MsofbtSp) container.findChildByType(61450);
		
		// Records are converted only when the Sp record has a flag set; otherwise the shape stays
		// as created.
		if (sp.hasAnyFlag()) {
			
			MsofbtExOPT exopt = null;
			
			recs = container.getChildren();
			childCount = container.getChildCount();
			
			for (int i = 0; i < childCount; i++) {
				r = recs[i];
				// Records are converted in container order, except ExOPT, which is held back.
				switch (r.getRecType()) {
				case 61450:
					converter.convertSp((MsofbtSp) r, shape);
					break;
				case 61451:
					converter.convertOpt((MsofbtOPT) r, shape);
					break;
				case 61453:
					converter.convertTextbox(r, shape);
					break;
				case 61455:
					converter.convertAnchor((MsofbtAnchor) r, shape);
					break;
				case 61456:
					converter.convertAnchor((MsofbtAnchor) r, shape);
					break;
				case 61457:
					converter.convertData(r, shape);
					break;
				case 61730:
					if (r instanceof MsofbtExOPT) {
						// If several ExOPT records appear, only the last is kept.
						exopt = (MsofbtExOPT) r;
					}
					break;
				default:
					break;
				}
			}

			// Convert ExOPT
			if (exopt != null) {
				// Applied after every other record so it works on a shape that is otherwise
				// complete.
				converter.convertExOpt(exopt, shape);
			}
			
			// Connection sites are computed only for instance 0 AutoShapes, after all geometry
			// records are applied.
			if (sp.getRecInstance() == 0 && shape instanceof AutoShape) {
				PathGeometry.computeConnectionSites((AutoShape) shape);
			}
		}
	}
	
	private void convertGroupShape(MContainer container,	GroupShape groupShape, boolean add) {

		MRecord r;
		MRecord[] grpRecs;
		MRecord[] groupRecs;
		int count;
		
		groupRecs = container.getChildren();
		// Converts the first SPCONTAINER of the SPGR.
		// The first SPContainer has bounds-information of the group shape.   
		MContainer grpContainer = (MContainer) groupRecs[0];
		grpRecs = grpContainer.getChildren();
		count = grpContainer.getChildCount();
		
		ShapeCopyable groupBounds = null;
	
		for (int j = 0; j < count; j++) {
			r = grpRecs[j];
			switch (r.getRecType()) {
			case 61449:
				// groupBounds stays null when the first container has no Spgr record.
				groupBounds = converter.createBounds((MsofbtSpgr) r, groupShape);
				break;
			case 61450:
				converter.convertSp((MsofbtSp) r, groupShape);
				break;
			case 61451:
				converter.convertOpt((MsofbtOPT) r, groupShape);
				break;
			case 61455:
				converter.convertAnchor((MsofbtAnchor) r, groupShape);
				break;
			case 61456:
				converter.convertAnchor((MsofbtAnchor) r, groupShape);
				break;
			case 61457:
				converter.convertData(r, groupShape);
				break;
			case 61730:
				if (r instanceof MsofbtExOPT) {					
					converter.convertExOpt((MsofbtExOPT) r, groupShape);
				}
				break;				
			default:
				break;
			}
		}
		
		// Children are gathered in a fresh range and swapped into the group once at the end.
		ShapeRange childrenShapesContainer = new ShapeRange();
		// Converts the other SPContainers.
		IShape shape = null;
		GroupShape grp = null;
		// Starts at 1 because child 0 holds the group's own records.
		for (int j = 1, len = container.getChildCount(); j < len; j++) {
			if (groupRecs[j].getRecType() == 61444) {
				
				shape = converter.createShapeInstance((MContainer) groupRecs[j]);
				if (shape == null) {
					// A null shape skips convertChildBounds entirely, whereas an unrecognised
					// record type still reaches it with a null shape.
					continue;
				}
				shape.setContainer(groupShape);
				
				convertShapeRecords((MContainer) groupRecs[j], shape);
				if (add) {
					childrenShapesContainer.addShape(shape);
				} else {
					childrenShapesContainer.removeShape(shape);
				}
			} else if (groupRecs[j].getRecType() == 61443){ 
				grp = converter.createGroupShapeInstance((MContainer) groupRecs[j]);
				grp.setContainer(groupShape);
				// Nested groups recurse with the same add flag, each building its own child range.
				convertGroupShape((MContainer) groupRecs[j], grp, add);
				if (add) {
					childrenShapesContainer.addShape(grp);
				} else {
					childrenShapesContainer.removeShape(grp);
				}
				shape = grp;
			} else {
				shape = null;
			}			
			// Maps the child from the group's Spgr bounds into the group's current bounds.
			converter.convertChildBounds(shape, groupBounds, groupShape.getBounds());
		}
		groupShape.replaceChildren((ShapeContainer) childrenShapesContainer);
	}

}
