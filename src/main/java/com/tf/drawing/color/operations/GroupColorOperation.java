package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 여러 색상 연산을 묶어 순서대로 적용하는 연산.
 */

public class GroupColorOperation implements IColorOperation, Serializable {
	 
	private static final long serialVersionUID = 3480653813233981161L;

	public ArrayList operations = new ArrayList();

	private ColorOperationConstants operationType ;
	
	@Override
	public final IColorOperation copy() {
		return deepCopy();
	}

	@Override
	public Object clone() {
		return deepCopy();
	}
	
    public GroupColorOperation(){
        this(ColorOperationConstants.None); 
    }
 
    public GroupColorOperation(ColorOperationConstants operationTypeLocal){
    	operationType = operationTypeLocal;
	} 

	/**
	 * 트랜스폼을 추가한다.
	 * 
	 * @param op
	 *            혼합할 트랜스폼
	 */
	public final void add(IColorOperation op) {
		operations.add(op);
	}

	/**
	 * 원본 색에 연산들을 차례로 적용한다.
	 * 
	 * @param color
	 *            원본 색
	 */
	@Override
	public final void apply(FloatColor color) {
		// Operations change the same color one after another, so their order in the list decides
		// the result.
		for (IColorOperation op : (ArrayList<IColorOperation>) operations) {
			op.apply(color);
		}
	}

	/**
	 * 깊은 복사를 생성한다.
	 * 
	 * @return 깊은 복사
	 */
	public final GroupColorOperation deepCopy() {
		try {
			GroupColorOperation dst = (GroupColorOperation) super.clone();
			// A fresh list is needed because super.clone would otherwise share the original list
			// with the copy.
			dst.operations = new ArrayList();
			for (IColorOperation op : (ArrayList<IColorOperation>) operations) {
				// If an element's copy fails and returns null, that null is added and would fail
				// in a later apply.
				IColorOperation cloneOP = op.copy();
				dst.add(cloneOP);
			}
			return dst;
		} catch (CloneNotSupportedException e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof GroupColorOperation) {
			GroupColorOperation other = (GroupColorOperation)o;
			
			// Two groups are equal only when the type matches and both hold equal operations in
			// the same order.
			if (operationType == other.operationType
					&& operations.size() == other.operations.size()) {
				
				for (int i = 0; i < operations.size(); ++i) {
					if (!((IColorOperation) operations.get(i))
							.equals(other.operations.get(i)))
						return false;
				}
				return true;
			}
		}
		return false;
	}

	public enum ColorOperationConstants{
		None("NONE"),

		// 색상 성분 값 설정 연산 
		RedSet("red"),

		// 색상 성분 백분율 값 조정 연산  
		RedMod("redMod"),

		// 색상 성분 오프셋 값 조정 연산  
		RedOff("redOff"),

		// 색상 성분 값 설정 연산 
		GreenSet("green"),

		// 색상 성분 백분율 값 조정 연산  
		GreenMod("greenMod"),

		// 색상 성분 오프셋 값 조정 연산  
		GreenOff("greenOff"),

		// 색상 성분 값 설정 연산 
		BlueSet("blue"),

		// 색상 성분 백분율 값 조정 연산  
		BlueMod("blueMod"),

		// 색상 성분 오프셋 값 조정 연산  
		BlueOff("blueOff"),

		// 색상 성분 값 설정 연산 
		HueSet("hue"),

		// 색상 성분 백분율 값 조정 연산  
		HueMod("hueMod"),

		// 색상 성분 오프셋 값 조정 연산  
		HueOff("hueOff"),

		// 색상 성분 값 설정 연산  
		SatSet("sat"),

		// 색상 성분 백분율 값 조정 연산 
		SatMod("satMod"),

		// 색상 성분 오프셋 값 조정 연산 
		SatOff("satOff"),

		// 색상 성분 값 설정 
		LumSet("lum"),

		// 색상 성분 백분율 값 조정 연산 
		LumMod("lumMod"),

		// 색상 성분 오프셋 값 조정 연산 
		LumOff("lumOff"),

		// 색상 성분 값 설정 연산 
		AlphaSet("alpha"),

		// 색상 성분 백분율 값 조정 연산 
		AlphaMod("alphaMod"),

		// 색상 성분 오프셋 값 조정 연산 
		AlphaOff("alphaOff"),

		// 색상 tint 값 조정 연산 
		Tint("tint"),

		// 색상 shade 값 조정 연산 
		Shade("shade"),

		// 색상 보색 변환 연산 
		Complement("comp"),

		// 그레이 스케일 변환 연산 
		GrayScale("gray"),

		// 색상 반전 연산  
		Inverse("inv"),

		// sRGB to linear gRGB conversion 
		Gamma("gamma"),

		// linear gRGB to sRGB conversion 
		InvGamma("invGamma");

		private ColorOperationConstants(String value) {
			this.value = value;
		}

		private String value;
	}
}
