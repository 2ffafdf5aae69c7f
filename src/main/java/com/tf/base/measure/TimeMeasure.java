package com.tf.base.measure;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 사용시간을 측정하고자 하는 code block 의 시작과 끝에서 start, stop 을 호출하면 
 * 호출 횟수와 총 사용시간을 기록한다.</br>
 * 시스템 속성 measure.nano 가 true 이면 System.nanoTime 으로, 아니면 System.currentTimeMillis 로 측정한다.
 * 
 * Ex) <br>
 * measure = TimeMeasure.create("SampleClass.run") ; <br>
 * measure.start() ; <br>
 * {측정할 code block, loop 등...} <br>
 * measure.stop() ; <br>
 * <br>
 * TimeMeasure.describeAll() 을 통해서 생성된 TimeMeasure 들의 호출 카운트 / 총 사용 시간을 문자열로 얻는다.
 * <br>
 * 디버그 모드가 아니면 create 는 null 을 반환한다.
 */
public final class TimeMeasure {
	
	private static Map instances = new HashMap();
	/**
	 * Read once at class load, so changing the property later has no effect.
	 */
	private static boolean useNano =  Boolean.getBoolean("measure.nano");
	
	private int count = 0;
	private long startTime = -1;
	private long totalTime = 0;
	private byte depth = 0;

	private String name;
	
	/**
	 * Registering by name means a second measure with the same name replaces the first in
	 * describeAll.
	 */
	private TimeMeasure(String name) {
		this.name = name;
		
		instances.put(this.name, this);
	}
	
	/**
	 * Callers must null-check the result, since it is null outside debug mode.
	 */
	public static TimeMeasure create(String theName) {
		
		TimeMeasure instance = null;
		
		if (com.tf.base.DebugLog.isDebugEnabled())
			instance = new TimeMeasure(theName);
		
		return instance;
	}
	
	/**
	 * Count rises on every start, including nested ones. Only the outermost start sets the start
	 * time.
	 */
	public void start() {
		
		depth++;
		count++;
		
		// 중첩 호출 시 가장 바깥 start 에서만 시작 시간을 기록
		if (depth <= 1) {
			startTime = useNano ? System.nanoTime() : System.currentTimeMillis();
		}
	}
	
	public void stop() {
		
		// A stop without a matching start drives depth to zero or below and adds a time measured
		// against -1.
		depth--;
		
		if (depth <= 0) {
			
			long endTime = useNano ? System.nanoTime() : System.currentTimeMillis();
			
			totalTime += (endTime - startTime);
			
			startTime = -1;
		}
	}
	
	public static String describeAll() {
		
		StringWriter sw = new StringWriter();
		
		sw.append("Runtime.maxMemory() : " + Runtime.getRuntime().maxMemory() + "\n");
		
		sw.append("[[==== TimeMeasure instances ====\n");
		
		for (Object measure : instances.entrySet()) {
		
			sw.append(((Map.Entry<String, TimeMeasure>) measure).getValue().toString());
			sw.append("\n");
		}
		
		sw.append("==== TimeMeasure instances ====]]\n");
		
		return sw.toString();
	}
	
	public String toString() {
		
		// Example: 2500 ms gives 2.5 seconds.
		float total = totalTime / (useNano ? 1000000000f : 1000f);
		
		return String.format("[TimeMeasure:%s] called %d times. measured %f seconds (from %s)", name, count, total, useNano ? "nano" : "ms");
	}
}
