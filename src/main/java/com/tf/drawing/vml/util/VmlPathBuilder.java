/*
 * Converts record lists into VML data: coordinate and command records into a path string,
 * adjust-handle records into AdjustHandle objects, and formula records into Formula objects
 * holding an Equation with Argument operands. buildPathString walks the commands, maps each code
 * through commandLetter and pathPointsCount, and draws points from one coordinate iterator shared
 * by every appendPoints call, so commands consume coordinates in order. appendPoints formats each
 * value with coordinateToString. The handle and formula parsers unpack grouped values with
 * ByteUtil and build each operand through toHandleArgument or toFormulaArgument.
 */
package com.tf.drawing.vml.util;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Argument;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.Range;
import com.tf.drawing.filter.ByteUtil;
import com.tf.drawing.filter.MsoBytesArray;
import com.tf.drawing.filter.RecordList;

import java.awt.Point;
import java.util.Iterator;

public final class VmlPathBuilder implements VmlPathConstants {

  public static String buildPathString(RecordList pathCoordinates, RecordList pathValues) {
		if(pathCoordinates==null || pathCoordinates.isEmpty()) {
			return "";
		}
		
		Iterator ptCoordsIte;
		Iterator ptValuesIte;
		
		String pathString = null;
		
		// With no command list every point joins one polyline: three points give "m" with the
		// first, "l" with the other two, then "x" and "e".
		if(pathValues==null || pathValues.isEmpty()) {
			ptCoordsIte = pathCoordinates.iterator();
			
			StringBuffer pathStringBuffer = new StringBuffer();
			pathStringBuffer.append(commandLetter(0x40)).append(appendPoints(ptCoordsIte, pathPointsCount(0x40) * 1));
			pathStringBuffer.append(commandLetter(0x00)).append(appendPoints(ptCoordsIte, (pathCoordinates.size() - 1) * pathPointsCount(0x00)));
			pathStringBuffer.append(commandLetter(0x60)).append(commandLetter(0x80));//...and this finishes the path...
			
			pathString = pathStringBuffer.toString();
		} else {
			ptCoordsIte = pathCoordinates.iterator();
			ptValuesIte = pathValues.iterator();
		  
			StringBuffer pathStringBuffer = new StringBuffer();
			boolean bNoFill = false;
			int pathValCommand;
			int pathValOperand;
			int numPixels;
			while(ptValuesIte.hasNext()) {
	
				// Each entry holds a command code in bits 8 to 15 and a count in bits 0 to 7:
				// 0x0003 is command 0x00 with count 3, and 0x2001 is command 0x20 with count 1,
				// which takes three points.
				pathValCommand = ((Integer) ptValuesIte.next()).intValue();
				pathValOperand = (pathValCommand & 0xFF) >> 0;
				pathValCommand = (pathValCommand & 0xFF00) >> 8;
				numPixels = pathPointsCount(pathValCommand);
				
				// bNoFill stays set from an "ns" (0xAB) until the next 0x60, which is then dropped
				// without writing a letter or consuming points.
				if(pathValCommand == 0x60 && bNoFill == true){// the first 'x' following 'ns' is skipped
					bNoFill = false;
					continue;
				}
	
				bNoFill = (pathValCommand == 0xAB ? true : bNoFill);
				// Command 0x01 adds 256 to its count, so 0x0105 writes "l" followed by 261 points.
				pathValOperand = ((pathValCommand == 0x01) ? pathValOperand + 0x00000100 : pathValOperand);
	
				// a moveto always consumes at least one point
				pathValOperand = (pathValCommand == 0x40 && pathValOperand <= 0 ? 1 : pathValOperand);
				pathStringBuffer.append(commandLetter(pathValCommand));
				// Commands that take no points get a total of zero and write only their letter;
				// unlisted codes write nothing and leave their points for the next command.
				pathStringBuffer.append(appendPoints(ptCoordsIte, pathValOperand * numPixels));
			}
			pathString = pathStringBuffer.toString();
		}
		return pathString;
  }
	
  /**
   * Writes up to num points from the shared iterator and stops early once it runs out. Each value
   * carries its own leading separator, so (10,20) then (30,40) give "10,20,30,40" once the first
   * comma is dropped.
   */
  private static String appendPoints(Iterator coord, int num) {
		
    if (coord == null || num <= 0) {
		  return "";
    }

    StringBuffer coordBuff = new StringBuffer();
		String xCoord;
		String yCoord;
		Point pt;
		for (int i = 0; i < num; i++) {
			
		  if (!coord.hasNext()) {
			  break;
		  }

		  pt = (Point) coord.next();
			xCoord = coordinateToString(pt.x);
			yCoord = coordinateToString(pt.y);
			// The first point loses the comma before x so its text follows the command letter
			// directly; a zero x then leaves nothing, and if y starts with neither a digit nor a
			// comma, x is written as 0.
			if(i==0 && xCoord.startsWith(",")) {
				xCoord = xCoord.substring(1);
				char firstCharOfYCoord = yCoord.charAt(0);
				
				boolean bNeedZero = xCoord.length()==0 && !Character.isDigit(firstCharOfYCoord) &&  firstCharOfYCoord!=",".charAt(0);
				if(bNeedZero)
					xCoord =  "0";
			}
			coordBuff.append(xCoord);
			coordBuff.append(yCoord);
		}
		
		return coordBuff.toString();
  }
	
  private static String coordinateToString(int val) {

    String result = null;
    int temp;
    // A set sign bit with at most 0x7F left after clearing it is written as PREFIX_FIRST plus that
    // number: 0x80000003 gives PREFIX_FIRST followed by 3. An ordinary negative such as -5 leaves
    // a far larger value and stays a literal.
    if ((val & 0x80000000) != 0) { // possible G-syntax
			
      // clear the sign bit
      temp = val ^ 0x80000000;

      if (0 <= temp && temp <= 0x7F)
        result = PREFIX_FIRST + String.valueOf(temp);
    }

    if (result == null) { // G not included, nor needed
      result = ",";
      // Zero is written as a bare comma, so the point (5,0) after the first point gives ",5,".
      if (val != 0) { // non-zero literal operand present
        result += String.valueOf(val);
      }
    }
		
		return result;
  }// End string coordinateToString
	
  /**
   * パスの命令の省略文字を返します。
   */
  private static String commandLetter(int command) {
    
    String letter = "";
    // Both 0x00 and 0x01 map to "l"; codes not listed give an empty string.
    switch(command) {
	    case 0x40: letter = "m"; break;
	    case 0x00: letter = "l"; break;
	    case 0x01: letter = "l"; break;
	    case 0x20: letter = "c"; break;
	    case 0x60: letter = "x"; break;
	    case 0x80: letter = "e"; break;
	    case 0xA3: letter = "at";    break;
	    case 0xA4: letter = "ar";    break;
	    case 0xA5: letter = "wa";    break;
      case 0xA6: letter = "wr";    break;
      case 0xA7: letter = "qx";    break;
      case 0xA8: letter = "qy";    break;
      case 0xAA: letter = "nf";    break;
      case 0xAB: letter = "ns";    break;
      case 0xAC: letter = "ha";    break;
      case 0xAD: letter = "hb";    break;
      case 0xAE: letter = "hc";    break;
      case 0xAF: letter = "hd";    break;
      case 0xB0: letter = "he";    break;
      case 0xB1: letter = "hf";    break;
      case 0xB2: letter = "hg";    break;
      case 0xB3: letter = "hh";    break;
      case -3: letter = "ae";    break;
      case -4: letter = "al";    break;
      case -5: letter = "qb";    break;
    }
		
    return letter;
  }

  /**
   * Gives how many points each unit of a command's count consumes; codes not listed give 0.
   */
  private static int pathPointsCount(int command) {
    
    int numPoints = 0;
    
    switch(command) {
      case 0x40:
      case 0xA3:
      case 0xA4:
      case 0xA5:
      case 0xA6:
      case 0xA7:
      case 0xA8:
        numPoints = 1;
      break;
	    case 0x20:
	      numPoints = 3;
	    break;
	  	case 0x00:
	    case 0x01:
        numPoints = 1;
      break;
      case -5:
        numPoints = 2;
      break;
      case -4:
      case -3:
        numPoints = 3;
      break;
      // NO point follows the commands below.
	    case 0x60:
	    case 0x80:
      case 0xAA:
	    case 0xAB:
	    case 0xAC:
	    case 0xAD:
	    case 0xAE:
	    case 0xAF:
	    case 0xB0:
	    case 0xB1:
	    case 0xB2:
      case 0xB3:
        numPoints = 0;
      break;
    }

    return numPoints;
  }// End: int pathPointsCount(int)

  // <--  Adjust Handles/AdjustHandle -->
  private static final int MASK_INVERSE = (0x01 << 2);    // 0100
  private static final int MASK_CIRCLE  = (0x01 << 3);    // 1000
  private static final int MASK_XRANGE  = (0x01 << 5);    // 0000 0000 0010 0000
  private static final int MASK_XRMIN   = (0x01 << 7);    // 0000 0000 1000 0000
  private static final int MASK_XRMAX   = (0x01 << 8);    // 0000 0001 0000 0000
  private static final int MASK_YRMIN   = (0x01 << 9);    // 0000 0010 0000 0000
  private static final int MASK_YRMAX   = (0x01 << 10);   // 0000 0100 0000 0000
  private static final int MASK_CXRANGE = (0x01 << 13);   // 0010 0000 0000 0000
  
  /**
   * ByteArray の各内容を元に AdjustHandle に設定します。
   */
  public static AdjustHandle[] parseAdjustHandles(MsoBytesArray handles) {
    
    AdjustHandle[] result = null;
    
    // A null or empty list gives null instead of an array.
    if(handles != null && handles.isEmpty() == false) { // 数がわからないが、とりあえず
      result = new AdjustHandle[handles.size()];
      int[] adjHandle;
      for(int i = 0; i < handles.size(); i++) {
        adjHandle = (int[])handles.getElement(i);
        result[i] = null;
        
        // A record needs at least 36 values, nine packed groups of four; a shorter or null record
        // leaves a null entry at its index.
        if(adjHandle != null && adjHandle.length >= 36) { // 値が少ないと設定できない。
          result[i] = new AdjustHandle();
          
          // 元データ
          int flag = ByteUtil.packInt(adjHandle[0], adjHandle[1], adjHandle[2], adjHandle[3]);
          
          // X座標値
          // Y座標値
          // 楕円半径、短半径
          int xValue   = ByteUtil.packInt(adjHandle[ 4], adjHandle[ 5], adjHandle[ 6], adjHandle[ 7]);
          int yValue   = ByteUtil.packInt(adjHandle[ 8], adjHandle[ 9], adjHandle[10], adjHandle[11]);
          int cxValue  = ByteUtil.packInt(adjHandle[12], adjHandle[13], adjHandle[14], adjHandle[15]);
          int cyValue  = ByteUtil.packInt(adjHandle[16], adjHandle[17], adjHandle[18], adjHandle[19]);
          
          // Xの範囲の最大値、最小値
          // Yの範囲の最大値、最小値
          int rXMin = ByteUtil.packInt(adjHandle[20], adjHandle[21], adjHandle[22], adjHandle[23]);
          int rXMax = ByteUtil.packInt(adjHandle[24], adjHandle[25], adjHandle[26], adjHandle[27]);
          int rYMin = ByteUtil.packInt(adjHandle[28], adjHandle[29], adjHandle[30], adjHandle[31]);
          int rYMax = ByteUtil.packInt(adjHandle[32], adjHandle[33], adjHandle[34], adjHandle[35]);

          // 元データの解析
          
          boolean isInverted  = ((flag & MASK_INVERSE) != 0 ? true : false);
          boolean isCircle    = ((flag & MASK_CIRCLE)  != 0 ? true : false);
          boolean isXRangePt  = ((flag & MASK_XRANGE)  != 0 ? true : false);
          boolean isXRangeMin  = ((flag & MASK_XRMIN)   != 0 ? true : false);
          boolean isXRangeMax  = ((flag & MASK_XRMAX)   != 0 ? true : false);
          boolean isYRangeMin  = ((flag & MASK_YRMIN)   != 0 ? true : false);
          boolean isYRangeMax  = ((flag & MASK_YRMAX)   != 0 ? true : false);
          boolean isXCRangeHandle = ((flag & MASK_CXRANGE) != 0 ? true : false);
          
          // 引数の作成
          Argument xHandle   = toHandleArgument(xValue, false);
          Argument yHandle   = toHandleArgument(yValue, false);
          Argument cxHandle  = toHandleArgument(cxValue, true);
          Argument cyHandle  = toHandleArgument(cyValue, true);
          
          // A range bound is read as a literal unless its flag bit is set, in which case it goes
          // through the non-literal decoding in toHandleArgument.
          Argument xRangeMin = toHandleArgument(rXMin,   !isXRangeMin);
          Argument xRangeMax = toHandleArgument(rXMax,   !isXRangeMax);
          Argument yRangeMin = toHandleArgument(rYMin,   !isYRangeMin);
          Argument yRangeMax = toHandleArgument(rYMax,   !isYRangeMax);

          Range rXRange = new Range(xRangeMin, xRangeMax);
          Range rYRange = new Range(yRangeMin, yRangeMax);
          
          // データ設定
          AdjustHandle ah = result[i];
          ah.switching = isInverted;
          ah.handleType = (isCircle ? 3 : 2);
          ah.x = xHandle;
          ah.y = yHandle;
          
          // Circle handles take cx and cy, plus an x range only when MASK_CXRANGE is set; other
          // handles take an x range only when MASK_XRANGE is set and always take a y range.
          if(isCircle) {
            ah.cx = cxHandle;
            ah.cy = cyHandle;
            if(isXCRangeHandle)
              ah.xRange = rXRange;
          } else {
            if(isXRangePt)
              ah.xRange = rXRange;
            ah.yRange = rYRange;
          }
        }
      }
    }
    
    return result;
  }
  
  /**
   * Literals become type 21 holding the raw value. Otherwise a set bit 8 gives type 1 with that
   * bit cleared (0x102 gives 2), 0, 1 and 2 give types 4, 5 and 6, and any other value gives type
   * 0 minus 3 (5 gives 2).
   */
  private static Argument toHandleArgument(int val, boolean isLiteral) {
    Argument arg;
    
    if(isLiteral) {
      arg = Argument.createArgument(21);
      arg.value = val;
    } else {
      
      boolean isValueIndex = ((val & (0x01 << 8)) != 0 ? true : false);
      if(isValueIndex) {
        arg = Argument.createArgument(1);
        arg.value = val ^ (0x01 << 8);
      } else {
        switch(val) {
          case 0:
            arg = Argument.createArgument(4);
            break;
          case 1:
            arg = Argument.createArgument(5);
            break;
          case 2:
            arg = Argument.createArgument(6);
            break;
          default:
            arg = Argument.createArgument(0);
            arg.value = val - 3;
        }
      }
    }
    
    return arg;
  }
  
  // <-- Formulas/Equation -->
  private static final int OPERAND_1_PRESENT_BITS = 0x20;
  private static final int OPERAND_2_PRESENT_BITS = 0x40;
  private static final int OPERAND_3_PRESENT_BITS = 0x80;
  
  /**
   * Returns null for a null or empty list; a null record or one shorter than eight values leaves a
   * null entry.
   */
  public static Formula[] parseFormulas(MsoBytesArray formulas) {
    
    Formula[] result = null;
    
    if(formulas != null && formulas.isEmpty() == false) {
      result = new Formula[formulas.size()];
      int[] param;
      for(int i = 0; i < formulas.size(); i++) {
        param = (int[])formulas.getElement(i);
        result[i] = null;
        if(param != null && param.length >= 8) {
          result[i] = new Formula();
          result[i].equation = parseEquation(param);
        }
      }
    }
    
    return result;
  }
  
  private static Equation parseEquation(int[] param) {
    
    Equation eq = null;
    
    if(param != null && param.length >= 8) {
      // パラメータをまとめる
      int equation = param[0];
      // Bits 0x20, 0x40 and 0x80 of this control value belong to the first, second and third
      // operands; a clear bit means the operand is a literal.
      int control1 = param[1];
      // 2 bytes
      short arg1 = ByteUtil.packShort(param[2], param[3]);
      // 2 bytes
      short arg2 = ByteUtil.packShort(param[4], param[5]);
      // 2 bytes
      short arg3 = ByteUtil.packShort(param[6], param[7]);
      
      // 値かどうか
      boolean isValue2 = (OPERAND_2_PRESENT_BITS & control1) == 0;
      
      boolean isValue3 = (OPERAND_3_PRESENT_BITS & control1) == 0;
      
      Argument[] args = new Argument[3];
      args[0] = toFormulaArgument(arg1, (OPERAND_1_PRESENT_BITS & control1) == 0);
      args[1] = toFormulaArgument(arg2, isValue2);
      args[2] = toFormulaArgument(arg3, isValue3);
      
      // MsoEquation は 0 から始まるが、TF EQ は 1 はじまりなので、１足しておく。
      equation += 1;
      
      eq = Equation.createByType(equation);
      eq.type = equation;
      eq.params = args;
    }
    
    return eq;
  }
  
  private static Argument toFormulaArgument(int val, boolean isLiteral) {
    
    Argument arg;
    if(isLiteral) {
      arg = Argument.createArgument(21);
      arg.value = val;
    } else {
      // A set bit 10 with 0 to 0x7F left after clearing it skips the switch and becomes type 0:
      // 0x403 gives 3. 0x4F7 also has bit 10 set, but 0xF7 exceeds 0x7F, so it reaches its own
      // case.
      boolean isIndexArg = ((val & (0x01 << 10)) != 0 ? true : false);
      if(isIndexArg) {
        int index = val ^ (0x01 << 10);
        if(index < 0 || index > 0x7F) {
          isIndexArg = false;
        }
      }
      if(isIndexArg == false) {
        switch(val) {
          case 0x142:
            return Argument.createArgument(2);
          case 0x143:
            return Argument.createArgument(3);
          case 0x147:
          case 0x148:
          case 0x149:
          case 0x14A:
          case 0x14B:
          case 0x14C:
          case 0x14D:
          case 0x14E:
          case 0x14F:
          case 0x150:
            arg = Argument.createArgument(1);
            // Codes 0x147 through 0x150 give type 1 with values 0 through 9.
            arg.value = val - 0x147;
            return arg;
          case 0x1FC:
            return Argument.createArgument(20);
          case 0x4F7:
            return Argument.createArgument(13);
          case 0x4F8:
            return Argument.createArgument(14);
          case 0x4F9:
            return Argument.createArgument(15);
        }
      }
      arg = Argument.createArgument(0);
      arg.value = val ^ (0x01 << 10);
    }
    
    return arg;
  }
  
  // <-- ***** -->
}
