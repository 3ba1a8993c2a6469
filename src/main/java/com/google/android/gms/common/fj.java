package com.google.android.gms.common;

final class fj extends f.bc {

   fj(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] b() {
      return f.a_2.a("");
   }
}
