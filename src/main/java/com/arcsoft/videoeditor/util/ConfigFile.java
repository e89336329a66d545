/*
 * Keeps one java.util.Properties table that is filled from a properties file, read and changed by
 * key, and written back out. The path constructor and the two-argument getValue both load into
 * that same table, adding to and overwriting what it already holds; only clear empties it. Read
 * and write failures are printed and swallowed, so callers get an empty string rather than an
 * exception.
 */
package com.arcsoft.videoeditor.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigFile { 
    public ConfigFile(){  
       
    }  
    
    /**
     * mProperties is initialized before this body runs; if the file cannot be read, the object is
     * still created, with an empty table.
     */
    public ConfigFile(String strFilePath){        
        try {     
            FileInputStream inputFile = new FileInputStream(strFilePath);     
            try {
                mProperties.load(inputFile);      
            } finally {
                inputFile.close();
            }
        } catch (FileNotFoundException ex) {      
        	ex.printStackTrace();      
        } catch (IOException ex) {     
            ex.printStackTrace();    
        } 
    }
    
    public String getValue(String key){   
        
        if(mProperties.containsKey(key)){     
            return mProperties.getProperty(key);    
        } else {  
            return "";  
        }  
    }
    
    /**
     * Entries loaded here stay in the table for later calls; any failure, including a missing
     * file, prints and returns "".
     */
    public String getValue(String strFilePath,String key){   
    	
    	try {
    		
    		FileInputStream inputFile = new FileInputStream(strFilePath);     
    		try {
    			mProperties.load(inputFile);      
    		} finally {
    			inputFile.close();
    		}
    	
    		
        if(mProperties.containsKey(key)){     
            return mProperties.getProperty(key);    
        } else {  
            return "";  
        }  
       } catch (FileNotFoundException ex) {      
    	   ex.printStackTrace();      
        } catch (IOException ex) {     
            ex.printStackTrace();    
        }catch (Exception ex) {
        	ex.printStackTrace();
        }
        return "";
    }
    
    public void clear(){           
        mProperties.clear();  
    }
    
    public void setValue(String key, String value){   
        
        mProperties.setProperty(key, value);  
    }
    
    /**
     * Opening the stream truncates an existing file first, so afterwards the file holds exactly
     * the current table.
     */
    public void saveFile(String strFilePath, String strDescription){
	    try {
				FileOutputStream outputFile = new FileOutputStream(strFilePath);
				try {
					mProperties.store(outputFile, strDescription);
				} finally {
					outputFile.close();
				}
	    } catch (FileNotFoundException e) {
		    e.printStackTrace();
			} catch (IOException ioe) {
			    ioe.printStackTrace();
			}
	}
    
    public String[] getKeySet(){
    	String[] keyTmp = new String[mProperties.keySet().size()];
    	int i = 0;
    	
    	for (Object it : mProperties.keySet()){
    		keyTmp[i++] = (String) it;
    	}
    	
    	return keyTmp;
    }

	private Properties mProperties = new Properties();
}
