package com.tf.thinkdroid.manager.file;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 파일 관련 수행 class interface
 *
 */
public interface FileOperations {
    /**
     * 최상위 디렉토리를 반환
     */
    FileEntry getRoot();

    /**
     * Item Click 이벤트 발생시 처리 용도
     */
    void open(Activity activity, FileEntry fileEntry) throws FileException;

    /**
     * 삭제
     */
    void deleteAll(ArrayList entries) throws FileException;

    /**
     * File 객체에 관한 선택 가능 여부
     */
    boolean isSelectable(FileEntry fileEntry);


    void createFolder(FileEntry parent, String name) throws FileException;

    /**
     * The listener's onFinish reports when creation is complete.
     */
    void createFile(FileEntry parent, String fileName, FileOperationListener listener) throws FileException;

    void release();

    /**
     * 상세정보 표시
     */
    FileItem getInfo(FileEntry fileEntry);

    /**
     * 변경
     */
    void rename(FileEntry fileEntry, String newName) throws FileException;

    /**
     * 지정한 디렉토리 리스트 표시
     */
    ArrayList listChildren(FileEntry fileEntry);

    /**
     * 지정한 대상에 대한 복사 처리
     */
    void copyTo(FileEntry fileEntry, String destStr) throws FileException;

    /**
     * 대상 삭제
     */
    void delete(FileEntry fileEntry) throws FileException;

    // DATA
    int getChildCount(FileEntry fileEntry);
}
