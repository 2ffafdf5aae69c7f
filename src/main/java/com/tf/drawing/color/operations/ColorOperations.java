/*
 * Builds GroupColorOperation pipelines: each factory creates a group tagged with one
 * ColorOperationConstants value and adds its steps in the order they must run. Red, green and blue
 * edits go through the *Linear helpers, which place the ColorTransform between
 * InvGammaCorrectOperation and GammaCorrectOperation. Hue, saturation and luminance edits run
 * between RGBtoHSL and HSLtoRGB, where components 0, 1 and 2 are those three. In every
 * ColorTransform built here the diagonal entry scales a component and column 4 holds the amount
 * the off* methods add. Mod and off steps on saturation, luminance, alpha and linear RGB are
 * followed by ApplyColorLimit.
 */
package com.tf.drawing.color.operations;

import com.tf.drawing.color.operations.GroupColorOperation.ColorOperationConstants;

public final class ColorOperations {
  public static GroupColorOperation setRed(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.RedSet);
    setComponentLinear(op, 0, value);
    return op;
  }

  public static GroupColorOperation modRed(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.RedMod);
    modComponentLinear(op, 0, value);
    return op;
  }

  public static GroupColorOperation offRed(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.RedOff);
    offComponentLinear(op, 0, value);
    return op;
  }

  public static GroupColorOperation setGreen(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.GreenSet);
    setComponentLinear(op, 1, value);
    return op;
  }

  public static GroupColorOperation modGreen(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.GreenMod);
    modComponentLinear(op, 1, value);
    return op;
  }

  public static GroupColorOperation offGreen(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.GreenOff);
    offComponentLinear(op, 1, value);
    return op;
  }

  public static GroupColorOperation setBlue(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.BlueSet);
    setComponentLinear(op, 2, value);
    return op;
  }

  public static GroupColorOperation modBlue(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.BlueMod);
    modComponentLinear(op, 2, value);

    return op;
  }

  public static GroupColorOperation offBlue(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.BlueOff);

    offComponentLinear(op, 2, value);
    return op;
  }

  public static GroupColorOperation setAlpha(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.AlphaSet);

    ColorTransform trans = new ColorTransform();
    // Alpha is component 3; zeroing its diagonal drops the incoming alpha so the column 4 value
    // becomes the result. Unlike the RGB setters, no gamma steps wrap alpha.
    trans.setElement(3, 3, 0F);
    trans.setElement(3, 4, value);

    op.add(trans);

    return op;
  }

  public static GroupColorOperation modAlpha(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.AlphaMod);

    ColorTransform trans = new ColorTransform();
    trans.setElement(3, 3, value);

    op.add(trans);
    // Scaling can push alpha out of range, for example 0.8 by 1.5 gives 1.2, which is why
    // ApplyColorLimit follows the transform here but not in setAlpha.
    op.add(new ApplyColorLimit());

    return op;
  }

  public static GroupColorOperation offAlpha(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.AlphaOff);

    ColorTransform trans = new ColorTransform();
    trans.setElement(3, 4, value);

    op.add(trans);
    op.add(new ApplyColorLimit());

    return op;
  }

  public static GroupColorOperation setHue(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.HueSet);

    // Converting first makes component 0 of the transform the hue. Unlike modHue and offHue, no
    // PickComponentRemainder step follows the set.
    op.add(new RGBtoHSL());

    ColorTransform trans = new ColorTransform();
    trans.setElement(0, 0, 0F);
    trans.setElement(0, 4, value);

    op.add(trans);
    op.add(new HSLtoRGB());

    return op;
  }

  public static GroupColorOperation modHue(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.HueMod);

    op.add(new RGBtoHSL());

    ColorTransform trans = new ColorTransform();
    trans.setElement(0, 0, value);

    op.add(trans);
    // Scaling can carry hue past its range (0.6 by 2 gives 1.2), so PickComponentRemainder on HUE
    // runs on the result before HSLtoRGB.
    op.add(new PickComponentRemainder(PickComponentRemainder.Target.HUE));
    op.add(new HSLtoRGB());

    return op;
  }

  public static GroupColorOperation offHue(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.HueOff);

    op.add(new RGBtoHSL());

    ColorTransform trans = new ColorTransform();
    trans.setElement(0, 4, value);

    op.add(trans);
    op.add(new PickComponentRemainder(PickComponentRemainder.Target.HUE));
    op.add(new HSLtoRGB());

    return op;
  }

  public static GroupColorOperation setSaturation(float value) {

    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.SatSet);

    op.add(new RGBtoHSL());
    // Uses the plain setComponent: the HSL conversions, not gamma steps, surround the transform
    // for saturation and luminance.
    setComponent(op, 1, value);
    op.add(new HSLtoRGB());

    return op;
  }

  public static GroupColorOperation modSaturation(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.SatMod);

    op.add(new RGBtoHSL());
    modComponent(op, 1, value);
    op.add(new HSLtoRGB());

    return op;
  }

  public static GroupColorOperation offSaturation(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.SatOff);

    op.add(new RGBtoHSL());
    offComponent(op, 1, value);
    op.add(new HSLtoRGB());

    return op;
  }

  public static GroupColorOperation setLuminance(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.LumSet);

    op.add(new RGBtoHSL());
    setComponent(op, 2, value);
    op.add(new HSLtoRGB());

    return op;
  }

  public static GroupColorOperation modLuminance(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.LumMod);

    op.add(new RGBtoHSL());
    modComponent(op, 2, value);
    op.add(new HSLtoRGB());

    return op;
  }

  public static GroupColorOperation offLuminance(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.LumOff);

    op.add(new RGBtoHSL());
    offComponent(op, 2, value);
    op.add(new HSLtoRGB());

    return op;
  }

  public static GroupColorOperation tint(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.Tint);

    // Treating column 4 as the added term, each RGB channel becomes value * c + (1 - value)
    // between the gamma steps; with value 0.4 a channel at 0.5 becomes 0.2 + 0.6 = 0.8, and value
    // 1 leaves it unchanged.
    op.add(new InvGammaCorrectOperation());

    ColorTransform trans = new ColorTransform();
    trans.setElement(0, 4, 1F - value);
    trans.setElement(0, 0, value);
    trans.setElement(1, 4, 1F - value);
    trans.setElement(1, 1, value);
    trans.setElement(2, 4, 1F - value);
    trans.setElement(2, 2, value);

    op.add(trans);
    op.add(new GammaCorrectOperation());

    return op;
  }

  public static GroupColorOperation shade(float value) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.Shade);

    // Only the three RGB diagonal entries change, so value 0.5 halves each channel between the
    // gamma steps and alpha is untouched.
    op.add(new InvGammaCorrectOperation());

    ColorTransform trans = new ColorTransform();
    trans.setElement(0, 0, value);
    trans.setElement(1, 1, value);
    trans.setElement(2, 2, value);

    op.add(trans);
    op.add(new GammaCorrectOperation());

    return op;
  }

  public static GroupColorOperation complement() {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.Complement);

    op.add(new RGBtoHSL());

    ColorTransform trans = new ColorTransform();
    // Adding 0.5 turns hue 0.8 into 1.3 before PickComponentRemainder brings it back for HSLtoRGB,
    // the same wrap step offHue uses.
    trans.setElement(0, 4, 0.5F);

    op.add(trans);
    op.add(new PickComponentRemainder(PickComponentRemainder.Target.HUE));
    op.add(new HSLtoRGB());

    return op;
  }

  public static GroupColorOperation grayScale() {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.GrayScale);

    ColorTransform trans = new ColorTransform();
    // Every output row uses the same three weights, so red, green and blue come out equal; the
    // weights sum to 0.213 + 0.715 + 0.072 = 1.0, so white stays white. No gamma steps wrap this
    // transform.
    float red_u = 0.213F;
    float green_u = 0.715F;
    float blue_u = 0.072F;

    trans.setElement(0, 0, red_u);
    trans.setElement(0, 1, green_u);
    trans.setElement(0, 2, blue_u);
    trans.setElement(1, 0, red_u);
    trans.setElement(1, 1, green_u);
    trans.setElement(1, 2, blue_u);
    trans.setElement(2, 0, red_u);
    trans.setElement(2, 1, green_u);
    trans.setElement(2, 2, blue_u);

    op.add(trans);

    return op;
  }

  public static GroupColorOperation inverse() {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.Inverse);

    op.add(new InvGammaCorrectOperation());

    ColorTransform trans = new ColorTransform();
    // Each channel becomes 1 - c between the gamma steps, so 0.25 maps to 0.75.
    trans.setElement(0, 0, -1F);
    trans.setElement(0, 4, 1F);
    trans.setElement(1, 1, -1F);
    trans.setElement(1, 4, 1F);
    trans.setElement(2, 2, -1F);
    trans.setElement(2, 4, 1F);

    op.add(trans);
    op.add(new GammaCorrectOperation());

    return op;
  }

  public static GroupColorOperation gamma() {
    GroupColorOperation gammaOperation = new GroupColorOperation(ColorOperationConstants.Gamma);
    // A single-step group; the same step ends every linear RGB, tint, shade and inverse pipeline
    // above.
    gammaOperation.add(new GammaCorrectOperation());
    return gammaOperation;
  }

  public static GroupColorOperation invGamma() {
    GroupColorOperation invGammaOperation = new GroupColorOperation(ColorOperationConstants.InvGamma);
    invGammaOperation.add(new InvGammaCorrectOperation());

    return invGammaOperation;
  }

  //
  // internal methods
  //

  private static void setComponent(GroupColorOperation op, int component, float value) {
    // Zeroing the diagonal and writing value to column 4 makes the result equal value whatever the
    // input, e.g. component 2 set to 0.3 gives 0.3 from any blue. No ApplyColorLimit is added.
    ColorTransform trans = new ColorTransform();
    trans.setElement(component, component, 0F);
    trans.setElement(component, 4, value);

    op.add(trans);
  }

  private static void setComponentLinear(GroupColorOperation op, int component, float value) {

    // InvGammaCorrectOperation must be added before the transform and GammaCorrectOperation after,
    // so the edit happens between the two.
    op.add(new InvGammaCorrectOperation());
    setComponent(op, component, value);
    op.add(new GammaCorrectOperation());
  }

  private static void modComponent(GroupColorOperation op, int component, float value) {
    ColorTransform trans = new ColorTransform();
    // Only the diagonal changes, so the component is multiplied by value, e.g. 0.6 by 0.5 gives
    // 0.3; factors above 1 can overshoot, hence ApplyColorLimit next.
    trans.setElement(component, component, value);

    op.add(trans);
    op.add(new ApplyColorLimit());
  }

  private static void modComponentLinear(GroupColorOperation op, int component, float value) {
    op.add(new InvGammaCorrectOperation());
    modComponent(op, component, value);
    op.add(new GammaCorrectOperation());
  }

  private static void offComponent(GroupColorOperation op, int component, float value) {
    ColorTransform trans = new ColorTransform();
    // Only column 4 is set, so value is added to the component, e.g. luminance 0.7 offset by 0.4
    // gives 1.1 before ApplyColorLimit; a negative value subtracts.
    trans.setElement(component, 4, value);

    op.add(trans);
    op.add(new ApplyColorLimit());
  }

  private static void offComponentLinear(GroupColorOperation op, int component, float value) {
    op.add(new InvGammaCorrectOperation());
    offComponent(op, component, value);
    op.add(new GammaCorrectOperation());
  }
}
