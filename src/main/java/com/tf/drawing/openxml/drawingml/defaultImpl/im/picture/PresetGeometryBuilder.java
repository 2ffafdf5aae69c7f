/*
 * Turns the guide lists, path elements, connection sites and text rectangle of a DrawingML
 * geometry into the adjust values, formulas, path segments and argument points used by the VML
 * drawing classes. The constructor runs in a fixed order: adjust values are indexed first, then
 * named formulas, then the path, so each step can resolve guide names registered by the earlier
 * ones. Names resolve through two tables. Any derived quantity with no single equation type is
 * appended to the shared formula list as an unnamed helper formula, referenced by its position.
 * Results are left in the public fields and the two getters.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import com.tf.drawing.Argument;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.ShapePath;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.FixedValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.GuideFormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.GuideReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.TextBoxRect.TextBoxBounds;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathSegment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

public final class PresetGeometryBuilder {
    /**
     * Adjust values in registration order; a value's position is the index an AdjustIndex argument
     * carries, and getAdjustValues returns them in this same order.
     */
    private ArrayList adjustValueList = new ArrayList();
    /**
     * Maps an adjust guide name to its Integer position in adjustValueList; only VAL guides whose
     * first argument is literal get an entry.
     */
    private Hashtable adjustIndexByName = new Hashtable();

	/**
	 * Holds both named formulas and the unnamed helper formulas added for composite formulas and
	 * arcs; a FormulaIndex argument is a position in this list, which is only ever appended to.
	 */
	private ArrayList formulaList = new ArrayList();
	/**
	 * Maps a formula guide name to its position in formulaList; helper formulas get no name and
	 * are reachable only through the FormulaIndex returned when they are added.
	 */
	private Hashtable formulaIndexByName = new Hashtable();

	/**
	 * Results are read from these public fields after construction; connectionPoints and
	 * connectionSiteIndexes stay null when their input collections are null.
	 */
	public ShapePath path = null;
	public ArgumentPoint connectionPoints[] = null;
	public int connectionSiteIndexes[] = null;
	public TextBoxRect textBoxRect = null;

	public PresetGeometryBuilder(Collection adjusts,
			Collection formulas, Iterator pathElements,
			Collection connectionSites, Collection connectionSiteIndexList,
			DrawingMLCTGeomRect textRect) {
		// Adjust values must be indexed before formulas, and both before the path, because
		// toArgument, toCoordinateArgument and toAngleArgument only see names already in the
		// tables.
		buildAdjustValues(adjusts);
		buildFormulas(formulas);
		DrawingMLPathParser pathParser = buildPath(pathElements);
        path = new VmlPath(pathParser);
		connectionPoints = buildConnectionPoints(connectionSites);
		connectionSiteIndexes = buildConnectionIndexes(connectionSiteIndexList);

		if (null != textRect) {
			Argument xLeft = toCoordinateArgument(textRect.l);
			Argument xRight = toCoordinateArgument(textRect.r);
			Argument yTop = toCoordinateArgument(textRect.t);
			Argument yBottom = toCoordinateArgument(textRect.b);

			// textBoxRect is set only when all four edges resolve; an edge that does not resolve,
			// such as a built-in name like r, which toCoordinateArgument does not map, leaves it
			// null.
			if ((null != xLeft) && (null != xRight) && (null != yTop) && (null != yBottom)) {
			    textBoxRect = TextBoxRect.defaultRect;
				TextBoxBounds bounds = new TextBoxBounds(xLeft, yTop, xRight, yBottom);
				textBoxRect = new TextBoxRect();
				textBoxRect.textBoxBounds = new TextBoxBounds[] { bounds };
			}
		}
	}

	/**
	 * Copies the Integer list into a new array on each call; element i is the value an AdjustIndex
	 * of i refers to, and the array is empty when no VAL guide had a literal value.
	 */
	public final int[] getAdjustValues() {
	    int[] ret = new int[adjustValueList.size()];
	    for(int i = 0; i < adjustValueList.size(); i++) {
	        ret[i] = ((Integer)adjustValueList.get(i)).intValue();
	    }
	    return ret;
	}

	/**
	 * Returns named and helper formulas together in index order, so every FormulaIndex produced
	 * here points into this array.
	 */
	public final Formula[] getFormulas() {
	    return (Formula[])formulaList.toArray(new Formula[0]);
	}

	/**
	 * Registers each VAL guide whose first argument is a FixedValue, truncating it to int; the
	 * first such guide, say val 50000, becomes index 0 holding 50000. A guide of another type, or
	 * one whose first argument is a reference, gets no entry, so its name later falls through to
	 * other name kinds.
	 */
	private void buildAdjustValues(Collection adjusts) {
	    if(null == adjusts || adjusts.size() <= 0) return;
	    
        for(Iterator adjustIt = adjusts.iterator(); adjustIt.hasNext(); ) {
            GuideFormulaEntry entry = (GuideFormulaEntry)adjustIt.next();
            if(entry.formula.type == DrawingMLFormula.Type.VAL) {
                // only the first argument of a VAL guide is used
                for(Iterator argumentIt = entry.formula.arguments.iterator();
                    argumentIt.hasNext(); ) {
                    AdjustValue var = (AdjustValue)argumentIt.next();
                    if(var instanceof FixedValue) {
                        adjustIndexByName.put(entry.name, new Integer(adjustValueList.size()));
                        FixedValue value = (FixedValue)var;
                        adjustValueList.add(new Integer((int)value.value));
                    }
                    break;
                }
            }
        }
	}
	
	/**
	 * Builds one Formula per entry in input order and records the name only after any helper
	 * formulas it needs have been appended, so the stored index, formulaList.size() at that
	 * moment, points at the entry's own formula. Because names are registered one by one, a guide
	 * can refer only to earlier guides; a later name resolves as an adjust or built-in name, or to
	 * null.
	 */
	private void buildFormulas(Collection formulas) {
		if (null == formulas) return;

		for (Iterator formulaIt = formulas.iterator(); formulaIt.hasNext(); ) {
			GuideFormulaEntry entry = (GuideFormulaEntry)formulaIt.next();
			DrawingMLFormula.Type formulaType = entry.formula.type;
			Equation equation = null;

			// Types with a direct equation take all their arguments in order through toArgument;
			// an argument that does not resolve becomes a null element of params.
			if (entry.formula.type == DrawingMLFormula.Type.MUL_DIV) {
				equation = createEquation(2);
			} else if (entry.formula.type == DrawingMLFormula.Type.ADD_SUB) {
				equation = createEquation(1);
			} else if (entry.formula.type == DrawingMLFormula.Type.IF_ELSE) {
				equation = createEquation(7);
			} else if (entry.formula.type == DrawingMLFormula.Type.ABS) {
				equation = createEquation(4);
			} else if (entry.formula.type == DrawingMLFormula.Type.COS_ATAN) {
				equation = createEquation(12);
			} else if (entry.formula.type == DrawingMLFormula.Type.MAX) {
				equation = createEquation(6);
			} else if (entry.formula.type == DrawingMLFormula.Type.MIN) {
				equation = createEquation(5);
			} else if (entry.formula.type == DrawingMLFormula.Type.MOD) {
				equation = createEquation(8);
			} else if (entry.formula.type == DrawingMLFormula.Type.SIN_ATAN) {
				equation = createEquation(13);
			} else if (entry.formula.type == DrawingMLFormula.Type.SQRT) {
				equation = createEquation(14);
			} else if (entry.formula.type == DrawingMLFormula.Type.VAL) {
				equation = createEquation(0);
			}

			if (equation != null) {
				Iterator argumentIt = entry.formula.arguments.iterator();
				ArrayList params = new ArrayList();
				for (; argumentIt.hasNext();) {
					AdjustValue var = (AdjustValue)argumentIt.next();
					params.add(toArgument(var));
				}
				equation.params = (Argument[]) params.toArray(new Argument[0]);
			}

			// formula types without a direct equation are composed from helper formulas
			if (null == equation) {
				// ADD_DIV becomes a helper with the ADD_SUB code over (first, second, 0) and a
				// final equation with the MUL_DIV code over (helper, 1, third); read as DrawingML
				// x + y - z and x * y / z, that is (first + second) / third, so 10, 20, 5 gives 30
				// and then 6.
				if (formulaType == DrawingMLFormula.Type.ADD_DIV) {
					Iterator argumentIt = entry.formula.arguments.iterator();
                    // These branches call next() a fixed number of times, so an entry with fewer
                    // arguments throws NoSuchElementException.
                    Argument first = toArgument((AdjustValue)argumentIt.next());
					Argument second = toArgument((AdjustValue)argumentIt.next());
					Argument third = toArgument((AdjustValue)argumentIt.next());

					second = addFormulaTriple(1, first, second, new Argument(0));
                    equation = buildEquation(2, second, new Argument(1), third);
				} else if (formulaType == DrawingMLFormula.Type.ATAN) {
					Iterator argumentIt = entry.formula.arguments.iterator();
					Argument first = toArgument((AdjustValue)argumentIt.next());
					Argument second = toArgument((AdjustValue)argumentIt.next());

					// The ATAN-code pair result is rescaled by 60000 / 65536 through a
					// MUL_DIV-code equation; an intermediate value of 65536 ends as 60000.
					first = addFormulaPair(9, first, second);
					equation = buildEquation(2, first, new Argument(60000), new Argument(65536));
				} else if (formulaType == DrawingMLFormula.Type.PIN) {
					Iterator argumentIt = entry.formula.arguments.iterator();
					Argument first = toArgument((AdjustValue)argumentIt.next());
					Argument second = toArgument((AdjustValue)argumentIt.next());
					Argument third = toArgument((AdjustValue)argumentIt.next());

					// PIN uses two difference helpers, first minus second and second minus third,
					// with 0 filling the middle slot. These feed two chained IF_ELSE-code
					// equations. If IF_ELSE picks its second argument when the first is above 0,
					// the result is first when second is below first, third when second exceeds
					// third, and second otherwise.
					Argument varA = addFormulaTriple(1, first, new Argument(0), second);
					Argument varC = addFormulaTriple(1, second, new Argument(0), third);
					Argument varC_Min = addFormulaTriple(7, varC, third, second);
					equation = buildEquation(7, varA, first, varC_Min);
				} else if (formulaType == DrawingMLFormula.Type.COS) {
					// COS, SIN and TAN go through createTypedEquation, which keeps the scale
					// argument and converts only the angle argument.
					equation = createTypedEquation(11, entry.formula);
				} else if (formulaType == DrawingMLFormula.Type.SIN) {
					equation = createTypedEquation(10, entry.formula);
				} else if (formulaType == DrawingMLFormula.Type.TAN) {
					equation = createTypedEquation(17, entry.formula);
				}
			}

			// Every entry is stored and indexed, even one whose type matched no branch, so the
			// positions of later formulas do not shift.
			Formula formula = new Formula(equation);
			formulaIndexByName.put(entry.name, new Integer(formulaList.size()));
			formulaList.add(formula);
		}
	}

	/**
	 * Builds a two-argument equation whose second argument, the angle, first passes through a
	 * MUL_DIV-code helper scaling it by 65536 / 60000, so 5400000 becomes 5898240. Exactly two
	 * arguments are read and any further ones are ignored.
	 */
	private Equation createTypedEquation(int equationType, DrawingMLFormula entry) {
		Iterator it = entry.arguments.iterator();
		Argument first = toArgument((AdjustValue)it.next());
		Argument second = toArgument((AdjustValue)it.next());
		second = addFormulaTriple(2, second, new Argument(65536), new Argument(60000));
		Equation eqn = createEquation(equationType);
		eqn.params = new Argument[] { first, second };
		return eqn;
	}

	/**
	 * Appends an unnamed two-argument formula and returns a FormulaIndex holding its position, the
	 * last index of formulaList after the add.
	 */
	private Argument.FormulaIndex addFormulaPair(int equationType, Argument a, Argument b) {
		Equation equation = createEquation(equationType);
		equation.params = new Argument[] { a, b };
		formulaList.add(new Formula(equation));
		Argument.FormulaIndex index = new Argument.FormulaIndex();
		index.value = formulaList.size() - 1;
		return index;
	}

	/**
	 * Works like addFormulaPair with three arguments; helpers never enter formulaIndexByName, so
	 * the returned index is the only way to reference them.
	 */
	private Argument.FormulaIndex addFormulaTriple(int equationType, Argument a, Argument b, Argument c) {
		Equation eqn = buildEquation(equationType, a, b, c);
		formulaList.add(new Formula(eqn));
		Argument.FormulaIndex index = new Argument.FormulaIndex();
		index.value = formulaList.size() - 1;
		return index;
	}

	/**
	 * Assigns type after createByType, so the returned equation's type field always equals the
	 * requested code.
	 */
	private static Equation createEquation(int type) {
		Equation equation = Equation.createByType(type);
		equation.type = type;
		return equation;
	}

	private Equation buildEquation(int type, Argument a0, Argument a1, Argument a2) {
		Equation equation = createEquation(type);
		equation.params = new Argument[] { a0, a1, a2 };
		return equation;
	}

	/**
	 * Converts each DrawingML path in turn into segments on one parser, ending every path with a
	 * segment of type 4. Each path restarts its current point at (0, 0). Arcs need the current
	 * point to place their centre, so every command except close updates it.
	 */
	private DrawingMLPathParser buildPath(Iterator path) {
		DrawingMLPathParser shapePath = new DrawingMLPathParser();
		while (path.hasNext()) {
			DrawingMLCTPath2D vmlPath = (DrawingMLCTPath2D)path.next();
			Iterator choicesIterator = vmlPath._CT_Path2DChoices.iterator();

			// This zero start point is read only if an arc comes before any other command that
			// sets the point.
			Argument vx0 = Argument.createArgument(21);
			vx0.value = 0;
			Argument vy0 = Argument.createArgument(21);
			vy0.value = 0;
			ArgumentPoint current = new ArgumentPoint(vx0, vy0);

			// path drawn without stroke
			if (vmlPath.stroke != null && (vmlPath.stroke.booleanValue() == false)) {
				PathSegment elem = new VmlPathSegment();
				elem.setType(9);
				shapePath.addSegment(elem);
			}

			// path drawn without fill
			if ("none".equals(vmlPath.fill)) {
				PathSegment elem = new VmlPathSegment();
				elem.setType(8);
				shapePath.addSegment(elem);
			}

			PathSegment elem = null;
			while (choicesIterator.hasNext()) {
				DrawingMLCTPath2DChoice block = (DrawingMLCTPath2DChoice)choicesIterator.next();
				Object attr = block.object;

				if (attr instanceof DrawingMLCTPath2DMoveTo) {
					DrawingMLCTPath2DMoveTo moveTo = (DrawingMLCTPath2DMoveTo)attr;
					// Move and line segments take the point as their two params and also make it
					// the current point.
					elem = createPointSegment(0, moveTo.pt, current);
				} else if (attr instanceof DrawingMLCTPath2DLineTo) {
					DrawingMLCTPath2DLineTo lineTo = (DrawingMLCTPath2DLineTo)attr;
					elem = createPointSegment(1, lineTo.pt, current);
				} else if (attr instanceof DrawingMLCTPath2DArcTo) {
					// the arc is converted to an ellipse segment using helper formulas
					DrawingMLCTPath2DArcTo arcTo = (DrawingMLCTPath2DArcTo)attr;
					VmlPathSegment etc = new VmlPathSegment();
					etc.type = 10;

					Argument v0 = toCoordinateArgument(arcTo.wR);
					Argument v1 = toCoordinateArgument(arcTo.hR);
					Argument v2 = toAngleArgument(arcTo.stAng);
					Argument v3 = toAngleArgument(arcTo.swAng);

					// Both angles are scaled by 65536 / 60000, and the end angle is their sum,
					// formed by an ADD_SUB-code helper with 0 as the third argument.
					v2 = addFormulaTriple(2, v2, new Argument(65536), new Argument(60000));
					Argument endAngle = addFormulaTriple(1, v2, addFormulaTriple(2, v3, new Argument(65536), new Argument(60000)), new Argument(0));

					// The ellipse radius along the start angle gives radiusPoint, the start
					// point's offset from the centre; the end angle is treated the same way to get
					// endPoint.
					Argument radius = addDistance(v2, v0, v1);
					ArgumentPoint radiusPoint = addPolarPoint(radius, v2);

					// v4 and v5 are the start and end angles as addPointOffset measures them; v4
					// becomes the arc's start parameter and both feed the sweep.
					Argument v4 = addPointOffset(radiusPoint, v0, v1);
					radius = addDistance(endAngle, v0, v1);
					ArgumentPoint endPoint = addPolarPoint(radius, endAngle);

					Argument v5 = addPointOffset(endPoint, v0, v1);
					// The sweep starts as v5 minus v4. If IF_ELSE picks its second argument when
					// the first is above 0, a positive difference then has 23592960 subtracted.
					// Finally a positive raw sweep v3 keeps that value, and any other v3 gets
					// 23592960 added back.
					Argument v6 = addFormulaTriple(1, new Argument(0), v5, v4);
					Argument v7 = addFormulaTriple(1, new Argument(0), v6, new Argument(23592960));
					v7 = addFormulaTriple(7, v6, v7, v6);
					v7 = addFormulaTriple(7, v3, v7, addFormulaTriple(1, new Argument(23592960), v7, new Argument(0)));

					// The centre is current minus radiusPoint, the start point less its offset,
					// built from a zero point with ADD_SUB-code helpers.
					ArgumentPoint tmp = new ArgumentPoint(new Argument(0), new Argument(0));
					tmp = addPoints(tmp, current, radiusPoint);
					// The current point is moved to the arc's end point.
					current = addPoints(endPoint, current, radiusPoint);

					// Params are the centre x and y, the two radii, the start angle v4 and the
					// sweep v7.
					etc.params = new Argument[] { tmp.x, tmp.y, v0, v1, v4, v7 };
					elem = etc;
				} else if (attr instanceof DrawingMLCTPath2DCubicBezierTo) {
					// Reads exactly three points, two control points then the end point, which
					// becomes the current point; fewer points throw NoSuchElementException.
					DrawingMLCTPath2DCubicBezierTo cubicBezierTo = (DrawingMLCTPath2DCubicBezierTo)attr;
					VmlPathSegment etc = new VmlPathSegment();
					etc.type = 2;

					Argument[] points = new Argument[6];
					Iterator pointIt = cubicBezierTo.pts.iterator();

					DrawingMLCTAdjPoint2D point = (DrawingMLCTAdjPoint2D)pointIt.next();
					points[0] = toCoordinateArgument(point.x);
					points[1] = toCoordinateArgument(point.y);

					point = (DrawingMLCTAdjPoint2D)pointIt.next();
					points[2] = toCoordinateArgument(point.x);
					points[3] = toCoordinateArgument(point.y);

					point = (DrawingMLCTAdjPoint2D)pointIt.next();
					current.x = toCoordinateArgument(point.x);
					current.y = toCoordinateArgument(point.y);
					points[4] = current.x;
					points[5] = current.y;
					etc.params = points;
					elem = etc;
				} else if (attr instanceof DrawingMLCTPath2DQuadBezierTo) {
					// Reads exactly two points, a control point then the end point, which becomes
					// the current point.
					DrawingMLCTPath2DQuadBezierTo quadBezierTo = (DrawingMLCTPath2DQuadBezierTo)attr;
					VmlPathSegment etc = new VmlPathSegment();
					etc.type = 18;

					Argument[] points = new Argument[4];
					Iterator pointIt = quadBezierTo.pts.iterator();

					DrawingMLCTAdjPoint2D point = (DrawingMLCTAdjPoint2D)pointIt.next();
					points[0] = toCoordinateArgument(point.x);
					points[1] = toCoordinateArgument(point.y);

					point = (DrawingMLCTAdjPoint2D)pointIt.next();
					current.x = toCoordinateArgument(point.x);
					current.y = toCoordinateArgument(point.y);
					points[2] = current.x;
					points[3] = current.y;
					etc.params = points;
					elem = etc;
				} else if (attr instanceof DrawingMLCTPath2DClose) {
					elem = new VmlPathSegment();
					elem.setType(3);
				}
				shapePath.addSegment(elem);
			}

			PathSegment endEachPathSegment = new VmlPathSegment();
			endEachPathSegment.setType(4);
			shapePath.addSegment(endEachPathSegment);
		}
		return shapePath;
	}

	/**
	 * Writes the new point into the caller's current object in place, so buildPath sees the
	 * update, and puts those same two Argument objects into the segment's params.
	 */
	private PathSegment createPointSegment(int type, DrawingMLCTAdjPoint2D moveToPoint, ArgumentPoint current) {
		current.x = toCoordinateArgument(moveToPoint.x);
		current.y = toCoordinateArgument(moveToPoint.y);

		VmlPathSegment elem = new VmlPathSegment();
		elem.type = type;

		elem.params = new Argument[] { current.x, current.y };
		return elem;
	}

	private Argument addDistance(Argument a0, Argument a1, Argument b1) {
		Argument a0_sq = addFormulaTriple(2, a1, a1, new Argument(1));
		Argument b0_sq = addFormulaTriple(2, b1, b1, new Argument(1));
		Argument batan = addFormulaPair(11, new Argument(1), a0);
		batan = addFormulaTriple(2, batan, batan, new Argument(1));
		Argument ord = addFormulaTriple(1, new Argument(0), b0_sq, a0_sq);
		ord = addFormulaTriple(2, ord, batan, new Argument(1));
		ord = addFormulaTriple(1, ord, a0_sq, new Argument(0));
		Equation sqrt = createEquation(14);
		sqrt.params = new Argument[] { ord };
		formulaList.add(new Formula(sqrt));
		Argument.FormulaIndex sqrtIndex = new Argument.FormulaIndex();
		sqrtIndex.value = formulaList.size() - 1;
		ord = sqrtIndex;
		Argument radius = addFormulaTriple(2, a1, b1, ord);
		return radius;
	}

	/**
	 * Returns the offset (radius * cos a, radius * sin a) as two helper formulas, using the codes
	 * that COS and SIN map to.
	 */
	private ArgumentPoint addPolarPoint(Argument radius, Argument a) {
		Argument r0x = addFormulaPair(11, radius, a);
		Argument r0y = addFormulaPair(10, radius, a);
		return new ArgumentPoint(r0x, r0y);
	}

	/**
	 * Scales x by a0 and y by a1 with a sign flip through MUL_DIV-code helpers, then returns the
	 * ATAN-code pair of the two as an angle.
	 */
	private Argument addPointOffset(ArgumentPoint p, Argument a0, Argument a1) {
		Argument x = addFormulaTriple(2, a0, p.x, new Argument(1));
		Argument y = addFormulaTriple(2, a1, p.y, new Argument(-1));
		return addFormulaPair(9, x, y);
	}

	/**
	 * Returns p1 + p2 - p3 on each axis, using ADD_SUB-code helpers.
	 */
	private ArgumentPoint addPoints(ArgumentPoint p1, ArgumentPoint p2, ArgumentPoint p3) {
		Argument x = addFormulaTriple(1, p1.x, p2.x, p3.x);
		Argument y = addFormulaTriple(1, p1.y, p2.y, p3.y);
		return new ArgumentPoint(x, y);
	}

    /**
     * Each PointPair becomes an ArgumentPoint through toArgument, keeping input order; a name that
     * does not resolve yields a null coordinate rather than an error.
     */
    private ArgumentPoint[] buildConnectionPoints(Collection points) {
        ArgumentPoint[] ret = null;
        if (null != points) {
            ArrayList cnxs = new ArrayList();
            Iterator cnxIt = points.iterator();
            while (cnxIt.hasNext()) {
                PointPair pointPair = (PointPair) cnxIt.next();
                cnxs.add(new ArgumentPoint(toArgument(pointPair.xRef), toArgument(pointPair.yRef)));
            }
            ret = (ArgumentPoint[]) cnxs.toArray(new ArgumentPoint[cnxs.size()]);
        }
        return ret;
    }

    /**
     * FixedValue entries are truncated to int, and anything else, including guide references,
     * becomes 0; a null collection gives null and an empty one an empty array.
     */
    private static int[] buildConnectionIndexes(Collection ints){
        int[] ret = null;
        if (null != ints){
            ArrayList arr = new ArrayList();
            Iterator inti = ints.iterator();
            while (inti.hasNext()){
                Object nextInt = inti.next();
                if(nextInt instanceof FixedValue)
                    arr.add(new Integer((int)((FixedValue) nextInt).value));
                else
                    arr.add(new Integer(0));
            }
            ret = new int[arr.size()];
            for (int ind = 0; ind < arr.size(); ind++)
                ret[ind] = ((Integer) arr.get(ind)).intValue();
        }
        return ret;
    }
    
	/**
	 * Looks a guide reference up in the formula names first, so a formula and an adjust guide with
	 * the same name resolve to the formula, then in the adjust names, then among built-in names
	 * compared case-insensitively. w gives Width and h Height; l and t share TopLeft, r and b
	 * BottomRight, hc and vc Center. Other names become CustomType only if Argument.isSpecialType
	 * accepts them, else null. A FixedValue becomes a constant truncated to int.
	 */
	public final Argument toArgument(AdjustValue var) {
		Argument ret = null;
		if (var instanceof GuideReference) {
		    GuideReference gref = (GuideReference)var;
		    String name = gref.guideName;

		    Integer index = (Integer)formulaIndexByName.get(name);
		    if(index != null) {
		        Argument.FormulaIndex findex = new Argument.FormulaIndex();
		        findex.value = index.intValue();
		        ret = findex;
		    } else if((index = (Integer)adjustIndexByName.get(name)) != null) {
		        Argument.AdjustIndex aindex = new Argument.AdjustIndex();
		        aindex.value = index.intValue();
		        ret = aindex;
		    } else if(name.equalsIgnoreCase("w")) {
		        ret = new Argument.Width();
		    } else if(name.equalsIgnoreCase("h")) {
		        ret = new Argument.Height();
		    } else if(name.equalsIgnoreCase("l") ||
		            name.equalsIgnoreCase("t")) {
		        ret = new Argument.TopLeft();
		    } else if(name.equalsIgnoreCase("r") ||
		            name.equalsIgnoreCase("b")) {
		        ret = new Argument.BottomRight();
		    } else if(name.equalsIgnoreCase("hc") ||
		            name.equalsIgnoreCase("vc")) {
		        ret = new Argument.Center();
		    } else if(Argument.isSpecialType(name)) {
		        ret = new Argument.CustomType(name);
		    }
		} else if (var instanceof FixedValue) {
			FixedValue fixVal = (FixedValue)var;
			ret = new Argument();
			ret.value = (int)fixVal.value;
		}
		return ret;
	}

	/**
	 * Unlike toArgument, resolves only literal coordinates and formula or adjust names, so
	 * built-in names such as w return null. A literal long is narrowed to int, for example 914400
	 * becomes Argument(914400), and var itself must not be null.
	 */
	private Argument toCoordinateArgument(DrawingMLSTAdjCoordinate var) {
		Argument result = null;
		if (var.coordinate != null) {
			int val =  (int)(var.coordinate.value.longValue());
			result = new Argument(val);
		} else if (var.geomGuideName != null) {
			String guideName = var.geomGuideName;
			if (formulaIndexByName.containsKey(guideName)) {
				Argument.FormulaIndex ret = new Argument.FormulaIndex();
				ret.value = ((Integer)formulaIndexByName.get(guideName)).intValue();
				result = ret;
			} else if (adjustIndexByName.containsKey(guideName)) {
				Argument.AdjustIndex ret = new Argument.AdjustIndex();
				ret.value = ((Integer)adjustIndexByName.get(guideName)).intValue();
				result = ret;
			}
		}
		return result;
	}

	/**
	 * Uses the same lookup order as toCoordinateArgument; a literal angle is taken with intValue,
	 * and an unresolved name returns null.
	 */
	private Argument toAngleArgument(DrawingMLSTAdjAngle var) {
		Argument result = null;
		if (var.angle != null) {
			result = new Argument(var.angle.value.intValue());
		} else if (var.geomGuideName != null) {
			String guideName = var.geomGuideName;
			if (formulaIndexByName.containsKey(guideName)) {
				Argument.FormulaIndex ret = new Argument.FormulaIndex();
				ret.value = ((Integer)formulaIndexByName.get(guideName)).intValue();
				result = ret;
			} else if (adjustIndexByName.containsKey(guideName)) {
				Argument.AdjustIndex ret = new Argument.AdjustIndex();
				ret.value = ((Integer)adjustIndexByName.get(guideName)).intValue();
				result = ret;
			}
		}
		return result;
	}
}
