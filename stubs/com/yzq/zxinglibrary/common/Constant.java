/*
 * Stand-in for the yzq zxing library's constants (com.yzq.zxinglibrary, a library that no registry
 * here serves), written from the app's caller RegisterActivity, which reads the scanned text from
 * the result extra "codedContent".
 */
package com.yzq.zxinglibrary.common;

public final class Constant {

    /** The result extra that carries the scanned text. */
    public static final String CODED_CONTENT = "codedContent";

    private Constant() {
    }
}
