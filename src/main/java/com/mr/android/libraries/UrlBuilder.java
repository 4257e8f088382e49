/*
 * Joins the API base from preferences with a path and an optional query; e.g. path "stations" with
 * params "a=1" gives base/stations?a=1.
 */
package com.mr.android.libraries;

import android.text.TextUtils;

import com.mr.android.MRApplication;

public final class UrlBuilder {

    /**
     * {api}/path, plus ?params when given. The API base is the default preference api.url.
     */
    public static String build(String path, String params) {
        String url = PrefsHelper.getString(MRApplication.getInstance(), "api.url", "https://api.service.example") + "/" + path;
        return TextUtils.isEmpty(params) ? url : url + "?" + params;
    }
}
