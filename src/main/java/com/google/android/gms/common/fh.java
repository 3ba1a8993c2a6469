package com.google.android.gms.common;

final class fh extends f.bc {

   fh(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] b() {
      return f.a_2.a("");
   }
}
