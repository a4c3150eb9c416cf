// Stands for XUpdate's IUpdateParser: turns the version-check JSON into an UpdateEntity.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

import update.UpdateParseCallback;

public interface IUpdateParser {
    boolean isAsyncParser();

    UpdateEntity parseJson(String json) throws Exception;

    void parseJson(String json, UpdateParseCallback callback) throws Exception;
}
