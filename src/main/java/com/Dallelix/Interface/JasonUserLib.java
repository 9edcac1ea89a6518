/*
 * Converts between a JSON text shaped like {"Name":[{"col":"val",...},...]} and a DataArrayList,
 * using regexes and string splitting rather than a JSON parser. The name is taken from between the
 * first "{" and ":[", and each {...} block inside the array becomes one row. The column names come
 * from the first row's keys. DataArrayListToJson writes the same shape back out, so the two
 * directions round-trip for values that contain no quotes, commas, colons or braces.
 */
package com.Dallelix.Interface;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JasonUserLib {
	
	public static DataArrayList JsonToDataArrayList(String strJson){
		 // Matches the quoted key before ":["; for {"Cars":[...]} it matches "Cars", and the
		 // substring strips the quotes to give Cars.
		 Pattern p = Pattern.compile("(?<=\\{)[^:]+(?=:\\[)",Pattern.CASE_INSENSITIVE);  
		 Matcher m = p.matcher(strJson); 
		 String strName="";
		 DataArrayList dalist=null;
		 if(m.find())
		 {
			 MatchResult mr=m.toMatchResult();
			 strName=mr.group(0);
			 strName=strName.substring(1, strName.length()-1);
		 }
		 // Only the text between the first "[" and the first "]" is scanned for rows.
		 String s=strJson.substring(strJson.indexOf("[")+1);
		 String s1=s.substring(0,s.indexOf("]"));
		 p = Pattern.compile("(?<=\\{)[^}]+(?=\\})",Pattern.CASE_INSENSITIVE);  
		 m = p.matcher(s1); 
		 while(m.find()){
			 MatchResult mr=m.toMatchResult();
			 // For a row "a":"1", the split on ":" gives the key "a" with quotes, which the
			 // substring strips. The split on "\":\"" gives 1" for the value, and its trailing
			 // quote is dropped.
			 String [] strRows=mr.group(0).split(",");
			 if(dalist==null){
				 dalist=new DataArrayList(strName);
				 for(int i=0;i<strRows.length;i++)
				 {
					 String [] strCell=strRows[i].split(":");
					 dalist.addColum(strCell[0].substring(1, strCell[0].length()-1));
				 }
			 }
			 System.out.println("debug");
			 String[] strRowsData=new String[strRows.length];
			 for(int i=0;i<strRows.length;i++)
			 {
				 String [] strCell=strRows[i].split("\":\"");
				 strRowsData[i]=strCell[1].substring(0, strCell[1].length()-1);
			 }
			 dalist.appendRow(strRowsData);
		 }
		 // Stays null when no {...} row is found.
		 return dalist;
	}
	/**
	 * Refills a caller's list in place, and its Clear makes the column count zero, so the first
	 * row sets the name and columns.
	 */
	public static void JsonToDataArrayList(String strJson,DataArrayList dalist){
		 dalist.Clear();
		 Pattern p = Pattern.compile("(?<=\\{)[^:]+(?=:\\[)",Pattern.CASE_INSENSITIVE);  
		 Matcher m = p.matcher(strJson); 
		 String strName="";
		 if(m.find())
		 {
			 MatchResult mr=m.toMatchResult();
			 strName=mr.group(0);
			 strName=strName.substring(1, strName.length()-1);
		 }
		 String s=strJson.substring(strJson.indexOf("[")+1);
		 String s1=s.substring(0,s.length()-2);
		 p = Pattern.compile("(?<=\\{)[^}]+(?=\\})",Pattern.CASE_INSENSITIVE);  
		 m = p.matcher(s1); 
		 while(m.find()){
			 MatchResult mr=m.toMatchResult();
			 String strRow=mr.group(0);
			 // Strips the row's outer quotes, so "a":"1","b":"2" becomes a":"1","b":"2, which
			 // splits on "\",\"" into a":"1 and b":"2.
			 strRow=strRow.substring(1);
			 strRow=strRow.substring(0,strRow.length()-1);
			 String [] strRows=strRow.split("\",\"");
			 if(dalist.getColumsCount()==0){
				 dalist.setArrayName(strName);
				 for(int i=0;i<strRows.length;i++)
				 {
					 String [] strCell=strRows[i].split("\":\"");
					 dalist.addColum(strCell[0]);
				 }
			 }
			 System.out.println("debug");
			 String[] strRowsData=new String[strRows.length];
			 for(int i=0;i<strRows.length;i++)
			 {
				 String [] strCell=strRows[i].split("\":\"");
				 // A cell with no "\":\"" separator stores "" instead of failing.
				 if(strCell.length==2){
					 strRowsData[i]=strCell[1];
				 }
				 else {
					 strRowsData[i]="";
				 }
			 }
			 dalist.appendRow(strRowsData);
		 }
	}
	public static String DataArrayListToJson(DataArrayList dt){
		StringBuilder JsonString = new StringBuilder();
		  // Returns null for a null or empty list rather than an empty array.
		  if (dt == null||dt.getRowCount()<=0) {
		   return null;
		  }
		  JsonString.append("{");
		  if(dt.DataArrayListName!=null&&dt.DataArrayListName!="")
		  {
			  JsonString.append("\""+ dt.DataArrayListName+"\":[");
		  }
		  else{
			  // Rows are written under the key TableInfo when the name check above fails.
			  JsonString.append("\"TableInfo\":[");
		  }
		  for (int i = 0; i < dt.getRowCount(); i++) {
			  JsonString.append("{");
			  for (int j = 0; j < dt.getColumsCount(); j++) {
				  // Every column but the last is followed by a comma, and every row but the last
				  // gets "},", so one row a=1, b=2 named Cars gives {"Cars":[{"a":"1","b":"2"}]}.
				  if(j<dt.getColumsCount()-1){
					  JsonString.append("\""+ dt.getColumns()[j] +"\":\""+dt.getField(i, j) +"\",");
				  }
				  else if(j==dt.getColumsCount()-1){
					  JsonString.append("\""+ dt.getColumns()[j] +"\":\""+dt.getField(i, j) +"\"");
				  }
			   }
			   if(i==dt.getRowCount()-1){
				   JsonString.append("}");
			   }
			   else{
				   JsonString.append("},");
			   }
		  }
		  JsonString.append("]}");
		return JsonString.toString();
	}
}
