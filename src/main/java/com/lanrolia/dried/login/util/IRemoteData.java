/*
 * Common contract for server responses: a validity check, an end-of-paging flag, an error code and
 * message, and a task-award hook.
 */
package com.lanrolia.dried.login.util;

import android.content.Context;

import java.io.Serializable;

public interface IRemoteData extends Serializable {

    boolean doTaskAward(Context context, Runnable callback);

    boolean dataIsValid();

    boolean isLastPage();

    int getErrCode();

    String getErrMsg();
}
