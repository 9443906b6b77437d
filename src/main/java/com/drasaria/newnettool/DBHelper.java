/*
 * Keeps an app's local data in one SQLite file: sensor history rows per device, paging parameters,
 * display unit choices, custom channel labels per device, a current device name, a run counter,
 * and account, station and device-setting records. onCreate builds fourteen tables, each from a
 * table-name field joined with a column-spec string, and onUpgrade adds whichever of those tables
 * an older file lacks. Each public method takes the helper's cached writable handle, runs a query
 * or an update-or-insert, and returns plain arrays or lists. The update-or-insert methods call
 * verification first to choose between update and insert, and verification leaves the handle open
 * so the caller can keep writing through it.
 */
package com.drasaria.newnettool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasaria.newnettool.WH_type.Data_wh_all;
import com.drasaria.newnettool.WH_type.Eco_Macandname;
import com.drasaria.newnettool.WH_type.Wu_IDandKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, which calls onCreate when the file is new and onUpgrade when its
 * stored version is below DATABASE_VERSION. It also hands out one cached writable handle that
 * every method here shares.
 */
public class DBHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "history.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the old number. onUpgrade has
	 * branches for old versions 1 through 8, so a file at version 5 opened by this code enters the
	 * oldVersion==5 branch once and is then stamped 9.
	 */
	private static final int DATABASE_VERSION = 9;
	/**
	 * Prefix for every CREATE statement. It is joined with a table-name field and a column spec,
	 * so CREATE_H+Unittable+CREATE_UNIT gives "create table Unit (id integer primary key
	 * autoincrement, ...".
	 */
	public static final String CREATE_H = "create table ";
	/**
	 * addEcomac spells its table name as the literal "Ecomac". Renaming that table means changing
	 * both Ecodevicetable and those literals.
	 */
	public static String Recordtable = "Record";
	/**
	 * These names are concatenated into SQL text at each call rather than bound as parameters. The
	 * column names used with each one must match the CREATE_* spec for that table.
	 */
	public static String Paramtable = "Param";
	public static String Nowdevtable = "Nowdev";
	public static String Unittable = "Unit";
	public static String Wusidtable = "Wusid";
	public static String Firstruntable = "Firstrun";
	public static String Ecodevicetable = "Ecomac";
	public static String Ecousertable = "Ecouser";
	public static String Chtit = "Chtit";
	public static String SoilChtit = "SoilChtit";
	public static String LeakChtit = "LeakChtit";
	public static String LeafChtit = "LeafChtit";
	public static String OnlytempChtit = "OnlytempChtit";
	public static String MBdevicedata = "MBdevicedata";


	
	/**
	 * Wide history table with one row per reading per device and a fixed column for each sensor
	 * channel. addhisinfo and readhis address every column by name, so column order here does not
	 * matter. A new column must still be added to both methods, and an existing file only gets it
	 * through onUpgrade.
	 */
	public static final String CREATE_HISTORY = " (id integer primary key autoincrement, "+
			// devname and record time (for all devs)
			"Time text, "+
			"Devname text, "+
	        // indoor (wh24)
			"Indoor_Temp integer,"+
	        "Indoor_Humi integer,"+
	        "Indoor_Baro integer, "+
	        // temp humi windspeed windgust winddir light uvi rainrate ydrain wrain mrain yrain  (for one wh65)
			"wh65_Temp integer,"+
			"wh65_Humi integer,"+
			"wh65_Wind integer, "+
			"wh65_Gust integer,"+
			"wh65_Dir integer,"+
			"wh65_Light integer, "+
			"wh65_UVI integer,"+
			"wh65_RainRate integer,"+
			"wh65_RainDay integer, "+
			"wh65_RainWeek integer,"+
			"wh65_RainMonth integer,"+
			"wh65_RainYear integer, "+
        // temp humi (for 8 wh31)
			"wh31_ch1_Temp integer,"+
			"wh31_ch1_Humi integer,"+
			"wh31_ch2_Temp integer, "+
			"wh31_ch2_Humi integer,"+
			"wh31_ch3_Temp integer,"+
			"wh31_ch3_Humi integer, "+
			"wh31_ch4_Temp integer,"+
			"wh31_ch4_Humi integer,"+
			"wh31_ch5_Temp integer, "+
			"wh31_ch5_Humi integer,"+
			"wh31_ch6_Temp integer,"+
			"wh31_ch6_Humi integer, "+
			"wh31_ch7_Temp integer,"+
			"wh31_ch7_Humi integer,"+
			"wh31_ch8_Temp integer, "+
			"wh31_ch8_Humi integer,"+
        // rainrate ydrain wrain mrain yrain (for one wh40)
			"wh40_RainRate integer,"+
			"wh40_RainDay integer, "+
			"wh40_RainWeek integer,"+
			"wh40_RainMonth integer,"+
			"wh40_RainYear integer, "+
        // pm25 pm10 ( for one wh41)
			"wh41_pm25 integer,"+
			"wh41_pm10 integer,"+
	        // soil temp humi ( for 16 wh51)
			"wh51_ch1_SoilTemp integer, "+
			"wh51_ch1_SoilHumi integer,"+
			"wh51_ch2_SoilTemp integer,"+
			"wh51_ch2_SoilHumi integer, "+
			"wh51_ch3_SoilTemp integer,"+
			"wh51_ch3_SoilHumi integer,"+
			"wh51_ch4_SoilTemp integer, "+
			"wh51_ch4_SoilHumi integer,"+
			"wh51_ch5_SoilTemp integer,"+
			"wh51_ch5_SoilHumi integer, "+
			"wh51_ch6_SoilTemp integer, "+
			"wh51_ch6_SoilHumi integer,"+
			"wh51_ch7_SoilTemp integer,"+
			"wh51_ch7_SoilHumi integer, "+
			"wh51_ch8_SoilTemp integer,"+
			"wh51_ch8_SoilHumi integer,"+
			"wh51_ch9_SoilTemp integer, "+
			"wh51_ch9_SoilHumi integer,"+
			"wh51_ch10_SoilTemp integer,"+
			"wh51_ch10_SoilHumi integer, "+
			"wh51_ch11_SoilTemp integer,"+
			"wh51_ch11_SoilHumi integer, "+
			"wh51_ch12_SoilTemp integer,"+
			"wh51_ch12_SoilHumi integer, "+
			"wh51_ch13_SoilTemp integer,"+
			"wh51_ch13_SoilHumi integer, "+
			"wh51_ch14_SoilTemp integer,"+
			"wh51_ch14_SoilHumi integer, "+
			"wh51_ch15_SoilHumi integer, "+
			"wh51_ch15_SoilTemp integer,"+
			"wh51_ch16_SoilHumi integer, "+
			"wh51_ch16_SoilTemp integer)"; 	 

	// unit indexes for temperature, pressure, wind, rain and light
	public static final String CREATE_UNIT = " (id integer primary key autoincrement, "+
			"Temp_unit integer, "   +
			"Press_unit integer, "  +
			"Wind_unit integer,"    +
			"Rain_unit integer,"	+
			"Light_unit integer)"	;
	
	
	/**
	 * Holds one row per Devname as kept by writeparam. readparam returns RecordTime, Block, PageNo
	 * and PageData as strings.
	 */
	public static final String CREATE_PARAM = " (id integer primary key autoincrement, "+
			"RecordTime text, "+
			"Devname text, "+
			"Block integer,"+
	        "PageNo integer,"+
	        "PageData integer)"	;
	
	/**
	 * Holds a single row in practice, because updatenowdev deletes every row before inserting one.
	 */
	public static final String CREATE_NOWDEV = " (Devname text)"	;
	// one column each for Wustationid and Wustationkey
	public static final String CREATE_WUSID = " (Wustationid text, Wustationkey text)"	;
	/**
	 * Holds the counter written by updateisfir, which also replaces all rows with a single one.
	 */
	public static final String CREATE_Firstrun = " (runcount integer)"	;
	
	/**
	 * A devname key plus eight label columns. readCHtit and writeCHtit map CH1..CH8 to array slots
	 * 1..8.
	 */
	public static final String CREATE_CHTIT = " (devname text, CH1 text, CH2 text, CH3 text, CH4 text, CH5 text, CH6 text, CH7 text, CH8 text)"	;
	
	/**
	 * Sixteen label columns, mapped to array slots 1..16 by read_soil_CHtit and write_soil_CHtit.
	 */
	public static final String CREATE_SOILCHTIT = " (devname text, CH1 text, CH2 text, CH3 text, CH4 text, CH5 text, CH6 text, CH7 text, CH8 text, " +
			"CH9 text, CH10 text, CH11 text, CH12 text, CH13 text, CH14 text, CH15 text, CH16 text)"	;
	
	/**
	 * Four label columns. readLeakCHtit fills only slots 1..4 of its ten-slot array.
	 */
	public static final String CREATE_LEAKCHTIT = " (devname text, CH1 text, CH2 text, CH3 text, CH4 text)"	;
	
	/**
	 * Ecodevicemac is the lookup key for selectEcomac, addEcomac and deleteEcomac. The column
	 * Ecodevicemane holds the name argument of addEcomac.
	 */
	public static final String CREATE_ECOMAC = " (Ecodevicemac text, Ecoauthorize text, Ecostage text, Ecodevicemane text)"	;
	/**
	 * One address per row. writeEcouser skips an address that is already present.
	 */
	public static final String CREATE_ECOUSER = " (Ecoemail text)"	;
	/**
	 * Same eight-label layout as CREATE_CHTIT, stored in a separate table, so these labels are
	 * kept apart from the Chtit labels of the same device.
	 */
	public static final String CREATE_OTCHTIT = " (devname text, CH1 text, CH2 text, CH3 text, CH4 text, CH5 text, CH6 text, CH7 text, CH8 text)"	;
	public static final String CREATE_LEAFCHTIT = " (devname text, CH1 text, CH2 text, CH3 text, CH4 text, CH5 text, CH6 text, CH7 text, CH8 text)"	;
	/**
	 * Seventeen text columns, one row per devname. writeMBdevice fills them from array slots
	 * 0..16, and readMBdevice copies them into slots 1..17.
	 */
	public static final String CREATE_MBDEVICE =" (devname text, mac text, wuid text, wupsw text, wclid text, wclpsw text, wowid text, wowpsw text, " +
			"cusisenable text, custype text, cusserver text, cuspath text, cusport text, cusid text, cuspsw text, cusintval text, ambintval text)";

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// super receives DATABASE_NAME and DATABASE_VERSION, so the file and its schema version
		// are fixed by the constants above.
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}

	/**
	 * Runs only when history.db does not exist yet, and builds all fourteen tables at the current
	 * schema. After any onUpgrade branch, an older file has the same set of tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_H+Recordtable+CREATE_HISTORY);
		db.execSQL(CREATE_H+Paramtable+CREATE_PARAM);
		db.execSQL(CREATE_H+Nowdevtable+CREATE_NOWDEV);
		db.execSQL(CREATE_H+Unittable+CREATE_UNIT);
		db.execSQL(CREATE_H+Wusidtable+CREATE_WUSID);
		db.execSQL(CREATE_H+Firstruntable+CREATE_Firstrun);
		db.execSQL(CREATE_H+Chtit+CREATE_CHTIT);
		db.execSQL(CREATE_H+SoilChtit+CREATE_SOILCHTIT);
		db.execSQL(CREATE_H+LeakChtit+CREATE_LEAKCHTIT);
		db.execSQL(CREATE_H+Ecodevicetable+CREATE_ECOMAC);
		db.execSQL(CREATE_H+Ecousertable+CREATE_ECOUSER);
		db.execSQL(CREATE_H+OnlytempChtit+CREATE_OTCHTIT);
		db.execSQL(CREATE_H+MBdevicedata+CREATE_MBDEVICE);
		db.execSQL(CREATE_H+LeafChtit+CREATE_LEAFCHTIT);
	}

	/**
	 * Branches on the old version alone. Each branch creates every table that appeared after that
	 * version instead of falling through to the next branch; for example, oldVersion 3 creates
	 * LeakChtit, Ecomac, Ecouser, OnlytempChtit, MBdevicedata and LeafChtit. A table added in a
	 * later version therefore needs a line in every branch as well as in onCreate. Tables an older
	 * file already has, such as Record and Param, keep their rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion==1)
		{		
			db.execSQL(CREATE_H+Chtit+CREATE_CHTIT);
			db.execSQL(CREATE_H+SoilChtit+CREATE_SOILCHTIT);
			db.execSQL(CREATE_H+LeakChtit+CREATE_LEAKCHTIT);
			db.execSQL(CREATE_H+Ecodevicetable+CREATE_ECOMAC);
			db.execSQL(CREATE_H+Ecousertable+CREATE_ECOUSER);
			db.execSQL(CREATE_H+OnlytempChtit+CREATE_OTCHTIT);
			db.execSQL(CREATE_H+MBdevicedata+CREATE_MBDEVICE);
			db.execSQL(CREATE_H+LeafChtit+CREATE_LEAFCHTIT);
		}else if(oldVersion==2)
		{		
			db.execSQL(CREATE_H+SoilChtit+CREATE_SOILCHTIT);
			db.execSQL(CREATE_H+LeakChtit+CREATE_LEAKCHTIT);
			db.execSQL(CREATE_H+Ecodevicetable+CREATE_ECOMAC);
			db.execSQL(CREATE_H+Ecousertable+CREATE_ECOUSER);
			db.execSQL(CREATE_H+OnlytempChtit+CREATE_OTCHTIT);
			db.execSQL(CREATE_H+MBdevicedata+CREATE_MBDEVICE);
			db.execSQL(CREATE_H+LeafChtit+CREATE_LEAFCHTIT);
		}else if(oldVersion==3)
		{		
			db.execSQL(CREATE_H+LeakChtit+CREATE_LEAKCHTIT);
			db.execSQL(CREATE_H+Ecodevicetable+CREATE_ECOMAC);
			db.execSQL(CREATE_H+Ecousertable+CREATE_ECOUSER);
			db.execSQL(CREATE_H+OnlytempChtit+CREATE_OTCHTIT);
			db.execSQL(CREATE_H+MBdevicedata+CREATE_MBDEVICE);
			db.execSQL(CREATE_H+LeafChtit+CREATE_LEAFCHTIT);
		}else if(oldVersion==4)
		{		
			// Version 4 files already have Ecomac and Ecouser. Both are dropped along with their
			// rows and recreated with the current columns before the newer tables are added.
			db.execSQL("drop table if exists "+Ecodevicetable);
			db.execSQL("drop table if exists "+Ecousertable);
			db.execSQL(CREATE_H+Ecodevicetable+CREATE_ECOMAC);
			db.execSQL(CREATE_H+Ecousertable+CREATE_ECOUSER);
			db.execSQL(CREATE_H+OnlytempChtit+CREATE_OTCHTIT);
			db.execSQL(CREATE_H+MBdevicedata+CREATE_MBDEVICE);
			db.execSQL(CREATE_H+LeafChtit+CREATE_LEAFCHTIT);
		}else if(oldVersion==5)
		{		
			db.execSQL(CREATE_H+OnlytempChtit+CREATE_OTCHTIT);
			db.execSQL(CREATE_H+MBdevicedata+CREATE_MBDEVICE);
			db.execSQL(CREATE_H+LeafChtit+CREATE_LEAFCHTIT);
		}else if(oldVersion==6)
		{		
			db.execSQL(CREATE_H+MBdevicedata+CREATE_MBDEVICE);
			db.execSQL(CREATE_H+LeafChtit+CREATE_LEAFCHTIT);
		}else if(oldVersion==7)
		{
			db.execSQL(CREATE_H+LeafChtit+CREATE_LEAFCHTIT);
		}else if(oldVersion==8)
		{
			// Version 8 files already have every table, so only Firstrun is dropped and rebuilt.
			// This discards the stored run count, and readisfir returns 0 until updateisfir writes
			// again.
			db.execSQL("drop table if exists "+Firstruntable);
			db.execSQL(CREATE_H+Firstruntable+CREATE_Firstrun);
		}
		System.out.println("----------------------DB oldVersion "+oldVersion);
		System.out.println("----------------------DB newVersion "+newVersion);
	}


	/**
	 * Removes a device's history rows and its Param row. The name is bound as a parameter, and
	 * String.valueOf turns a null name into the text "null", which matches only rows stored with
	 * that text.
	 */
	public void delhistory(String devname)
	{
		System.out.println("---------------------------------------delhistory end");
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM "+Recordtable+" WHERE "+"Devname"+"=?;", new Object[]{String.valueOf(devname)});
		db.execSQL("DELETE FROM "+Paramtable+" WHERE "+"Devname"+"=?;", new Object[]{String.valueOf(devname)});
	}

	/**
	 * Inserts each item as one Record row inside a single transaction, so a throw partway leaves
	 * none of the batch committed. One ContentValues is reused, but every key is put again for
	 * each item, so no value from the previous item carries into the next row. An empty list
	 * commits an empty transaction.
	 */
	public void addhisinfo(List<Data_wh_all> Item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		System.out.println("---------------------------------------addhisinfo start");
		db.beginTransaction();  //手动设置开始事务  
		try{
			int listnum = Item.size();
			for(int i=0;i<listnum;i++)
			{ 
				values.put("Devname", Item.get(i).devname);
				values.put("Time", Item.get(i).recordtime);
				//wh24
				values.put("Indoor_Temp", Item.get(i).dwhin.temp);
				values.put("Indoor_Humi", Item.get(i).dwhin.humi);
				values.put("Indoor_Baro", Item.get(i).dwhin.baro);
				//wh65
				values.put("wh65_Temp", Item.get(i).dwh65.temp);
				values.put("wh65_Humi", Item.get(i).dwh65.humi);
				values.put("wh65_Wind", Item.get(i).dwh65.windspeed);
				values.put("wh65_Gust", Item.get(i).dwh65.windgust);
				values.put("wh65_Dir", Item.get(i).dwh65.dir);
				values.put("wh65_Light", Item.get(i).dwh65.light);
				values.put("wh65_UVI", Item.get(i).dwh65.uvi);
				values.put("wh65_RainRate", Item.get(i).dwh65.rainrate);
				values.put("wh65_RainDay", Item.get(i).dwh65.rainday);
				values.put("wh65_RainWeek", Item.get(i).dwh65.rainweek);
				values.put("wh65_RainMonth", Item.get(i).dwh65.rainmonth);
				values.put("wh65_RainYear", Item.get(i).dwh65.rainyear);
				//wh31
				values.put("wh31_ch1_Temp", Item.get(i).dwh31[1].temp);
				values.put("wh31_ch1_Humi", Item.get(i).dwh31[1].humi);
				values.put("wh31_ch2_Temp", Item.get(i).dwh31[2].temp);
				values.put("wh31_ch2_Humi", Item.get(i).dwh31[2].humi);
				values.put("wh31_ch3_Temp", Item.get(i).dwh31[3].temp);
				values.put("wh31_ch3_Humi", Item.get(i).dwh31[3].humi);
				values.put("wh31_ch4_Temp", Item.get(i).dwh31[4].temp);
				values.put("wh31_ch4_Humi", Item.get(i).dwh31[4].humi);
				values.put("wh31_ch5_Temp", Item.get(i).dwh31[5].temp);
				values.put("wh31_ch5_Humi", Item.get(i).dwh31[5].humi);
				values.put("wh31_ch6_Temp", Item.get(i).dwh31[6].temp);
				values.put("wh31_ch6_Humi", Item.get(i).dwh31[6].humi);
				values.put("wh31_ch7_Temp", Item.get(i).dwh31[7].temp);
				values.put("wh31_ch7_Humi", Item.get(i).dwh31[7].humi);
				values.put("wh31_ch8_Temp", Item.get(i).dwh31[8].temp);
				values.put("wh31_ch8_Humi", Item.get(i).dwh31[8].humi);
				// wh40
				values.put("wh40_RainRate", Item.get(i).dwh40.rainrate);
				values.put("wh40_RainDay", Item.get(i).dwh40.rainday);
				values.put("wh40_RainWeek", Item.get(i).dwh40.rainweek);
				values.put("wh40_RainMonth", Item.get(i).dwh40.rainmonth);
				values.put("wh40_RainYear", Item.get(i).dwh40.rainyear);
				//	wh41
				values.put("wh41_pm25", Item.get(i).dwh41.pm25);
				values.put("wh41_pm10", Item.get(i).dwh41.pm10);
				//wh51
				values.put("wh51_ch1_SoilTemp", Item.get(i).dwh51[1].soiltemp);
				values.put("wh51_ch1_SoilHumi", Item.get(i).dwh51[1].soilhumi);
				values.put("wh51_ch2_SoilTemp", Item.get(i).dwh51[2].soiltemp);
				values.put("wh51_ch2_SoilHumi", Item.get(i).dwh51[2].soilhumi);
				values.put("wh51_ch3_SoilTemp", Item.get(i).dwh51[3].soiltemp);
				values.put("wh51_ch3_SoilHumi", Item.get(i).dwh51[3].soilhumi);
				values.put("wh51_ch4_SoilTemp", Item.get(i).dwh51[4].soiltemp);
				values.put("wh51_ch4_SoilHumi", Item.get(i).dwh51[4].soilhumi);
				values.put("wh51_ch5_SoilTemp", Item.get(i).dwh51[5].soiltemp);
				values.put("wh51_ch5_SoilHumi", Item.get(i).dwh51[5].soilhumi);
				values.put("wh51_ch6_SoilTemp", Item.get(i).dwh51[6].soiltemp);
				values.put("wh51_ch6_SoilHumi", Item.get(i).dwh51[6].soilhumi);
				values.put("wh51_ch7_SoilTemp", Item.get(i).dwh51[7].soiltemp);
				values.put("wh51_ch7_SoilHumi", Item.get(i).dwh51[7].soilhumi);
				values.put("wh51_ch8_SoilTemp", Item.get(i).dwh51[8].soiltemp);
				values.put("wh51_ch8_SoilHumi", Item.get(i).dwh51[8].soilhumi);
				values.put("wh51_ch9_SoilTemp", Item.get(i).dwh51[9].soiltemp);
				values.put("wh51_ch9_SoilHumi", Item.get(i).dwh51[9].soilhumi);
				values.put("wh51_ch10_SoilTemp", Item.get(i).dwh51[10].soiltemp);
				values.put("wh51_ch10_SoilHumi", Item.get(i).dwh51[10].soilhumi);
				values.put("wh51_ch11_SoilTemp", Item.get(i).dwh51[11].soiltemp);
				values.put("wh51_ch11_SoilHumi", Item.get(i).dwh51[11].soilhumi);
				values.put("wh51_ch12_SoilTemp", Item.get(i).dwh51[12].soiltemp);
				values.put("wh51_ch12_SoilHumi", Item.get(i).dwh51[12].soilhumi);
				values.put("wh51_ch13_SoilTemp", Item.get(i).dwh51[13].soiltemp);
				values.put("wh51_ch13_SoilHumi", Item.get(i).dwh51[13].soilhumi);
				values.put("wh51_ch14_SoilTemp", Item.get(i).dwh51[14].soiltemp);
				values.put("wh51_ch14_SoilHumi", Item.get(i).dwh51[14].soilhumi);
				values.put("wh51_ch15_SoilTemp", Item.get(i).dwh51[15].soiltemp);
				values.put("wh51_ch15_SoilHumi", Item.get(i).dwh51[15].soilhumi);
				values.put("wh51_ch16_SoilTemp", Item.get(i).dwh51[16].soiltemp);
				values.put("wh51_ch16_SoilHumi", Item.get(i).dwh51[16].soilhumi);
				// insert reports a failed row by returning -1 rather than throwing, so such a row
				// does not end the loop or reach the finally block as an error.
				db.insert(Recordtable, null, values);
			}
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交  
		}finally{  
			db.endTransaction();        //处理完成  
		}  
		System.out.println("---------------------------------------addhisinfo end" + Item.size());
		// This closes the helper's shared handle. The next getWritableDatabase call reopens it.
		db.close();
	}

	/**
	 * Rebuilds one Data_wh_all per stored row for the device, reversing the column mapping of
	 * addhisinfo. The query has no ORDER BY, so rows come back in whatever order SQLite returns
	 * them. A device with no rows gives an empty list.
	 */
	public List<Data_wh_all> readhis(String devname) {
		List<Data_wh_all> hisdatalist = new ArrayList<Data_wh_all>();
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM " + Recordtable + " WHERE Devname = ?";
		System.out.println("---------------------------------------readhis start");
		Cursor cursor = db.rawQuery(selcectmes, new String[]{String.valueOf(devname)});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The loop assigns straight into dwhin, dwh65, dwh31[1..8], dwh40, dwh41 and
			// dwh51[1..16]. The Data_wh_all constructor must therefore create those sub-objects
			// and arrays with those sizes.
			Data_wh_all dataalltemp =new Data_wh_all();
			dataalltemp.devname = cursor.getString(cursor.getColumnIndex("Devname"));
			dataalltemp.recordtime = cursor.getString(cursor.getColumnIndex("Time"));
			// The column index is looked up again for every field of every row. It is the same
			// each time, because the SELECT * column set does not change between rows.
			dataalltemp.dwhin.temp = cursor.getInt(cursor.getColumnIndex("Indoor_Temp"));
			dataalltemp.dwhin.humi = cursor.getInt(cursor.getColumnIndex("Indoor_Humi"));
			dataalltemp.dwhin.baro = cursor.getInt(cursor.getColumnIndex("Indoor_Baro"));
			dataalltemp.dwh65.temp = cursor.getInt(cursor.getColumnIndex("wh65_Temp"));
			dataalltemp.dwh65.humi = cursor.getInt(cursor.getColumnIndex("wh65_Humi"));
			dataalltemp.dwh65.windspeed = cursor.getInt(cursor.getColumnIndex("wh65_Wind"));
			dataalltemp.dwh65.windgust = cursor.getInt(cursor.getColumnIndex("wh65_Gust"));
			dataalltemp.dwh65.dir = cursor.getInt(cursor.getColumnIndex("wh65_Dir"));
			dataalltemp.dwh65.light = cursor.getInt(cursor.getColumnIndex("wh65_Light"));
			dataalltemp.dwh65.uvi = cursor.getInt(cursor.getColumnIndex("wh65_UVI"));
			dataalltemp.dwh65.rainrate = cursor.getInt(cursor.getColumnIndex("wh65_RainRate"));
			dataalltemp.dwh65.rainday = cursor.getInt(cursor.getColumnIndex("wh65_RainDay"));
			dataalltemp.dwh65.rainweek = cursor.getInt(cursor.getColumnIndex("wh65_RainWeek"));
			dataalltemp.dwh65.rainmonth = cursor.getInt(cursor.getColumnIndex("wh65_RainMonth"));
			dataalltemp.dwh65.rainyear = cursor.getInt(cursor.getColumnIndex("wh65_RainYear"));
			dataalltemp.dwh31[1].temp = cursor.getInt(cursor.getColumnIndex("wh31_ch1_Temp"));
			dataalltemp.dwh31[1].humi = cursor.getInt(cursor.getColumnIndex("wh31_ch1_Humi"));
			dataalltemp.dwh31[2].temp = cursor.getInt(cursor.getColumnIndex("wh31_ch2_Temp"));
			dataalltemp.dwh31[2].humi = cursor.getInt(cursor.getColumnIndex("wh31_ch2_Humi"));
			dataalltemp.dwh31[3].temp = cursor.getInt(cursor.getColumnIndex("wh31_ch3_Temp"));
			dataalltemp.dwh31[3].humi = cursor.getInt(cursor.getColumnIndex("wh31_ch3_Humi"));
			dataalltemp.dwh31[4].temp = cursor.getInt(cursor.getColumnIndex("wh31_ch4_Temp"));
			dataalltemp.dwh31[4].humi = cursor.getInt(cursor.getColumnIndex("wh31_ch4_Humi"));
			dataalltemp.dwh31[5].temp = cursor.getInt(cursor.getColumnIndex("wh31_ch5_Temp"));
			dataalltemp.dwh31[5].humi = cursor.getInt(cursor.getColumnIndex("wh31_ch5_Humi"));
			dataalltemp.dwh31[6].temp = cursor.getInt(cursor.getColumnIndex("wh31_ch6_Temp"));
			dataalltemp.dwh31[6].humi = cursor.getInt(cursor.getColumnIndex("wh31_ch6_Humi"));
			dataalltemp.dwh31[7].temp = cursor.getInt(cursor.getColumnIndex("wh31_ch7_Temp"));
			dataalltemp.dwh31[7].humi = cursor.getInt(cursor.getColumnIndex("wh31_ch7_Humi"));
			dataalltemp.dwh31[8].temp = cursor.getInt(cursor.getColumnIndex("wh31_ch8_Temp"));
			dataalltemp.dwh31[8].humi = cursor.getInt(cursor.getColumnIndex("wh31_ch8_Humi"));
			dataalltemp.dwh40.rainrate = cursor.getInt(cursor.getColumnIndex("wh40_RainRate"));
			dataalltemp.dwh40.rainday = cursor.getInt(cursor.getColumnIndex("wh40_RainDay"));
			dataalltemp.dwh40.rainweek = cursor.getInt(cursor.getColumnIndex("wh40_RainWeek"));
			dataalltemp.dwh40.rainmonth = cursor.getInt(cursor.getColumnIndex("wh40_RainMonth"));
			dataalltemp.dwh40.rainyear = cursor.getInt(cursor.getColumnIndex("wh40_RainYear"));
			dataalltemp.dwh41.pm25 = cursor.getInt(cursor.getColumnIndex("wh41_pm25"));
			dataalltemp.dwh41.pm10 = cursor.getInt(cursor.getColumnIndex("wh41_pm10"));
			dataalltemp.dwh51[1].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch1_SoilTemp"));
			dataalltemp.dwh51[1].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch1_SoilHumi"));
			dataalltemp.dwh51[2].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch2_SoilTemp"));
			dataalltemp.dwh51[2].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch2_SoilHumi"));
			dataalltemp.dwh51[3].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch3_SoilTemp"));
			dataalltemp.dwh51[3].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch3_SoilHumi"));
			dataalltemp.dwh51[4].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch4_SoilTemp"));
			dataalltemp.dwh51[4].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch4_SoilHumi"));
			dataalltemp.dwh51[5].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch5_SoilTemp"));
			dataalltemp.dwh51[5].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch5_SoilHumi"));
			dataalltemp.dwh51[6].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch6_SoilTemp"));
			dataalltemp.dwh51[6].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch6_SoilHumi"));
			dataalltemp.dwh51[7].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch7_SoilTemp"));
			dataalltemp.dwh51[7].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch7_SoilHumi"));
			dataalltemp.dwh51[8].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch8_SoilTemp"));
			dataalltemp.dwh51[8].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch8_SoilHumi"));
			dataalltemp.dwh51[9].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch9_SoilTemp"));
			dataalltemp.dwh51[9].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch9_SoilHumi"));
			dataalltemp.dwh51[10].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch10_SoilTemp"));
			dataalltemp.dwh51[10].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch10_SoilHumi"));
			dataalltemp.dwh51[11].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch11_SoilTemp"));
			dataalltemp.dwh51[11].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch11_SoilHumi"));
			dataalltemp.dwh51[12].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch12_SoilTemp"));
			dataalltemp.dwh51[12].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch12_SoilHumi"));
			dataalltemp.dwh51[13].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch13_SoilTemp"));
			dataalltemp.dwh51[13].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch13_SoilHumi"));
			dataalltemp.dwh51[14].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch14_SoilTemp"));
			dataalltemp.dwh51[14].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch14_SoilHumi"));
			dataalltemp.dwh51[15].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch15_SoilTemp"));
			dataalltemp.dwh51[15].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch15_SoilHumi"));
			dataalltemp.dwh51[16].soiltemp = cursor.getInt(cursor.getColumnIndex("wh51_ch16_SoilTemp"));
			dataalltemp.dwh51[16].soilhumi = cursor.getInt(cursor.getColumnIndex("wh51_ch16_SoilHumi"));
			hisdatalist.add(dataalltemp);
			cursor.moveToNext();
		}
		System.out.println("---------------------------------------readhis end" + cursor.getCount());
		cursor.close();
		db.close();
		return hisdatalist;
	}

	/**
	 * Keeps Unit as a single settings row. If any row exists, every row is updated with the five
	 * values; otherwise one row is inserted. unitus must hold at least five entries, in the order
	 * Temp_unit, Press_unit, Wind_unit, Rain_unit, Light_unit.
	 */
	public void writeUnit(int [] unitus)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		boolean haveinfo =false;
		// SELECT 1 only tests whether any row exists; the selected value is never read.
		String searchSql = "SELECT 1 FROM "+Unittable;
		Cursor cursor = db.rawQuery(searchSql,null);
		haveinfo = cursor.moveToFirst();
		cursor.close();
		ContentValues values  = new ContentValues();
		if(haveinfo){
			values.put("Temp_unit", unitus[0]);
			values.put("Press_unit", unitus[1]);
			values.put("Wind_unit", unitus[2]);
			values.put("Rain_unit", unitus[3]);
			values.put("Light_unit", unitus[4]);
			db.update(Unittable, values, null, null);
		}else{
			values.put("Temp_unit", unitus[0]);
			values.put("Press_unit", unitus[1]);
			values.put("Wind_unit", unitus[2]);
			values.put("Rain_unit", unitus[3]);
			values.put("Light_unit", unitus[4]);
			db.insert(Unittable,null,values);
		}
		db.close();
	}


	/**
	 * Starts from the defaults {0,0,1,0,2} and overwrites them from the stored row. A fresh file
	 * therefore returns wind index 1 and light index 2 with the other three at 0. If several rows
	 * existed, the last one read would win.
	 */
	public int [] readUnit()
	{
		int [] unitr = {0,0,1,0,2};
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM "+Unittable;
		Cursor cursor = db.rawQuery(selcectmes, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{	
			// Each integer column is fetched as text and parsed, so a stored 3 comes back as "3"
			// and then 3.
			unitr[0]=Integer.parseInt(cursor.getString(cursor.getColumnIndex("Temp_unit")));
			unitr[1]=Integer.parseInt(cursor.getString(cursor.getColumnIndex("Press_unit")));
			unitr[2]=Integer.parseInt(cursor.getString(cursor.getColumnIndex("Wind_unit")));
			unitr[3]=Integer.parseInt(cursor.getString(cursor.getColumnIndex("Rain_unit")));
			unitr[4]=Integer.parseInt(cursor.getString(cursor.getColumnIndex("Light_unit")));
			cursor.moveToNext();		
		}
		cursor.close();
		return unitr;
	}
	/**
	 * Returns ten slots: slots 0 and 9 stay null, and slots 1..8 hold the device's labels, or the
	 * defaults "CH1".."CH8" when the device has no row. A stored row replaces all eight defaults,
	 * with null wherever a column is NULL.
	 */
	public String[] readCHtit(String sourcename){	
		String[] tit = {null,"CH1","CH2","CH3","CH4","CH5","CH6","CH7","CH8",null};
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM "+ Chtit+" WHERE devname = ?";
		Cursor cursor = db.rawQuery(selcectmes, new String[]{String.valueOf(sourcename)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{	
			tit[1]=cursor.getString(cursor.getColumnIndex("CH1"));
			tit[2]=cursor.getString(cursor.getColumnIndex("CH2"));
			tit[3]=cursor.getString(cursor.getColumnIndex("CH3"));
			tit[4]=cursor.getString(cursor.getColumnIndex("CH4"));
			tit[5]=cursor.getString(cursor.getColumnIndex("CH5"));
			tit[6]=cursor.getString(cursor.getColumnIndex("CH6"));
			tit[7]=cursor.getString(cursor.getColumnIndex("CH7"));
			tit[8]=cursor.getString(cursor.getColumnIndex("CH8"));
			cursor.moveToNext();		
		}
		cursor.close();
		return tit;
	}
	
	/**
	 * Updates or inserts labels keyed by tit[0], the device name, with the labels in tit[1..8], so
	 * the array needs at least nine elements. Because verification chooses between update and
	 * insert, the table keeps one row per device while rows are only written here.
	 */
	public void writeCHtit(String[] tit)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values  = new ContentValues();
		// verification runs on the same cached handle and does not close it, so db is still open
		// for the update or insert that follows.
		if(verification(Chtit,"devname",tit[0])){
			values.put("CH1", tit[1]);
			values.put("CH2", tit[2]);
			values.put("CH3", tit[3]);
			values.put("CH4", tit[4]);
			values.put("CH5", tit[5]);
			values.put("CH6", tit[6]);
			values.put("CH7", tit[7]);
			values.put("CH8", tit[8]);
			db.update(Chtit,values,"devname=?",new String[]{tit[0]});
		}else{
			values.put("devname", tit[0]);
			values.put("CH1", tit[1]);
			values.put("CH2", tit[2]);
			values.put("CH3", tit[3]);
			values.put("CH4", tit[4]);
			values.put("CH5", tit[5]);
			values.put("CH6", tit[6]);
			values.put("CH7", tit[7]);
			values.put("CH8", tit[8]);
			db.insert(Chtit,null,values);
		}
		db.close();
	}
	
	/**
	 * Same layout as readCHtit, with the defaults "CH1 Temperature".."CH8 Temperature", read from
	 * OnlytempChtit.
	 */
	public String[] readOTCHtit(String sourcename){	
		String[] tit = {null,"CH1 Temperature","CH2 Temperature","CH3 Temperature","CH4 Temperature"
				,"CH5 Temperature","CH6 Temperature","CH7 Temperature","CH8 Temperature",null};
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM "+OnlytempChtit+" WHERE devname = ?";
		Cursor cursor = db.rawQuery(selcectmes, new String[]{String.valueOf(sourcename)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{	
			tit[1]=cursor.getString(cursor.getColumnIndex("CH1"));
			tit[2]=cursor.getString(cursor.getColumnIndex("CH2"));
			tit[3]=cursor.getString(cursor.getColumnIndex("CH3"));
			tit[4]=cursor.getString(cursor.getColumnIndex("CH4"));
			tit[5]=cursor.getString(cursor.getColumnIndex("CH5"));
			tit[6]=cursor.getString(cursor.getColumnIndex("CH6"));
			tit[7]=cursor.getString(cursor.getColumnIndex("CH7"));
			tit[8]=cursor.getString(cursor.getColumnIndex("CH8"));
			cursor.moveToNext();		
		}
		cursor.close();
		return tit;
	}
	
	/**
	 * Same update-or-insert as writeCHtit, against OnlytempChtit: tit[0] is the device key and
	 * tit[1..8] are the labels.
	 */
	public void writeOTCHtit(String[] tit)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values  = new ContentValues();
		if(verification(OnlytempChtit,"devname",tit[0])){
			values.put("CH1", tit[1]);
			values.put("CH2", tit[2]);
			values.put("CH3", tit[3]);
			values.put("CH4", tit[4]);
			values.put("CH5", tit[5]);
			values.put("CH6", tit[6]);
			values.put("CH7", tit[7]);
			values.put("CH8", tit[8]);
			db.update(OnlytempChtit,values,"devname=?",new String[]{tit[0]});
		}else{
			values.put("devname", tit[0]);
			values.put("CH1", tit[1]);
			values.put("CH2", tit[2]);
			values.put("CH3", tit[3]);
			values.put("CH4", tit[4]);
			values.put("CH5", tit[5]);
			values.put("CH6", tit[6]);
			values.put("CH7", tit[7]);
			values.put("CH8", tit[8]);
			db.insert(OnlytempChtit,null,values);
		}
		db.close();
	}
	
	/**
	 * Only slots 1..4 are ever filled. The array still has ten slots, so slots 5..9 are null and a
	 * caller indexing up to 9 gets null rather than an exception.
	 */
	public String[] readLeakCHtit(String sourcename){	
		String[] tit = {null,"CH1 Leak","CH2 Leak","CH3 Leak","CH4 Leak",null,null,null,null,null};
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM "+ LeakChtit+" WHERE devname = ?";
		Cursor cursor = db.rawQuery(selcectmes, new String[]{String.valueOf(sourcename)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{	
			tit[1]=cursor.getString(cursor.getColumnIndex("CH1"));
			tit[2]=cursor.getString(cursor.getColumnIndex("CH2"));
			tit[3]=cursor.getString(cursor.getColumnIndex("CH3"));
			tit[4]=cursor.getString(cursor.getColumnIndex("CH4"));
			cursor.moveToNext();		
		}
		cursor.close();
		return tit;
	}
	
	/**
	 * Updates or inserts four labels from tit[1..4] under device tit[0]. No slot past 4 is read,
	 * so a five-element array is enough.
	 */
	public void writeLeakCHtit(String[] tit)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values  = new ContentValues();
		if(verification(LeakChtit,"devname",tit[0])){
			values.put("CH1", tit[1]);
			values.put("CH2", tit[2]);
			values.put("CH3", tit[3]);
			values.put("CH4", tit[4]);
			db.update(LeakChtit,values,"devname=?",new String[]{tit[0]});
		}else{
			values.put("devname", tit[0]);
			values.put("CH1", tit[1]);
			values.put("CH2", tit[2]);
			values.put("CH3", tit[3]);
			values.put("CH4", tit[4]);
			db.insert(LeakChtit,null,values);
		}
		db.close();
	}
	
	
	/**
	 * Same eight-label layout as readCHtit, with the defaults "CH1 Leaf".."CH8 Leaf", read from
	 * LeafChtit.
	 */
	public String[] readLeafCHtit(String sourcename){	
		String[] tit = {null,"CH1 Leaf","CH2 Leaf","CH3 Leaf","CH4 Leaf","CH5 Leaf","CH6 Leaf","CH7 Leaf","CH8 Leaf",null};
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM "+ LeafChtit+" WHERE devname = ?";
		Cursor cursor = db.rawQuery(selcectmes, new String[]{String.valueOf(sourcename)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{	
			tit[1]=cursor.getString(cursor.getColumnIndex("CH1"));
			tit[2]=cursor.getString(cursor.getColumnIndex("CH2"));
			tit[3]=cursor.getString(cursor.getColumnIndex("CH3"));
			tit[4]=cursor.getString(cursor.getColumnIndex("CH4"));
			tit[5]=cursor.getString(cursor.getColumnIndex("CH5"));
			tit[6]=cursor.getString(cursor.getColumnIndex("CH6"));
			tit[7]=cursor.getString(cursor.getColumnIndex("CH7"));
			tit[8]=cursor.getString(cursor.getColumnIndex("CH8"));
			cursor.moveToNext();		
		}
		cursor.close();
		return tit;
	}
	
	/**
	 * Same update-or-insert as writeCHtit, against LeafChtit, keyed by tit[0] with the labels in
	 * tit[1..8].
	 */
	public void writeLeafCHtit(String[] tit)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values  = new ContentValues();
		if(verification(LeafChtit,"devname",tit[0])){
			values.put("CH1", tit[1]);
			values.put("CH2", tit[2]);
			values.put("CH3", tit[3]);
			values.put("CH4", tit[4]);
			values.put("CH5", tit[5]);
			values.put("CH6", tit[6]);
			values.put("CH7", tit[7]);
			values.put("CH8", tit[8]);
			db.update(LeafChtit,values,"devname=?",new String[]{tit[0]});
		}else{
			values.put("devname", tit[0]);
			values.put("CH1", tit[1]);
			values.put("CH2", tit[2]);
			values.put("CH3", tit[3]);
			values.put("CH4", tit[4]);
			values.put("CH5", tit[5]);
			values.put("CH6", tit[6]);
			values.put("CH7", tit[7]);
			values.put("CH8", tit[8]);
			db.insert(LeafChtit,null,values);
		}
		db.close();
	}
	
	
	/**
	 * Index 0 holds the row count as text and the addresses follow from index 1. The array has
	 * ten slots, or one more than the row count when there are more rows. With no rows the
	 * result is "0" followed by nulls.
	 */
	public String[] readEcouser(){	
		String[] eco_user = new String[10];
		eco_user[0] = "";
		int linenum = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM "+ Ecousertable;
		Cursor cursor = db.rawQuery(selcectmes, null);
		// For example, with 12 rows the array grows to 13 so the addresses fit in slots 1..12.
		// With 9 rows the original ten slots already fit.
		if(cursor.getCount() >= eco_user.length) eco_user = Arrays.copyOf(eco_user, cursor.getCount() + 1);
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			linenum++;
			eco_user[linenum]=cursor.getString(cursor.getColumnIndex("Ecoemail"));
			cursor.moveToNext();		
		}
		cursor.close();
		// The count replaces the "" placeholder only after the loop, so slot 0 tells the caller
		// how many of the following slots hold addresses.
		eco_user[0] = String.valueOf(linenum);
		return eco_user;
	}
	
	/**
	 * Inserts the address only when no row already has it, so repeated calls leave a single row.
	 * There is no update case because the row has no other column.
	 */
	public void writeEcouser(String email)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values  = new ContentValues();
		if(!verification(Ecousertable,"Ecoemail",email)){
			values.put("Ecoemail", email);
			db.insert(Ecousertable,null,values);
		}
		db.close();
	}
	
	/**
	 * Deletes every row holding that address. The value is bound as a parameter.
	 */
	public void deleteEcouser(String email)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM "+Ecousertable+" WHERE "+"Ecoemail"+"=?;", new Object[]{String.valueOf(email)});	
	}
	
	/**
	 * Returns 17 slots: slot 0 is null, and slots 1..16 hold the "CHn Soil" defaults or the
	 * device's stored labels.
	 */
	public String [] read_soil_CHtit(String source)
	{
		String [] arr = {null,"CH1 Soil","CH2 Soil","CH3 Soil","CH4 Soil","CH5 Soil","CH6 Soil","CH7 Soil","CH8 Soil"
				,"CH9 Soil","CH10 Soil","CH11 Soil","CH12 Soil","CH13 Soil","CH14 Soil","CH15 Soil","CH16 Soil"};
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM "+ SoilChtit + " WHERE devname = ?";
		Cursor cursor = db.rawQuery(selcectmes, new String[]{String.valueOf(source)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{	
			arr[1]=cursor.getString(cursor.getColumnIndex("CH1"));
			arr[2]=cursor.getString(cursor.getColumnIndex("CH2"));
			arr[3]=cursor.getString(cursor.getColumnIndex("CH3"));
			arr[4]=cursor.getString(cursor.getColumnIndex("CH4"));
			arr[5]=cursor.getString(cursor.getColumnIndex("CH5"));
			arr[6]=cursor.getString(cursor.getColumnIndex("CH6"));
			arr[7]=cursor.getString(cursor.getColumnIndex("CH7"));
			arr[8]=cursor.getString(cursor.getColumnIndex("CH8"));
			arr[9]=cursor.getString(cursor.getColumnIndex("CH9"));
			arr[10]=cursor.getString(cursor.getColumnIndex("CH10"));
			arr[11]=cursor.getString(cursor.getColumnIndex("CH11"));
			arr[12]=cursor.getString(cursor.getColumnIndex("CH12"));
			arr[13]=cursor.getString(cursor.getColumnIndex("CH13"));
			arr[14]=cursor.getString(cursor.getColumnIndex("CH14"));
			arr[15]=cursor.getString(cursor.getColumnIndex("CH15"));
			arr[16]=cursor.getString(cursor.getColumnIndex("CH16"));
			cursor.moveToNext();		
		}
		cursor.close();
		return arr;
	}
	
	/**
	 * Updates or inserts sixteen labels from tit[1..16] under the device name tit[0], so the array
	 * needs at least 17 elements.
	 */
	public void write_soil_CHtit(String[] tit)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values  = new ContentValues();
		if(verification(SoilChtit,"devname",tit[0])){
			values.put("CH1", tit[1]);
			values.put("CH2", tit[2]);
			values.put("CH3", tit[3]);
			values.put("CH4", tit[4]);
			values.put("CH5", tit[5]);
			values.put("CH6", tit[6]);
			values.put("CH7", tit[7]);
			values.put("CH8", tit[8]);
			values.put("CH9", tit[9]);
			values.put("CH10", tit[10]);
			values.put("CH11", tit[11]);
			values.put("CH12", tit[12]);
			values.put("CH13", tit[13]);
			values.put("CH14", tit[14]);
			values.put("CH15", tit[15]);
			values.put("CH16", tit[16]);
			db.update(SoilChtit,values,"devname=?",new String[]{tit[0]});
		}else{
			values.put("devname", tit[0]);
			values.put("CH1", tit[1]);
			values.put("CH2", tit[2]);
			values.put("CH3", tit[3]);
			values.put("CH4", tit[4]);
			values.put("CH5", tit[5]);
			values.put("CH6", tit[6]);
			values.put("CH7", tit[7]);
			values.put("CH8", tit[8]);
			values.put("CH9", tit[9]);
			values.put("CH10", tit[10]);
			values.put("CH11", tit[11]);
			values.put("CH12", tit[12]);
			values.put("CH13", tit[13]);
			values.put("CH14", tit[14]);
			values.put("CH15", tit[15]);
			values.put("CH16", tit[16]);
			db.insert(SoilChtit,null,values);
		}
		db.close();
	}
	
	/**
	 * Returns {RecordTime, Block, PageNo, PageData} as strings for the device, or
	 * {null,"0","0","0"} when it has no row. If several rows matched, the last one read would win.
	 */
	public String [] readparam(String source)
	{
		String [] arr = {null,"0","0","0"};
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM "+ Paramtable + " WHERE Devname = ?";
		Cursor cursor = db.rawQuery(selcectmes, new String[]{String.valueOf(source)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{	
			arr[0]=cursor.getString(cursor.getColumnIndex("RecordTime"));
			arr[1]=cursor.getString(cursor.getColumnIndex("Block"));
			arr[2]=cursor.getString(cursor.getColumnIndex("PageNo"));
			arr[3]=cursor.getString(cursor.getColumnIndex("PageData"));
			cursor.moveToNext();		
		}
		cursor.close();
		return arr;
	}
	
	/**
	 * Keeps one Param row per device. update_path is stored in the RecordTime column, and the
	 * three integers go to Block, PageNo and PageData. For example, writeparam("A", p, 2, 5, 7)
	 * followed by readparam("A") gives {p, "2", "5", "7"}.
	 */
	public void writeparam(String devname,String update_path,int block,int PageNo, int PageData)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values  = new ContentValues();
		if(verification(Paramtable,"Devname",devname)){
			values.put("RecordTime", update_path);
			values.put("Block", block);
			values.put("PageNo", PageNo);
			values.put("PageData", PageData);
			db.update(Paramtable,values,"Devname=?",new String[]{devname});
		}else{
			values.put("RecordTime", update_path);
			values.put("Block", block);
			values.put("PageNo", PageNo);
			values.put("PageData", PageData);
			values.put("Devname", devname);
			db.insert(Paramtable,null,values);
		}
		db.close();
	}
	
	/**
	 * Returns Devname from the first row, or "" when the table is empty.
	 */
	public String readnowdev()
	{
		String dev = "";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+Nowdevtable, null);
		if(cursor.moveToFirst()){
			dev = cursor.getString(cursor.getColumnIndex("Devname"));
		}
		cursor.close();
		db.close();
		return dev;
	}
	
	/**
	 * Returns runcount from the first Firstrun row, or 0 when there is none, which includes a file
	 * just upgraded from version 8.
	 */
	public int readisfir()
	{
		int count = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+Firstruntable, null);
		if(cursor.moveToFirst()){
			count = cursor.getInt(cursor.getColumnIndex("runcount"));
		}
		cursor.close();
		db.close();
		return count;
	}
	
	/**
	 * Replaces the table contents with one row holding count. count is an int, so it is written
	 * straight into the SQL text. The delete and the insert run as two separate statements, not
	 * inside one transaction.
	 */
	public void updateisfir(int count)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String delsql="delete from "+Firstruntable;
		db.execSQL(delsql);
		db.execSQL("insert into "+ Firstruntable +"(runcount) values( "+count +");");
		db.close();
	}
	
	/**
	 * Same delete-then-insert as updateisfir, so the table ends with exactly one row. Here the
	 * name is bound as a parameter.
	 */
	public void updatenowdev(String devname)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String delsql="delete from "+Nowdevtable;
		db.execSQL(delsql);
		db.execSQL("insert into "+ Nowdevtable +"(Devname) values(?);", new Object[]{String.valueOf(devname)});
   		db.close();
	}
	
	/**
	 * Returns true when at least one row of tablename has param equal to the value. Only the value
	 * is bound; the table and column names are pasted into the SQL, so callers pass the name
	 * constants. The handle is left open because every caller goes on to write through the same
	 * cached handle.
	 */
	public boolean verification(String tablename,String param,String devname){
		boolean isExist = false;
		SQLiteDatabase db = this.getWritableDatabase();
		String searchSql = "SELECT 1 FROM "+tablename+" WHERE "+param+"=?";
		Cursor cursor = db.rawQuery(searchSql,new String[]{devname});
		isExist = cursor.moveToFirst();
		cursor.close();
		return isExist;
	}
	
	/**
	 * needdata 0 returns Ecoauthorize and any other value returns Ecostage, for the row keyed by
	 * mac. The result is null when no row matches; if several rows match, the last one read wins.
	 */
	public String selectEcomac(String mac,int needdata)
	{
		String rusult = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM "+ Ecodevicetable + " WHERE Ecodevicemac = ?";
		Cursor cursor = db.rawQuery(selcectmes, new String[]{String.valueOf(mac)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{	
			if(needdata == 0)
			{
				rusult = cursor.getString(cursor.getColumnIndex("Ecoauthorize"));
			}else{
				rusult = cursor.getString(cursor.getColumnIndex("Ecostage"));
			}
			cursor.moveToNext();		
		}
		cursor.close();
   		db.close();
		return rusult;
	}
	
	/**
	 * Lists every Ecomac row whose Ecodevicemac is not NULL, copying the name, stage and
	 * authorization with it. An empty table gives an empty list.
	 */
	public List<Eco_Macandname> EcomacList() {
		List<Eco_Macandname> eco_data_list = new ArrayList<Eco_Macandname>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+Ecodevicetable, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			if(cursor.getString(cursor.getColumnIndex("Ecodevicemac")) != null){
				Eco_Macandname eco_temp =new Eco_Macandname();
				eco_temp.Eco_mac =cursor.getString(cursor.getColumnIndex("Ecodevicemac"));
				eco_temp.Eco_name = cursor.getString(cursor.getColumnIndex("Ecodevicemane"));
				eco_temp.Eco_stage = cursor.getString(cursor.getColumnIndex("Ecostage"));
				eco_temp.Eco_auth = cursor.getString(cursor.getColumnIndex("Ecoauthorize"));
				eco_data_list.add(eco_temp);
			}
			cursor.moveToNext();		
		}
		cursor.close();
   		db.close();
		return eco_data_list;
	}
	
	/**
	 * Deletes every row whose key equals mac, bound as a parameter.
	 */
	public void deleteEcomac(String mac)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM "+Ecodevicetable+" WHERE "+"Ecodevicemac"+"=?;", new Object[]{String.valueOf(mac)});	
	}
	
	/**
	 * When a row for mac exists, datatype 0 rewrites name, authorization and stage, 1 rewrites
	 * stage and authorization, and any other value rewrites only the name. Without a row, all four
	 * columns are inserted whatever datatype is, so datatype 2 with a new mac still stores auth
	 * and stage. Every value passes through String.valueOf, so a null argument is stored as the
	 * text "null".
	 */
	public void addEcomac(String mac,String name,String auth,String stage,int datatype)
	{
				
		SQLiteDatabase db = this.getWritableDatabase();
		if(verification(Ecodevicetable,"Ecodevicemac",mac))
		{
			String sql = null;
			Object[] args = null;
			if(datatype == 0)
			{
				sql ="UPDATE "+"Ecomac"+" SET Ecodevicemane = ?,"+"Ecoauthorize = ?,"+ "Ecostage = ?"+  " WHERE Ecodevicemac = ?";
				args = new Object[]{String.valueOf(name), String.valueOf(auth), String.valueOf(stage), String.valueOf(mac)};
			}else if(datatype == 1){
				sql ="UPDATE "+"Ecomac"+" SET Ecostage = ?,"+"Ecoauthorize = ? WHERE Ecodevicemac = ?";
				args = new Object[]{String.valueOf(stage), String.valueOf(auth), String.valueOf(mac)};
			}else {
				sql ="UPDATE "+"Ecomac"+" SET Ecodevicemane = ? WHERE Ecodevicemac = ?";
				args = new Object[]{String.valueOf(name), String.valueOf(mac)};
			}
			
			db.execSQL(sql, args);
			db.close();
		}else{
			String sql ="insert into "+"Ecomac" +"(Ecodevicemac,Ecodevicemane,Ecoauthorize,Ecostage) values(?,?,?,?);";
			db.execSQL(sql, new Object[]{String.valueOf(mac), String.valueOf(name), String.valueOf(auth), String.valueOf(stage)});
			db.close();
		}
	}
	
	/**
	 * Collects the id and key pairs from every Wusid row whose Wustationid is not NULL.
	 */
	public List<Wu_IDandKey> WusidList() {
		List<Wu_IDandKey> wuid_data_list = new ArrayList<Wu_IDandKey>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+Wusidtable, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			if(cursor.getString(cursor.getColumnIndex("Wustationid")) != null){
				Wu_IDandKey wuid_temp =new Wu_IDandKey();
				wuid_temp.Wu_sid =cursor.getString(cursor.getColumnIndex("Wustationid"));
				wuid_temp.Wu_key = cursor.getString(cursor.getColumnIndex("Wustationkey"));
				wuid_data_list.add(wuid_temp);
			}
			cursor.moveToNext();		
		}
		cursor.close();
   		db.close();
		return wuid_data_list;
	}
	
	/**
	 * Deletes every row with that station id, bound as a parameter.
	 */
	public void deleteWusid(String wuid)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM "+Wusidtable+" WHERE "+"Wustationid"+"=?;", new Object[]{String.valueOf(wuid)});	
	}
	
	/**
	 * Update-or-insert keyed by station id: an existing id gets its key replaced, and a new id
	 * adds a row. Each id appears once while rows are only added here.
	 */
	public void addWusid(String name,String key)
	{
				
		SQLiteDatabase db = this.getWritableDatabase();
		if(verification(Wusidtable,"Wustationid",name))
		{	
			String sql ="UPDATE "+Wusidtable+" SET Wustationkey = ?"+  " WHERE Wustationid = ?";
			db.execSQL(sql, new Object[]{String.valueOf(key), String.valueOf(name)});
			db.close();
		}else{
			String sql ="insert into "+Wusidtable +"(Wustationid,Wustationkey) values(?,?);";
			db.execSQL(sql, new Object[]{String.valueOf(name), String.valueOf(key)});
			db.close();
		}
	}
	
	/**
	 * Returns 20 slots, with the row's columns devname through ambintval in slots 1..17 and slots
	 * 0, 18 and 19 null. Without a row the defaults stay: empty text in most slots, "0" in slots 9
	 * and 10 (cusisenable, custype), "80" in slot 13 (cusport), "60" in slot 16 (cusintval) and
	 * "1" in slot 17 (ambintval).
	 */
	public String [] readMBdevice(String source)
	{
		String [] arr = {null,"","","","","","","","","0","0","","","80","","","60","1",null,null};
		SQLiteDatabase db = this.getWritableDatabase();
		String selcectmes = "SELECT * FROM "+ MBdevicedata + " WHERE devname = ?";
		Cursor cursor = db.rawQuery(selcectmes, new String[]{String.valueOf(source)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{	
			arr[1]=cursor.getString(cursor.getColumnIndex("devname"));
			arr[2]=cursor.getString(cursor.getColumnIndex("mac"));
			arr[3]=cursor.getString(cursor.getColumnIndex("wuid"));
			arr[4]=cursor.getString(cursor.getColumnIndex("wupsw"));
			arr[5]=cursor.getString(cursor.getColumnIndex("wclid"));
			arr[6]=cursor.getString(cursor.getColumnIndex("wclpsw"));
			arr[7]=cursor.getString(cursor.getColumnIndex("wowid"));
			arr[8]=cursor.getString(cursor.getColumnIndex("wowpsw"));
			arr[9]=cursor.getString(cursor.getColumnIndex("cusisenable"));
			arr[10]=cursor.getString(cursor.getColumnIndex("custype"));
			arr[11]=cursor.getString(cursor.getColumnIndex("cusserver"));
			arr[12]=cursor.getString(cursor.getColumnIndex("cuspath"));
			arr[13]=cursor.getString(cursor.getColumnIndex("cusport"));
			arr[14]=cursor.getString(cursor.getColumnIndex("cusid"));
			arr[15]=cursor.getString(cursor.getColumnIndex("cuspsw"));
			arr[16]=cursor.getString(cursor.getColumnIndex("cusintval"));
			arr[17]=cursor.getString(cursor.getColumnIndex("ambintval"));
			cursor.moveToNext();		
		}
		cursor.close();
		return arr;
	}
	
	/**
	 * Updates or inserts one row per device from tit[0..16]: tit[0] is devname, and tit[1] through
	 * tit[16] go to mac through ambintval in column order, so the array needs 17 elements. This
	 * layout starts one slot lower than the array readMBdevice returns, where devname is in slot
	 * 1.
	 */
	public void writeMBdevice(String [] tit)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values  = new ContentValues();
		if(verification(MBdevicedata,"devname",tit[0])){
			values.put("mac", tit[1]);
			values.put("wuid", tit[2]);
			values.put("wupsw", tit[3]);
			values.put("wclid", tit[4]);
			values.put("wclpsw", tit[5]);
			values.put("wowid", tit[6]);
			values.put("wowpsw", tit[7]);
			values.put("cusisenable", tit[8]);
			values.put("custype", tit[9]);
			values.put("cusserver", tit[10]);
			values.put("cuspath", tit[11]);
			values.put("cusport", tit[12]);
			values.put("cusid", tit[13]);
			values.put("cuspsw", tit[14]);
			values.put("cusintval", tit[15]);
			values.put("ambintval", tit[16]);
			db.update(MBdevicedata,values,"devname=?",new String[]{tit[0]});
		}else{
			values.put("devname", tit[0]);
			values.put("mac", tit[1]);
			values.put("wuid", tit[2]);
			values.put("wupsw", tit[3]);
			values.put("wclid", tit[4]);
			values.put("wclpsw", tit[5]);
			values.put("wowid", tit[6]);
			values.put("wowpsw", tit[7]);
			values.put("cusisenable", tit[8]);
			values.put("custype", tit[9]);
			values.put("cusserver", tit[10]);
			values.put("cuspath", tit[11]);
			values.put("cusport", tit[12]);
			values.put("cusid", tit[13]);
			values.put("cuspsw", tit[14]);
			values.put("cusintval", tit[15]);
			values.put("ambintval", tit[16]);
			db.insert(MBdevicedata,null,values);
		}
		db.close();
	}
}
