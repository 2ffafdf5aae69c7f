/*
 * Holds one cell centre in the −1..1 space, which ShatterTransition.buildMesh turns into a
 * hexagon.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

final class ShatterCell {
   final ShatterTransition owner;
   float posX;
   float posY;

   ShatterCell(ShatterTransition owner, float posX, float posY) {
      this.owner = owner;
      this.posX = 0.0F;
      this.posY = 0.0F;
      this.posX = posX;
      this.posY = posY;
   }
}
