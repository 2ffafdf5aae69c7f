/*
 * Holds a viewer command taken by name from the PDF and reports itself to Action users as type 5.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A named action (/S /Named): one of the viewer's own commands, such as NextPage, PrevPage,
 * FirstPage or LastPage (RenderView.followLinkAt carries them out).
 */
public final class NamedAction extends Action
{
  /** The action's name without the slash, e.g. "NextPage". */
  public final String name;

  NamedAction(String name)
  {
    this.name = name;
  }

  @Override
  public int getType()
  {
    return 5;
  }
}
