/*
 * GET request that carries only the URL, headers, timeout and retry count from RequestBase.
 */
package com.common.net;

public class GetRequest extends RequestBase {

}
