/*
 * Stand-in for XUpdate's parser interface (com.xuexiang.xupdate, a library that no registry here
 * serves), written from the app's callers: the app's CustomUpdateParser implements it, and the
 * stand-in XUpdate hands it the text that the update URL answered.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {

    /**
     * Turns the answer of the update URL into the update on offer. Called on a background thread.
     * Return an entity with hasUpdate false when the app is up to date; throw when the answer
     * can't be read.
     */
    UpdateEntity parseJson(String json) throws Exception;
}
