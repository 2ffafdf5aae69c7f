package com.tf.common.framework.documentloader;

import com.tf.common.util.ResourceManager;

import java.io.File;

/**
 * 파일의 이름을 생성한다.
 *
 */
public final class DocumentNameGenerator {

	/**
	 * 인스턴스
	 */
	private static DocumentNameGenerator instance = null;

	/**
	 * 시작 인덱스
	 */
	private final int baseIndex = 1;
	
	/**
	 * Calc 타입의 문서의 숫자카운트
	 */
	public int calcCounter = baseIndex;
	/**
	 * Write 타입의 문서의 숫자카운트
	 */
	public int writeCounter = baseIndex;
	/**
	 * Show 타입의 문서의 숫자카운트
	 */
	public int showCounter = baseIndex;
	
	/**
	 * 생성자
	 */
	private DocumentNameGenerator() {

	}
	
	/**
	 * 인스턴스를 반환한다.
	 * 
	 * @return 생성된 인스턴스
	 */
	public static DocumentNameGenerator getInstance() {
		// Lazy and unsynchronized, so two threads calling at once can each create an instance.
		if (instance == null) {
			instance = new DocumentNameGenerator();
		}
		return instance;
	}
	
	/**
	 * 파일의 이름을 생성한다.
	 * 
	 * @param type 문서의 종류
	 * @param path 파일의 경로
	 * @return 스트링
	 */
	public final String generateName(int type, String path) {
		StringBuilder builder = new StringBuilder();
		
		if (path == null) {
			switch (type) {
			case 1:
				if (calcCounter == 0) {
					calcCounter++;
				} else {
					builder.append(getTitlePrefix(type));
					builder.append(calcCounter++);
				}
				break;
			case 3:
				if (showCounter == 0) {
					showCounter++;
				} else {
					builder.append(getTitlePrefix(type));
					builder.append(showCounter++);
				}
				break;
			case 2:
				if (writeCounter == 0) {
					writeCounter++;
				} else {
					builder.append(getTitlePrefix(type));
					builder.append(writeCounter++);
				}
				break;
			default:
				// do nothing
				break;
			}
		} else {
			builder.append(path.substring(path.replace(File.separatorChar, '/').lastIndexOf("/") + 1));
		}
		
		return builder.toString();
	}
	
	/**
	 * 파일의 접두사를 설정한다.
	 * 
	 * @param type 문서의 종류
	 * @return 설정된 스트링
	 */
	private static String getTitlePrefix(int type) {
		String titlePrefix = null;
		switch (type) {
		case 1:
			titlePrefix = ResourceManager.getString("DOCUMENT_TITLE_CALC");
			break;
		case 3:
			titlePrefix = ResourceManager.getString("DOCUMENT_TITLE_SHOW");
			break;
		case 2:
			titlePrefix = ResourceManager.getString("DOCUMENT_TITLE_WRITE");	
			break;
		default:
			// do nothing
			break;
		}
		return titlePrefix;
	}
}
