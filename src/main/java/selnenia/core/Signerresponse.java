/*
 * Wraps the EVault session given to the constructor so callers can read it back.
 */
package selnenia.core;

import selnenia.EVault;

public class Signerresponse {

      /**
       * The EVault of this response.
       */
      public EVault applet =null;
    public Signerresponse(EVault session){
      applet = session;
  }
 
      public EVault getApplet(){
      return applet;
     
 }
     
 
}
