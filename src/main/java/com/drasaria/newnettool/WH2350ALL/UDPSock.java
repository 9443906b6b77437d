/*
 * Finds weather devices on the local network over UDP and keeps a timed list of those that answer.
 * SetUDPparam must run before StartUdp, which builds the search packet, opens an ephemeral-port
 * socket and a socket bound to 59387, and starts a receiver thread for each plus a broadcast loop.
 * Both receivers hand valid replies to get_recvinfo, which parses them into the static devicelist
 * and its parallel devicelist_time, and tells the UI handler through message 1. The loop resends
 * the search and drops entries not heard from for a minute, while endsock clears the link flags
 * that keep all three threads running.
 */
package com.drasaria.newnettool.WH2350ALL;

import android.os.Handler;

import com.drasaria.newnettool.GW.GlobaGW;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class UDPSock {
	/**
	 * Static, so getDevicelist callers and every UDPSock instance share whichever list the latest
	 * StartUdp created.
	 */
	private static ArrayList<HashMap<String, Object>> devicelist;
	private static ArrayList<HashMap<String, Object>> devicelist_time;
	private HashMap<String, Object> map;
	private HashMap<String, Object> map_time;
	private  byte[] data;
	private DatagramSocket udpsock;
	private DatagramSocket udpsock_mk2;
	private DatagramPacket sendpack;
	private DatagramPacket sendpack_mk2;
	private DatagramPacket recvpack;
	private DatagramPacket recvpack_mk2;
	private boolean islink_mk2;
	private static String strip; // UDP发送IP
	private int nport; // UDP发送端口
	private Handler handler;
	private String psw_mk2;
	private String ssid_mk2;
	
	GlobaGW gw = new GlobaGW();
	Alldefine def = new Alldefine(); 
	ShareFunc sf=new ShareFunc(); 
	private static boolean islink;
	private static boolean isstoploopws19 = true;
	/**
	 * Read by Loop_broack on each pass; while true the loop only sleeps 1 s and skips sending and
	 * aging.
	 */
	private static boolean nowstop = false; // true 时 暫停廣播迴圈

	private byte[] mbuff;
	private byte[] mbuff_mk2;
	
	/**
	 * Allocated in StartUdp with 1024 slots.
	 */
	private long[] ncheckremove;
	
    private int n_starttest = 0;
    private Handler handler_mk2;
    private  int ncount_udp = 0;

    

	public static ArrayList getDevicelist() {
		return devicelist;
	}
    
	public static boolean isIsstoploopws19() {
		return isstoploopws19;
	}


	public static void setIsstoploopws19(boolean isstoploopws19) {
		UDPSock.isstoploopws19 = isstoploopws19;
	}


	public void SetUDPparam(String ip, int port, Handler h) {	// 输入UDP搜索参数
		strip = ip;
		nport = port;
		handler = h;
	}
	
	
	public void Sethandler_mk2(Handler handler_mk2) {
		this.handler_mk2 = handler_mk2;
		}


	public void StartUdp() { 							// 开始UDP接收
		// Replaces both lists rather than clearing them, so a fresh search starts empty;
		// references taken earlier through getDevicelist keep the old list.
		ncheckremove = new long[1024];
		devicelist = new ArrayList<HashMap<String, Object>>(); // 元素
		map = new HashMap<String, Object>();
		devicelist_time = new ArrayList<HashMap<String, Object>>(); // 元素
		map_time = new HashMap<String, Object>();

		// Must come before start_open, because the broadcast loop it starts sends sendpack at
		// once.
		getsendpack();  								// 获取发送包查询不同的设备
		start_open(); 									// 打开监听
		start_open_MK2(); 									// 打开监听
	}

	/**
	 * Closes both sockets. Clearing islink and islink_mk2 ends udp_recv, udp_recv_mk2 and
	 * Loop_broack after their current pass, and frees port 59387 for the next StartUdp.
	 */
	public void endsock() {
		try {
			System.out.println("---------------UDPSOCK endsock()");
			islink_mk2 = false;
			if (udpsock_mk2 != null) udpsock_mk2.close();
			recvpack = null;
			udpsock.close();
			udpsock = null;
			islink = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SetUDPparam_mk2(String ip,String MAC,int n) {
		// Only the first n_count bytes are sent: 4 for a query, 11 for a MAC command.
		byte[] data = new byte[34];
		        int n_count;
		if (n==0) {
			data[0] = (byte) 0xff;
			data[1] = (byte) 0xff;
			data[2] = (byte) 0x8a;
			// Checksum covers bytes 0–2 and is stored right after them.
			data[3] = sf.checksum(data, 3, 0);
			n_count = 4;
		}else {
			n_count = 11;
			data[0] = (byte) 0xff;
			data[1] = (byte) 0xff;
			data[2] = (byte) 0x13;
			data[3] = (byte) 0x09;
			// The MAC must have at least six colon-separated hex parts; "AA:BB:CC:DD:EE:FF" gives
			// 0xAA…0xFF in bytes 4–9. Fewer parts throw ArrayIndexOutOfBoundsException to the
			// caller, and a non-hex part throws NumberFormatException.
			String[] macstr=MAC.split(":");
			int[] macInt=new int[6];
			for (int i=0;i<6;i++)
			{
				macInt[i]=Integer.valueOf(macstr[i], 16);
			}
			data[4] = (byte)macInt[0];
			data[5] = (byte)macInt[1];
			data[6] = (byte)macInt[2];
			data[7] = (byte)macInt[3];
			data[8] = (byte)macInt[4];
			data[9] = (byte)macInt[5];
		
			data[10] = sf.checksum(data, 10, 0);
	    	
		}
    	//嘗試建立IP
		InetAddress broip = null;
		try {
			// On failure broip stays null and the packet is still built with it.
			broip = InetAddress.getByName(ip);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendpack_mk2 = new DatagramPacket(data, n_count, broip,46000);
		// Sent on its own thread so the caller, such as get_recvinfo, never blocks on the network.
		new Thread(new udp_send_mk2()).start();

	}

	public void start_open() {   //開啟UDP
		try {
			udpsock = new DatagramSocket();
			// Set before the threads start, since both loops exit as soon as they see it false.
			islink = true;
			mbuff = new byte[1024];
			// One buffer is reused for every receive, so receivers copy out each datagram before
			// parsing it.
			recvpack = new DatagramPacket(mbuff, mbuff.length);
			new Thread(new udp_recv()).start();
			new Thread(new Loop_broack()).start();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start_open_MK2() {   //開啟UDP
		try {
			 // Binds a fixed port, so a second StartUdp before endsock fails here; the exception
			 // is only printed and islink_mk2 stays as it was.
			 udpsock_mk2 = new DatagramSocket(59387);
			islink_mk2 = true;
			mbuff_mk2 = new byte[1024];
			recvpack_mk2 = new DatagramPacket(mbuff_mk2, mbuff_mk2.length);
			new Thread(new udp_recv_mk2()).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getsendpack() {							//尋找設備
		try {
			// Uses strip from SetUDPparam; if it was never set the lookup fails and sendpack stays
			// null.
			InetAddress broip = InetAddress.getByName(strip);
			byte[] data = new byte[6];
			data[0] = (byte) 0xff;
			data[1] = (byte) 0xff;
			data[2] = (byte) 0x12; 
			data[3] = 0;
			data[4] = 4;
			// Checksum over bytes 0–4, making a 6-byte search packet sent to port 46000.
			data[5] =sf.checksum(data, 5, 0);
			sendpack = new DatagramPacket(data, data.length, broip, 46000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void udp_list_timeout() {  																	//超過一分鐘做刪除
		// Locks the same monitor as get_recvinfo and itemclean, so the two lists are not changed
		// mid-scan.
		synchronized (this) {
			if (devicelist.size() > 0) {
				for (int i = 0; i < devicelist.size(); i++) {
					// Entry i of devicelist_time holds the last-heard time of entry i of
					// devicelist.
					long starttime = (Long) devicelist_time.get(i).get("time");

					long endtime = System.currentTimeMillis();
					long diffMS = endtime - starttime;

					// Example: heard at 1000 ms, checked at 61000 ms, diff 60000 → removed.
					if (diffMS >= 1000 * 60) {
						System.out.println("devicelist.remove " + String.valueOf(devicelist.get(i)));
						devicelist.remove(i);
						devicelist_time.remove(i);
						// Steps back because removal shifts the next entry into index i.
						i--;
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}
	
	/**
	 * Bytes 11–14 hold the device IP and 15–16 the port, high byte first. Each byte is read as its
	 * unsigned value, so 0xC0 gives 192.
	 */
	public void get_recvinfo(byte[] buffer) {  																	//收到資料需要做轉換
		synchronized (this) {
			String	benip = (buffer[11] & 0xff) + "." +
					(buffer[12] & 0xff) + "." +
					(buffer[13] & 0xff) + "." +
					(buffer[14] & 0xff);
			
			
			
			// 埠號以十六進位字串保存
			String	benport = Integer.toHexString((buffer[15] & 0xff) * 256 + (buffer[16] & 0xff));

			// Byte 17 is the name length, with the name starting at byte 18; a negative length or
			// one running past the datagram drops the reply.
			int deviceCodelen = buffer[17];
			if (deviceCodelen < 0 || 18 + deviceCodelen > buffer.length) return;
			String Device = new String(Arrays.copyOfRange(buffer, 18, 18 + deviceCodelen));
		
			int isupdate = 0;
			
			// A name such as "GW1000A V1.6.8" is checked for a firmware update and then cut to
			// "GW1000A", so list entries are keyed on the bare name.
			if(Device.contains(" V")) //檢查更新
			{
				
				isupdate = checkfrimupdate(Device);
				Device = Device.split(" ")[0];
			}
			
			
			 String bentmac = "";
			 // Bytes 5–10 become an upper-case, colon-separated MAC, each byte padded to two
			 // digits.
			 for (int n = 0; n < 6; n++) {
			 String hexbyte = Integer.toHexString(buffer[n + 5] & 0xff);
			 if (hexbyte.length() == 1) {
			 hexbyte = "0" + hexbyte;
			 }
			 hexbyte = hexbyte.toUpperCase();
			 bentmac = bentmac + hexbyte;
			
			 if (n != 5) {
			 bentmac = bentmac + ":";
			 }
			 }

			if(Device.contains("HP10") && (buffer[2] & 0xff) == 0x8a)
			{
				SetUDPparam_mk2(benip,"",0);   //原始熱點站回覆
			}
			
			if (!benip.equals("192.168.4.1") && (!benip.equals("0.0.0.0"))) {
				if(gw.isStage_ismb())
				{
					if(gw.getGw_mb_nowlinkssid().equals("false"))return;
					
					String devssid = gw.getGw_mb_devssid();
					// Needs at least 9 characters because the last 9 of the stored SSID are
					// matched against the device name.
					if(devssid.length() < 9 )return;
					
					String ssidtail = devssid.substring(devssid.length() - 9, devssid.length());
					
					if(Device.contains(ssidtail))		//如果 Wifi連線的 ssid與 點下搜尋的ssid一樣時 會直接跳轉
					{
						
						System.out.println("---------------gw.getGw_modeb_handler().sendEmptyMessage(236)");
						
						System.out.println("---------------" + Device);
						System.out.println("---------------" + benip);
						System.out.println("---------------" + bentmac);
						
						gw.setGw_dev_str(Device);
						gw.setGw_ip_str(benip);
						gw.setGw_mac_str(bentmac);
						gw.setStage_ismb(false);
						gw.setGw_port_str(benport);
						// After handing the device to gw and leaving that stage, the lists are
						// cleared, and the code below still adds this reply as the first new
						// entry.
						gw.getGw_modeb_handler().sendEmptyMessage(236);

						devicelist.clear();
						devicelist_time.clear();
					}
				}
				
		
				map = new HashMap<String, Object>();
				map.put("Device", Device);
				map.put("MAC", "MAC:" + bentmac);
				map.put("IP", "IP:" + benip);
				map.put("Port", benport);
				map.put("Isupdate", isupdate);  //是否要更新韌體
				
				map_time = new HashMap<String, Object>();
				map_time.put("time", System.currentTimeMillis());  
				
				// True means no entry with this name exists yet, so the reply is appended.
				boolean  b_IsFound = true;
				for (int  i=0;i < devicelist.size();i++)
				{
					if (Device.equals(devicelist.get(i).get("Device")))
					{
						// devicelist and devicelist_time are parallel lists. Index i in one must always
						// describe index i in the other, so every add, set and remove touches
						// both.
						devicelist_time.set(i, map_time);

		    			// HashMap equality compares contents, so the UI is notified only when IP,
		    			// MAC, port or update flag changed; otherwise only the timestamp is
		    			// refreshed.
		    			if (!devicelist.contains(map))
		    			{
		    				devicelist.set(i, map); 
						
							handler.sendEmptyMessage(1);
		    			}
		    			b_IsFound = false;
		    			break;
		    			}
					
				}
				
				if(b_IsFound)
					{
						devicelist_time.add(map_time);
						devicelist.add(map);

						handler.sendEmptyMessage(1);
						System.out.println("==========================UDP add new device "+ Device);

					}
				}
			}
		}


	public class udp_recv implements Runnable {  															//SEARCH回應
		public void run() {
			while(islink) {
			try {	
				// Blocks until a datagram arrives; closing udpsock in endsock makes this throw,
				// which is caught, and the loop then sees islink false.
				udpsock.receive(recvpack);
	int realLength = recvpack.getLength();

		if(realLength!=-1)
		{   
			 byte[] buffer;
			buffer=recvpack.getData();


				// Replies shorter than 28 bytes or whose byte 2 is not 0x12 are only dumped as hex
				// to the console.
				if(realLength<28 || (buffer[2] & 0xff)!= 0x12 )
				{
					for (int n = 0; n < realLength; n++) {
				           String hexbyte = Integer.toHexString(buffer[n]&0xff);
				            if (hexbyte.length() == 1) {
				                hexbyte = "0" + hexbyte;
				            }
				            int itest = Integer.valueOf(hexbyte, 16);
							System.out.println("testbyte[" +n + "]: " +hexbyte.toUpperCase() + "           int: " + itest);
				        }	
					System.out.println("---------------------------------------udp_recv EEEEEEError ");
				}
				else {

					// Copies just realLength bytes because the shared buffer may still hold bytes
					// of a longer earlier datagram.
					get_recvinfo(Arrays.copyOf(buffer, realLength));
				}

			// Checked whether or not the reply was parsed; byte 2 equal to 0x13 sends message 5 to
			// gw's current handler.
			if(buffer[2] == (byte)0x13 )
			{
				System.out.println("---------------------------------------WS19 CMD_WAKEUP ");
				gw.getGw_cur_handler().sendEmptyMessage(5);
			}
			

		}	else  {  //接收到-1代表送失敗
			
			islink = false;
			System.out.println("udp_recv()  close.");
			
		}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
			System.out.println("udp_recv()  close.");
		}
	}
	
	public class udp_recv_mk2 implements Runnable {  															//SEARCH回應原始熱點 mk2
		public void run() {   
			while(islink_mk2) {
			try {
				// Same parsing path as udp_recv but for datagrams arriving on port 59387.
				udpsock_mk2.receive(recvpack_mk2);
	int realLength = recvpack_mk2.getLength();

		if(realLength!=-1)
		{
			 byte[] buffer;
			buffer=recvpack_mk2.getData();
	
			 
				if(realLength<28 || (buffer[2] & 0xff)!= 0x12 )
				{
					for (int n = 0; n < realLength; n++) {
				           String hexbyte = Integer.toHexString(buffer[n]&0xff);
				            if (hexbyte.length() == 1) {
				                hexbyte = "0" + hexbyte;
				            }
				            int itest = Integer.valueOf(hexbyte, 16);
							System.out.println("testbyte[" +n + "]: " +hexbyte.toUpperCase() + "           int: " + itest);
				        }	
					System.out.println("---------------------------------------udp_recv EEEEEEError ");
				}
				else {	
					get_recvinfo(Arrays.copyOf(buffer, realLength));
				}
}
			else 
		{
			islink_mk2 = false;
			System.out.println("udp_recv_mk2()  close.");
			
		}
			} catch (Exception e1) {  
				e1.printStackTrace();
			}
		}
			System.out.println("udp_recv_mk2()  close.");
		}
	}
	
	public class udp_send implements Runnable {  //灌資料
		public void run() {
			try {
				udpsock.send(sendpack);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public class udp_send_mk2 implements Runnable {  //灌資料
		public void run() {
			try {
				System.out.println("============================udp_send_mk2().");
				// Goes out through udpsock, the search socket, not udpsock_mk2.
				udpsock.send(sendpack_mk2);
			} catch (Exception e1) {
				e1.printStackTrace();  
			}
		}
	}
	
	public class Loop_broack implements Runnable {	//廣播迴圈
		int clearlist = 0;

		public void run() {
			int sendturn = 1;
			while (islink) {

				try {
					
					// Checked first, so while paused neither the handler nor the list timer runs.
					if(nowstop)
					{
						Thread.sleep(1000);
						continue;
					}
					// sendturn alternates between 0 and 1, so the search is sent and the list aged
					// every second pass, about every 2 s. nowstop pauses this without ending the
					// loop.
					if (sendturn>=1) {
						// Aging runs before the resend, so a device must answer within 60 s of its
						// last reply to stay listed.
						udp_list_timeout();
						// Message 3 reaches the UI handler on each sending pass.
						handler.sendEmptyMessage(3);
						if (n_starttest==0)
						new Thread(new udp_send()).start();
						sendturn=0;
					} else {
						sendturn++;
					}
					Thread.sleep(1000);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			System.out.println("Loop_broack()  close.");
		}
	}

	/**
	 * Returns 1 when the device version is older than the known new version, compared part by
	 * part, so "V1.2.10" is newer than "1.2.9". Any parse error returns 0.
	 */
	public  int checkfrimupdate(String strdevice) 					// OTA
	{

		String strnewver = "--";		
		int nnn = 0;
		try {
	
		// Names are matched in this order and the first hit wins, so any name containing "WS" uses
		// the WS1900 version even if it also names another model.
		if(strdevice.contains("WS"))
		{
			strnewver = gw.getNewver_ws1900();
		}
		else 	if(strdevice.contains("GW1000"))
		{
			strnewver = gw.getNewver_gw1000();
		}
		
		else 	if(strdevice.contains("EasyWeather"))
		{
			strnewver = gw.getNewver_easyweather();
		}
		
		else 	if(strdevice.contains("AMBWeather"))
		{
			strnewver = gw.getNewver_amb();
		}
		
		else 	if(strdevice.contains("WH2650"))
		{
			strnewver = gw.getNewver_wh2650();
		}
		else 	if(strdevice.contains("WH268"))
		{
			strnewver = gw.getNewver_wh2680();
		}
		else 	if(strdevice.contains("HP10"))
		{
			strnewver = gw.getNewver_hp10();
		}
	
		
		// No matching model leaves "--", and the result stays 0.
		if(!strnewver.contentEquals("--"))
		{
		
		int ourLen = strdevice.indexOf(" V");
		 // Example: "WS1900 V1.2.3" gives "1.2.3", which is compared with the version held in gw.
		 String strourver = strdevice.substring(ourLen + 2, strdevice.length()); //拿到純版本號字串來做比對

		 if(ShareFunc.Vercompare(strourver, strnewver) < 0)
		 {

			 nnn =  1;
		 }		
		}
		
		} catch (Exception e1) {  
			e1.printStackTrace();
		}
		return  nnn;
	}


	/**
	 * Synchronized on the instance so it cannot clear the lists during a scan in get_recvinfo or
	 * udp_list_timeout.
	 */
	public synchronized void itemclean() {
		devicelist.clear();
		devicelist_time.clear();
	}
	
	
}
