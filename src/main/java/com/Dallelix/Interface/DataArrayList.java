package com.Dallelix.Interface;

import java.util.ArrayList;
import java.util.List;

/**
 * Table of string rows plus a separate list of column titles; rows are not checked against the
 * title count, so a row may be shorter or longer than the columns.
 */
public class DataArrayList {
	private List<String> title=null;										//字段标题
	private List<String[]> listitem=null;									//内容
	public String DataArrayListName=null;									//名字
	public DataArrayList(){//构造函数
		title=new ArrayList<String>();
		listitem=new ArrayList<String[]>();
	}
	public DataArrayList(String arrayname){//构造函数
		DataArrayListName=arrayname;
		title=new ArrayList<String>();
		listitem=new ArrayList<String[]>();
	}
	public void Clear()//清空
	{
		// Clear leaves the name as "" rather than null; JsonToDataArrayList(String, DataArrayList)
		// refills the name and columns once the columns are empty.
		listitem.clear();
		title.clear();
		DataArrayListName="";
	}
	public void setArrayName(String ArrayName)//设置名字
	{
		DataArrayListName=ArrayName;
	}
	public String getArrayName()//获取名字
	{
		return DataArrayListName;
	}
	/**
	 * Appends to any existing titles instead of replacing them, so calling twice doubles the
	 * columns.
	 */
	public void setColumns(String[] names)//一次设置所有字段名
	{
		for(int i=0;i<names.length;i++){
			title.add(names[i]);
		}
	}
	public String[] getColumns()//获取所有字段名
	{
		String[] columns=new String[title.size()];
		for(int i=0;i<title.size();i++){
			columns[i]=title.get(i);
        }
		return columns;
	}
	public void addColum(String name)//单独字段名
	{
		title.add(new String(name));
	}
	public boolean appendRow(String[] data)//添加行
	{
		return listitem.add(data);
	}
	/**
	 * Throws IndexOutOfBoundsException when row is below 0 or above getRowCount(); otherwise
	 * always returns true.
	 */
	public boolean insertRow(String[] data,int row)//插入行
	{
		listitem.add(row, data);
		return true;
	}
	public boolean deleteRow(int row)//删除行
	{
		// Returns false only when the stored row itself was null.
		return listitem.remove(row)==null?false:true;
	}
	public int getColumsCount()//获取字段总数
	{
		return title.size();
	}
	public String[] getRow(int row)//根据索引获取行内容，list从0开始计数
    {
		return listitem.get(row);
    }
	public int getRowCount()//获取行数
    {
		return listitem.size();
    }
	public String getFieldbyName(int row,String fieldname)//通过字段名获取数值
	{
		// If fieldname is not a title, index is -1 and the array access throws.
		int index=title.indexOf(fieldname);
		return getField(row,index);
	}
	public String getField(int row,int col)//通过索引获取数值 行index 列index
	{
		// A row shorter than the columns reads "" past its end.
		String [] f=listitem.get(row);
		return f==null?null:col<f.length?f[col]:"";
	}
}
