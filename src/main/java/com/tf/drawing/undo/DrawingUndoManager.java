/*
 * Turns drawing-model change events into Swing undoable edits, grouped into one CompoundEdit per
 * editing session. attach registers this object as a shape-list listener, a rule listener and a
 * model listener on each shape, including group children and connected connectors, and snapshots
 * the current shapes. While the compound edit is open, each event becomes an edit queued into it
 * and counted. detach appends a selection edit, unregisters every listener and ends the compound.
 * commit then passes the compound to the subclass through addUndoableEdit only if something was
 * counted, so the expected order is attach, events, detach, commit.
 */
package com.tf.drawing.undo;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.DrawingModelListener;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.Rule;
import com.tf.drawing.Rule.ConnectorRule;
import com.tf.drawing.RuleChangeListener;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeListChangeEvent;
import com.tf.drawing.ShapeListChangeListener;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Subclasses supply the DrawingContext and decide where finished compound edits go.
 */
public abstract class DrawingUndoManager
  implements DrawingModelListener, RuleChangeListener, ShapeListChangeListener
{
  /**
   * Every shape given this listener, so a shape is registered only once and detach can remove each
   * one.
   */
  protected Set listenedShapes;
  /**
   * Shapes present at attach. SelectEdit pairs this snapshot with the shapes present when a
   * selection is recorded.
   */
  protected ShapeRange beginSelection;
  /**
   * Null before the first attach and after commit. Events arriving while it is null or ended
   * produce no edits.
   */
  protected CompoundEdit compoundEdit;
  /**
   * Counts only edits added through queueEdit. Selection edits are not counted.
   */
  protected int editCount;

  /**
   * With a null context nothing is registered and the compound edit is not reset.
   */
  public final void attach()
  {
    DrawingContext context = getContext();
    if (context != null) {
      SolverContainer solverContainer = context.getSolverContainer();
      ShapeContainer shapeContainer = context.getShapeContainer();
      shapeContainer.addShapeListener(this);
      // The rule listener list is created lazily, so it may be null on a fresh SolverContainer.
      if (solverContainer.ruleListeners == null)
        solverContainer.ruleListeners = new ArrayList();
      solverContainer.ruleListeners.add(this);
      this.beginSelection = shapeContainer.getAllShapes();
      listenShapes(this.beginSelection);

      this.editCount = 0;
      this.compoundEdit = new CompoundEdit();
    }
  }

  /**
   * Walks the range by order. Through listenShape it recurses into group children, so nested
   * groups are covered at any depth.
   */
  private void listenShapes(ShapeRange range)
  {
    DrawingContext context = getContext();
    if (this.listenedShapes == null)
      this.listenedShapes = new HashSet();
    int size = range.shapes.size();
    for (int i = 0; i < size; i++) {
      IShape shape = range.getShapeByOrder(i);
      listenShape(shape);

      // connectors attached to the shape are listened to as well
      if (!ShapeTypes.isTextBoxType(shape.getShapeType())) {
        // findShapeById may yield a shape already listened to, or null. listenShape skips both.
        ConnectorRule[] rules = ShapeUtil.getConnectorRules(shape);
        for (int k = 0; k < rules.length; k++) {
          IShape connector = context.findShapeById(rules[k].connectorID);
          listenShape(connector);
        }
      }
    }
  }

  /**
   * The contains check prevents double registration. The group's children are still walked even
   * when the group itself was already registered.
   */
  private void listenShape(IShape shape)
  {
    if ((shape != null) && (!this.listenedShapes.contains(shape))) {
      shape.addModelListener(this);
      this.listenedShapes.add(shape);
    }

    if ((shape instanceof GroupShape)) {
      GroupShape group = (GroupShape)shape;
      listenShapes(group.getChildList());
    }
  }

  /**
   * Adds directly to the compound, bypassing queueEdit, so editCount stays unchanged. Once the
   * compound has ended, CompoundEdit.addEdit ignores the edit.
   */
  protected void recordSelection()
  {
    ShapeContainer shapeContainer = getContext().getShapeContainer();

    SelectEdit selectEdit = new SelectEdit(this.beginSelection, shapeContainer.getAllShapes());
    this.compoundEdit.addEdit(selectEdit);
  }

  public final void detach()
  {
    DrawingContext context = getContext();

    // Must run before compoundEdit.end(), because an ended CompoundEdit no longer accepts edits.
    recordSelection();

    Iterator iterator = this.listenedShapes.iterator();
    while (iterator.hasNext()) {
      IShape shape = (IShape)iterator.next();
      shape.removeModelListener(this);
    }
    this.listenedShapes.clear();

    context.getShapeContainer().removeShapeListener(this);
    SolverContainer solverContainer = context.getSolverContainer();
    if (solverContainer.ruleListeners != null)
      solverContainer.ruleListeners.remove(this);
    this.beginSelection = null;

    // Ending the compound makes queueEdit ignore any later events until the next attach.
    this.compoundEdit.end();
  }

  public final void commit()
  {
    // A session containing only the selection edit from detach has editCount 0 and is dropped.
    if (this.editCount != 0)
      addUndoableEdit(this.compoundEdit);
    // Clearing the compound means the listeners still attached create no edits until attach opens
    // a new one.
    this.compoundEdit = null;
    this.editCount = 0;
  }

  public abstract void addUndoableEdit(UndoableEdit edit);

  public abstract DrawingContext getContext();

  // edits are only collected while the compound edit is still open
  private void queueEdit(UndoableEdit edit)
  {
    if ((this.compoundEdit != null) && (this.compoundEdit.isInProgress()))
    {
      this.compoundEdit.addEdit(edit);

      // A nonzero count is what lets commit hand the compound on.
      this.editCount += 1;
    }
  }

  /**
   * Hook with an empty default. It receives the previous TextFormat, or null, whenever an
   * OBJECT_PROP_16 change arrives.
   */
  public void applyTextFormat(TextFormat textFormat)
  {
  }

  @Override
  public final void onModelChanged(DrawingModelEvent event)
  {
    IShape.Key key = event.key;

    if (key == IShape.OBJECT_PROP_16) {
      TextFormat textFormat = event.oldValue != null ? (TextFormat)event.oldValue : null;

      applyTextFormat(textFormat);
    }

    // Keys accepted by ShapeTypes.isNonGeometryKey become queued edits carrying the old value.
    // BOOL_PROP_3 records a selection snapshot instead of queuing an edit.
    if (ShapeTypes.isNonGeometryKey(key)) {
      if (this.compoundEdit != null)
      {
        UndoableEdit edit = createEdit((IShape)event.getSource(), key, event.oldValue);

        queueEdit(edit);
      }
    }
    else if (key == IShape.BOOL_PROP_3)
      recordSelection();
  }

  /**
   * ALL_PROPS_KEY carries a HashMap from key to old value. For example, a map with two plain keys
   * yields a CompoundEdit with two PropertyEdits, built by recursing once per key. Effect keys
   * produce a FormatEdit, and every other key produces a PropertyEdit.
   */
  private UndoableEdit createEdit(IShape shape, IShape.Key key, Object oldValue)
  {
    AbstractUndoableEdit edit;
    if (key == IShape.ALL_PROPS_KEY) {
      HashMap values = (HashMap)oldValue;
      CompoundEdit compound = new CompoundEdit();
      Set<IShape.Key> keys = (Set<IShape.Key>)values.keySet();
      for (IShape.Key childKey : keys) {
        UndoableEdit childEdit = createEdit(shape, childKey, values.get(childKey));
        compound.addEdit(childEdit);
      }
      // Ending the nested compound closes it, so it is added to the session as one finished unit.
      compound.end();
      edit = compound;
    }
    else if (ShapeTypes.isEffectKey(key)) {
      Format format = (Format)oldValue;
      edit = new FormatEdit(shape, key, format);
    }
    else {
      edit = new PropertyEdit(shape, key, oldValue);
    }
    return edit;
  }

  @Override
  public final void onShapeListChanged(ShapeListChangeEvent event)
  {
    if (this.compoundEdit != null) {
      UndoableEdit edit = new ShapeListEdit(event);
      queueEdit(edit);
    }
  }

  @Override
  public final void onRulesChanged(Rule oldRule, Rule newRule)
  {
    if (this.compoundEdit != null) {
      // The solver container is captured when the event arrives.
      UndoableEdit edit = new RuleEdit(oldRule, newRule, getContext().getSolverContainer());
      queueEdit(edit);
    }
  }

  /**
   * Stores the shape, the key and the value the property had before the change.
   */
  public static class PropertyEdit extends AbstractUndoableEdit
  {
    private IShape shape;
    private IShape.Key key;
    private Object oldValue;
    private Object currValue;

    public PropertyEdit(IShape shape, IShape.Key key, Object oldValue)
    {
      this.shape = shape;
      this.key = key;
      this.oldValue = oldValue;
    }
  }

  /**
   * Like PropertyEdit, but the previous value is a Format, used for effect keys.
   */
  public static class FormatEdit extends AbstractUndoableEdit
  {
    private IShape shape;
    private IShape.Key key;
    private Format oldFormat;
    private Format currFormat;

    public FormatEdit(IShape shape, IShape.Key key, Format oldFormat)
    {
      this.shape = shape;
      this.key = key;
      this.oldFormat = oldFormat;
    }
  }

  /**
   * Holds both the replaced rule and the new rule, plus the container they belong to.
   */
  public static class RuleEdit extends AbstractUndoableEdit
  {
    private Rule newRule;
    private Rule oldRule;
    private SolverContainer solverContainer;

    public RuleEdit(Rule oldRule, Rule newRule, SolverContainer solverContainer)
    {
      this.oldRule = oldRule;
      this.newRule = newRule;
      this.solverContainer = solverContainer;
    }
  }

  /**
   * Keeps the whole shape-list change event as it was delivered.
   */
  public static class ShapeListEdit extends AbstractUndoableEdit
  {
    protected ShapeListChangeEvent e;
    protected IShape current;

    public ShapeListEdit(ShapeListChangeEvent e)
    {
      this.e = e;
    }
  }

  /**
   * Inner, non-static class, so each instance is tied to a manager. Holds the shape ranges before
   * and after a selection change.
   */
  public class SelectEdit extends AbstractUndoableEdit
  {
    private ShapeRange beginSelection;
    private ShapeRange endSelection;

    public SelectEdit(ShapeRange beginSelection, ShapeRange endSelection)
    {
      this.beginSelection = beginSelection;

      this.endSelection = endSelection;
    }
  }
}
