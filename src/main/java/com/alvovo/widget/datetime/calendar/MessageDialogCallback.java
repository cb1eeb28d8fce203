/*
 * Generic result callback: success with a result, with or without a message, or error.
 */
package com.alvovo.widget.datetime.calendar;

public interface MessageDialogCallback<T extends Object>{
    void executeOnSuccess(T result);
    void executeOnSuccess(T result, String message);
    void executeOnError(T result);
}
