/*
 * Pairs a result code with the raw response bytes; both fields stay public and mutable.
 */
package com.melsavio.api;

public final class ResultData {
  public ResultData(int code, byte[] data) {
    this.code = code;
    this.data = data;
  }

  public int code;
  public byte[] data;
}
