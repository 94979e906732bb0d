package com.lanrolia.dried.upload;

/**
 * Result of an upload, delivered on the main thread.
 */
public interface IUploadStatusListener {

    void uploadFail(int code, String e);

    /**
     * @param blobUrl public URL of the uploaded file
     */
    void uploadSuccess(String blobUrl);
}
