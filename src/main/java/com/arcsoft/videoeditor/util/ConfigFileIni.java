/*
 * Reads and rewrites single entries of an INI-style text file with [section] headers, key=value
 * lines and ';' comments, through static methods that reopen the file on every call. Both methods
 * scan line by line, switch a section flag at each header line, and act on the first key inside
 * the named section that matches case-insensitively. getProfileString returns that value or the
 * caller's default; setProfileString rewrites the matching line, or returns false and leaves the
 * file untouched when no such key exists. A missing file surfaces as an IOException.
 */
package com.arcsoft.videoeditor.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigFileIni {  
	
	public static String getProfileString(String file, String section,   
            String variable, String defaultvalue) throws IOException
	{  
		BufferedReader bufferedReader = new BufferedReader(new FileReader(file));  
		String strLine, value = "";   
		try 
		{       
			boolean isInSection = false;  
		while ((strLine = bufferedReader.readLine()) != null)
		{   
			strLine = strLine.trim();   
			// Drops everything after the first ';', so a value cannot contain a semicolon. The -1
			// keeps an empty first part, so a line of only ';' reads as empty.
			strLine = strLine.split("[;]", -1)[0];   
			Pattern p = Pattern.compile("\\[\\s*.*\\s*\\]");   
			Matcher m = p.matcher(strLine);   
			if (m.matches()) 
			{   	
				// section is spliced into the regex unescaped and matched case-sensitively, so
				// regex characters in it act as pattern syntax; a later header with any other name
				// turns the flag off again.
				p = Pattern.compile("\\[\\s*" + section + "\\s*\\]");   
				m = p.matcher(strLine);   
				if (m.matches()) 
				{    
					isInSection = true;   
				} else 
				{    
					isInSection = false;   
				}   
			}  
			if (isInSection == true)
			{   
				strLine = strLine.trim();  
				// split drops trailing empty parts, so "key=" yields one part and returns ""
				// below, while "key=a=b" yields three and the value is everything after the first
				// '=', here "a=b".
				String[] strArray = strLine.split("=");   
				if (1 == strArray.length) 
				{ 
					value = strArray[0].trim();
    				if(value.equalsIgnoreCase(variable)) 
					{
    					value = "";
    					return value;    
    				}
				}
				else if (2 == strArray.length) 
				{    
					value = strArray[0].trim();    
    				if (value.equalsIgnoreCase(variable)) 
					{    
    					value = strArray[1].trim();    
    					return value;    
    				}   
				}
				else if (strArray.length > 2) 
				{   
					value = strArray[0].trim();    
    				if (value.equalsIgnoreCase(variable))
					{    
    					value = strLine.substring(strLine.indexOf("=") + 1).trim();    
						return value;
    				}    
    			}   
			}
		}  
		} 
		finally 
		{  
		bufferedReader.close();  
		}
		// Reached only after the whole file has been read without a match.
		return defaultvalue;
	}  

	public static boolean setProfileString(String file, String section, String variable, String value) throws IOException
	{       
		BufferedReader bufferedReader = new BufferedReader(new FileReader(file));       
		String strLine, newLine, fileContent;     
		boolean isInSection = false;       
		fileContent = "";   
		try 
		{           
			String remarkStr = "";           
			String strToBeTrimmed = "";       
			String firstPart = "";      
			while ((strLine = bufferedReader.readLine()) != null)
			{              
			   strLine = strLine.trim();            
			// Keeps only the text between the first and second ';': for "Name=old ;note" remarkStr
			// is ";note", and a lone trailing ';' gives no remark.
			if (strLine.split("[;]").length > 1) 
			{                   
				remarkStr = ";" + strLine.split(";")[1];               
			}
			else
			{
				remarkStr = "";
			}
			strToBeTrimmed = strLine.split(";", -1)[0];            
			Pattern p = Pattern.compile("\\[\\s*.*\\s*\\]");               
			Matcher m = p.matcher(strToBeTrimmed);       
			if (m.matches()) 
			{                
				p = Pattern.compile("\\[\\s*" + section + "\\s*\\]");                
				m = p.matcher(strToBeTrimmed);                
				if (m.matches()) 
				{      
					isInSection = true;               
				} else 
				{     
					isInSection = false;     
				}          
			}               
			   
			if (isInSection == true)
			{                   
				String[] strArray = strToBeTrimmed.trim().split("=");                  
				firstPart = strArray[0].trim();                    
				if (firstPart.equalsIgnoreCase(variable)) 
				{       
					// With value "new", the line above becomes "Name = new ;note"; the key keeps
					// the spelling found in the file.
					newLine = firstPart + " = " + value + " " + remarkStr;
    				fileContent = fileContent+newLine+"\r\n";         
					// The rest of the file is buffered before any write because the same file is
					// truncated next; lines already passed were trimmed, and every line now ends
					// in \r\n.
					while ((strLine = bufferedReader.readLine()) != null)
					{                                
						fileContent = fileContent+strLine+"\r\n";                            
					}                        
					// The finally block closes the reader again, which has no effect on an already
					// closed reader.
					bufferedReader.close();                        
											
					BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file,false));
					try
					{
						bufferedWriter.write(fileContent);  
						bufferedWriter.flush();
					}
					finally
					{
						bufferedWriter.close();
					}
						
					return true;                    
				}            
			}            
			fileContent =fileContent + strLine+"\r\n";         
			}     
		} 
		finally
		{   
			bufferedReader.close();
		}        
		return false;   
	}
	
	
}
