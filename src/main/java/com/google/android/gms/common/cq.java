/*
 * Passes its byte array to ByteArrayBase and answers b() with a ByteCodec-decoded constant.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.ByteCodec;

final class cq extends ByteArrayBase {
  cq(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] b() {
    return ByteCodec.decode("");
  }
}
