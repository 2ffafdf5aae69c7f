/*
 * Declares the preset choices for each kind of animation property. Every constant passes its
 * options to the constructor as an array of AnimationInfoSubType values, and the array is kept in
 * the package-visible presetSubType field, which same-package code reads directly because there
 * are no accessor methods. Most constants list fixed directional, size, spin, percentage or
 * playback options. Color_Chooser, Change_Font_Name and Change_Font_Style carry null instead, so
 * any reader of presetSubType must handle a missing array.
 */
package com.tf.show.editor.filter.slidetiming.type;

/**
 * This class indicates property data types.
 *
 */
public enum PropertyType {
    /**
     * None still carries a one-element array holding AnimationInfoSubType.None, so unlike the
     * three null constants it yields an array of length 1.
     */
    None                                               (new AnimationInfoSubType[]{ AnimationInfoSubType.None}),
    Horizontal_Vertical                                (new AnimationInfoSubType[]{ AnimationInfoSubType.Horizontal, AnimationInfoSubType.Vertical}),
    Across_Down                                        (new AnimationInfoSubType[]{ AnimationInfoSubType.Across, AnimationInfoSubType.Down}),
    Across_Up                                          (new AnimationInfoSubType[]{ AnimationInfoSubType.Across, AnimationInfoSubType.Up}),
    In_Out                                             (new AnimationInfoSubType[]{ AnimationInfoSubType.In, AnimationInfoSubType.Out}),
    Bottom_Left_Right_Top                              (new AnimationInfoSubType[]{ AnimationInfoSubType.Bottom, AnimationInfoSubType.Left, AnimationInfoSubType.Right, AnimationInfoSubType.Top}),
    /**
     * Same four sides and order as Bottom_Left_Right_Top, but using the From variants; the next
     * constant uses the To variants.
     */
    Bottom_Left_Right_TopForWipe                       (new AnimationInfoSubType[]{ AnimationInfoSubType.BottomFrom, AnimationInfoSubType.LeftFrom, AnimationInfoSubType.RightFrom, AnimationInfoSubType.TopFrom}),
    Bottom_Left_Right_TopTo                            (new AnimationInfoSubType[]{ AnimationInfoSubType.BottomTo , AnimationInfoSubType.LeftTo, AnimationInfoSubType.RightTo, AnimationInfoSubType.TopTo}),
    BottomLeft_TopLeft_BottomRight_TopRight            (new AnimationInfoSubType[]{ AnimationInfoSubType.BottomLeft, AnimationInfoSubType.TopLeft, AnimationInfoSubType.BottomRight, AnimationInfoSubType.TopRight}),
    HorizontalIn_HorizontalOut_VerticalIn_VerticalOut  (new AnimationInfoSubType[]{ AnimationInfoSubType.HorizontalIn, AnimationInfoSubType.HorizontalOut, AnimationInfoSubType.VerticalIn, AnimationInfoSubType.VerticalOut}),
    Line1_Line2_Line3_Line4_Line8                      (new AnimationInfoSubType[]{ AnimationInfoSubType.Line1, AnimationInfoSubType.Line2, AnimationInfoSubType.Line3, AnimationInfoSubType.Line4, AnimationInfoSubType.Line8}),
    Across_Bottom_Left_Right_Top                       (new AnimationInfoSubType[]{ AnimationInfoSubType.Across, AnimationInfoSubType.Bottom, AnimationInfoSubType.Left, AnimationInfoSubType.Right, AnimationInfoSubType.Top}),
    Across_Bottom_Left_Right_TopForStretch             (new AnimationInfoSubType[]{ AnimationInfoSubType.Across, AnimationInfoSubType.BottomFrom, AnimationInfoSubType.LeftFrom, AnimationInfoSubType.RightFrom, AnimationInfoSubType.TopFrom}),
    Across_Bottom_Left_Right_TopForCollapse            (new AnimationInfoSubType[]{ AnimationInfoSubType.Across, AnimationInfoSubType.BottomTo, AnimationInfoSubType.LeftTo, AnimationInfoSubType.RightTo, AnimationInfoSubType.TopTo}),
    /**
     * The corner order here is BottomLeft, BottomRight, TopLeft, TopRight, which differs from the
     * BottomLeft, TopLeft, BottomRight, TopRight order above, so a position in one array does not
     * name the same corner in the other.
     */
    Bottom_Left_Right_Top_BottomLeft_BottomRight_TopLeft_TopRight                    (new AnimationInfoSubType[]{ AnimationInfoSubType.Bottom, AnimationInfoSubType.Left, AnimationInfoSubType.Right, AnimationInfoSubType.Top, AnimationInfoSubType.BottomLeft, AnimationInfoSubType.BottomRight, AnimationInfoSubType.TopLeft, AnimationInfoSubType.TopRight}),
    Bottom_Left_Right_Top_BottomLeft_BottomRight_TopLeft_TopRightForFlyIn            (new AnimationInfoSubType[]{ AnimationInfoSubType.BottomFrom, AnimationInfoSubType.LeftFrom, AnimationInfoSubType.RightFrom, AnimationInfoSubType.TopFrom, AnimationInfoSubType.BottomLeftFrom, AnimationInfoSubType.BottomRightFrom, AnimationInfoSubType.TopLeftFrom, AnimationInfoSubType.TopRightFrom}),
    Bottom_Left_Right_Top_BottomLeft_BottomRight_TopLeft_TopRightForFlyOut           (new AnimationInfoSubType[]{ AnimationInfoSubType.BottomTo , AnimationInfoSubType.LeftTo, AnimationInfoSubType.RightTo, AnimationInfoSubType.TopTo, AnimationInfoSubType.BottomLeftTo, AnimationInfoSubType.BottomRightTo, AnimationInfoSubType.TopLeftTo, AnimationInfoSubType.TopRightTo}),
    /**
     * In options come first and Out options follow; the next constant reverses this, with Out at
     * index 0 and In at index 3.
     */
    In_InFromScreenCenter_InSlightly_Out_OutFromScreenBottom_OutSlightly             (new AnimationInfoSubType[]{ AnimationInfoSubType.In, AnimationInfoSubType.InFromScreenCenter, AnimationInfoSubType.InSlightly, AnimationInfoSubType.Out, AnimationInfoSubType.OutFromScreenBottom, AnimationInfoSubType.OutSlightly}),
    Out_OutToScreenCenter_OutSlightly_In_InToScreenBottom_InSlightly                 (new AnimationInfoSubType[]{ AnimationInfoSubType.Out, AnimationInfoSubType.OutToScreenCenter, AnimationInfoSubType.OutSlightly, AnimationInfoSubType.In, AnimationInfoSubType.InToScreenBottom, AnimationInfoSubType.InSlightly}),
    /**
     * A null array here means no preset list at all, not an empty one, so iterating presetSubType
     * for this constant and the next two throws NullPointerException.
     */
    Color_Chooser                                      (null),
    Change_Font_Name                                   (null),
    Change_Font_Style                                  (null),
    /**
     * Holds the same four sizes in the same order as Tiny_Small_Lager_Huge_NonAdvOption; only the
     * constant itself tells the two apart.
     */
    Tiny_Small_Lager_Huge                              (new AnimationInfoSubType[]{ AnimationInfoSubType.Tiny, AnimationInfoSubType.Small, AnimationInfoSubType.Lager, AnimationInfoSubType.Huge}),
    Tiny_Small_Lager_Huge_NonAdvOption                 (new AnimationInfoSubType[]{ AnimationInfoSubType.Tiny, AnimationInfoSubType.Small, AnimationInfoSubType.Lager, AnimationInfoSubType.Huge}),
    QuarterSpin_HalfSpin_FullSpin_TwoSpin              (new AnimationInfoSubType[]{ AnimationInfoSubType.QuarterSpin, AnimationInfoSubType.HalfSpin, AnimationInfoSubType.FullSpin, AnimationInfoSubType.TwoSpin}),
    Percent25_Percent50_Percent75_Percent100           (new AnimationInfoSubType[]{ AnimationInfoSubType.Percent25, AnimationInfoSubType.Percent50, AnimationInfoSubType.Percent75, AnimationInfoSubType.Percent100}),
    Forward_Backward                                   (new AnimationInfoSubType[]{ AnimationInfoSubType.Forward, AnimationInfoSubType.Backward});
    
    /**
     * Not final and not private, so same-package code can replace it or change array elements, and
     * that change is seen by every user of the constant.
     */
    AnimationInfoSubType[] presetSubType = null;
    
    /**
     * Stores the caller's array reference as given, without copying it.
     */
    private PropertyType(AnimationInfoSubType[] presetSubType){
        this.presetSubType = presetSubType;
    }
    
}
