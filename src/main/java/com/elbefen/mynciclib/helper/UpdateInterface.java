package com.elbefen.mynciclib.helper;

/**
 * Receives the raw body of the update check ("" when the check failed).
 */
public interface UpdateInterface {
    void getUpdateContent(String content);
}
