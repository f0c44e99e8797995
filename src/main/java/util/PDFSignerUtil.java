/*
 * Static helpers for key expiry, file copying and CSV parsing, sharing only the logger and the
 * evalFileName constant. getDaysBetween measures the gap between today and a date 45 days after a
 * given key date. createKeyFile and copyKeyFile each copy content into a folder under the working
 * directory ("lic" or "ePDFSignerProperties"), creating that folder first if it is missing. Paths
 * are joined with backslashes, and most I/O failures are logged rather than thrown. readCSVFile
 * turns comma-separated lines into two parallel lists keyed by name.
 */
package util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PDFSignerUtil
{
    /**
     * File name that createKeyFile writes inside the lic folder when the full target path does not
     * exist yet.
     */
    static String evalFileName = "ePDFSigner.key";
    static Logger myLogger = Logger.getLogger(PDFSignerUtil.class.getName());
    
    /**
     * Counts whole calendar days between the expiry date (keyDate plus 45 days) and today. It
     * compares year and day-of-year only, so the time of day never affects the count. Because the
     * two calendars are swapped into order, the result is never negative and does not show whether
     * expiry has passed.
     */
    public static int getDaysBetween(Date keyDate) 
    {
        if(myLogger.isDebugEnabled())
        {
            myLogger.debug("getDaysBetween method is started");
        }
        
        //----------------------Current Date ------------------------//
        Date currentDate = new Date();

        //------------------------Key Expiry date -------------------------//
        Calendar d1 = Calendar.getInstance();
        d1.set(keyDate.getYear(), keyDate.getMonth(), keyDate.getDate());
        //Adding 45 days to the key date to get the expiry date
        d1.add(Calendar.DAY_OF_MONTH, 45);
        myLogger.info("Expiry date is : " + d1.getTime());
        //-----------------------------------------------------------------------//

        //--------------------------Creating new Calender instance with current date--------------------//
        Calendar d2 = Calendar.getInstance();
        //Setting instance with current date
        d2.set(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate());
        //----------------------------------------------------------------------------------------//

        Calendar swap;
        // Put the earlier date in d1 so the year loop below always walks forward toward y2.
        if (d1.after(d2)) 
        {
            swap = d1;
            d1 = d2;
            d2 = swap;
        }

        // Within one year this difference is the answer. Across years it starts negative and is
        // corrected below: Dec 30 (day 364 of a 365-day year) to Jan 2 gives 2 - 364 = -362.
        int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
        int y2 = d2.get(Calendar.YEAR);
        
        if (d1.get(Calendar.YEAR) != y2) 
        {
            // Clone so that stepping the year forward does not move the calendar object that was
            // just ordered.
            d1 = (Calendar) d1.clone();
            do 
            {
                // Adds the real length of the year d1 is in (365 or 366) before stepping d1 a
                // year. In the example above, one pass adds 365, so -362 becomes 3.
                days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
                d1.add(Calendar.YEAR, 1);
            } while (d1.get(Calendar.YEAR) != y2);
        }

        if(myLogger.isDebugEnabled())
        {
            myLogger.debug("getDaysBetween method ends");
        }
        
        return days;
    }

    /**
     * Recurses into each subdirectory and deletes every regular file it finds. The directories
     * themselves are not removed, and a path that does not exist is only logged.
     */
    public static void deleteDirectory(File path) 
    {
        if (myLogger.isInfoEnabled()) 
        {
            myLogger.info("Files  to be deleted from directory is : " + path.getAbsolutePath());
        }
        if (path.exists()) 
        {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) 
            {
                if (files[i].isDirectory()) 
                {
                    deleteDirectory(files[i]);
                } 
                else 
                {
                    files[i].delete();
                }
            }
        }
    }


    /**
     * Reads the whole file at filePath and writes its bytes to user.dir\lic\ePDFSigner.key. If the
     * key file exists it is overwritten. Otherwise the file is created in the existing lic folder,
     * or lic is created first. If mkdir fails, nothing is written. Errors are logged, not thrown.
     */
    public static void createKeyFile(String filePath) 
    {
        if (myLogger.isDebugEnabled()) 
        {
            myLogger.debug("createKeyFile method is started");
        }
        File keyFile = new File(filePath);
        File file = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        byte[] keyBytes = null;

        // Same target that the two later branches rebuild from user.dir, "lic" and evalFileName;
        // keep them in step if the location changes.
        String evaluationFilePath = (System.getProperty("user.dir")) + "\\lic\\ePDFSigner.key";
        //Reading the key from file
        try 
        {
            fis = new FileInputStream(keyFile);
        } 
        catch (FileNotFoundException ex) 
        {
            myLogger.error(ex.getMessage(), ex);
        }
        
        try 
        {
            // Sizes the buffer from available() and fills it with a single read, so keyBytes holds
            // what the stream reported as available.
            keyBytes = new byte[fis.available()];
            fis.read(keyBytes);
            fis.close();
        } 
        catch (IOException ex) 
        {
            myLogger.error(ex.getMessage(), ex);
        }

        // The branches differ only in whether the key file, or at least the lic folder, already
        // exists; each writes the same bytes to the same final path.
        if (new File(evaluationFilePath).exists()) 
        {
            try 
            {
                fos = new FileOutputStream(evaluationFilePath);
                fos.write(keyBytes);
                fos.close();
            } 
            catch (FileNotFoundException ex) 
            {
                myLogger.error(ex.getMessage(), ex);
            }
            catch (IOException ex) 
            {
                myLogger.error(ex.getMessage(), ex);
            }
        } 
        else 
        {
            file = new File(System.getProperty("user.dir") + "\\lic");
            if (file.exists()) 
            {
                try 
                {
                    file = new File(file + "\\" + evalFileName);
                    fos = new FileOutputStream(file);
                    fos.write(keyBytes);
                    fos.close();
                } 
                catch (FileNotFoundException ex) 
                {
                    myLogger.error(ex.getMessage(), ex);
                }
                catch (IOException ex) 
                {
                    myLogger.error(ex.getMessage(), ex);
                }
            } 
            else 
            {
                boolean newDir = new File(System.getProperty("user.dir") + "\\lic").mkdir();
                if (newDir) 
                {
                    try 
                    {
                        file = new File(new File(System.getProperty("user.dir") + "\\lic") + "\\" + evalFileName);
                        fos = new FileOutputStream(file);
                        fos.write(keyBytes);
                        fos.close();
                    } 
                    catch (FileNotFoundException ex) 
                    {
                        myLogger.error(ex.getMessage(), ex);
                    }
                    catch (IOException ex) 
                    {
                        myLogger.error(ex.getMessage(), ex);
                    }
                }
            }
        }

        if (myLogger.isDebugEnabled()) 
        {
            myLogger.debug("createKeyFile method ends");
        }
        
        
    }

    /**
     * Copies the classpath resource work/howto.key, loaded through GUIUtils' class loader, into
     * user.dir\ePDFSignerProperties\howto.key. The folder is created when missing.
     */
    public static File copyKeyFile() 
    {
        Writer output = null;
        File file = new File(System.getProperty("user.dir") + "\\ePDFSignerProperties");
        InputStream is = GUIUtils.class.getClassLoader().getResourceAsStream("work/howto.key");
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line;
        StringBuilder sb = new StringBuilder();

        try 
        {
            while ((line = br.readLine()) != null) 
            {
                // readLine strips line terminators and none are added back, so a multi-line
                // resource is written as one line.
                sb.append(line);
            }
        } 
        catch (IOException ex) 
        {
            myLogger.error(ex.getMessage(), ex);
        }

        // An existing folder is reused; otherwise the else branch tries to create it before
        // writing.
        if (file.exists()) 
        {
            try 
            {
                file = new File(file + "\\" + "howto.key");
                output = new BufferedWriter(new FileWriter(file));
                output.write(sb.toString());
                output.close();
            } 
            catch (FileNotFoundException ex) 
            {
                myLogger.error(ex.getMessage(), ex);
            }
            catch (IOException ex) 
            {
                myLogger.error(ex.getMessage(), ex);
            }
            
        } 
        else 
        {
            boolean newDir = new File(System.getProperty("user.dir") + "\\ePDFSignerProperties").mkdir();
            if (newDir) 
            {
                try 
                {
                    file = new File(new File(System.getProperty("user.dir") + "\\ePDFSignerProperties") + "\\howto.key");
                    output = new BufferedWriter(new FileWriter(file));
                    output.write(sb.toString());
                    output.close();
                } 
                catch (FileNotFoundException ex) 
                {
                    myLogger.error(ex.getMessage(), ex);
                }
                catch (IOException ex) 
                {
                    myLogger.error(ex.getMessage(), ex);
                }
            }
        }

        // This is the written howto.key file, except when mkdir failed; then it is still the
        // folder File set at the start.
        return file;
    }
    
    /**
     * Builds a map with keys "pdfEmail" and "pdfPassword", each holding one string per input line
     * in the same order. Column 0 starts both strings. Column 1 is appended only to the password
     * entry and column 2 only to the email entry, each after a comma, and further columns are
     * ignored. For "doc,pw,mail" the entries are "doc,mail" and "doc,pw".
     */
    public static Map readCSVFile(File importTargetDirectory, DataInputStream myInput) 
    {
        if(myLogger.isDebugEnabled())
        {
            myLogger.debug("readCSVFile method is started");
        }
        
        Map<String,List<String>> excelDataMap = new HashMap<String,List<String>>();
        List<String> pdfEmailList = new ArrayList<String>();
        List<String> pdfPasswordList = new ArrayList<String>();
 
        
        String thisLine;  
        try
        {       
            while ((thisLine = myInput.readLine()) != null)
            {    
                 StringBuilder sbEmail = new StringBuilder();
                 StringBuilder sbPassword = new StringBuilder();
                              
                 // split drops trailing empty fields, so "doc,pw," yields two parts and the email
                 // entry is just "doc".
                 String strar[] = thisLine.split(",");                  
            
                for(int j=0; j < strar.length; j++)
                {                                           
                    switch(j)
                    {
                        case 0:
                            sbEmail.append(strar[j].trim());
                            sbPassword.append(strar[j].trim());
                        break;

                        case 1:                        
                            sbPassword.append(",");
                            sbPassword.append(strar[j].trim());
                        break;
                        
                        case 2:
                            sbEmail.append(",");
                            sbEmail.append(strar[j].trim());
                        break;
                    }
                    
                }
                
                pdfEmailList.add(sbEmail.toString());
                pdfPasswordList.add(sbPassword.toString()); 
            }

            
            // The lists are put only after the whole stream is read. An IOException therefore
            // leaves the map empty, not half-filled.
            excelDataMap.put("pdfEmail", pdfEmailList);
            excelDataMap.put("pdfPassword", pdfPasswordList);
        }
        catch (IOException ex)
        {
            myLogger.error(ex.getMessage(), ex);
        }
            
        if(myLogger.isDebugEnabled())
        {
            myLogger.debug("readCSVFile method ends");
        }
                       
        return excelDataMap;
    }
  
}
