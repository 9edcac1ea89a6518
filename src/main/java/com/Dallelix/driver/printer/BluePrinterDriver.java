/*
 * Builds printer command byte sequences and sends each one straight away through the
 * BluetoothPrintService given to the constructor. Each public method makes a fresh array and hands
 * it to the private write, so commands reach the service in the order the methods are called. Most
 * commands are ESC, then a code byte, then their arguments. The variable-length commands copy
 * caller data between a fixed header and a single closing byte. printf chains three sends: a left
 * margin, the GBK-encoded text and a carriage return.
 */
package com.Dallelix.driver.printer;

import java.io.UnsupportedEncodingException;

public class BluePrinterDriver {

	/**
	 * ESC is the prefix byte that most methods here send first; LF is the single line-feed byte
	 * that walkPaper() sends.
	 */
	private static final byte ESC = 0x1b;
	private static final byte LF = 0x0a;
	private static final byte  HZ1616 = 0, HZ0816 = 0x01,
			HZ1608 = 0x02, HZ0808 = 0x03,
			HZ1212 = 0x04, HZ0612 = 0x05,
			ASC0816 = 0x06, ASC0812 = 0x07;
	
	/**
	 * The constructor stores the service as given and write calls it directly, so a null service
	 * fails on the first command.
	 */
	private BluetoothPrintService mPrintService = null;
	
	public BluePrinterDriver (BluetoothPrintService mPrinter){
		mPrintService = mPrinter;
	}
	private void write (byte[] message){
		mPrintService.write(message);
	}
	/*******************************************************************
	方法说明：选择汉字字型
	 参数书名： dot 字型
	 返回值：无
	*********************************************************************/
	public void selectHz (byte dot){
		byte[] cmd = new byte[] {ESC, 0x38, dot};
		write(cmd);
	}
	/********************************************************************
		方法说明：打印打印机Logo
		 参数书名： n Logo的序号
		 返回值：无
	***********************************************************************/
	public void printLogo(byte n){
		byte[] cmd = new byte[] {ESC, 0x38, n};
		write(cmd);	
	}
	/*********************************************************************
	方法说明：走纸
	 参数书名： 无
	 返回值：无
	************************************************************************/
	public void walkPaper(){
		byte[] cmd = new byte[] {LF};
		write(cmd);	
	}
	/*********************************************************************
	方法说明：走纸
	 参数书名： n 动作单位 n*(0.125cm)
	 返回值：无
	************************************************************************/
	public void walkPaper(byte n){
		// The comment above gives units of 0.125 cm, so n = 8 feeds about 1 cm. Because n is a
		// signed byte, values above 127 are passed as casts such as (byte)200.
		byte[] cmd = new byte[] {ESC, 0x4A, n};
		write(cmd);  
	}
	/**********************************************************************
	方法说明：行间距
	 参数书名： n 单位 n/72m 行距
	 返回值：无
	**************************************************************************/
	public void spaceRow(byte n){
		byte[] cmd = new byte[] {ESC, 0x31, n};
		write(cmd);	

	}
	/**********************************************************************
	方法说明：列间距
	 参数书名： n 单位 n/120m 列距
	 返回值：无
	**************************************************************************/
	public void spaceCol(byte n){
		byte[] cmd = new byte[] {ESC, 0x20, n};
		write(cmd);	
	}	
	/**********************************************************************
	方法说明：设置垂直定位表
	 参数书名： vt垂直定位表,以LF结束
	 返回值：无
	**************************************************************************/
	public void setVerTable(byte[] vt){
		// The array is the table plus three bytes: ESC and 0x42 in front and 0x00 at the end. For
		// vt = {5, 10} the sent bytes are ESC, 0x42, 5, 10, 0x00; an empty table sends just ESC,
		// 0x42, 0x00.
		byte[] cmd = new byte[vt.length + 3];
		cmd[0] = ESC;
		cmd[1] = 0x42;
		for(int k = 0; k < vt.length; k++)
			cmd[k + 2] = vt[k];
		cmd[vt.length + 2] = 0x00;
		write(cmd);	
	}
	/**********************************************************************
	方法说明：垂直定位
	 参数书名：无
	 返回值：无
	**************************************************************************/
	public void cmdVT(){
		byte[] cmd = new byte[] {0x0b};
		write(cmd);
	}
	/**********************************************************************
	方法说明：设置水平定位表
	 参数书名： ht水平定位表,以LF结束
	 返回值：无
	**************************************************************************/
	public void setHorTable(byte[] ht){
		// Same layout as setVerTable with code 0x44: ESC, 0x44, the table bytes, then 0x00.
		byte[] cmd = new byte[ht.length + 3];
		cmd[0] = ESC;
		cmd[1] = 0x44;
		for(int k = 0; k < ht.length; k++)
			cmd[k + 2] = ht[k];
		cmd[ht.length + 2] = 0x00;
		write(cmd);	
	}
	/*******************************************************************
		方法说明：水平定位
		 参数书名： 无
		 返回值：无
	********************************************************************/
	public void cmdHT(){
		byte[] cmd = new byte[] {0x09};
		write(cmd);
	}
	/**********************************************************************
	方法说明：打印空白点
	 参数书名： n 空白点数
	 返回值：无
	**************************************************************************/
	public void printSpace(byte n){
		// ESC 0x66 carries a mode byte before the count: 0x00 here for blank dots, and 0x01 in
		// printBlankLine for blank lines.
		byte[] cmd = new byte[] {ESC, 0x66, 0x00, n};
		write(cmd);	
	}
	/**********************************************************************
	方法说明：打印空白行
	 参数书名： n 空白行数
	 返回值：无
	**************************************************************************/
	public void printBlankLine(byte n){
		byte[] cmd = new byte[] {ESC, 0x66, 0x01, n};
		write(cmd);	
	}
	/**********************************************************************
	方法说明：设置行宽
	 参数书名： n 字符数
	 n*(1/120m)
	 返回值：无
	**************************************************************************/
	public void setRightLimit(byte n){
		byte[] cmd = new byte[] {ESC, 0x51, n};
		write(cmd);	

	}
	/**********************************************************************
	方法说明：设置左边界
	 参数书名： n 字符数
	 n*(1/120m)
	 返回值：无
	**************************************************************************/
	public void setLeftLimit(byte n){
		byte[] cmd = new byte[] {ESC, 0x6C, n};
		write(cmd);
	}
	/**********************************************************************
	方法说明：设置字体
	 参数书名： f 字型
	 返回值：无
	**************************************************************************/
	public void setFont(byte f){
		// Only two bytes are sent, ESC followed directly by f, so f itself is the command code and
		// no argument follows.
		byte[] cmd = new byte[] {ESC, f};
		write(cmd);	
	}
	/**********************************************************************
	方法说明：横向放大单位
	 参数书名：
	 n U单位大小
	 返回值：无
	**************************************************************************/
	public void setEnlargeU(byte n){
		byte[] cmd = new byte[] {ESC, 0x55, n};
		write(cmd);	
	}
	/**********************************************************************
	方法说明：横向放大单位
	 参数书名：
	 n V单位大小
	 返回值：无
	**************************************************************************/
	public void setEnlargeV(byte n){
		byte[] cmd = new byte[] {ESC, 0x56, n};
		write(cmd);	
	}
	/**********************************************************************
	方法说明：横向放大单位
	 参数书名： n W单位大小
	 返回值：无
	**************************************************************************/
	public void setEnlargeW(byte n){
		byte[] cmd = new byte[] {ESC, 0x57, n};
		write(cmd);	
	}	
	/**********************************************************************
	方法说明：横向放大单位
	 参数书名： n1 n2 X方向单位大小
	 返回值：无
	**************************************************************************/
	public void setEnlargeX(byte n1, byte n2){
		// Unlike U, V and W, the X enlargement takes two argument bytes, sent as ESC, 0x58, n1,
		// n2.
		byte[] cmd = new byte[] {ESC, 0x58, n1, n2};
		write(cmd);	
	}
	/**********************************************************************
	方法说明：加深字符
	 参数书名： d 截点长度
	 n 加深度
	 返回值：无 
	**************************************************************************/
	public void setDeep(byte d, byte n){
		byte[] cmd = new byte[] {ESC, 0x72, d, n};
		write(cmd);	
	}
	/**********************************************************************
	方法说明：设置倍宽
	 参数书名： 无
	 返回值：无
	**************************************************************************/
	public void setDoubleWidth(){
		// 0x0E and 0x14 are single-byte commands with no ESC prefix; setDoubleWidth and
		// cancleDoubleWidth work as a pair.
		byte[] cmd = new byte[] {0x0e};
		write(cmd);	
	}
	/**********************************************************************
	方法说明：取消倍宽
	 参数书名： 无
	 返回值：无
	**************************************************************************/
	public void cancleDoubleWidth(){
		byte[] cmd = new byte[] {0x14};
		write(cmd);	
	}
	/**********************************************************************
	方法说明：设置下划线
	 参数书名： f true设置，false取消
	 返回值：无
	**************************************************************************/
	public void setUnderLine(boolean f){
		byte[] cmd = new byte[3];
		cmd[0] = ESC;
		cmd[1] = 0x2d;
		if(f) 
			cmd[2] = 0x01;
		else
			cmd[2] = 0x00;
		write(cmd);	
	}
	/**********************************************************************
	方法说明：设置上划线
	 参数书名： f true设置，false取消
	 返回值：无
	**************************************************************************/
	public void setOverLine(boolean f){
		byte[] cmd = new byte[3];
		cmd[0] = ESC;
		cmd[1] = 0x2b;
		if(f) 
			cmd[2] = 0x01;
		else
			cmd[2] = 0x00;
		write(cmd);
	}
	/********************************************************************
	方法说明：设定字型标记
	 参数书名： uo 上划线，下划线，倒序
	 返回值：无
	***********************************************************************/
	public void setFontSign(byte uo){
		// Uses the prefix 0x1C instead of ESC; uo is sent unchanged as one byte.
		byte[] cmd = new byte[]{0x1c, 0x72, uo};
		write(cmd);	
	}
	/*******************************************************************************
	方法说明：打印图表
	 参数书名： n 图表位图数据长度 USHORT
	 data 图表数据
	 返回值：无
	**********************************************************************************/	
	public void printChart(short n, byte[]data){
		// The array is n data bytes plus five: ESC, 0x4B, n as a low byte then a high byte, the
		// data, and a closing 0x0D. For n = 300 the length bytes are 0x2C and 0x01 and the array
		// holds 305 bytes. data must hold at least n bytes, or the copy throws
		// ArrayIndexOutOfBoundsException.
		byte[] cmd = new byte[n + 5];
		cmd[0] = ESC;
		cmd[1] = 0x4b;
		cmd[2] = (byte)n;
		cmd[3] = (byte)(n >> 8);
		for(int k = 0; k < n; k++)
			cmd[k + 4] = data[k];
		cmd[n + 4] = 0x0d;
		write(cmd);
	}
	/********************************************************************************
	方法说明：画线
	 参数书名： m 截点总数，即填充画线所使用的截点数
	 data 横向位图数据
	 返回值：无 
	**********************************************************************************/	
	public void printLine(short m, byte[] data){
		 // The header is ESC, 0x27 and m cast to one byte, followed by m data bytes and a closing
		 // 0x0D, m + 4 bytes in all. For m = 40 that is ESC, 0x27, 0x28, then 40 data bytes, then
		 // 0x0D.
		 byte [] cmd = new byte[m + 4];
		cmd[0] = ESC;
		cmd[1] = 0x27;
		cmd[2] = (byte)m;
		for(int k = 0; k < m; k++)
			cmd[k + 3] = data[k];
		cmd[m + 3] = 0x0d;
		write(cmd);
	}
	/********************************************************************************
	方法说明：打印机初始化
	 参数书名： 无
	 返回值：无
	**********************************************************************************/
	public void init(){
		byte[] cmd = new byte[]{ESC, 0x40};
		write(cmd);
	}

	/********************************************************************************
	方法说明：回车换行
	 参数书名： 无
	 返回值：无
	**********************************************************************************/
	public void cmdEnter(){
		// A lone 0x0D carriage return; printf sends it after the text so each call ends its line.
		byte[] cmd = new byte[]{0x0d};
		write(cmd);
	}
	/********************************************************************************
	方法说明：设置左边界后以GBK编码打印字符串并回车
	 参数书名： x 左边界
	 s 要打印的字符串
	 返回值：无
	**********************************************************************************/
	public void printf(int x, String s){
		// x is cast to a byte, which keeps only its low 8 bits, so x = 300 sends a margin value of
		// 44.
		setLeftLimit((byte)x);
		try {
			// GBK encodes ASCII as one byte and Chinese characters as two. If the charset is
			// unsupported, the exception is swallowed and only the margin and the carriage return
			// are sent.
			write(s.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
		}
		cmdEnter();

	}

	}
