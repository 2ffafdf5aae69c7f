package com.tf.thinkdroid.write.ni.ui;

/**
 * WriteActivity에서 사용되는 상태 관리자
 */
public interface IWriteStatusManager {
	
	/** 모든 상태를 업데이트한다. */
	int UPDATE_ALL = -1;
	
	/** 편집상태만 업데이트한다. */
	int UPDATE_EDIT = -2;
	
	/** HomeDock 상태만 업데이트한다. */
	int UPDATE_UP = -3;
	
	/**
	 * UI 기본 상태를 설정한다.
	 */
	void updateDefaultUI();

	/**
	 * UI 상태를 업데이트한다.
	 * @param updateType - 업데이트 종류.
	 */
	void updateUIStatus(int updateType);
	/**
	 * UI 상태를 업데이트한다.
	 * @param updateType - 업데이트 종류.
	 * @param force true인 경우, 현재 상태와 완전히 다시 읽어 들여 업데이트한다. false인 경우,
	 * 현재 상태를 이용하여 업데이트를 수행한다. 
	 */
	void updateUIStatus(int updateType, boolean force);
	
	/**
	 * 현재 선택된 문자의 포멧 정보를 리턴한다.
	 * @return FormatStatus
	 */
	FormatStatus getFormatStatus();
}
