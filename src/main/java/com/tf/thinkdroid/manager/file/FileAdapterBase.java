package com.tf.thinkdroid.manager.file;

import java.util.ArrayList;

public interface FileAdapterBase {

    /**
     * 디렉토리가 변경을 알리기 위한 콜백함수
     */
    void onDirectoryChanged(FileEntry oldDir, FileEntry newDir, boolean subDir);

    /**
     * 목록 로딩 결과를 전달하는 콜백함수
     */
    void onListLoaded(FileEntry dir, ArrayList<FileEntry> items, Exception error);

    /**
     * Called before navigation changes any state, including currentDir.
     */
    void onBeforeNavigate();
}
