package com.tf.base.measure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 구간별 경과 시간을 기록하고 출력하기 위한 class.</br>
 * log 또는 record 메소드로 태그별 시점을 기록한 뒤, logTimings 또는 printTimings 로
 * 해당 태그에 기록된 시점들의 경과 시간을 System.err 에 출력할 수 있다.</br>
 * 
 * Ex) 예를 들어 A 라는 구간에서의 성능을 측정하고자 한다면 다음과 같이 삽입하면된다.</br>
 * 
 * TimeChecker.log("A", "start of sample1") ;</br>
 * 
 * ~ 측정구간 혹은, 경로 중 ~ </br>
 * 
 * TimeChecker.log("A", "end of sample2") ;</br>
 * --- 
 * 
 * 이후 A 구간의 LOG를 뽑고자 할 경우 TimeChecker.logTimings("A") 를 해주면</br>
 * A라는 태그로 기록된 시점들의 경과 시간을 출력 할 수 있다.</br>
 * log 와 logTimings 는 디버그 모드에서만 동작한다.</br>
 */
public final class TimeChecker {

	/**
	 * Keys are millisecond timestamps held in key order, so iteration yields records in the order
	 * they were taken. The map is shared by all categories and never cleared.
	 */
	private static Map records = new TreeMap();
	
	public static void log(String theCategory, String theMessage) {
		
		if (com.tf.base.DebugLog.isDebugEnabled() == false)
			return;
		
		record(theCategory, theMessage);
		System.err.println("Thinkdroid." + theCategory + " : " + theMessage);		
	}
	
	public static void record(String theCategory, String theMessage) {
		
		long key = System.currentTimeMillis();
		
		// 같은 시점에 기록된 항목이 있으면 다음 빈 key 를 사용
		while (records.containsKey(key) == true) {
			// Two records in the same millisecond would overwrite each other. Bumping the key
			// keeps both, at the cost of shifting the later one by 1 ms.
			key++;
		}
		
		records.put(key, new String[] { theCategory, theMessage });		
	}
	
	
	public static void logTimings(String theCategory) {
		
		if (com.tf.base.DebugLog.isDebugEnabled() == false)
			return;
		
		printTimings(theCategory);
	}
	
	/**
	 * Prints regardless of debug mode. An unknown category prints nothing.
	 */
	public static void printTimings(String theCategory) {
		
		Set keys = records.keySet();
		Iterator keyIter = keys.iterator();
		
		List timePoints = new ArrayList();
		List logs = new ArrayList();
		
		while (keyIter.hasNext() == true) {
			
			Long timeKey = (Long) keyIter.next();
			String[] tempRecord = (String[]) records.get(timeKey);
			
			if (tempRecord[0].equals(theCategory) == true) {
				
				timePoints.add(timeKey);
				logs.add(tempRecord[1]);			
			}
		}
		
		if (timePoints.size() > 0) {
						
			long start = ((Long) timePoints.get(0)).longValue();
			// Only read from the second point on, after the first pass has set it.
			long prevKey = 0;
			
			for (int i = 0; i < timePoints.size(); i++) {
				
				long currKey = ((Long) timePoints.get(i)).longValue();
				
				if (i == 0) {
					System.err.printf("[TimeChecker] %s start at %s\n", theCategory, logs.get(i));
					
				} else {
					// Example: points at 100, 130 and 180 print diffs 30 and 50, and totals 30 and
					// 80.
					System.err.printf("[TimeChecker] %s : diffTime = %5d\ttotalTime = %6d\t at %s\n", theCategory, (currKey - prevKey), (currKey - start), logs.get(i));
				}
				prevKey = currKey;				
			}
		}		
	}
}
