// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.exceptions;

/**
 * SDK 调用失败时抛出的异常
 */
public class HyphenateException extends Exception {
}
