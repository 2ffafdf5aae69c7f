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
    FileEntry getRootFile();

    /**
     * Item Click 이벤트 발생시 처리 용도
     */
    void ensureOpenable(Activity activity, FileEntry fileEntry) throws FileException;

    /**
     * File 객체에 관한 선택 가능 여부
     */
    boolean isSelectable(FileEntry fileEntry);


    void createDirectory(FileEntry parent, String name) throws FileException;

    /**
     * 상세정보 표시
     */
    FileItem toFileItem(FileEntry fileEntry);

    /**
     * 변경
     */
    void renameFile(FileEntry fileEntry, String newName) throws FileException;

    /**
     * 지정한 디렉토리 리스트 표시
     */
    ArrayList<FileEntry> listFiles(FileEntry fileEntry) throws FileException;

    /**
     * 지정한 대상에 대한 복사 처리; the listener hears of each file copied.
     */
    void copyFile(FileEntry fileEntry, String destStr, FileOperationListener listener) throws FileException;

    void moveFile(FileEntry fileEntry, String destDirPath) throws FileException;

    /**
     * 대상 삭제
     */
    void deleteFile(FileEntry fileEntry) throws FileException;

    void shareFiles(ArrayList<FileEntry> selectedFiles) throws FileException;

    void cancelOperation();

    // DATA
    int countItems(FileEntry fileEntry);
}
