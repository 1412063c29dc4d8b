/*
 * Stand-in for the okhttputils string callback: the answer of a request as text, or its failure,
 * each with the request's id.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
