/*
 * Extends ByteArrayBase with given bytes; b() returns a fixed string decoded by ByteCodec.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.ByteCodec;

final class ct extends ByteArrayBase {
  ct(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] b() {
    return ByteCodec.decode("");
  }
}
