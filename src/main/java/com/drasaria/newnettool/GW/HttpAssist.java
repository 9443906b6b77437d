/*
 * Sends HTTP requests for an Android app and reports each outcome to a shared Handler as a Message
 * whose what code names the result, with details in a Bundle. Multipart POSTs upload an image with
 * a MAC field, or up to four content URIs with an authorize field. GETs either parse an INI-style
 * version listing into section maps and copy the values into the GlobaGW object, or download a
 * file while reporting progress. Form POSTs send authorization, lookup and expiry requests and
 * turn the JSON replies into messages. The context and handler are static, so sethacontext and
 * sethandler must be called before any request that reads them.
 */
package com.drasaria.newnettool.GW;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Parsed sections live per instance, but the context and handler are static and shared by the
 * static upload and POST methods.
 */
public class HttpAssist {
	/**
	 * Properties of the section header parseLine read most recently; key=value lines are stored
	 * here, and lines before any header are dropped because this is still null.
	 */
	private transient Properties properties;
	private transient String section;
	/**
	 * Ten-second connect and read timeout, used only by the two upload methods; the GET and POST
	 * methods set their own 30, 5 or 15 seconds.
	 */
	private static final int TIME_OUT = 10*1000;
	private static final String CHARSET = "utf-8";
	/**
	 * Read by uploadFile_MK2 to open content URIs and by HttpUrlConnectionGet_MK2 for
	 * unlockrsamk2, so it must be set first.
	 */
	private static Context mcontext;
	/**
	 * Returned by uploadFile; uploadFile_MK2 returns the same "1" and "0" as literals.
	 */
	public static final String SUCCESS="1";
	public static final String FAILURE="0";
	private ShareFuncMKII SFunc=new ShareFuncMKII();
	private GlobaGW GW=new GlobaGW();
	/**
	 * Maps a section name to its key/value pairs; parseLine fills it and getValue reads it, and it
	 * is never cleared, so a repeated header replaces only that section's entry.
	 */
	protected HashMap<String, Properties> sections = new HashMap<String, Properties>();
	public void sethacontext(Context contex){
		mcontext=contex;
	}
    private int url_type=0;
    public void setUrl_type(int url_type) {
		this.url_type = url_type;
	}
    /**
     * A static field assigned through an instance setter, so the last call on any instance decides
     * where every method's messages go.
     */
    private static Handler handler;// Handler：跟踪当前线程的更新。
	public void sethandler(Handler handler) {
		this.handler = handler;
	}
	/**
	 * android上传文件到服务器
	 * @param filePath 需要上传的文件的路径
	 */
	public static  String uploadFile(String filePath,String macid) {
		System.out.println("------------------------------------uploadFile Start");
		String end = "\r\n";
		String twoHyphens = "--";
		// A random UUID keeps the part delimiter distinct from the field and file contents; each
		// delimiter line is "--" + boundary.
		String boundary = UUID.randomUUID().toString();
		File file = new File(filePath);   //需要上传的文件  
		try {
			//浏览器上传的URL  
			URL url;
			int rspCode;
				url = new URL("http://rtpdate.weatherhub.example/data/upload_weather_image");
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.setReadTimeout(TIME_OUT);
				conn.setConnectTimeout(TIME_OUT);
				conn.setDoInput(true);//允许输入流
				conn.setDoOutput(true);//允许输出流
				conn.setUseCaches(false);//不允许使用缓存
				conn.setRequestMethod("POST");//请求方式
				conn.setRequestProperty("Charset", CHARSET);//设置编码

				conn.setRequestProperty("connection", "keep-alive");
				// The boundary declared here must match the delimiter lines written into the body
				// below.
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+ boundary);
					OutputStream out = conn.getOutputStream();
					DataOutputStream dos = new DataOutputStream(out);// 发送表单字段数据
					StringBuffer sb = new StringBuffer();
					// Each part is a delimiter line, headers, a blank line (two CRLFs), then the
					// content followed by CRLF.
					sb.append(twoHyphens + boundary + end);
					sb.append("Content-Disposition: form-data; "
							+ "name=\"mac\"" + end + end);

					sb.append(macid).append(end);
					System.out.println(sb);
					dos.write(sb.toString().getBytes());

					/**数据部分  */
					StringBuffer sbFile = new StringBuffer();
					// The file part carries only the file's own name, not its directory, as the
					// filename.
					sbFile.append(twoHyphens + boundary + "\r\n");
					sbFile.append(("Content-Disposition: form-data; name=\""
							+ "weather_image" + "\"; filename=\"" + file.getName()
							+ "\"" + "\r\n"));
					sbFile.append("Content-Type: application/octet-stream; charset="
							+ CHARSET + "\r\n");
					sbFile.append("\r\n");
					System.out.println(sbFile);
					dos.write(sbFile.toString().getBytes());
					// Copies the file in 1024-byte chunks, writing only len bytes so the final
					// short chunk adds no stale data; a missing file throws IOException and ends
					// in FAILURE.
					try (InputStream inputStream = new FileInputStream(file)) {
						byte[] bytes = new byte[1024];
						int len = -1;
						while((len = inputStream.read(bytes))!=-1)
						{
							dos.write(bytes, 0, len);
						}
					}


					// CRLF ends the file content, then "--boundary--" marks the last part.
					dos.write(end.getBytes());
					dos.write((twoHyphens + boundary + twoHyphens + end).getBytes());
					dos.flush();

					/**
					 * 获取响应码 200=成功
					 * 当响应成功，获取响应的流
					 * */
					rspCode = conn.getResponseCode();

					// Only 200 counts as success: the body is logged and an empty message 10 is
					// sent; any other code sends no message and returns FAILURE.
					if(rspCode==200){

						System.out.println("-------------------------------------uploadFile SUCCESS" );
						InputStream inputStream_r = conn.getInputStream();
						BufferedReader bf = new BufferedReader(
								new InputStreamReader(inputStream_r, "utf-8"));
						System.out.println(bf);
						String line = "";
						String resultall = "";
						while ((line = bf.readLine()) != null) {
							System.out.println(line);
							resultall += line;
						}
						handler.sendEmptyMessage(10);
						return SUCCESS;
					}else
					{
						System.out.println("-------------------------------------ERRcode" );
						System.out.println(rspCode);
					}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("-------------------------------------uploadFile FAILURE" );
		return FAILURE;
	}

	/**
	 * Posts an authorize field plus up to four images, then reports 372 with the server's errmsg,
	 * errcode and new authorize, or 427 with errcode "10000" on a non-200 status or any exception.
	 */
	public static  String uploadFile_MK2(Uri[] imageuri,String authorize) {
		System.out.println("------------------------------------uploadFile Start");
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = UUID.randomUUID().toString();
		try {
			//浏览器上传的URL
			URL url;
			int rspCode;

					url = new URL("https://www.weatherhub.example/user/app/apply_job");


			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);//允许输入流
			conn.setDoOutput(true);//允许输出流
			conn.setUseCaches(false);//不允许使用缓存
			conn.setRequestMethod("POST");//请求方式
			conn.setRequestProperty("Charset", CHARSET);//设置编码

			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+ boundary);
			OutputStream out = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(out);// 发送表单字段数据
			StringBuffer sb = new StringBuffer();
			sb.append(twoHyphens + boundary + end);
			sb.append("Content-Disposition: form-data; "
					+ "name=\"" + "authorize" + "\"" + end + end);

			sb.append(authorize).append(end);
			System.out.println(sb);
			dos.write(sb.toString().getBytes());

			// Exactly four slots are checked, so imageuri needs at least four entries; a shorter
			// array throws and is reported as 427.
			for(int a=0;a<4;a++)
			{
				if(imageuri[a]!=null)
				{
					StringBuffer sbFile = new StringBuffer();
					sbFile.append(twoHyphens + boundary + "\r\n");
					// Null slots are skipped but the index is kept, e.g. images at slots 0 and 2
					// are sent as device_image[0] "0.jpg" and device_image[2] "2.jpg".
					sbFile.append(("Content-Disposition: form-data; name=\""
							+ "device_image" + "[" + String.valueOf(a) + "]" + "\"; filename=\"" + String.valueOf(a) + ".jpg"
							+ "\"" + "\r\n"));
					sbFile.append("Content-Type: " + "image/png" + "\r\n");
					sbFile.append("\r\n");
					System.out.println(sbFile);
					dos.write(sbFile.toString().getBytes());
					// Streams the URI's bytes through the content resolver of the static context,
					// closing the stream after the copy.
					try (InputStream inputStream = mcontext.getContentResolver().openInputStream(imageuri[a])) {
						byte[] bytes = new byte[1024];
						int len;
						while((len = inputStream.read(bytes))!=-1)
						{
							dos.write(bytes, 0, len);
						}
					}
					dos.write(end.getBytes());
				}

			}
			// Each image part already ended with CRLF, so only the closing delimiter follows.
			dos.write((twoHyphens + boundary + twoHyphens + end).getBytes());
			dos.flush();

			/**
			 * 获取响应码 200=成功
			 * 当响应成功，获取响应的流
			 * */
			rspCode = conn.getResponseCode();

			if(rspCode==200){

				System.out.println("-------------------------------------uploadFile SUCCESS" );
				InputStream inputStream_r = conn.getInputStream();
				BufferedReader bf = new BufferedReader(
						new InputStreamReader(inputStream_r, "utf-8"));
				System.out.println(bf);
				String line = "";
				String resultall = "";
				while ((line = bf.readLine()) != null) {
					System.out.println(line);
					resultall += line;
				}
				//errmsg  errcode action
				JSONObject jsonObject = new JSONObject(resultall);

				String errmsg = jsonObject.getString("errmsg");
				String errcode = jsonObject.getString("errcode");
				String authorize_s="";
				// action holds a nested JSON object as a string; without it the authorize sent on
				// is empty.
				if(jsonObject.has("action")) {
					String action =jsonObject.getString("action");
					JSONObject jsonObject2 = new JSONObject(action);
					authorize_s = jsonObject2.getString("authorize");
				}

				Message message;

				Bundle bundle;
				message =new Message();
				bundle=new Bundle();
				// The Bundle carries errmsg, errcode and authorize as strings.
				message.what = 372;
				bundle.putString("errmsg", errmsg);
				bundle.putString("errcode", errcode);
				bundle.putString("authorize", authorize_s);
				message.setData(bundle);
				handler.sendMessage(message);
				return "1";
			}else
			{
				System.out.println("-------------------------------------ERRcode" );
				System.out.println(rspCode);
				Message message;
				Bundle bundle;
				message =new Message();
				bundle=new Bundle();
				// Non-200 replies use the fixed errcode "10000" and an empty errmsg, the same
				// Bundle the catch block sends.
				message.what = 427;
				bundle.putString("errmsg", "");
				bundle.putString("errcode", "10000");
				message.setData(bundle);
				handler.sendMessage(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message message;
			Bundle bundle;
			message =new Message();
			bundle=new Bundle();
			message.what = 427;
			bundle.putString("errmsg", "");
			bundle.putString("errcode", "10000");
			message.setData(bundle);
			handler.sendMessage(message);
		}
		System.out.println("-------------------------------------uploadFile FAILURE" );
		return "0";
	}


	/**
	 *
	 * @param urlStr
	 * @param type 0, ver  1 dowload
	 */
	public byte[] HttpUrlConnectionGet(String urlStr,int type)
	{

		// With type 0 the body is parsed as a version listing and null is returned; otherwise the
		// body is downloaded and returned as bytes; any non-200 code also yields null.
		URL url = null;
		HttpURLConnection conn;
		byte[] fileallbyte = null;
		try {
			url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000); // 链接超时
			conn.setReadTimeout(30000); //
			conn.setDoInput(true); //使用 URL 连接进行输入
			conn.setUseCaches(false);//忽略缓存
			conn.setRequestMethod("GET");//设置URL请求方法
			conn.setRequestProperty("Charset", "utf-8");// 设置字符编码
			conn.setRequestProperty("Content-type", "text/plain");

			// getContentLength returns -1 when the server sends no length, which selects the
			// stored-size fallback below.
			int contlen=conn.getContentLength();
			System.out.println("getContentLength ="+contlen);

			int rspCode = conn.getResponseCode();

			if (rspCode ==200)
			{
				System.out.println("------------------------------------- SUCCESS");
                InputStream inputStream_r = conn.getInputStream();

                // Every line goes through parseLine first, so all sections are filled before
                // getdlVer reads any of them.
                if(type==0)
                {
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream_r,"utf-8"));
					String line=null;
					while ((line = reader.readLine()) != null)
					{
					    parseLine(line);
					}
					// Keys end in a space because parseLine keeps the text before '=' untrimmed:
					// "VER = x" is stored under "VER ".
					getdlVer(getValue("EasyWeather","VER "));
					getdlVer(getValue("AMBWeather","VER "));
					getdlVer(getValue("GW1000","VER "));
					getdlVer(getValue("WH2650","VER "));
					getdlVer(getValue("HP10","VER "));
					getdlVer(getValue("WS1900","VER "));
					getdlVer(getValue("WH2680","VER "));
				}else
				{
					int dlallfilelen =0;
					// The stored size is chosen by URL substring in this order, so a URL
					// containing "AMB" uses the AMB size whatever else it contains; a null or
					// non-numeric size makes parseInt throw, which ends with message 101.
					if(contlen==-1)
					{
						String strsize = "";
						if (urlStr.contains("AMB")) {
							strsize = GW.getDlsize_amb();
						} else if (urlStr.contains("EasyWeather")) {
							strsize = GW.getDlsize_ew();
						} else if (urlStr.contains("WH2650")) {
							strsize = GW.getDlsize_wh2650();
						} else if (urlStr.contains("HP10")) {
							strsize = GW.getDlsize_hp10();
						} else if (urlStr.contains("WS19")) {
							strsize = GW.getDlsize_ws1900();
						} else if (urlStr.contains("GW1000")) {
							strsize = GW.getDlsize_gw1000();
						} else if (urlStr.contains("WH2680")) {
							strsize = GW.getDlsize_wh2680();
						}
						dlallfilelen =Integer.parseInt(strsize.trim());
					}else
					{
						dlallfilelen=contlen;
					}
					if(dlallfilelen < 0)
					{
						throw new IOException("Invalid content length: " + dlallfilelen);
					}
					byte[] buffer = new byte[1024]; //分段讀取資料時的緩衝單位
					int thisread = 0; //本次讀到的bytes數
					int readed = 0; //累計讀到的bytes數
					ByteArrayOutputStream fileout = new ByteArrayOutputStream();
					// Reads at most the bytes still owed, e.g. a 2500-byte length takes 1024,
					// 1024, then 452, so nothing past the expected length is read.
					while (readed < dlallfilelen
							&& (thisread = inputStream_r.read(buffer, 0, Math.min(buffer.length, dlallfilelen - readed))) != -1)
					{
						fileout.write(buffer, 0, thisread);
						readed += thisread;
						System.out.println(readed);

						// One message 100 per chunk reports dllen so far against allfilelen, so
						// the caller can compute progress.
						Message message = new Message();
						message.what= 100;
						Bundle bundle = new Bundle();
						bundle.putInt("dllen", readed);
						bundle.putInt("allfilelen", dlallfilelen);
						message.setData(bundle);
						handler.sendMessage(message);
					}
					// A stream that ends early throws, so a partial file is never returned; the
					// catch sends 101.
					if(readed < dlallfilelen)
					{
						throw new IOException("Download ended at " + readed + " of " + dlallfilelen);
					}
					fileallbyte = fileout.toByteArray();
				}
				inputStream_r.close();



				System.out.println("getResponseCode =" + rspCode);
			}else
			{
				System.out.println("-------------------------------------ERRcode" );
				System.out.println(rspCode);
			}
			conn.disconnect();
		} catch (Exception e) {
			// Only downloads report failure (101); a failed version check just logs and returns
			// null.
			if(type!=0)
			{
				handler.sendEmptyMessage(101);
			}
			e.printStackTrace();
		}
		return fileallbyte;

		
	}
	/**
	 * Calls a GET endpoint that answers with JSON; type 0 reports 351 to the handler, any other
	 * type stores the account from the decoded authorize. Every path returns null, so results
	 * travel only through the handler or GlobaGW.
	 */
	public byte[] HttpUrlConnectionGet_MK2(String urlStr,int type)//type 0, ver  1 dowload
	{
		// srs marks the start; the elapsed time to the response is sent as consumingTime in
		// milliseconds.
		long srs = System.currentTimeMillis();
		URL url = null;
		HttpURLConnection conn;
		byte[] fileallbyte = null;
		try {
			url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000); // 链接超时
			conn.setReadTimeout(5000); //
			conn.setDoInput(true); //使用 URL 连接进行输入
			conn.setUseCaches(false);//忽略缓存
			conn.setRequestMethod("GET");//设置URL请求方法
			conn.setRequestProperty("Charset", "utf-8");// 设置字符编码
			conn.setRequestProperty("Content-type", "text/plain");
			int contlen=conn.getContentLength();
			System.out.println("getContentLength ="+contlen);
			int rspCode = conn.getResponseCode();

			if (rspCode ==200)
			{
				long rs =System.currentTimeMillis()-srs;
				System.out.println(System.currentTimeMillis());
				System.out.println("------------------------------------- SUCCESS");
				InputStream inputStream_r = conn.getInputStream();

					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream_r,"utf-8"));

					String line=null;
					String resultall = "";
					while ((line = reader.readLine()) != null)
					{
						resultall += line;
					}
				System.out.println(type+"----"+resultall);
					// authorize is read only when errmsg is exactly "success"; otherwise an empty
					// string is sent with 351.
					if(type==0)
					{
						JSONObject jsonObject = new JSONObject(resultall);
						String errmsg = jsonObject.getString("errmsg");
						String time = jsonObject.getString("time");
						String authorize="";
						if(errmsg.equals("success")) {
							authorize = jsonObject.getString("authorize");
						}
						Message message;
						Bundle bundle;
						message =new Message();
						message.what =351;
						bundle=new Bundle();
						bundle.putString("errmsg", errmsg);
						bundle.putString("time", time);
						bundle.putString("authorize", authorize);
						bundle.putLong("consumingTime", rs);
						message.setData(bundle);
						handler.sendMessage(message);

					}else
					{
						// On success the authorize string is passed to unlockrsamk2 with the
						// static context and the result parsed as JSON; its "account" value is
						// written through the db helper and into GlobaGW.
						JSONObject jsonObject = new JSONObject(resultall);
						String errmsg = jsonObject.getString("errmsg");
						String time = jsonObject.getString("time");
						String authorize="";
						if(errmsg.equals("success")) {
							authorize = jsonObject.getString("authorize");
							String rsa = this.SFunc.unlockrsamk2(authorize,mcontext);
							JSONObject jsonObjectck = new JSONObject(rsa);
							String ecombat = jsonObjectck.getString("account");
							String codeuser = jsonObjectck.getString("ps");
							GW.getGwdbhelper().writeEcouser(ecombat);
							GW.setNw_ecomail(ecombat);
						}
					}


				System.out.println("getResponseCode =" + rspCode);
			}else
			{
				System.out.println("-------------------------------------ERRcode" );
				System.out.println(rspCode);
				// A non-200 reply sends 351 only for type 0, with empty strings and a
				// consumingTime of 10000.
				if(type==0)
				{

					Message message;
					Bundle bundle;
					message =new Message();
					message.what =351;
					bundle=new Bundle();
					bundle.putString("errmsg", "");
					bundle.putString("time", "");
					bundle.putString("authorize", "");
					bundle.putLong("consumingTime", 10000L);
					message.setData(bundle);
					handler.sendMessage(message);

				}
			}
		} catch (MalformedURLException e1) {
			// Exceptions are only logged; no message is sent, so the caller receives nothing.
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileallbyte;


	}
	/**
	 * Posts data as the body and reports 1023 on HTTP 200 or 1024 otherwise, with the request
	 * index num and the elapsed milliseconds.
	 */
	public static void HttpUrlConnectionPost(String Urlstr,String data,int num)
	{
		long srs = System.currentTimeMillis();
		URL url = null;
		HttpURLConnection conn;
		try {
			url = new URL(Urlstr);
			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(15000); // 链接超时
			conn.setReadTimeout(15000); //

			conn.setDoOutput(true); // 使用 URL 连接进行输出
			conn.setDoInput(true); // 使用 URL 连接进行输入
			conn.setUseCaches(false);//忽略缓存
			conn.setRequestMethod("POST");//设置URL请求方法

			conn.setRequestProperty("Charset", "utf-8");// 设置字符编码
			OutputStream out = conn.getOutputStream();// 指定输出到URL
			// The string is sent as is, encoded with the platform default charset and no
			// Content-Type set here.
			out.write(data.getBytes()); // data 是要发送的数据，可以是字节类型的数据，也可以是 String 类型的数据，也可以是文件。
			out.flush();
			out.close();
			int rspCode = conn.getResponseCode();
			if (rspCode ==200)
			{
				long rs =System.currentTimeMillis()-srs;
				Message message = new Message();
				message.what= 1023;
				Bundle bundle = new Bundle();
				bundle.putInt("num", num);
				bundle.putLong("time",rs);
				message.setData(bundle);
				System.out.println("-------------------------------------uploadFile SUCCESS" );
				InputStream inputStream_r = conn.getInputStream();
				BufferedReader bf = new BufferedReader(
						new InputStreamReader(inputStream_r, "utf-8"));
				System.out.println(bf);
				String line = "";
				String resultall = "";
				while ((line = bf.readLine()) != null) {
					System.out.println(line);
					resultall += line;
				}
				// Both branches send the same 1023 message, so the body's text only reaches the
				// log.
				if(resultall.contains("ok"))
				{
					handler.sendMessage(message);
				}else
				{
					handler.sendMessage(message);
				}
			}else
			{
				// time is still measured to the response for a non-200 code.
				long rs =System.currentTimeMillis()-srs;
				Message message = new Message();
				message.what= 1024;
				Bundle bundle = new Bundle();
				bundle.putInt("num", num);
				bundle.putLong("time",rs);
				message.setData(bundle);
				handler.sendMessage(message);
				System.out.println("-------------------------------------ERRcode" );
				System.out.println(rspCode);
			}
			System.out.println("getResponseCode =" + rspCode);

		} catch (Exception e) {
			e.printStackTrace();
			// An exception reports 1024 with time 0, which a caller can tell apart from a measured
			// non-200 reply.
			Message message = new Message();
			message.what= 1024;
			Bundle bundle = new Bundle();
			bundle.putInt("num", num);
			bundle.putLong("time",0L);
			message.setData(bundle);
			handler.sendMessage(message);
			System.out.println("-------------------------------------ERRcode" );
		}


	}
	/**
	 * Handles one line of an INI-style listing: "[name]" starts a new section, and a line
	 * containing '=' adds a key to the current one.
	 */
	public void parseLine(String line)
	{
		String newline = line.trim();
		// The whole trimmed line must be bracketed; "[GW1000]" gives the section name "GW1000"
		// with a fresh Properties.
		if (newline.matches("\\[.*\\]"))
		{
			section =newline.replaceFirst("\\[(.*)\\]", "$1");
			properties = new Properties();
			sections.put(section, properties);
		}
		else if (newline.matches(".*=.*"))
		{
			// Key lines before the first header are ignored.
			if (properties != null)
			{
				// Splits at the first '=' only, so a value may itself contain '='; "URL1 = a=b"
				// gives key "URL1 " and value " a=b".
				int i = newline.indexOf('=');
				String name = newline.substring(0, i);
				String value = newline.substring(i + 1);
				properties.setProperty(name, value);
			}
		}
	}
  /**
   * Builds a form body from data according to type, posts it, and converts the JSON reply into a
   * message: 371 or 425 for type 0, 373 or 374 for type 1, 380 or 425 for type 2, 400 for type 3,
   * and 426 for a non-200 status or any exception.
   */
  public void HttpUrlConnectionPost_MK2(String Urlstr,String data,int type)//type 1,审核  0， toip  2 获取devicename  3 判断过期
	{

		URL url = null;
		HttpURLConnection conn;
		try {
			long srs = System.currentTimeMillis();
			url = new URL(Urlstr);
			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(15000); // 链接超时
			conn.setReadTimeout(15000); //
			conn.setDoOutput(true); // 使用 URL 连接进行输出
			conn.setDoInput(true); // 使用 URL 连接进行输入
			conn.setUseCaches(false);//忽略缓存
			conn.setRequestMethod("POST");//设置URL请求方法

			conn.setRequestProperty("Charset", "utf-8");// 设置字符编码
			String authorize="";
			String censusdata="";
			String data_mac="";
			// Type 1 expects "mac,authorize,rest" with at least three fields; fewer throw and are
			// reported as 426.
			if(type==1)//审核
			{
				System.out.println(data);
				String[] splitdata = data.split(",");
				data_mac=splitdata[0];
				authorize=splitdata[1];
				censusdata=splitdata[2];
				// rest is appended directly, e.g. data "m,tok,&x=1" gives "authorize=tok&x=1", so
				// rest must supply its own '&'.
				censusdata="authorize="+authorize+splitdata[2];
				System.out.println("------------------------------------- 审核start");

			}else
			{
				// Types 0, 2 and 3 start from the raw data; types 2 and 3 then replace it below.
				censusdata = data;

			}
			// Type 2 expects "mac,authorize" and sends only the authorize field.
			if(type==2)//读取apigwname
			{
				System.out.println(data);
				String[] splitdata = data.split(",");
				data_mac=splitdata[0];
				authorize=splitdata[1];
				censusdata="authorize="+authorize;
				System.out.println("------------------------------------- read devname start");

			}

			// Type 3 also expects "mac,authorize" and adds a passkey derived from the MAC.
			if(type==3)//判断过期
			{
				System.out.println(data);
				String[] splitdata = data.split(",");
				data_mac=splitdata[0];
				authorize=splitdata[1];
				// The passkey is the MAC's MD5 in 32 uppercase hex digits; an empty MAC gives an
				// empty passkey because md5 returns "".
				censusdata="passkey="+md5(data_mac).toUpperCase();
				censusdata+="&authorize="+authorize;
				System.out.println("------------------------------------- read 判断过期 start");

			}


			System.out.println("-------------------------------------   start "+Urlstr);
			OutputStream out = conn.getOutputStream();// 指定输出到URL
			out.write(censusdata.getBytes()); // data 是要发送的数据，可以是字节类型的数据，也可以是 String 类型的数据，也可以是文件。
			out.flush();
			out.close();
			int rspCode = conn.getResponseCode();

			if (rspCode ==200)
			{
				long rs =System.currentTimeMillis()-srs;
				System.out.println(System.currentTimeMillis());
				System.out.println("------------------------------------- SUCCESS" );
				InputStream inputStream_r = conn.getInputStream();
				BufferedReader bf = new BufferedReader(
						new InputStreamReader(inputStream_r, "utf-8"));

				String line = "";
				String resultall = "";
				while ((line = bf.readLine()) != null) {

					resultall += line;
				}
				System.out.println(type+"----"+resultall);

				// Type 0 success needs an action object with "to" and "authorize"; a missing key
				// throws and becomes 426.
				if(type==0)
				{


					JSONObject jsonObject = new JSONObject(resultall);

					String errmsg = jsonObject.getString("errmsg");
					String errcode = jsonObject.getString("errcode");
					String strname = "";
					if(errcode.equals("0")) {
						String action = jsonObject.getString("action");
						JSONObject jsonObject2 = new JSONObject(action);
						String toaction = jsonObject2.getString("to");
						String authorize_s = jsonObject2.getString("authorize");

						// name is optional here; it is sent as an empty string when absent.
						if(jsonObject.has("name"))
						{
							strname=jsonObject.getString("name");
						}else
						{
							strname="";
						}


						Message message;
						Bundle bundle;
						message =new Message();
						bundle=new Bundle();
						message.what =371;
						bundle.putString("strname", strname);
						bundle.putString("errmsg", errmsg);
						bundle.putString("toaction", toaction);
						bundle.putString("authorize", authorize_s);
						bundle.putLong("consumingTime", rs);
						message.setData(bundle);
						handler.sendMessage(message);


					}else
					{
						// A nonzero errcode sends 425 with only errmsg.
						Message message;
						Bundle bundle;
						message =new Message();
						bundle=new Bundle();
						message.what =425;
						bundle.putString("errmsg", errmsg);
						message.setData(bundle);
						handler.sendMessage(message);
					}


				}else if(type==1)
				{
					// On errcode "0", job_info takes precedence over action; the state field is
					// "1" for the job_info case and "0" for the action case.
					JSONObject jsonObject = new JSONObject(resultall);
					String errmsg = jsonObject.getString("errmsg");
					String errcode = jsonObject.getString("errcode");
					String toaction = "";
					String authorize_s = "";
					String video= "1";//   0 有视频的  1没视频的
					if(errcode.equals("0")) {

						Message message;
						Bundle bundle;
						message = new Message();
						bundle = new Bundle();

						if (jsonObject.has("job_info")) {
							// job_info is parsed only so that invalid JSON throws; its content is
							// not used.
							new JSONObject(jsonObject.getString("job_info"));
							video = "1";
							message.what = 374;

						} else if (jsonObject.has("action")) {
							String action = jsonObject.getString("action");
							JSONObject jsonObject2 = new JSONObject(action);
							toaction = jsonObject2.getString("to");
							authorize_s = jsonObject2.getString("authorize");
							video = "0";
							message.what = 373;

						}

						// If neither job_info nor action is present, what stays 0 and the message
						// goes out with empty toaction and authorize.
						bundle.putString("errmsg", errmsg);
						bundle.putString("toaction", toaction);
						bundle.putString("mac", data_mac);
						bundle.putString("state", video);
						bundle.putString("authorize", authorize_s);
						message.setData(bundle);
						handler.sendMessage(message);

					}else
					{
						// A nonzero errcode sends 374 carrying only the MAC.
						Message message;
						Bundle bundle;
						message =new Message();
						bundle=new Bundle();
						message.what =374;
						bundle.putString("mac", data_mac);
						message.setData(bundle);
						handler.sendMessage(message);
					}

				}else if(type==2)
				{
					// name is read before errcode is checked, so a reply without it throws and is
					// reported as 426 even when errcode is nonzero.
					JSONObject jsonObject = new JSONObject(resultall);
					String errmsg = jsonObject.getString("errmsg");
					String errcode = jsonObject.getString("errcode");
					String name = jsonObject.getString("name");

					if(errcode.equals("0")) {

						Message message;
						Bundle bundle;
						message = new Message();
						bundle = new Bundle();


						message.what = 380;

						bundle.putString("errmsg", errmsg);
						bundle.putString("namestr", name);
						bundle.putString("mac", data_mac);
						message.setData(bundle);
						handler.sendMessage(message);

					}else
					{
						Message message;
						Bundle bundle;
						message =new Message();
						bundle=new Bundle();
						message.what =425;
						bundle.putString("errmsg", errmsg);
						message.setData(bundle);
						handler.sendMessage(message);
					}

				}else if(type==3)
				{
					// Type 3 always sends 400; the caller tells results apart by errcode.
					JSONObject jsonObject = new JSONObject(resultall);
					String errmsg = jsonObject.getString("errmsg");
					String errcode = jsonObject.getString("errcode");
					String authorize_s = authorize;

						Message message;
						Bundle bundle;
						message = new Message();
						bundle = new Bundle();
						message.what = 400;

					// The authorize sent back is replaced only when errcode is "0" and an action
					// object is present; otherwise the one from the request is returned.
					if(errcode.equals("0") && jsonObject.has("action"))
					{
						String action = jsonObject.getString("action");
						JSONObject jsonObject2 = new JSONObject(action);
						authorize_s = jsonObject2.getString("authorize");
					}

						bundle.putString("errcode", errcode);
						bundle.putString("authorize", authorize_s);
						message.setData(bundle);
						handler.sendMessage(message);


				}

				System.out.println("getResponseCode =" + rspCode);
			}else
			{
				// Any non-200 status sends an empty message 426 for every type.
				handler.sendEmptyMessage(426);
			}




		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a malformed reply or missing field, sends the same empty
			// 426.
			handler.sendEmptyMessage(426);
		}


	}

    /**
     * Returns null for an unknown section; for a known section, the key must match exactly,
     * including trailing spaces kept by parseLine.
     */
    public String getValue(String section, String key)
	{
		Properties p = sections.get(section);
		if(p ==null)
		{
			return null;
		}
		String value = p.getProperty(key);

		System.out.println(section+"--"+key+"--"+value);
		return value;
	}


	/**
	 * Takes a VER value, keeps the text after its first 'V' as the version, and picks the device
	 * by substring, storing that section's URLs, notes and size in GlobaGW.
	 */
	public void getdlVer(String line)//获取当前最新版本
	{

		try{
			String version="";
			// For "GW1000 V1.6.8" the first 'V' is at index 7, so version is "1.6.8"; with no 'V',
			// indexOf gives -1 and the whole string is kept.
			int numsub=line.indexOf("V");
			int numend=line.length();
			version=line.substring(numsub+1,numend);
			// Branches are tested in this order and only the first match runs, so a value
			// containing several names is handled by the earliest one.
			if(line.contains("AMB"))
			{
				GW.setNewver_amb(version);
				GW.setUrl_amb_user1(getValue("AMBWeather","URL1 "));
				GW.setUrl_amb_user2(getValue("AMBWeather","URL2 "));
				// Semicolons in NOTES become line breaks; a missing NOTES key throws, is caught
				// below, and skips the VER_SIZE setter that follows.
				GW.setUrl_amb_notes(getValue("AMBWeather","NOTES ").replaceAll(";", "\n"));
				GW.setDlsize_amb(getValue("AMBWeather","VER_SIZE "));
			}else if(line.contains("EasyWeather"))
			{
				GW.setNewver_easyweather(version);
				GW.setUrl_ew_user1(getValue("EasyWeather", "URL1 "));
				GW.setUrl_ew_user2(getValue("EasyWeather","URL2 "));
				GW.setUrl_ew_notes(getValue("EasyWeather", "NOTES ").replaceAll(";", "\n"));
				GW.setDlsize_ew(getValue("EasyWeather", "VER_SIZE "));


			}else if(line.contains("WeatherStation"))
			{
				// The WeatherStation, WH2660 and WH0260 branches store only the version.
				GW.setNewver_weaterstion(version);


			}else if(line.contains("WH2650"))
			{
				GW.setNewver_wh2650(version);
				GW.setUrl_wh2650_user1(getValue("WH2650", "URL1 "));
				GW.setUrl_wh2650_user2(getValue("WH2650", "URL2 "));
				GW.setUrl_wh2650_notes(getValue("WH2650", "NOTES ").replaceAll(";", "\n"));
				GW.setDlsize_wh2650(getValue("WH2650", "VER_SIZE "));
			}else if(line.contains("HP10"))
			{
				GW.setNewver_hp10(version);
				GW.setUrl_hp10_user1(getValue("HP10", "URL1 "));
				GW.setUrl_hp10_user2(getValue("HP10", "URL2 "));
				GW.setUrl_hp10_notes(getValue("HP10", "NOTES ").replaceAll(";", "\n"));
				GW.setDlsize_hp10(getValue("HP10", "VER_SIZE "));
			}else if(line.contains("WS19"))
			{
				GW.setNewver_ws1900(version);
				GW.setUrl_ws1900_user1(getValue("WS1900", "URL1 "));
				GW.setUrl_ws1900_user2(getValue("WS1900", "URL2 "));
				GW.setUrl_ws1900_notes(getValue("WS1900", "NOTES ").replaceAll(";", "\n"));
				GW.setDlsize_ws1900(getValue("WS1900", "VER_SIZE "));
			}else if(line.contains("WH2660"))
			{
				GW.setNewver_wh2660(version);

			}else if(line.contains("WH0260"))
			{
				GW.setNewver_wh0260(version);

			}else if(line.contains("GW1000"))
			{
				GW.setNewver_gw1000(version);
				GW.setUrl_gw1000_user1(getValue("GW1000", "URL1 "));
				GW.setUrl_gw1000_user2(getValue("GW1000", "URL2 "));
				GW.setUrl_gw1000_notes(getValue("GW1000", "NOTES ").replaceAll(";", "\n"));
				GW.setDlsize_gw1000(getValue("GW1000", "VER_SIZE "));

			}else if(line.contains("WH2680"))
			{
				GW.setNewver_wh2680(version);
				GW.setUrl_wh2680_user1(getValue("WH2680", "URL1 "));
				GW.setUrl_wh2680_user2(getValue("WH2680", "URL2 "));
				GW.setUrl_wh2680_notes(getValue("WH2680", "NOTES ").replaceAll(";", "\n"));
				GW.setDlsize_wh2680(getValue("WH2680", "VER_SIZE "));
			}

		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
    }
	/**
	 * Returns the MD5 of the string as 32 lowercase hex digits, or "" for null or empty input; the
	 * bytes come from the platform default charset.
	 */
	public static String md5(String string) {
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(string.getBytes());
			String result = "";
			for (byte b : bytes) {
				// Masking with 0xff makes negative bytes print as two hex digits, and single
				// digits are padded, e.g. 0x0A gives "0a".
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result += temp;
			}
			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	




}
