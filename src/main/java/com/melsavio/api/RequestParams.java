/*
 * Mutable holder for one request's URL, body, method, content type, tag and headers; every field
 * starts null and retries default to enabled.
 */
package com.melsavio.api;

import java.util.Map;

/**
 * 下载的参数
 */
public final class RequestParams {
  public RequestParams() { }
  public String url = null;
  public byte[] body = null;
  public String method = null;
  public String contentType = null;
  public String tag = null;
  public Map headers = null;
  public boolean retryEnabled = true;
}
