package com.google.android.gms.common;

final class fk extends f.bc {

   fk(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] b() {
      return f.a_2.a("");
   }
}
