package com.tf.cvchart.doc.util;

import com.tf.cvcalc.doc.ValueRecord;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * chart 데이타 유틸리티 함수들을 모은 유틸리티 클래스.
 */
public final class ChartDataUtil {
	/**
	 * 테이블에 존재하는 숫자의 종류를 알아내고 그 값들을 구한다.<br>
	 * auto filter를 적용하고 검색된 데이타를 구한다.
	 * @param activeSheet 차트가 위치하는 시트
	 * @param columnIndex auto filter의 열 index
	 * @return 오름차순으로 정렬된 값들 (중복 포함)
	 */
	public static double[] collectSortedValues(Worksheet activeSheet, int columnIndex) {
		// Maps each value to its occurrence count; TreeMap keeps keys ascending, which the output
		// order relies on.
		TreeMap oneTwoLetter = new TreeMap();
		int dataCount = 0;
		SheetRegion sRegion = activeSheet.seriesIndex.getKey(columnIndex);

		for (int k = 0; k < sRegion.getNonArrayCount(); k++) {
			CellRange r = sRegion.get(k);
			for (int ii = r.firstRow; ii <= r.lastRow; ii++) {
				for (int jj = r.firstCol; jj <= r.lastCol; jj++) {
					CellAttributeAccessor cell = activeSheet.getCell(ii, jj);
					// Only cells for which isLocked is true are counted.
					if (cell.isLocked()) {
						double xValue = cell.getDoubleValue();
						if (oneTwoLetter.containsKey(xValue)) {
							oneTwoLetter.put(xValue, ((Integer)oneTwoLetter.get(xValue)).intValue() + 1);
						} else {
							oneTwoLetter.put(xValue, 1);
						}
						dataCount++;
					}
				}
			}
		}

		// The array length equals the number of counted cells, so duplicates take their own slots.
		double[] seletedValues = new double[dataCount];
		int bCount = 0;
		Set s = oneTwoLetter.keySet();
		Iterator sRe = s.iterator();

		// Expands each value by its count; for instance {1.0:2, 3.0:1} gives [1.0, 1.0, 3.0].
		while (sRe.hasNext()) {

			double k = ((Double)sRe.next()).doubleValue();
			int aCount = ((Integer)oneTwoLetter.get(k)).intValue();
			for (int i = 0; i < aCount; i++) {
				seletedValues[bCount++] = k;
			}
		}

		return seletedValues;

	}
	
	/**
	 * value record에 저장된 값과 이전값, 미래값 (바로 앞 계열과 현재 계열의 값)을 바탕으로 계산된 값을 구한다.
	 * @param activeSheet 차트가 위치하는 시트
	 * @param valueRec value record
	 * @param previous 이전값(바로 앞 계열의 값)
	 * @param following 미래값(현재 계열의 값)
	 * @param sortedArray 정렬된 테이블
	 * @return value record의 type에 따라 계산된 값
	 */
	public static double resolveValue(Worksheet activeSheet, ValueRecord valueRec, double previous, double following, double[] sortedArray) {		
		// bytes 변환.
		double value = 0.0;
		
		// When formula bytes are present they are evaluated; a failure or a non-Double result
		// leaves value at 0.
		if(valueRec.bytes != null) {
		    WorkbookDocument doc = activeSheet.getBook();
		    Object result = null;
            try {
                result = doc.getFormulaEngine().getEvaluator().evaluate(100, valueRec.bytes, doc.getSheetIndexByName(activeSheet.sheetName));
            } catch (LabelFormulaException e) {
                e.printStackTrace();
            }
            
            if(result != null && result instanceof Double) {
            	value = ((Double)result).doubleValue();
            }
		} else {
			value = valueRec.number;
		}
        
		// The type picks the result; types 6 and anything not listed return 0.
		switch (valueRec.type) {

			case 1:
				return value;

			case 2:
				return previous;

			case 3:
			case 9:
				return following;

			case 4:
				// Linear interpolation by percent; previous 10, following 20, value 25 gives 12.5.
				return previous + value * (following - previous) / 100;

			case 5:
				int valueCount = sortedArray.length;

				// Percentile position in the sorted array; with 5 values and value 50, a1 = 50 /
				// 25 = 2.
				double a1 = value / (100.0 / (valueCount - 1));
				int a1Integer = (int)a1;

				// A single value is returned as is; on an empty array, sortedArray[0] throws.
				if (valueCount == 1) {
					return sortedArray[0];
				} else if (Math.abs(a1 - (valueCount - 1)) < 0.0000001) {
					return sortedArray[valueCount - 1];
				}

				try {
					// Interpolates between neighbours; the factors 100 and /100 cancel, leaving
					// frac * (next - current) + current.
					return (a1 - a1Integer) * 100 * ((sortedArray[a1Integer + 1] - sortedArray[a1Integer]) / 100) + sortedArray[a1Integer];
				} catch (ArrayIndexOutOfBoundsException e) {
					// A position past the end falls back to the largest value.
					return sortedArray[valueCount - 1];
				}

			case 7:
			    double d = 0.0;
			    try {
			        WorkbookDocument doc = activeSheet.getBook();
                    // Evaluated with bytes and no null check; Integer, Double and Float results
                    // are accepted, anything else gives 0.
                    Object dateStr = doc.getFormulaEngine().getEvaluator().evaluate(103, valueRec.bytes, doc.getSheetIndexByName(activeSheet.sheetName));
                    
                    if(dateStr instanceof Integer) {
                        d = ((Integer)dateStr).intValue();
                    } else if(dateStr instanceof Double) {
                        d = ((Double)dateStr).doubleValue();
                    } else if(dateStr instanceof Float) {
                        d = (Float)(dateStr);
                    }
                } catch (LabelFormulaException e) {
                    e.printStackTrace();
                }
                return d;

			case 8:
				// Returns previous only when negative, otherwise 0.
				return previous < 0 ? previous : 0;

			default:
				return 0.0;

		}

	}
}
