package com.tf.thinkdroid.manager.file;

/**
 * Common view of local and virtual entries. getParentEntry returns null at the top of navigation.
 */
public interface FileEntry {
	/**
	 * 업데이트 시간
	 */
	long getModifiedTime();

	/**
	 * 파일 사이즈
	 */
	long getSize();

	/**
	 * 파일 이름
	 */
	String getName();

	/**
	 * 파일 경로
	 */
	String getPath();

	/**
	 * file인지 디렉토리인지 구분
	 */
	boolean isDirectory();

	/**
	 * 파일 속성 숨김 여부
	 */
	boolean isHidden();

	/**
	 * 저장 매체의 타입을 얻음
	 */
	String getStorageType();

	/**
	 * 쓰기 작업 여부
	 */
	boolean canWrite();

	/**
	 * 접근 가능 여부
	 */
	boolean isAccessible();

	/**
	 * 상위 디렉토리
	 */
	FileEntry getParentEntry();

	/** What names this entry for its storage: a local file's path. */
	String getId();
}
