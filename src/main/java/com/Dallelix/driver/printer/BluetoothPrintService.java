/*
 * Holds a single RFCOMM socket to a printer. connect closes any earlier socket, opens a new one
 * and keeps its output stream; write sends raw bytes on it; stop closes the socket and forgets
 * both.
 */
package com.Dallelix.driver.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 通过蓝牙串口(SPP)连接打印机，把命令字节发给它
 */
public class BluetoothPrintService {
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private BluetoothSocket mSocket = null;
	private OutputStream mOutStream = null;

	public void connect(BluetoothDevice device) throws IOException {
		// Closing first keeps at most one connection open at a time.
		stop();
		mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		mSocket.connect();
		mOutStream = mSocket.getOutputStream();
	}

	public void write(byte[] buffer) {
		try {
			// Requires a successful connect first; write errors are only printed, so callers are
			// not told that bytes were lost.
			mOutStream.write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (mSocket == null)
			return;
		try {
			mSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mSocket = null;
		mOutStream = null;
	}
}
