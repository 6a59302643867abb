package com.ic.images;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils
{
   /**
    * Copies 1024-byte chunks until read returns -1; any exception stops copying and reaches the
    * caller as an IOException, so a part copy is never taken for the whole.
    */
   static public void CopyStream(InputStream input, OutputStream output) throws IOException
   {
      try{
         byte[] buffer = new byte[1024];
         int bytesRead;
         while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1)
         {
            output.write(buffer, 0, bytesRead);
         }
      } catch (Exception e) { throw new IOException(e); }

   }
}
