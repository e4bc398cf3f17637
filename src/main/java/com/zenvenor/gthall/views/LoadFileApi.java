/*
 * Retrofit call that GETs a caller-supplied URL and yields the raw body.
 */
package com.zenvenor.gthall.views;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/*
* 下载文件
*/
public interface LoadFileApi {
    @GET
    Call<ResponseBody> loadPdfFile(@Url String url);
}
