/*
 * Connects to a device over TCP and trades framed commands with it, storing parsed replies in a
 * GlobaGW instance and reporting outcomes through Android Handler messages. StartTCP retries
 * linktcp_func, which opens the socket and starts the fac_recv_NEWTH thread; that thread puts each
 * read into a fresh buffer in content and releases one semaphore permit. Read methods build a
 * request frame (0xFF 0xFF, command, length, checksum), tcp_send_data sends it and waits on the
 * semaphore for a reply whose byte 2 echoes the command, and the caller then decodes fields from
 * content starting at index 4. Sender and receiver share the socket fields, and endsock nulls
 * tcpsockgw so any waiting loop gives up.
 */
package com.drasaria.newnettool.GW;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drasaria.newnettool.WH2350ALL.Alldefine;
import com.drasaria.newnettool.WH2350ALL.ShareFunc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class TcpsockGw
{

	private Handler handler;
	/**
	 * Target host and port are static, so every instance connects to the address set by the most
	 * recent SetTCPparam call.
	 */
	private static String strip;
	private static int nport;
	/**
	 * Starts with no permits; the receive thread releases one per read call and the send methods
	 * take one per reply they inspect, so a reply that arrives after its request timed out leaves
	 * a permit that the next wait consumes.
	 */
	private final Semaphore semaphore = new Semaphore(0);
	Alldefine def = new Alldefine();
	ShareFunc sf = new ShareFunc();
	ShareFuncMKII sf2 = new ShareFuncMKII();
	private GlobaGW gwglo = new GlobaGW();
	private ByteUtil g_bu = new ByteUtil();

	private Socket tcpsockgw = null;
	private DataInputStream din = null;
	private DataOutputStream dout = null;

	private boolean brecvtimeout;
	private boolean brecverror;

	/**
	 * Holds the latest reply buffer, which the receive thread replaces rather than refills;
	 * volatile so the waiting sender sees the new reference once it holds a permit.
	 */
	private volatile byte[] content;
	private byte[] pararbuff;
	private byte[] copybuff;
	/**
	 * Reset to 0 by ReadUpload_GW before iswhgwover147ewover132 fills it, e.g. 168 for a version
	 * string ending V1.6.8.
	 */
	private int ndevver;//乘100
	/**
	 * Static, so the byte count of the most recent read, which Readhp10img_GW uses as the chunk
	 * length, is shared across instances.
	 */
	private static byte[] recvbyte;
	private static int recvlen;
	private byte[] content_mk2;
	//线程超时计数
	private int ncount_timeout = 0;

	public boolean sockisnull()
	{

		return tcpsockgw == null;
	}

	//==============================================================================================
	//初始化TCP
	public void SetTCPparam(String ip, int port)
	{
		// Only stores the address; nothing connects until StartTCP or linktcp_func runs.
		strip = ip;
		nport = port;
	}

	//先启动，再启动tcp接受线程--------------------
	public boolean linktcp_func()
	{
		// Connect waits at most 3 s and each blocking read 12 s; the receive thread starts only
		// after both streams exist, because it reads din at once.
		try
		{
			System.out.println("===============" + strip + " ========" + nport);
			tcpsockgw = new Socket();
			InetSocketAddress socketaddr = new InetSocketAddress(strip, nport);
			tcpsockgw.connect(socketaddr, 3000);
			tcpsockgw.setSoTimeout(12000);
			dout = new DataOutputStream(tcpsockgw.getOutputStream());
			din = new DataInputStream(tcpsockgw.getInputStream());
			System.out.println("qqq===============" + strip + " qqq========" + nport);
			new Thread(new fac_recv_NEWTH()).start();
			// Message 6 goes to the current handler only for device strings containing WS.
			if (gwglo.getGw_dev_str().contains("WS"))
				gwglo.getGw_cur_handler().sendEmptyMessage(6);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failed attempt leaves no socket behind, so sockisnull tells no link is open.
			endsock();
			return false;
		}
	}

	/**
	 * Buffers and flags are reset, then linktcp_func is tried until it succeeds, the isIsEnter_Cur
	 * flag drops, or 20 attempts fail; after the 20th failure message 2 goes to the current
	 * handler, or to the upload handler when none is set.
	 */
	public void StartTCP()
	{
		System.out.println("StartTCP_gw");
		content = new byte[1024];
		pararbuff = new byte[2000];
		content_mk2 = new byte[4096];
		brecvtimeout = false;
		brecverror = false;
		int const_testtimes = 20;
		int ncount = 0;
		while (gwglo.isIsEnter_Cur())
		{
			if (ncount >= const_testtimes)
			{
				if (gwglo.getGw_cur_handler() != null)
					gwglo.getGw_cur_handler().sendEmptyMessage(2);
				else
					gwglo.getGw_upload_handler().sendEmptyMessage(2);
				break;
			}
			boolean link = linktcp_func();
			if (link) break;
			ncount++;
		}
	}

	/**
	 * Writes the first nlen bytes; a write error closes the socket through endsock, so the waiting
	 * loops in tcp_send_data see a null socket and return null.
	 */
	public void tcp_send(byte[] data, int nlen)
	{
		try
		{
			dout.write(data, 0, nlen);
			System.out.println("=================tcp_send ");
		}
		catch (Exception e)
		{
			endsock();
			System.out.println("tcp_send Error!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void endsock()
	{
		// If close throws, the assignment below is skipped and tcpsockgw keeps the old socket.
		try
		{
			if (tcpsockgw != null) tcpsockgw.close();
			tcpsockgw = null;
			System.out.println("-------------------endsock Tcp");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	public byte[] ReadRecord_GW()
	{
		return Read_data_GWfunc(0x32);
	}

	public byte[] ReadGW1000_LIVEDATA()
	{
		return Read_data_GWfunc(0x27);
	}

	/**
	 * The version reply holds a length byte at index 4 followed by that many text bytes; with no
	 * reply the stored version becomes "--", which iswhgwover147ewover132 treats as unknown.
	 */
	public boolean Getnowver_GW()
	{
		byte[] data = Read_data_GWfunc(0x50);
		if (data == null)
		{
			gwglo.setVer_device("--");
			return false;
		}
		else
		{
			int nlen = content[4] & 0xff;
			String verdata = new String(Arrays.copyOfRange(content, 5, (5 + nlen)));
			gwglo.setVer_device(verdata);
			return true;
		}
	}

	/**
	 * Index 4 is stored as the DC flag as it stands, and index 5 unsigned as the battery value.
	 */
	public boolean Getblebatt_GW()
	{
		byte[] data = Read_data_GWfunc(0x70);
		if (data == null)
		{
			return false;
		}
		else
		{
			gwglo.setBle_batt_isdc(content[4]);
			gwglo.setBle_batt_val(content[5] & 0xff);
			return true;
		}
	}

	/**
	 * initcrmul runs before either read; a missing 0x2C reply only leaves the channel arrays as
	 * initialised, and the result reflects just the 0x2E read.
	 */
	public boolean ReadoffCHpm25_GW()
	{
		gwglo.initcrmul();
		byte[] data = Read_data_GWfunc(0x2C);
		if (data != null)
		{
			Get_Cal_CH(content);
		}
		data = Read_data_GWfunc(0x2E);
		if (data != null)
		{
			Get_Cal_PM25(content);
			return true;
		}
		else
		{
			return false;
		}
	}

	//==========================================================================================
	//获取多通道校准
	private void Get_Cal_CH(byte[] data)
	{
		// Entries are 3 bytes from index 4: channel, humidity, temperature; 65535 marks channels
		// with no entry.
		if (data == null || data.length < 6) return;
		byte[] caldata = new byte[28];//多存一点
		int nlen = data[3] & 0xff;
		int[] temp = new int[8];
		int[] humi = new int[8];
		for (int i = 0; i < 8; i++)
		{
			temp[i] = 65535;
			humi[i] = 65535;
		}
		int npos = 4;
		for (int i = 0; i < 8; i++)
		{
			// Stops when npos reaches the length byte at index 3; e.g. length 10 reads entries at
			// 4 and 7 and stops at 10.
			if (npos >= nlen) break;
			int ch = data[npos] & 0xff;
			// A channel above 7 would overflow the 8-slot arrays, so parsing ends there.
			if (ch > 7) break;
			System.arraycopy(data, npos + 1, caldata, 0, 2);
			// Bytes are signed here, so 0xFF is stored as -1.
			humi[ch] = caldata[0];
			temp[ch] = caldata[1];
			npos += 3;
		}
		gwglo.setCrmul_humi(humi);
		gwglo.setCrmul_temp(temp);
	}

	//==========================================================================================
	//获取PM2.5通道校准
	private void Get_Cal_PM25(byte[] data)
	{
		// Reads exactly four 3-byte entries from index 4 without checking the length byte,
		// skipping each leading channel byte; slots 4 to 7 stay 0.
		if (data == null || data.length < 6) return;
		byte[] caldata = new byte[28];//多存一点
		int nlen = data[3] & 0xff;
		int npos = 4;
		int[] PM25val = new int[8];
		for (int i = 0; i < 4; i++)
		{
			System.arraycopy(data, npos + 1, caldata, 0, 2);
			PM25val[i] = sf.hex2toshort(Arrays.copyOfRange(caldata, 0, 2));
			npos += 3;
		}
		gwglo.setCrmul_pm25(PM25val);

	}

	//==========================================================================================
	//获取土壤温湿度校准
	public boolean ReadSoilAD_GW()
	{
		byte[] data = Read_data_GWfunc(0x28);
		if (data == null) return false;
		Get_SOILAD_GW1000(content);
		return true;
	}

	//==========================================================================================
	//获取数据
	public byte[] ReadRecord_GW1000()
	{
		return Read_data_GWfunc(0x27);
	}

	//==========================================================================================
	//获取雨量数据
	public byte[] ReadRain_GW()
	{
		return Read_data_GWfunc(0x34);
	}

	//==========================================================================================
	//获取CO2校准信息
	public boolean ReadCal_co2_GW()
	{
		byte[] data = Read_data_GWfunc(0x53);
		if (data == null) return false;
		gwglo.setCr_co2_co2_val(sf.hex2toshort(Arrays.copyOfRange(content, 4, 6)));
		gwglo.setCr_co2_pm25_val(sf.hex2toshort(Arrays.copyOfRange(content, 6, 8)));
		gwglo.setCr_co2_pm10_val(sf.hex2toshort(Arrays.copyOfRange(content, 8, 10)));
		return true;
	}

	//==========================================================================================
	//获取传感器校准
	public boolean ReadCal_GW()
	{
		// A missing 0x38 reply is passed over; only the 0x36 read decides the result.
		byte[] data = Read_data_GWfunc(0x38);
		if (data != null)
		{
			// Layout: 2-byte indoor temperature at 4, one signed humidity byte at 6, two 4-byte
			// values at 7 and 11, outdoor temperature at 15, humidity at 17, wind direction at 18.
			gwglo.setCr_intemp_val(sf.hex2toshort(Arrays.copyOfRange(content, 4, 6)));
			gwglo.setCr_inhumi_val(content[6]);
			gwglo.setCr_abs_val(sf.hex4toint(Arrays.copyOfRange(content, 7, 11)));
			gwglo.setCr_rel_val(sf.hex4toint(Arrays.copyOfRange(content, 11, 15)));
			gwglo.setCr_outtemp_val(sf.hex2toshort(Arrays.copyOfRange(content, 15, 17)));
			gwglo.setCr_outhumi_val(content[17]);
			gwglo.setCr_windir_val(sf.hex2toshort(Arrays.copyOfRange(content, 18, 20)));
		}

		data = Read_data_GWfunc(0x36);
		if (data == null) return false;
		gwglo.setCr_1wm2_val(sf.hex2toint(Arrays.copyOfRange(content, 4, 6)));
		gwglo.setCr_uv_gain(sf.hex2toint(Arrays.copyOfRange(content, 6, 8)));
		gwglo.setCr_solar_gain(sf.hex2toint(Arrays.copyOfRange(content, 8, 10)));
		gwglo.setCr_wind_gain(sf.hex2toint(Arrays.copyOfRange(content, 10, 12)));
		gwglo.setCr_rain_gain(sf.hex2toint(Arrays.copyOfRange(content, 12, 14)));
		gwglo.setCr_pm25_val(sf.hex2toshort(Arrays.copyOfRange(content, 14, 16)));

		return true;
	}

	//==========================================================================================
	public byte[] ReadSetting_GW()
	{
		return Read_data_GWfunc(0x30);
	}

	//==========================================================================================
	//获取传感器信息
	public byte[] ReadSenser_GW159()
	{
		return Read_data_GWfunc(0x3C);
	}

	public byte[] ReadSenser_GW()
	{
		return Read_data_GWfunc(0x3A);
	}

	public boolean Readreadostresult_GW()
	{
		byte[] data = Read_data_GWfunc(0x86);
		if (data == null)
			return false;
		gwglo.setSe_upimg_ost(content[4]);
		return true;
	}

	//==========================================================================================
	//上传参数
	public boolean ReadUpload_GW()
	{
		// Reads the version, then replies chosen by firmware type: 0x24 unless type 2, 0x22 for
		// types 0 and 4, 0x1E and 0x26 for types 1 and 4. A missing reply is skipped; only a
		// missing 0x51 path reply returns false.
		int gwfirmware = gwglo.getFirmwareType();
		byte[] data = Read_data_GWfunc(0x50);
		if (data == null)
		{
			gwglo.setVer_device("--");
		}
		else
		{
			int nlen = content[4] & 0xff;
			String verdata = new String(Arrays.copyOfRange(content, 5, (5 + nlen)));
			gwglo.setVer_device(verdata);
			System.out.println(verdata);
		}

		data = Read_data_GWfunc(0x20);
		if (data == null)
		{
		}
		else
		{
			// Two length-prefixed strings: id length at 4 and id text, then password length and
			// text; e.g. lengths 3 and 4 put the password length at 8 and its text at 9 to 12.
			int nlen = content[4] & 0xff;
			String id = new String(Arrays.copyOfRange(content, 5, 5 + nlen));
			int nlen2 = content[5 + nlen] & 0xff;
			String psw = new String(Arrays.copyOfRange(content, 6 + nlen, 6 + nlen + nlen2));
			int nhardlen = content[6 + nlen + nlen2];
			gwglo.setLu_id1(id);
			gwglo.setLu_psw1(psw);
		}
		if (gwfirmware != 2)
		{
			data = Read_data_GWfunc(0x24);
			if (data == null)
			{
			}
			else
			{
				int nlen = content[4] & 0xff;
				String id = new String(Arrays.copyOfRange(content, 5, 5 + nlen));
				int nlen2 = content[5 + nlen] & 0xff;
				String psw = new String(Arrays.copyOfRange(content, 6 + nlen, 6 + nlen + nlen2));
				int nhardlen = content[6 + nlen + nlen2];
				gwglo.setLu_id2(id);
				gwglo.setLu_psw2(psw);
			}
		}
		if (gwfirmware == 0 || gwfirmware == 4)
		{
			data = Read_data_GWfunc(0x22);
			if (data == null)
			{
			}
			else
			{
				int nlen = content[4] & 0xff;
				String id = new String(Arrays.copyOfRange(content, 5, 5 + nlen));
				int nlen2 = content[5 + nlen] & 0xff;
				String psw = new String(Arrays.copyOfRange(content, 6 + nlen, 6 + nlen + nlen2));
				int nhardlen = content[6 + nlen + nlen2] & 0xff;
				int npos = 7 + nlen + nlen2;
				String astring = new String(Arrays.copyOfRange(content, npos, npos + nhardlen));
				int nlen4 = content[npos + nhardlen];
				gwglo.setLu_id3(id);
				gwglo.setLu_psw3(psw);
			}
		}
		if (gwfirmware == 1 || gwfirmware == 4)
		{
			data = Read_data_GWfunc(0x1E);
			if (data == null)
			{
			}
			else
			{
				int ntemp = content[4] & 0xff;
				gwglo.setLu_ambinterval(ntemp);
			}
			data = Read_data_GWfunc(0x26);
			if (data == null)
			{
			}
			else
			{
				String mac_dev = "";
				for (int i = 0; i < 6; i++)
				{
					// Six bytes from index 4 become upper-case hex pairs joined by colons, single
					// digits padded, e.g. 0x0A becomes 0A.
					String ntemp_macbyte = Integer.toHexString(0xff & content[i + 4]);
					if (ntemp_macbyte.length() == 1)
						ntemp_macbyte = "0" + ntemp_macbyte;
					mac_dev = mac_dev + ntemp_macbyte.toUpperCase();
					if (i != 5)
						mac_dev = mac_dev + ":";
				}
				System.out.println(mac_dev);
				gwglo.setGw_mac_str(mac_dev);
			}
		}
		// Reset first because iswhgwover147ewover132 returns before setting it when the version is
		// missing or "--".
		ndevver = 0;
		if (iswhgwover147ewover132())
		{
			String ecow_path = "", wu_path = "";
			data = Read_data_GWfunc(0x2A);
			if (data == null)
			{
			}
			else
			{
				// Custom-server reply: id, password and server text, each length-prefixed, then a
				// 2-byte port, 2-byte interval, type byte and on/off byte.
				int nlen = content[4] & 0xff;
				String ecow_id = new String(Arrays.copyOfRange(content, 5, nlen + 5));
				int nlen2 = content[5 + nlen] & 0xff;
				String ecow_psw = new String(Arrays.copyOfRange(content, nlen + 6, nlen + nlen2 + 6));
				int nlen3 = content[nlen + nlen2 + 6] & 0xff;
				String ecowswe_id = new String(Arrays.copyOfRange(content, nlen + nlen2 + 7, nlen + nlen2 + nlen3 + 7));
				int port = sf.hex2toint(Arrays.copyOfRange(content, nlen + nlen2 + nlen3 + 7, nlen + nlen2 + nlen3 + 9));
				int interval = sf.hex2toint(Arrays.copyOfRange(content, nlen + nlen2 + nlen3 + 9, nlen + nlen2 + nlen3 + 11));
				int type = content[nlen + nlen2 + nlen3 + 11];
				int on_off = content[nlen + nlen2 + nlen3 + 12];
				String ver_device = gwglo.getVer_device();
				// Paths are requested only above a higher threshold (151, 143 or 428 by device
				// string) or for WS; otherwise both stored paths stay empty.
				if ((ver_device.contains("WH2650") || ver_device.contains("GW")) && ndevver >= 151 || ver_device.contains("EasyWeather") && ndevver >= 143 || ver_device.contains("AMB") && ndevver >= 428 || ver_device.contains("WS"))
				{
					data = Read_data_GWfunc(0x51);
					if (data == null)
					{
						return false;
					}
					int ecowadd = content[4] & 0xff;
					ecow_path = new String(Arrays.copyOfRange(content, 5, ecowadd + 5));
					int wuadd = content[5 + ecowadd] & 0xff;
					wu_path = new String(Arrays.copyOfRange(content, ecowadd + 6, ecowadd + 6 + wuadd));
				}
				gwglo.setLu_cus_server(ecowswe_id);
				gwglo.setLu_cus_path_ecow(ecow_path);
				gwglo.setLu_cus_path_wu(wu_path);
				gwglo.setLu_cus_id(ecow_id);
				gwglo.setLu_cus_psw(ecow_psw);
				gwglo.setLu_cus_port(port);
				gwglo.setLu_cus_type((byte) type);
				gwglo.setLu_cus_interval(interval);
				gwglo.setLu_cus_onoff((byte) on_off);
			}
		}
		return true;

	}

	//==========================================================================================
	public byte[] ReadBlock_GW(int npages)
	{
		if (npages == 0)
		{
			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Sends a caller-built frame and waits for its echoed command; for commands 0x21, 0x23, 0x25,
	 * 0x1F and 0x2B the upload handler gets 500 on a reply and 600 on none.
	 */
	public boolean WriteByte_GW(byte[] data, int nlen)
	{
		byte[] senddata = tcp_send_data(data, nlen, true);
		if (senddata == null)
		{
			System.out.println("WriteByte_GW fail");

			if ((data[2] & 0xFF) == 0x21 || (data[2] & 0xFF) == 0x23 || (data[2] & 0xFF) == 0x25 || (data[2] & 0xFF) == 0x1F || (data[2] & 0xFF) == 0x2B)
				gwglo.getGw_upload_handler().sendEmptyMessage(600);
			return false;
		}
		else
		{
			if ((content[2] & 0xFF) == 0x21 || (content[2] & 0xFF) == 0x23 || (content[2] & 0xFF) == 0x25 || (content[2] & 0xFF) == 0x1F || (content[2] & 0xFF) == 0x2B)
				gwglo.getGw_upload_handler().sendEmptyMessage(500);
			System.out.println("WriteByte_GW OK");
			return true;
		}
	}

	/**
	 * Uses the OTA sender, which takes any reply without checking the command. Status byte 4 equal
	 * to 0 posts 0x101, or 0x102 when the reply command is 0x46; any other status posts 0x100, yet
	 * the method still returns true because a reply arrived.
	 */
	public boolean WriteByte_GW_OTA(byte[] data, int nlen)
	{
		Message message = new Message();
		Bundle mbundle = new Bundle();
		byte[] senddata = tcp_send_data_OTA(data, nlen, true);
		if (senddata == null)
		{
			System.out.println("WriteByte_GW_OTA fail");
			message.what = 0x100;
			mbundle.putString("msg", "Recv_OTA fail");
			message.setData(mbundle);
			gwglo.getGw_set_handler().sendMessage(message);
			return false;
		}
		else
		{
			if (content[4] == 0x00)
			{
				message.what = 0x101;
				if (content[2] == 0x46)
					message.what = 0x102;
				mbundle.putString("msg", "OTA_recv ok");
			}
			else
			{
				message.what = 0x100;
				mbundle.putString("msg", "OTA_recv res fail");
			}
			message.setData(mbundle);
			gwglo.getGw_set_handler().sendMessage(message);
			System.out.println("WriteByte_GW_OTA OK" + message.what);
			return true;
		}
	}

	//==========================================================================================
	//获取传感器校准更新
	private void Get_SOILAD_GW1000(byte[] data)
	{
		// Entries are 8 bytes from index 4: channel, control, 2-byte current reading, signed cal
		// byte, 1-byte zero point, 2-byte full point; channels without an entry keep onoff 0xFF.
		if (data == null || data.length < 7) return;
		byte[] caldata = new byte[28];//多存一点
		gwglo.initsoilad();
		int nlen = data[3] & 0xff;
		int[] onoff = new int[16];
		int[] cal = new int[16];
		int[] ad_now = new int[16];
		int[] ad_0 = new int[16];
		int[] ad_100 = new int[16];

		for (int i = 0; i < 16; i++)
		{
			onoff[i] = 0xff;
		}
		int npos = 4;
		for (int i = 0; i < 16; i++)
		{
			if (npos >= nlen) break;
			int ch = data[npos] & 0xff;
			// Only channels 0 to 15 fit the 16-slot arrays.
			if (ch > 16 - 1) break;
			System.arraycopy(data, npos + 1, caldata, 0, 7);
			int control = caldata[0] & 0xff;  //0 soil, unsigned so 0xFF stays 255
			//1,2
			ad_now[ch] = g_bu.hex2toint(Arrays.copyOfRange(caldata, 1, 3));
			cal[ch] = caldata[3];  //3 cal
			ad_0[ch] = caldata[4] & 0xff;  //4
			//5,6
			ad_100[ch] = g_bu.hex2toint(Arrays.copyOfRange(caldata, 5, 7));
			onoff[ch] = control;
			npos += 8;
		}
		gwglo.setAd_soil_humi_ch(onoff);
		gwglo.setAd_soil_cus_ch(cal);
		gwglo.setAd_soil_adnow_ch(ad_now);
		gwglo.setAd_soil_ad0_ch(ad_0);
		gwglo.setAd_soil_ad100_ch(ad_100);
	}

	/**
	 * Three phases on command 0x8B: form 0 returns a header, form 1 returns raw image chunks until
	 * the announced length is filled, and form 2 is sent without waiting for a reply.
	 */
	public boolean Readhp10img_GW()
	{
		byte[] data = null;
		try
		{
			data = Read_hp10img_data(0x8B, 0);
			if (data == null) return false;
			// Length is 3 bytes big-endian at 4 to 6, e.g. 00 12 34 gives 4660; 0xFFFFFF or fewer
			// than 2 bytes is rejected.
			int recv_len = ((0xff & content[4]) << 16) + ((0xff & content[5]) << 8) + (0xff & content[6]);
			int sub_field = content[7];
			int last_data = content[8];
			if (recv_len == 0xffffff || recv_len < 2) return false;

			byte[] img_dat = new byte[recv_len];
			byte[] _time = new byte[2];

			for (int i = 0; i < 10; i++)
			{
				String ntemp_vers = Integer.toHexString(0xff & content[i]);
				if (ntemp_vers.length() == 1)
					ntemp_vers = "0" + ntemp_vers;
				System.out.println("testbyte[" + i + "]: " + ntemp_vers.toUpperCase() + "           int: " + Integer.valueOf(ntemp_vers, 16));
			}
			System.out.println("Readhp10img_GW =============" + recv_len);

			int offset = 0;
			while (offset < recv_len)
			{
				data = Read_hp10img_data(0x8B, 1);

				if (data == null) return false;
				// tcp_send_data skips the command check for form 1, so the whole reply is image
				// data and recvlen from the receive thread is its size; a chunk that is empty,
				// larger than the buffer or past the announced length aborts.
				if (recvlen <= 0 || recvlen > content.length || recvlen > recv_len - offset) return false;
				System.arraycopy(content, 0, img_dat, offset, recvlen);
				offset += recvlen;
				System.out.println("offset =============" + offset);
			}
			data = Read_hp10img_data(0x8B, 2);
			// decodeByteArray returns null when the bytes are not an image format BitmapFactory
			// can decode.
			Bitmap bmp = BitmapFactory.decodeByteArray(img_dat, 0, recv_len);
			_time[0] = img_dat[recv_len - 2];
			_time[1] = img_dat[recv_len - 1];

			gwglo.setImgupload_byteimg(bmp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;

	}

	public boolean Readimgupload_GW()
	{
		byte[] data = Read_data_GWfunc(0x82);
		if (data == null) return false;
		// interval at byte 4, on/off at byte 5
		gwglo.setImgupload_interval(content[4]);
		gwglo.setImgupload_onoff(content[5]);
		return true;
	}

	//==========================================================================================
	private boolean iswhgwover147ewover132()
	{
		// Takes the text after the first V, drops dots, trims, keeps at most four characters and
		// parses them into ndevver; e.g. "V1.4.7" gives 147, which passes the WH2650/GW threshold.
		// WS strings pass whatever the number.
		String dev_ver = gwglo.getVer_device();
		if (dev_ver == null || dev_ver.contentEquals("--"))
			return false;
		String newstr = dev_ver.substring(dev_ver.indexOf("V") + 1, dev_ver.length()).replaceAll("\\.", "").trim();
		if (newstr.length() > 4)
			newstr = newstr.substring(0, 4);
		ndevver = Integer.parseInt(newstr);
		if (dev_ver.contains("WS"))
			return true;
		if (dev_ver.contains("WH2650") || dev_ver.contains("GW"))
		{
			if (Integer.parseInt(newstr) >= 147)
			{
				return true;
			}
		}
		else if (dev_ver.contains("EasyWeather"))
		{
			if (Integer.parseInt(newstr) >= 132)
			{
				return true;
			}
		}
		else if (dev_ver.contains("AMB"))
		{
			if (Integer.parseInt(newstr) >= 428)
			{
				return true;
			}
		}
		return false;
	}

	//	//==========================================================================================

	/// <summary>
	/// 通讯函数
	///
	/// </summary>

	public byte[] Read_data_GWfunc(int cmd)
	{
		// Builds the 5-byte read request with length byte 3 and a checksum over the frame, then
		// waits for its reply.
		byte[] data = new byte[5];
		data[0] = (byte) 0xff;
		data[1] = (byte) 0xff;
		data[2] = (byte) cmd;
		data[3] = 3;
		data[4] = (byte) sf.checksum(data, 5);
		return (tcp_send_data(data, 5, true));
	}

	/**
	 * Same frame plus one form byte, so the length byte is 4; form 2 is sent without waiting and
	 * always returns null.
	 */
	public byte[] Read_hp10img_data(int cmd, int form)
	{
		byte[] data = new byte[6];
		data[0] = (byte) 0xff;
		data[1] = (byte) 0xff;
		data[2] = (byte) cmd;
		data[3] = 4;
		data[4] = (byte) form;
		data[5] = (byte) sf.checksum(data, 6);
		if (form == 2)
		{
			return (tcp_send_data(data, 6, false));
		}
		else
		{
			return (tcp_send_data(data, 6, true));
		}
	}

	/**
	 * Sends up to three times; after each send it polls the semaphore in 100 ms steps, 20 steps (2
	 * s), or 120 (12 s) when the device string contains HP10. A reply is taken when byte 2 matches
	 * the request, or for any reply to an 0x8B form-1 request; a mismatch is logged and waiting
	 * goes on. Returns content, or null with no socket, no wait, or three timeouts.
	 */
	public byte[] tcp_send_data(byte[] byteData, int nlen, boolean iswait)
	{
		//获取当前新建设备
		String dev_str = gwglo.getGw_dev_str();
		if (tcpsockgw == null) return null;
		int count = 0;
		int timeout = 20;
		if (dev_str.contains("HP10")) timeout = 120;

		while (count <= 2)
		{
			if (tcpsockgw == null) return null;
			tcp_send(byteData, nlen);
			if (!iswait) return null;//不等待数据
			try
			{
				for (int ncees = 0; ncees < timeout; ncees++)
				{
					// endsock from either thread nulls the socket, which ends the wait at once.
					if (tcpsockgw == null) return null;
					if (semaphore.tryAcquire(100, TimeUnit.MILLISECONDS))
					{
						if ((byteData[2] & 0xFF) == 0x8B && byteData[4] == 0x01) return content;
						if (content[2] == byteData[2])
							return content;
						else
						{
							System.out.println("data[2] = " + Integer.toHexString(0xFF & byteData[2]) + " content[2] = " + Integer.toHexString(0xFF & content[2]));
						}
					}
				}
				System.out.println("Read_data_GWfunc ========= timeout " + Integer.toHexString(0xFF & byteData[2]));
				count++;
			}
			catch (InterruptedException e)
			{
				// An interrupt does not count as an attempt, so the same request is sent again.
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Like tcp_send_data, but it waits 50 steps (5 s) per attempt and returns whichever reply
	 * comes first.
	 */
	public byte[] tcp_send_data_OTA(byte[] byteData, int nlen, boolean iswait)
	{
		if (tcpsockgw == null) return null;
		int count = 0;
		int timeout = 50;
		while (count <= 2)
		{
			if (tcpsockgw == null) return null;
			tcp_send(byteData, nlen);
			if (!iswait) return null;
			try
			{
				for (int ncees = 0; ncees < timeout; ncees++)
				{
					if (tcpsockgw == null) return null;
					if (semaphore.tryAcquire(100, TimeUnit.MILLISECONDS))
						return content;
				}
				System.out.println("Read_data_GWfunc ========= timeout " + Integer.toHexString(0xFF & byteData[2]));
				count++;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public byte[] ReadHistory_GW(int npages)
	{
		return null;
	}

	/**
	 * Resets ncount_timeout, then raises it every 100 ms until 600, about 60 seconds.
	 */
	public class TCP_timeout implements Runnable
	{
		@Override
		public void run()
		{
			ncount_timeout = 0;
			while (ncount_timeout < 600)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				ncount_timeout++;
			}
		}

	}

	//=================================================================================
	public class tcp_conn implements Runnable
	{
		/**
		 * Opens the socket with a 5 s read timeout and no connect timeout, and starts no receive
		 * thread; a failure is only printed.
		 */
		@Override
		public void run()
		{
			try
			{
				tcpsockgw = new Socket(strip, nport);
				tcpsockgw.setSoTimeout(5000);
				dout = new DataOutputStream(tcpsockgw.getOutputStream());
				din = new DataInputStream(tcpsockgw.getInputStream());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	//********************************************************************************
	//程接受线程
	public class fac_recv_NEWTH implements Runnable
	{
		/**
		 * Polls available() in a loop that never sleeps and, per read call, publishes the bytes
		 * and releases one permit, so a frame split over two reads yields two permits. Any
		 * exception ends the thread through endsock.
		 */
		@Override
		public void run()
		{
			try
			{
				while (true)
				{
					if (din.available() > 0)
					{
						// Each reply gets its own buffer, so a later reply never overwrites one
						// that a caller is still parsing.
						byte[] reply = new byte[1024];
						recvlen = din.read(reply);
						content = reply;
						recvbyte = content;
						semaphore.release();
						System.out.println("release availablePermits() " + semaphore.availablePermits());
						System.out.println("fac_recv_NEWTH content[2] = " + Integer.toHexString(0xFF & content[2]));
						System.out.println("==========================================recvlen = " + recvlen);
					}
				}
			}
			catch (Exception e)
			{
				endsock();
				System.out.println(" fac_recv_NEWTH error ");
				e.printStackTrace();
			}
		}
	}
}
