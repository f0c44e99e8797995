package selnenia.core;

import selnenia.EVault;

public class Signerresponse {

      /**
       * Static, so every new instance replaces the EVault that all instances return.
       */
      public static EVault applet =null;
    public Signerresponse(EVault session){
      applet = session;
  }
 
      public EVault getApplet(){
      return applet;
     
 }
     
 
}
