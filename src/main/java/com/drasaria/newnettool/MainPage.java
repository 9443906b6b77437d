/*
 * Hosts every screen of the app as a fragment inside one container and swaps between them with
 * hide/show transactions, so each fragment keeps its state once it has been added. There are two
 * drawers: the left one always holds the fixed main menu, and the right one is rebuilt for each
 * screen as a station list or a device menu. Fragments navigate by calling onFragmentInteraction
 * with a command Uri, and the back key routes on the fragment index read from gw; both paths
 * update the title bar and close sockets before the switch. onCreate sets things up in a fixed
 * order: multicast lock, database and unit settings, drawers, the readme download thread, every
 * fragment, and finally a thread that picks the first screen from a stored first-run value. Wi-Fi
 * SSID checks, together with flags that onResume reads, decide where to go when the user comes
 * back from the system Wi-Fi settings.
 */
package com.drasaria.newnettool;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.Fragment.BluetoothFragment;
import com.drasaria.newnettool.Fragment.Calco2Fragment;
import com.drasaria.newnettool.Fragment.CalibrationFragment;
import com.drasaria.newnettool.Fragment.CalmulchFragment;
import com.drasaria.newnettool.Fragment.Calpm25Fragment;
import com.drasaria.newnettool.Fragment.CurdataFragment;
import com.drasaria.newnettool.Fragment.CurdataGwFragment;
import com.drasaria.newnettool.Fragment.Curhp10Fragment;
import com.drasaria.newnettool.Fragment.DevlistFragment;
import com.drasaria.newnettool.Fragment.EcowittlistFragment;
import com.drasaria.newnettool.Fragment.HistoryFragment;
import com.drasaria.newnettool.Fragment.ManageWUsidFragment;
import com.drasaria.newnettool.Fragment.MbmodenetFragment;
import com.drasaria.newnettool.Fragment.NetUploadtestFragment;
import com.drasaria.newnettool.Fragment.RainFragment;
import com.drasaria.newnettool.Fragment.RegFragment;
import com.drasaria.newnettool.Fragment.SenserFragment;
import com.drasaria.newnettool.Fragment.SettingFragment;
import com.drasaria.newnettool.Fragment.SoiladFragment;
import com.drasaria.newnettool.Fragment.SystemFragment;
import com.drasaria.newnettool.Fragment.UnitFragment;
import com.drasaria.newnettool.Fragment.UploadCusFragment;
import com.drasaria.newnettool.Fragment.UploadFragment;
import com.drasaria.newnettool.Fragment.UploadMbFragment;
import com.drasaria.newnettool.Fragment.Uploadhp10Fragment;
import com.drasaria.newnettool.Fragment.WulivedataFragment;
import com.drasaria.newnettool.Fragment.hp10systemFragment;
import com.drasaria.newnettool.GW.APmodeTCP;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.HttpAssist;
import com.drasaria.newnettool.GW.TcpsockGw;
import com.drasaria.newnettool.GW.WifiAdmin;
import com.drasaria.newnettool.WH_type.Wu_IDandKey;
import com.drasaria.newnettool.service.LocationService;

import java.util.ArrayList;
import java.util.List;

public class MainPage extends Activity implements CurdataFragment.OnFragmentInteractionListener ,
													SettingFragment.OnFragmentInteractionListener,
														DevlistFragment.OnFragmentInteractionListener,
														CurdataGwFragment.OnFragmentInteractionListener,
														UploadFragment.OnFragmentInteractionListener,
														MbmodenetFragment.OnFragmentInteractionListener,
														HistoryFragment.OnFragmentInteractionListener,
														NetUploadtestFragment.OnFragmentInteractionListener,
														UnitFragment.OnFragmentInteractionListener,
														CalibrationFragment.OnFragmentInteractionListener,
														RainFragment.OnFragmentInteractionListener,
														RegFragment.OnFragmentInteractionListener,
														WulivedataFragment.OnFragmentInteractionListener,
														ManageWUsidFragment.OnFragmentInteractionListener,
														SystemFragment.OnFragmentInteractionListener,
														UploadMbFragment.OnFragmentInteractionListener,
														SoiladFragment.OnFragmentInteractionListener,
														UploadCusFragment.OnFragmentInteractionListener,
														SenserFragment.OnFragmentInteractionListener,
														Curhp10Fragment.OnFragmentInteractionListener,
														Uploadhp10Fragment.OnFragmentInteractionListener,
														CalmulchFragment.OnFragmentInteractionListener,
														Calpm25Fragment.OnFragmentInteractionListener,
														EcowittlistFragment.OnFragmentInteractionListener,
														hp10systemFragment.OnFragmentInteractionListener,
														BluetoothFragment.OnFragmentInteractionListener,
														Calco2Fragment.OnFragmentInteractionListener,
														View.OnClickListener {
	public FragmentManager mFragmentManager = null;
	private TextView main_title,main_dev;
	private TextView m_muen_button,m_muenright_button;
	private LinearLayout m_maim_head_1;
	private ListView m_muen_list;
	private ListView m_muen_listright;
	private DrawerLayout m_muen;


	private GlobaGW gw=new GlobaGW();
	private DBHelper dbHelper;
	// Acquired in onCreate and released in onDestroy. While it is held, Wi-Fi keeps delivering
	// multicast packets to this app.
	WifiManager.MulticastLock lock;
	private UploadFragment upf;
	private CurdataFragment cf;
	private  CurdataGwFragment cgwf;
	private RegFragment regf;
	private DevlistFragment df;
    private SettingFragment sf;
	private MbmodenetFragment mbf;
	private HistoryFragment hisf;
	private UnitFragment unitf;
	private CalibrationFragment calf;
	private RainFragment rainf;
	private WulivedataFragment wulivef;
	private ManageWUsidFragment managewusidf;
	private SystemFragment sysf;
	private UploadMbFragment upmbf;
	private SoiladFragment soiladf;
	private UploadCusFragment upcusf;
	private SenserFragment senserf;
	private CalmulchFragment calmulf;
	private Calpm25Fragment calpm25f;
	private Curhp10Fragment chp10f;
	private Uploadhp10Fragment uphp10f;
	private EcowittlistFragment ecomacf;
	private hp10systemFragment sys10f;
	private BluetoothFragment blef;
	private Calco2Fragment calco2f;

	// The fragment currently on screen, which switchFragment hides before it shows or adds the
	// next one. After onCreate it is never null.
	private Fragment currentFragment;
	private TcpsockGw tcpgw;
	private APmodeTCP atcp=new APmodeTCP();
	private HttpAssist ha=new HttpAssist();
	NetUploadtestFragment netuptextf;
     // When true, the left title-bar button acts as Back instead of opening the left drawer (see
     // onClick).
     private boolean isEnter_Cur = false;
	 // Set when the user leaves for Wi-Fi settings from "toWIFIsetting". The next onResume then
	 // opens the device list and clears the flag.
	 private boolean ismb_wifiback = false;
	// Set when the user leaves for Wi-Fi settings from "toWIFIsettingmk2". The next onResume then
	// sends message 29 to the mode-B handler and clears the flag.
	private boolean ismb_wifibackmk2 = false;


	WifiAdmin wifiAdmin;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	 String srcPath ;
	private ImageView img;
	// Static so that it survives across instances. onStop clears it only when the app has really
	// gone to the background, and onResume sets it again, so the return-from-background logic runs
	// once for each return.
	public static boolean isActive = false;
	// The permissions requested together by verifyStoragePermissions under request code
	// REQUEST_EXTERNAL_STORAGE.
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };
	private LocationService locationService;
	// The startup order matters. The database helper must be registered before initView, because
	// initView builds the station list from gw.getGwdbhelper(). The fragments must exist before
	// the first-run thread routes to one of them.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);

		// Taken from the application context so the WifiManager is not tied to this activity's
		// lifetime. The lock is held until onDestroy.
		WifiManager wifiManager=(WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		lock=wifiManager.createMulticastLock("test wifi");
		lock.acquire();
		main_title=(TextView)findViewById(R.id.main_title);
		main_dev=(TextView)findViewById(R.id.main_dev);
		m_muen_button=(TextView)findViewById(R.id.m_muen_button);
		m_muenright_button=(TextView)findViewById(R.id.m_muenright_button);
		m_muenright_button.setOnClickListener(this);
		m_muen_button.setOnClickListener(this);
		m_maim_head_1=(LinearLayout) findViewById(R.id.m_maim_head_1);
		main_title.setText("Device List");
		main_dev.setText("");
		ha.sethacontext(this);

		dbHelper=new DBHelper(this,null,null,1);

		GlobaGW.setGwdbhelper(dbHelper);
		// readUnit is read by index: 0 temperature, 1 pressure, 2 wind, 3 rain, 4 light. The array
		// must therefore have at least five entries.
		int[] unitfore=dbHelper.readUnit();
		gw.setM_nTempUnit(unitfore[0]);
		gw.setM_nPressureUnit(unitfore[1]);
		gw.setM_nWindUnit(unitfore[2]);
		gw.setM_nRainUnit(unitfore[3]);
		gw.setM_nLightUnit(unitfore[4]);

		// Builds both drawer menus. This relies on the database helper set just above.
		initView();
		// A single socket object, which many navigation paths close with endsock before they
		// switch screens.
		tcpgw=new TcpsockGw();
		gw.setGlotcpsock(tcpgw);

		// Runs the version-readme download off the main thread, because network calls are not
		// allowed on the UI thread.
		new Thread(new Rundlver_TH()).start();

		netuptextf=new NetUploadtestFragment();
		sf=new SettingFragment();
		df=new DevlistFragment();
		cgwf=new CurdataGwFragment();
		upf=new UploadFragment();
		mbf=new MbmodenetFragment();
		hisf=new HistoryFragment();
		unitf=new UnitFragment();
		calf=new CalibrationFragment();
		rainf=new RainFragment();
		regf=new RegFragment();
		wulivef=new WulivedataFragment();
		managewusidf=new ManageWUsidFragment();
		sysf=new SystemFragment();
		upmbf=new UploadMbFragment();
		soiladf=new SoiladFragment();
		upcusf=new UploadCusFragment();
		senserf=new SenserFragment();
		calmulf=new CalmulchFragment();
		calpm25f=new Calpm25Fragment();
		chp10f=new Curhp10Fragment();
		uphp10f=new Uploadhp10Fragment();
		ecomacf=new EcowittlistFragment();
		sys10f=new hp10systemFragment();
		blef=new BluetoothFragment();
		calco2f=new Calco2Fragment();
		// A placeholder that is never added. It gives the first switchFragment call a non-null
		// fragment to hide.
		currentFragment = new Fragment();

		// Started last, once every fragment field is assigned, because isfirstrun_msgdlo switches
		// to those fragments.
		new Thread(new isfirstrun_msgdlo_TH()).start();

	}
	// Asks for both storage permissions, but only when write access is not yet granted. The answer
	// comes back through the platform callback under request code 1.
	public static void verifyStoragePermissions(Activity activity){
		if (PackageManager.PERMISSION_GRANTED
				!= ActivityCompat.checkSelfPermission(
				activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	// Dispatches on the Uri text sent by fragments. Each recognised command sets the header
	// visibility, the right button, the right-drawer contents and the titles, usually closes open
	// sockets, and then commits a fragment switch. Unrecognised strings fall through the switch
	// and change nothing.
	@Override
	public void onFragmentInteraction(Uri uri) {
		switch(uri.toString())
		{
			// Entering live data turns the left button into Back, loads the six-item device menu
			// into the right drawer and closes the socket before the live-data fragment opens.
			case "Enter_Cur":
				gw.setIsEnter_Cur(true);
				gw.setGw_nowfrag(0);
				 m_maim_head_1.setVisibility(View.VISIBLE);
				 m_muenright_button.setEnabled(true);
				 m_muenright_button.setText("More");
				initMuem_mk2();
				 m_muen_button.setText("Back");
			    isEnter_Cur=true;
				main_title.setText("Live Data");
				main_dev.setText(gw.getGw_dev_str());
				tcpgw.endsock();
				switchFragment(cgwf).commitAllowingStateLoss();
				break;
			// Same as "Enter_Cur" except that it loads the two-item menu and shows chp10f under
			// the title "Setting".
			case "Enter_Curhp10":
				gw.setIsEnter_Cur(true);
				gw.setGw_nowfrag(0);
				m_maim_head_1.setVisibility(View.VISIBLE);
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("More");
				initMuem_mk3();
				m_muen_button.setText("Back");
				isEnter_Cur=true;
				main_title.setText("Setting");
				main_dev.setText(gw.getGw_dev_str());
				tcpgw.endsock();
				switchFragment(chp10f).commitAllowingStateLoss();
				break;
			// Returns to the device list. The left button goes back to Menu, the right drawer goes
			// back to the station list, and both sockets are closed.
			case "Enter_Devlist":
				 m_muen_button.setText("Menu");
				initDate();
				isEnter_Cur=false;
				m_maim_head_1.setVisibility(View.VISIBLE);
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Stations");
				initMuem_wusidlist();
				main_title.setText("Device List");
				main_dev.setText("");
				atcp.endsock();
				tcpgw.endsock();

				switchFragment(df).commitAllowingStateLoss();
				break;
			// Sets the fragment marker to 100, hides the header and closes the socket before
			// showing the upload fragment.
			case "Enter_Upload":
				gw.setIsEnter_Cur(true);
				gw.setGw_nowfrag(100);
				m_maim_head_1.setVisibility(View.GONE);
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Stations");
				initMuem_wusidlist();
				main_title.setText("Upload");
				main_dev.setText(gw.getGw_dev_str());

				tcpgw.endsock();
				switchFragment(upf).commitAllowingStateLoss();

				break;
			// Unlike "Enter_Upload", this leaves the enter flag and the socket as they are and
			// only changes the view and the marker.
			case "Enter_Upload_MK2":
				gw.setGw_nowfrag(100);
				m_maim_head_1.setVisibility(View.GONE);
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Stations");
				initMuem_wusidlist();
				main_title.setText("Upload");
				main_dev.setText(gw.getGw_dev_str());
				switchFragment(upf).commitAllowingStateLoss();

				break;
			// Configuration mode uses marker 200 and tip setting 1. The right button is disabled
			// because this screen has no right-drawer menu.
			case "Enter_ModeB":
				gw.setGw_nowfrag(200);
				m_maim_head_1.setVisibility(View.GONE);
				m_muenright_button.setEnabled(false);
				m_muenright_button.setText(" ");
				gw.setGw_mbtiponoff(1);
				main_title.setText("Configure Device");
				main_dev.setText("");
				tcpgw.endsock();
				atcp.endsock();
				switchFragment(mbf).commitAllowingStateLoss();
				break;
			// Shows the device list but leaves the titles and the header as they were.
			case "Enter_Set":
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Stations");
				initMuem_wusidlist();

				tcpgw.endsock();
				switchFragment(df).commitAllowingStateLoss();
				break;
			// Sets registration interface type 2 before the registration fragment is shown.
			case "Enter_Reg":
				gw.setReg_interface_type(2);
				 m_maim_head_1.setVisibility(View.GONE);
				 m_muenright_button.setEnabled(true);
				 m_muenright_button.setText("Stations");
				switchFragment(regf).commitAllowingStateLoss();
				break;

			// Closes only the AP socket, sets tip setting 0 and goes back to the configuration
			// fragment.
			case "AP_Enter_Devlist":
				main_title.setText("Configure Device");
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("More");
				atcp.endsock();
				gw.setGw_mbtiponoff(0);
				switchFragment(mbf).commitAllowingStateLoss();

				break;
			// Rebuilds the station drawer, for example after a fragment has changed the stored
			// station list.
			case "RereadWUlist":
				initMuem_wusidlist();
				break;
			// Swaps the right drawer to the two-item menu without changing the fragment on screen.
			case "showmbupload":
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("More");
				initMuem_mk3();
				break;
			// The right button is disabled while the upload fragment for this mode is shown.
			case "MB_Reg_setupload":
				main_title.setText("Upload");
				m_muenright_button.setEnabled(false);
				m_muenright_button.setText("");
				switchFragment(upmbf).commitAllowingStateLoss();
				break;
			// The commands from here down to "Enter_Senser" change only the title and the
			// fragment. The header and the right button keep their previous state.
			case "Enter_SoilAD":
				main_title.setText("Soil AD");
				switchFragment(soiladf).commitAllowingStateLoss();
				break;

			case "Enter_Carmul":
				main_title.setText("Multi CH Calibration");
				switchFragment(calmulf).commitAllowingStateLoss();
				break;
			case "Enter_Carpm25":
				main_title.setText("PM2.5 Calibration");
				switchFragment(calpm25f).commitAllowingStateLoss();
				break;
			case "Enter_Carco2":
				main_title.setText("CO2 Calibration");
				switchFragment(calco2f).commitAllowingStateLoss();
				break;
			case "Enter_Senser":
				main_title.setText("Repair SenserID");
				switchFragment(senserf).commitAllowingStateLoss();
				break;
			case "Enter_Sys":
				m_maim_head_1.setVisibility(View.VISIBLE);
				main_title.setText("System");
				switchFragment(sysf).commitAllowingStateLoss();
				break;
			case "Enter_Sys_hp10":
				m_maim_head_1.setVisibility(View.VISIBLE);
				main_title.setText("System");
				switchFragment(sys10f).commitAllowingStateLoss();
				break;
			case "Enter_upcus":
				m_maim_head_1.setVisibility(View.VISIBLE);
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("More");
				initMuem_mk2();

				main_dev.setText("");
				main_title.setText("Customized Upload");
				switchFragment(upcusf).commitAllowingStateLoss();
				break;
			// Lets a fragment trigger the same routing as the hardware back key.
			case "onBackPressed":
				onBackPressed();
				break;
			// Marks the screen as entered, so the left button acts as Back, and disables the right
			// drawer.
			case "toEcolist":
				 m_maim_head_1.setVisibility(View.VISIBLE);
				 m_muenright_button.setEnabled(false);
				 m_muen_button.setText("Back");
				 isEnter_Cur=true;
				 m_muenright_button.setText("");
				 main_title.setText("Ecowitt Device");
				 main_dev.setText("");
				 switchFragment(ecomacf).commitAllowingStateLoss();
				break;
			// Performs the "Enter_Devlist" steps and then asks the user to join the target SSID.
			// The dialog cannot be cancelled, so only "To Connect" dismisses it, and that button
			// opens the system Wi-Fi settings.
			case "toWIFIsetting_BLE":
				m_muen_button.setText("Menu");
				initDate();
				isEnter_Cur=false;
				m_maim_head_1.setVisibility(View.VISIBLE);
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Stations");
				initMuem_wusidlist();
				main_title.setText("Device List");
				main_dev.setText("");
				atcp.endsock();
				tcpgw.endsock();

				switchFragment(df).commitAllowingStateLoss();
				String sametip="Ensure your phone and device are connected to the same SSID:'"+gw.getGw_mb_strtolinkssid()+"' and then back to the App to view Device List.";
				AlertDialog.Builder wifiBuilder = new AlertDialog.Builder(MainPage.this,android.R.style.Theme_Holo_Dialog);
				wifiBuilder.setTitle("Configure Device").setMessage(sametip).setPositiveButton("To Connect",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
						startActivity(intent);
					}
				});
				wifiBuilder.setCancelable(false);
				// Pauses the calling thread for 2000 ms before the dialog is shown.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				wifiBuilder.show();
				break;
			// getnowssid returns the SSID without quotes, so it can be compared directly. Example:
			// connected to "Home" with target "Home" gives the device list at once. Connected to
			// "Dev" with target "Home" gives the dialog, and pressing its button sets
			// ismb_wifiback so that onResume opens the device list when the user returns.
			case "toWIFIsetting":

				System.out.println("======================toWIFIsetting");
				if(getnowssid().contentEquals(gw.getGw_mb_strtolinkssid())){

					System.out.println(getnowssid());
					System.out.println(gw.getGw_mb_strtolinkssid());
					System.out.println("======================toWIFIsetting return");
					ismb_wifiback=false;
					isEnter_Cur = false;
					m_maim_head_1.setVisibility(View.VISIBLE);
					m_muen_button.setText("Menu");
					initDate();
					m_muenright_button.setEnabled(true);
					m_muenright_button.setText("Stations");
					initMuem_wusidlist();
					main_title.setText("Device List");
					main_dev.setText("");
					switchFragment(df).commitAllowingStateLoss();
				}else{

					String reconnecttip;
					// API level 29 and above get a prompt without the "try again" ending. This is
					// the only difference between the two messages.
					if(Build.VERSION.SDK_INT >= 29) {
						reconnecttip = "Please reconnect your mobile WiFi to\n'" + gw.getGw_mb_strtolinkssid() + "'\nand return to this app.";
					}else {
						reconnecttip = "Please reconnect your mobile WiFi to\n'" + gw.getGw_mb_strtolinkssid() + "'\nand return to this app, and try again.";
					}

					AlertDialog.Builder wifiBuilder2 = new AlertDialog.Builder(MainPage.this,android.R.style.Theme_Holo_Dialog);
					wifiBuilder2.setTitle("Configure Device").setMessage(reconnecttip).setPositiveButton("To Connect",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							ismb_wifiback=true;
							Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
					wifiBuilder2.setCancelable(false);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					wifiBuilder2.show();
				}

				break;

			// Compares the phone's SSID with the device SSID instead of the target SSID. On a
			// match the mode-B handler receives message 29 at once. Otherwise the dialog sets
			// ismb_wifibackmk2 so that onResume sends the same message after the user returns.
			case "toWIFIsettingmk2":
				System.out.println("======================toWIFIsettingmk2"+getnowssid()+" "+gw.getGw_mb_devssid());
				String devssidtip;
				if(getnowssid().contentEquals(gw.getGw_mb_devssid())){

					System.out.println(getnowssid());
					System.out.println(gw.getGw_mb_devssid());
					System.out.println("======================toWIFIsettingmk2 return");
					ismb_wifibackmk2=false;
					gw.getGw_modeb_handler().sendEmptyMessage(29);


				}else {
					devssidtip = "Please reconnect your mobile Wi-Fi to \n'" + gw.getGw_mb_devssid() + "'\n, return to this app, and try again.";

					AlertDialog.Builder wifiBuilder2 = new AlertDialog.Builder(MainPage.this, android.R.style.Theme_Holo_Dialog);
					wifiBuilder2.setTitle("Configure Device").setMessage(devssidtip).setPositiveButton("To Connect", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ismb_wifibackmk2 = true;
							Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
					wifiBuilder2.setCancelable(false);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					wifiBuilder2.show();
				}
				break;

			// The right button reads "Next" here and stays enabled for the BLE configuration
			// screen.
			case "Enter_BLEF":
				m_maim_head_1.setVisibility(View.GONE);
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Next");
				initMuem_wusidlist();
				main_title.setText("Configure Device");
				main_dev.setText("");
				tcpgw.endsock();
				switchFragment(blef).commitAllowingStateLoss();
				break;
		}
	}

	// The left drawer is locked closed in initView, so swiping cannot open it. These buttons open
	// the drawers programmatically, which the lock mode still allows.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_muen_button:
				// On an entered screen the left button means Back, which is why its text is
				// switched to "Back" together with this flag.
				if(isEnter_Cur){
					onBackPressed();
				}else{
					// Only one drawer is left open.
					m_muen.openDrawer(Gravity.LEFT);
					m_muen.closeDrawer(Gravity.RIGHT);
				}
				break;
			case R.id.m_muenright_button:
				// Opening one drawer closes the other, so the two never overlap.
				m_muen.openDrawer(Gravity.RIGHT);
				m_muen.closeDrawer(Gravity.LEFT);

				break;
		}
	}

	// Returns an uncommitted transaction, and every caller commits it with
	// commitAllowingStateLoss. A fragment that has not been added yet is added under its class
	// name; one that is already added is shown again. Either way the current fragment is hidden.
	// Example: device list then live data hides df and adds cgwf; going back hides cgwf and shows
	// df. Each fragment is therefore added only once and keeps its views while hidden.
	private FragmentTransaction switchFragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (!fragment.isAdded())
		{ // 先判断是否被add过
			if (currentFragment != null) {
				transaction.hide(currentFragment); // 隐藏当前的fragment，add下一个到Activity中
			}
			transaction.add(R.id.main_fragment, fragment, fragment.getClass().getName());


		}
		else
		{
			// currentFragment is never null after onCreate, so this branch needs no null check.
			// Switching to the fragment already on screen hides it and shows it again in the same
			// transaction.
			transaction.hide(currentFragment).show(fragment);  // 隐藏当前的fragment，显示下一个
		}
		// Must be updated before the transaction is committed, so that the next call hides the
		// fragment that was just added.
		currentFragment = fragment;
		return transaction;
	}



	/**
	 * 菜单列表的视图
	 */
	private void initView(){
		// 侧滑菜单的ListView
		m_muen_list=(ListView)findViewById(R.id.m_muen_list);
		// The right drawer's list, which initMuem_mk2, initMuem_mk3 and initMuem_wusidlist each
		// replace with their own adapter and click listener.
		m_muen_listright=(ListView)findViewById(R.id.m_muen_listright);
		// 侧滑菜单显示的布局（整个侧滑菜单）
		m_muen=(DrawerLayout)findViewById(R.id.m_muen);
		// With the drawers locked, they open only through the title-bar buttons and the menu code,
		// never by a swipe.
		m_muen.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// 初始化侧滑菜单中子菜单项的数据
		initDate();
		initMuem_wusidlist();
	}
	/**
	 * 初始化侧滑菜单子菜单的方法
	 */
	private void initDate(){

		// Builds the fixed left menu. List positions 0 to 5 match the order of the labels added
		// here, and the click switch relies on that order.
		List<String> data=new ArrayList<String>();
		data.add("Configure New Device");

		data.add("Device List");
		data.add("WU Dashboard");
		data.add("Manage Wunderground");
		data.add("Settings");
		data.add("Manage Ecowitt");

		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this,R.layout.list_item1,data);
		// 给子菜单设置适配器
		m_muen_list.setAdapter(arrayAdapter);
		// 给子菜单添加事件
		m_muen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				// While the configuration journey is active, menu clicks are ignored and the
				// drawer stays open.
				if(gw.isStage_mb_journey())return;
				switch(position){
					// Starting a new configuration clears the stored device version and name, so
					// checks on the next device do not see old values.
					case 0:
						gw.setVer_device(null);
						gw.setGw_dev_str(null);
						gw.setGw_nowfrag(200);
						 m_maim_head_1.setVisibility(View.GONE);
						 m_muenright_button.setEnabled(false);
						 m_muenright_button.setText(" ");
						gw.setGw_mbtiponoff(0);
						main_title.setText("Configure Device");
						main_dev.setText("");
						tcpgw.endsock();
						atcp.endsock();
						switchFragment(mbf).commitAllowingStateLoss();
						break;
					case 1:
						 m_muen_button.setText("Menu");
						initDate();
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("Stations");
						initMuem_wusidlist();
						main_title.setText("Device List");
						main_dev.setText("");
						switchFragment(df).commitAllowingStateLoss();
						break;
					case 2:
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("Stations");
						main_title.setText("WU Dashboard");
						initMuem_wusidlist();
						main_dev.setText("");
						tcpgw.endsock();
						switchFragment(wulivef).commitAllowingStateLoss();
						break;
					case 3:
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("Stations");
						initMuem_wusidlist();
						main_title.setText("WU Stations");
						main_dev.setText("");
						switchFragment(managewusidf).commitAllowingStateLoss();
						break;
					case 4:
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("Stations");
						initMuem_wusidlist();
						main_title.setText("Display Settings");
						main_dev.setText("");
						switchFragment(unitf).commitAllowingStateLoss();
						break;
					case 5:
						m_muenright_button.setEnabled(false);
						m_muenright_button.setText("");
						main_title.setText("Ecowitt Device");
						main_dev.setText("");
						gw.setEcolist_display_type(1);
						switchFragment(ecomacf).commitAllowingStateLoss();
						break;
					case 6:
						switchFragment(netuptextf).commitAllowingStateLoss();
						break;
				}
				// An item can only be clicked while the left drawer is open, so this toggle closes
				// it.
				showDrawerLayout();
			}
		});
	}
	/**
	 * 初始化侧滑菜单子菜单的方法
	 */
	private void initMuem_mk2(){

		// Right-drawer menu for a connected device. Calling it again replaces the previous adapter
		// and listener.
		List<String> data2=new ArrayList<String>();
		data2.add("Live Data");

		data2.add("Weather Services");
		data2.add("Calibration");
		data2.add("Rain Totals");
		data2.add("Device Settings");
		data2.add("Sensors ID ");

		ArrayAdapter<String> arrayAdapter2=new ArrayAdapter<String>(this,R.layout.list_item1,data2);
		// 给子菜单设置适配器
		m_muen_listright.setAdapter(arrayAdapter2);
		// 给子菜单添加事件
		m_muen_listright.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		 // Clicks are ignored unless the read status is 0, which keeps the menu from switching
		 // screens while that status is non-zero.
		 if(gw.getIsreadtcpok()!=0)return;
				switch(position){
					case 0:
						 // When the fragment index is 3, nothing switches, but the drawer below is
						 // still toggled closed.
						 if(gw.getGw_fragindex()==3)break;
						m_maim_head_1.setVisibility(View.VISIBLE);
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("More");
						main_title.setText("Live Data");
						main_dev.setText(gw.getGw_dev_str());
                        tcpgw.endsock();
						initMuem_mk2();
						switchFragment(cgwf).commitAllowingStateLoss();
						break;
					case 1:
						m_maim_head_1.setVisibility(View.GONE);
						main_title.setText("Upload");
						switchFragment(upf).commitAllowingStateLoss();
						break;
					case 2:
						main_title.setText("Calibration");
						switchFragment(calf).commitAllowingStateLoss();
						break;
					case 3:
						m_maim_head_1.setVisibility(View.VISIBLE);
						main_title.setText("Rain");
						switchFragment(rainf).commitAllowingStateLoss();
						break;
					case 4:

						m_maim_head_1.setVisibility(View.VISIBLE);
						main_title.setText("System");
						switchFragment(sysf).commitAllowingStateLoss();
						break;
					case 5:
						// The version check runs only when the string contains neither of the two
						// listed markers and is not null. The text after the first "V" has its
						// dots removed and is parsed as a number. Example: "..._V1.4.6" gives
						// "146", which is allowed, while "V1.4.5" gives 145, below 146, and shows
						// the toast. The value "--" is always refused. If any non-digit text is
						// left, parseInt throws a NumberFormatException.
						String funstr=gw.getVer_device();
						if(funstr!=null && (funstr.contains("WS") || funstr.contains("WH268"))){

						}else
						if(funstr!=null) {

							if(!funstr.contentEquals("--")) {
								funstr = funstr.substring(funstr.indexOf("V") + 1, funstr.length()).trim().replaceAll("\\.", "").trim();
								int nowver = Integer.parseInt(funstr);
								if (nowver < 146) {

									Toast.makeText(MainPage.this, "This version does not support this feature.", Toast.LENGTH_SHORT).show();
									// Breaks out of the switch, so the fragment does not change
									// but the drawer is still toggled.
									break;
								}
							}else{
								Toast.makeText(MainPage.this, "This version does not support this feature.", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						m_maim_head_1.setVisibility(View.VISIBLE);
						main_title.setText("Sensors ID");
						switchFragment(senserf).commitAllowingStateLoss();
						break;
					 case 6:
						 m_maim_head_1.setVisibility(View.VISIBLE);
						main_title.setText("Setting");
						switchFragment(sf).commitAllowingStateLoss();
						break;
				}
				 showDrawerLayoutmk2();
			}
		});
	}
	/**
	 * 初始化侧滑菜单子菜单的方法
	 */
	private void initMuem_mk3(){

		// Two-item right-drawer menu used for chp10f. It has no read-status guard, unlike
		// initMuem_mk2.
		List<String> data3=new ArrayList<String>();
		data3.add("Weather Services");
		data3.add("Device Settings");

		ArrayAdapter<String> arrayAdapter3=new ArrayAdapter<String>(this,R.layout.list_item1,data3);
		// 给子菜单设置适配器
		m_muen_listright.setAdapter(arrayAdapter3);
		// 给子菜单添加事件
		m_muen_listright.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				switch(position){
					case 0:
						m_maim_head_1.setVisibility(View.GONE);
						main_title.setText("Upload");
						switchFragment(uphp10f).commitAllowingStateLoss();
						break;
					case 1:
						m_maim_head_1.setVisibility(View.VISIBLE);
						main_title.setText("System");
						switchFragment(sys10f).commitAllowingStateLoss();
						break;
				}
				showDrawerLayoutmk2();
			}
		});
	}
	/**
	 * 初始化侧滑菜单子菜单的方法
	 */
	private void initMuem_wusidlist(){

		// Builds the right drawer from the stored station IDs. When no live station is chosen yet,
		// the first stored ID becomes the live one. An empty store gives an empty list whose click
		// handler only toggles the drawer.
		List<String> data21=new ArrayList<String>();
		List<Wu_IDandKey> wusid_list=gw.getGwdbhelper().WusidList();
		int wusid_len=wusid_list.size();

		if(wusid_len>0){
           // getLive_stationid must not be null here, because length() is called on it directly.
           if(gw.getLive_stationid().length()==0)gw.setLive_stationid(wusid_list.get(0).Wu_sid);

		for(int i=0;i<wusid_len;i++){
			data21.add(wusid_list.get(i).Wu_sid);
		}
		ArrayAdapter<String> arrayAdapter21=new ArrayAdapter<String>(this,R.layout.list_item1,data21);
		// 给子菜单设置适配器
		m_muen_listright.setAdapter(arrayAdapter21);
		// 给子菜单添加事件
		m_muen_listright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// data21 is captured by the listener, so position i maps to the ID list exactly as
				// it was when this adapter was built.
				gw.setLive_stationid(data21.get(i));
				System.out.println("-------Select StationID: "+data21.get(i));
				showDrawerLayoutmk2();
				main_title.setText("WU Dashboard");
				main_dev.setText("");
				m_muenright_button.setText("Stations");
				switchFragment(wulivef).commitAllowingStateLoss();
				// Message 10 tells the dashboard handler to load the newly selected station. This
				// handler must be set before any station is clicked.
				gw.getGw_wulive_handler().sendEmptyMessage(10);
			}
		});
		}else{
			ArrayAdapter<String> arrayAdapter21=new ArrayAdapter<String>(this,R.layout.list_item1,data21);
			// 给子菜单设置适配器
			m_muen_listright.setAdapter(arrayAdapter21);
			// 给子菜单添加事件
			m_muen_listright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

					showDrawerLayoutmk2();
				}
			});
		}

	}

	/**
	 * 开关左侧菜单栏
	 */
	private void showDrawerLayout(){

		// Toggles the left drawer: it opens when closed and closes when open.
		if(!m_muen.isDrawerOpen(Gravity.LEFT))
		{
			// 打开抽屉式菜单
			m_muen.openDrawer(Gravity.LEFT);
		}
		else
		{
			// 关闭抽屉式菜单
			m_muen.closeDrawer(Gravity.LEFT);
		}
	}

	// Right-drawer counterpart of showDrawerLayout. Item clicks call it to close the right drawer.
	private void showDrawerLayoutmk2(){

		if(!m_muen.isDrawerOpen(Gravity.RIGHT))
		{
			// 打开抽屉式菜单
			m_muen.openDrawer(Gravity.RIGHT);
		}
		else
		{
			// 关闭抽屉式菜单
			m_muen.closeDrawer(Gravity.RIGHT);
		}
	}

	// Routes by the stored first-run value: 0 goes to configuration, 1 to the dashboard, 2 to the
	// device list, 3 to the device list fragment ecomacf. Any other value leaves the screen
	// untouched. The earlier switches add df and wulivef to the container before the target is
	// shown. For example, with value 2, wulivef is added, then df is added and shown while wulivef
	// is hidden.
	private void isfirstrun_msgdlo(int isfir){

		if(isfir == 0) {
			m_muenright_button.setText("Stations");
			main_title.setText("WU Dashboard");
			switchFragment(df).commitAllowingStateLoss();
			switchFragment(wulivef).commitAllowingStateLoss();
			gw.setGw_nowfrag(200);
			m_maim_head_1.setVisibility(View.GONE);
			m_muenright_button.setEnabled(false);
			m_muenright_button.setText(" ");
			gw.setGw_mbtiponoff(0);
			main_title.setText("Configure Device");
			main_dev.setText("");
			switchFragment(mbf).commitAllowingStateLoss();
			// Stores 1, so every later launch takes the dashboard branch instead of configuration.
			gw.getGwdbhelper().updateisfir(1);
		}else
			if(isfir == 1){
			m_muenright_button.setText("Stations");
			main_title.setText("WU Dashboard");
			switchFragment(df).commitAllowingStateLoss();
			switchFragment(wulivef).commitAllowingStateLoss();

		}else
			if(isfir == 2){
				switchFragment(wulivef).commitAllowingStateLoss();

			m_muen_button.setText("Menu");
			initDate();
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("Stations");
			main_title.setText("Device List");
			main_dev.setText("");
			switchFragment(df).commitAllowingStateLoss();

		}else
			if(isfir == 3){
			switchFragment(df).commitAllowingStateLoss();
			switchFragment(wulivef).commitAllowingStateLoss();
			m_muenright_button.setEnabled(false);
			m_muenright_button.setText("");
			main_title.setText("Ecowitt Device");
			main_dev.setText("");
			gw.setEcolist_display_type(1);

			switchFragment(ecomacf).commitAllowingStateLoss();
		}
		}

	// Asks for confirmation before leaving configuration. OK returns to the dashboard, clears the
	// journey flag and sends 239 to the mode-B handler; Cancel only closes the dialog. It cannot
	// be dismissed by touching outside or by pressing back.
	private void out_mb_msgdlo(){
		AlertDialog dialog = new AlertDialog.Builder(MainPage.this,android.R.style.Theme_Holo_Dialog)
				.setTitle("WS View")
				.setMessage("Are you sure to exit Configure Device?" + "\n")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								m_maim_head_1.setVisibility(View.VISIBLE);
								m_muenright_button.setEnabled(true);
								m_muenright_button.setText("Stations");
								main_title.setText("WU Dashboard");

								initMuem_wusidlist();
								main_dev.setText("");
								tcpgw.endsock();
								switchFragment(wulivef).commitAllowingStateLoss();
								gw.setStage_mb_journey(false);
								gw.getGw_modeb_handler().sendEmptyMessage(239);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {

							}
						}).create();// 创建
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	// Closing an open drawer takes priority over any other action. Next, an active configuration
	// journey blocks back entirely. Otherwise the action depends on the fragment index, and only
	// indexes with no case here let the activity finish.
	@Override
	public void onBackPressed() {
		if (m_muen.isDrawerOpen(Gravity.LEFT)) {
			// 关闭抽屉式菜单
			m_muen.closeDrawer(Gravity.LEFT);
		} else if (m_muen.isDrawerOpen(Gravity.RIGHT)) {
			// 关闭抽屉式菜单
			m_muen.closeDrawer(Gravity.RIGHT);
		} else {
			if(gw.isStage_mb_journey())return;
			// The marker is reset to 0 before routing, even for the default case that finishes the
			// activity.
			gw.setGw_nowfrag(0);
			m_maim_head_1.setVisibility(View.VISIBLE);
			int findex = gw.getGw_fragindex();
			System.out.println(" 按下了back键   onBackPressed() ================= findex=" + findex);
			switch (findex) {
				case 10:
					isEnter_Cur = false;
					 m_muen_button.setText("Menu");
					m_muenright_button.setEnabled(true);
					m_muenright_button.setText("Stations");
					main_title.setText("WU Dashboard");
					initMuem_wusidlist();
					switchFragment(wulivef).commitAllowingStateLoss();
					System.out.println("按下了back键   onBackPressed()");
					break;
					case 1:
						 m_muen_button.setText("Menu");
						initDate();
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("Stations");
						main_title.setText("WU Dashboard");
						initMuem_wusidlist();
						main_dev.setText("");
						tcpgw.endsock();
						switchFragment(wulivef).commitAllowingStateLoss();
						System.out.println("按下了back键   onBackPressed()");
						break;
				case 2:
					// The stored device name must be non-null here. A name containing the marker
					// goes back to chp10f with the two-item menu; any other name goes back to live
					// data.
					if(gw.getGw_dev_str().contains("HP10")){
						m_maim_head_1.setVisibility(View.VISIBLE);
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("More");
						initMuem_mk3();
						main_title.setText("Setting");
						main_dev.setText(gw.getGw_dev_str());
						switchFragment(chp10f).commitAllowingStateLoss();
					}else{
						m_maim_head_1.setVisibility(View.VISIBLE);
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("More");
						initMuem_mk2();
						main_title.setText("Live Data");
						main_dev.setText(gw.getGw_dev_str());
						switchFragment(cgwf).commitAllowingStateLoss();
						System.out.println(" Live Data 按下了back键   onBackPressed()");
					}
					break;
				case 3:
					 m_muen_button.setText("Menu");
					initDate();
					isEnter_Cur=false;
					m_muenright_button.setEnabled(true);
					m_muenright_button.setText("Stations");
					initMuem_wusidlist();
					main_title.setText("Device List");
					main_dev.setText("");
					tcpgw.endsock();
					switchFragment(df).commitAllowingStateLoss();
					gw.setIsEnter_Cur(false);
					System.out.println("按下了back键   onBackPressed()");
					break;
				case 12:
					 m_muen_button.setText("Menu");
					initDate();
					// Indexes 3 and 12 both clear the enter flag here and in gw, so the left
					// button stops acting as Back.
					isEnter_Cur=false;gw.setIsEnter_Cur(false);
					m_muenright_button.setEnabled(true);
					m_muenright_button.setText("Stations");
					initMuem_wusidlist();
					main_title.setText("Device List");
					main_dev.setText("");
					tcpgw.endsock();
					switchFragment(df).commitAllowingStateLoss();
					System.out.println("按下了back键   onBackPressed()12");
					break;
				case 5:

					if(gw.getGw_dev_str().contains("HP10")) {
						m_maim_head_1.setVisibility(View.GONE);
						main_title.setText("Upload");
						switchFragment(uphp10f).commitAllowingStateLoss();
					}else{
						m_maim_head_1.setVisibility(View.GONE);
						main_title.setText("Upload");
						switchFragment(upf).commitAllowingStateLoss();
					}
					break;
				case 11:
					main_title.setText("Calibration");
					switchFragment(calf).commitAllowingStateLoss();
					break;
				case 4:
					gw.setVer_device(null);
					gw.setGw_dev_str(null);
					gw.setGw_nowfrag(200);
					m_maim_head_1.setVisibility(View.GONE);
					m_muenright_button.setEnabled(false);
					m_muenright_button.setText(" ");
					// Back into configuration uses tip setting 2, unlike the 0 used from the left
					// menu and the 1 used by "Enter_ModeB".
					gw.setGw_mbtiponoff(2);
					main_title.setText("Configure Device");
					main_dev.setText("");
					tcpgw.endsock();
					atcp.endsock();
					switchFragment(mbf).commitAllowingStateLoss();
					break;
				case 7:
					gw.setGw_nowfrag(200);
					m_maim_head_1.setVisibility(View.GONE);
					m_muenright_button.setEnabled(false);
					m_muenright_button.setText(" ");
					gw.setGw_mbtiponoff(1);
					main_title.setText("Configure Device");
					main_dev.setText("");
					tcpgw.endsock();
					atcp.endsock();
				            // A BLE display type of 0 returns to the Wi-Fi configuration fragment;
				            // any other value returns to the BLE one.
				            if(gw.getBle_display_type()==0){
								switchFragment(mbf).commitAllowingStateLoss();
							}else{
								switchFragment(blef).commitAllowingStateLoss();
							}

					break;
				default:
					// Before the activity finishes, message 2 is sent to the device-list handler,
					// the stop flag is raised and the socket is closed. All three steps run only
					// when the handler has been set.
					Handler gw_devlist_handler = gw.getGw_devlist_handler();
					if (gw_devlist_handler != null) {
						gw_devlist_handler.sendEmptyMessage(2);
						gw.setGw_allthstop(true);
						tcpgw.endsock();
					}
					System.out.println("按下了back键   onBackPressed()");
					super.onBackPressed();
					break;
			}
		}

	}
	
	private void onbackjumpFrag(){
		gw.getGw_fragindex();
	}
	// Uses the same shutdown steps as the final back press, then releases the multicast lock taken
	// in onCreate and ends the process with System.exit.
	@Override
	protected void onDestroy() {
		Handler gw_devlist_handler = gw.getGw_devlist_handler();
		if (gw_devlist_handler != null) {
			gw_devlist_handler.sendEmptyMessage(2);
            gw.setGw_allthstop(true);
			tcpgw.endsock();
		}
		lock.release();
		System.exit(0);
		super.onDestroy();
	}

	// Does not call super and writes nothing, so the platform saves no view or fragment state for
	// this activity.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		// Runs only on the first resume after the app was sent to the background, because onStop
		// clears isActive only in that case.
		if (!isActive) {
			isActive = true;
			System.out.println("ACTIVITY 程序从后台唤醒");
			if(ismb_wifiback){
				ismb_wifiback=false;
				isEnter_Cur = false;
				m_maim_head_1.setVisibility(View.VISIBLE);
				m_muen_button.setText("Menu");
				initDate();
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Stations");
				initMuem_wusidlist();
				main_title.setText("Device List");
				main_dev.setText("");
				switchFragment(df).commitAllowingStateLoss();
			}
			if(ismb_wifibackmk2){
				ismb_wifibackmk2=false;
				gw.getGw_modeb_handler().sendEmptyMessage(29);
			}

		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		// onStop also runs when another activity of this app covers this one. The foreground check
		// keeps that case from counting as going to the background.
		if (!isAppOnForeground()) {
			//app 进入后台
			isActive = false;//记录当前已经进入后台
			System.out.println("ACTIVITY 程序进入后台");
		}
		super.onStop();
	}

	/**
	 *
	 * 程序是否在前台运行
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks for this package's process in the running list with foreground importance. A null
		// list counts as background.
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	// Sends the stored uuid as a query parameter and hands the request to the helper with mode 1.
	class askserver_TH  implements Runnable {
		@Override
		public void run() {
			String askserver_url="https://test.vendor.example/app/get_uuidinfo?uuid="+gw.getNw_uuid();
			            System.out.println(askserver_url);
			            ha.HttpUrlConnectionGet_MK2(askserver_url,1);
		}
	}

	// Fetches the readme with URL type 0. If no newer version is recorded afterwards (it still
	// reads "--"), the fetch is repeated with URL type 1.
	public class Rundlver_TH  implements Runnable {
		@Override
		public void run() {

			System.out.println("-------------------------------------Rundlver_TH start");
			ha.setUrl_type(0);
			ha.HttpUrlConnectionGet("http://download.vendor.example/down/filewave?v=FirwaveReadme.txt", 0);
			if(gw.getNewver_easyweather().equals("--")) {
				ha.setUrl_type(1);
				ha.HttpUrlConnectionGet("http://download.vendor.example/down/filewave?v=FirwaveReadme.txt", 0);
			}
			System.out.println("-------------------------------------Rundlver_TH end");

		}
	}
	public class Runupimg_TH  implements Runnable {
		@Override
		public void run() {

		}
	}

	// Reads the first-run value off the main thread and routes on it there, since the routing
	// changes views and screens. It is started at the end of onCreate because isfirstrun_msgdlo
	// needs the fragment fields built there.
	class isfirstrun_msgdlo_TH implements Runnable {
		@Override
		public void run() {
			// Declared final so the inner Runnable can capture it. Only the database read runs on
			// this background thread.
			final int readisfir = gw.getGwdbhelper().readisfir();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isfirstrun_msgdlo(readisfir);
				}
			});
		}
	}

	   // On every touch-down, hides the soft keyboard if the touch lands outside the focused
	   // EditText. The event is still passed on, so the tapped view gets it as usual.
	   @Override
	  public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)){
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	// Uses window coordinates on both sides with strict bounds, so a touch exactly on an edge
	// counts as outside. Example: an EditText at (100,200) that is 300 by 50 covers x 100 to 400
	// and y 200 to 250. A tap at (150,220) returns false, while a tap at (50,220) returns true. A
	// non-EditText or a null view always returns false.
	private boolean isShouldHideKeyboard(View v, MotionEvent event){
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			}else{
				return true;}
		}
		return false;
	}
	private void hideKeyboard(IBinder token){

		// A focused view that is not yet attached has no window token, so there is nothing to
		// hide.
		if (token != null){
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	private String getnowssid(){
		WifiManager wifiManager=(WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo= wifiManager.getConnectionInfo();

		// Android reports a named SSID wrapped in double quotes. Stripping them lets it match
		// plain names such as the stored target SSID.
		return  wifiinfo.getSSID().replace("\"","");
	}

}
