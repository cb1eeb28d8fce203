/*
 * Callback contract delivering a result of type T on success or error.
 */
package com.alvovo.base.http;

public interface DataCallback<T> {


    public void executeOnSuccess(T t);

    public void executeOnError(T t);


    public void executeOnSuccess(T t,String loginType);

}
