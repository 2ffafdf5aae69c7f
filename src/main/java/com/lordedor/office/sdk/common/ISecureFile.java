/*
 * Callback interface for reading and writing file data by path, with mode-tagged prepare and end
 * calls, a length query and an error report.
 */
package com.lordedor.office.sdk.common;

public interface ISecureFile {
    public enum FT_MODE {
        SF_READ,
        SF_WRITE;
    }

    public int prepareFileTransfer(FT_MODE mode, String path);

    public byte[] readFileData(String path);

    public void saveFileData(String path, byte [] data, boolean append);

    public long length(String path);

    public void endFileTransfer(FT_MODE mode, String path);

    public void onError(String errorMsg);

}
