/*
 * Shows one weather station's live readings as text values and up to eight line charts of its
 * recent history, and refreshes them on a timer. onCreateView binds the views and builds a
 * Handler, which it registers in GlobaGW so messages 10 and 11 can trigger refreshes, then starts
 * a weatherQueryTask if a station id is set. Each task downloads two responses on a background
 * thread through NetworkUtils and parses them with DataParser into savedData. Back on the main
 * thread, init() resets every view and each set*Graph method fills its readout and chart. After
 * each task a Loop_runwu thread counts about seventeen seconds and posts the next task, unless
 * outloop becomes true first; outloop, isshowprobar and wuis_readding_livedata are shared by the
 * main thread, the task and the loop thread.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.Graph.DataParser;
import com.drasaria.newnettool.Graph.DateXAxisValueFormatter;
import com.drasaria.newnettool.Graph.ItemYAxisValueFormatter;
import com.drasaria.newnettool.Graph.NetworkUtils;
import com.drasaria.newnettool.Graph.dataEntry;
import com.drasaria.newnettool.Graph.weatherData;
import com.drasaria.newnettool.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link WulivedataFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link WulivedataFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WulivedataFragment extends Fragment {
    /**
     * Source of the station id and unit choices that the query and graph methods read, and where
     * onCreateView registers this fragment's handler and onCreateView and onHiddenChanged record
     * fragment index 0.
     */
    private GlobaGW gw = new GlobaGW();
    /**
     * Created in onCreateView; onHiddenChanged(false), Loop_runwu and other holders of the GlobaGW
     * reference all send or post through it, so they rely on the view having been created first.
     */
    private Handler handler;
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Hiding sets outloop, so a waiting Loop_runwu leaves at its next one-second check, and
     * onPostExecute starts no new loop because isHidden() is true. Showing again asks for a
     * refresh with the progress bar through message 10, which starts a task only if none is
     * running.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            outloop=true;
        }else{
            isshowprobar=true;
            // Handled in handleMessage case 10 on the main thread, so the task is started there
            // and not from this callback's caller.
            handler.sendEmptyMessage(10);
            gw.setGw_fragindex(0);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the polling loop; onCreateView starts a new query and loop.
        outloop=true;
    }

    /**
     * Set in onAttachToContext and cleared in onDetach; onButtonPressed forwards to it only while
     * it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    public WulivedataFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WulivedataFragment.
     */
    public static WulivedataFragment newInstance(String param1, String param2) {
        WulivedataFragment fragment = new WulivedataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor, not
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private SwipeRefreshLayout live_swipe;
    /**
     * Current-value readouts; init() resets each to "--.-" before every render, so a value the new
     * data lacks never keeps an old reading.
     */
    private TextView live_temp,live_dp,live_humi,live_press,live_wdir,live_ws,live_wg,live_sr,live_rr,live_rd;
    private TextView live_time,live_sid,live_uvi;
    private ProgressBar live_progressBar;
    /**
     * Charts filled by the set*Graph methods. Each is shown or hidden through its LinearLayout
     * below, not through the chart itself.
     */
    private LineChart livetempgraph,livehumigraph,livewdirgraph,livepressgraph;
    private LineChart livewsgsgraph,liverdgraph,livesrgraph,liveuvigraph;
    /**
     * Chart containers. init() sets all of them to GONE, and a graph method sets its own to
     * VISIBLE only when it draws data.
     */
    private LinearLayout livetempll,livehumill,livewdirll,livewsgsll,liverdll,livesrll,livepressll;
    private LinearLayout liveuvill;
    /**
     * One-shot request for the spinner. onPreExecute shows the progress bar only when this is set
     * and then clears it, so timer refreshes run without a spinner. onCreateView,
     * onHiddenChanged(false) and message 10 set it.
     */
    private volatile boolean isshowprobar;
    /**
     * While false, Loop_runwu keeps counting toward the next query; setting it true makes the loop
     * exit within about a second. Message 11 starts a query only while it is true.
     */
    private volatile boolean outloop;
    /**
     * Busy flag. onPreExecute sets it on the main thread and init() clears it in
     * onPostExecute.
     */
    private volatile boolean wuis_readding_livedata;
    /**
     * Station id that the running query read from gw. It is written on the background thread when
     * the query begins, and a swipe refresh during that query copies it back into gw.
     */
    private String wuis_readding_sid;

    /**
     * Views are bound, init() runs and the handler is registered before any task starts, because
     * onPreExecute and onPostExecute write to these views and fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_wulivedata, container, false);





        //观测信息

        live_temp = (TextView)view.findViewById(R.id.live_temp);
        live_dp = (TextView)view.findViewById(R.id.live_dp);
        live_humi = (TextView)view.findViewById(R.id.live_humi);
        live_press = (TextView)view.findViewById(R.id.live_press);
        live_wdir = (TextView)view.findViewById(R.id.live_wdir);
        live_ws = (TextView)view.findViewById(R.id.live_ws);
        live_wg = (TextView)view.findViewById(R.id.live_wg);
        live_sr = (TextView)view.findViewById(R.id.live_sr);
        live_rr = (TextView)view.findViewById(R.id.live_rr);
        live_rd = (TextView)view.findViewById(R.id.live_rd);
        live_time = (TextView)view.findViewById(R.id.live_time);




        //温度图表
        livetempgraph=(LineChart)view.findViewById(R.id.livetempgraph);

        //湿度图表
        livehumigraph=(LineChart)view.findViewById(R.id.livehumigraph);

        //风向风速图表
        livewdirgraph=(LineChart)view.findViewById(R.id.livewdirgraph);
        livewsgsgraph=(LineChart)view.findViewById(R.id.livewsgsgraph);

        //降雨图表
        liverdgraph=(LineChart)view.findViewById(R.id.liverdgraph);

        //光照图表
        livesrgraph=(LineChart)view.findViewById(R.id.livesrgraph);

        live_progressBar = (ProgressBar) view.findViewById(R.id.live_progressBar);

        //温度湿度
        livetempll=(LinearLayout) view.findViewById(R.id.livetempll);
        livehumill=(LinearLayout) view.findViewById(R.id.livehumill);
        livewdirll=(LinearLayout) view.findViewById(R.id.livewdirll);
        livewsgsll=(LinearLayout) view.findViewById(R.id.livewsgsll);
        liverdll=(LinearLayout) view.findViewById(R.id.liverdll);
        livesrll=(LinearLayout) view.findViewById(R.id.livesrll);
        live_sid = (TextView)view.findViewById(R.id.live_sid);

        livepressll=(LinearLayout) view.findViewById(R.id.livepressll);
        livepressgraph=(LineChart)view.findViewById(R.id.livepressgraph);



        live_uvi = (TextView)view.findViewById(R.id.live_uvi);

        liveuvill=(LinearLayout) view.findViewById(R.id.liveuvill);
        liveuvigraph=(LineChart)view.findViewById(R.id.liveuvigraph);



        // Built on the main thread without a Looper argument, so handleMessage and the runnables
        // Loop_runwu posts run on the main thread, where each weatherQueryTask is started.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Acts only when no query is running and savedData is non-null. It relabels
                    // the station id and starts a query only if outloop is true, so while a
                    // Loop_runwu is counting (outloop false) the loop's own query does the
                    // refresh.
                    case 11:

                        if(!wuis_readding_livedata) {
                            // savedData is null while Getnetworkweatherinfo downloads and after a
                            // failed parse, so the message is dropped in both cases.
                            if (savedData == null) return;
                            live_sid.setText(gw.getLive_stationid());

                            if (outloop) new weatherQueryTask().execute();
                            System.out.println("-----------------------setGw_wulive_handler11");
                        }
                        break;
                    // Sets outloop before starting the task so any loop still counting exits and
                    // does not post a second query. When busy, the request is dropped and not
                    // queued.
                    case 10:
                        if (!wuis_readding_livedata) {
                            isshowprobar = true;
                            outloop = true;
                            new weatherQueryTask().execute();
                            System.out.println("-----------------------setGw_wulive_handler10");
                        }else{
                            System.out.println("-----------------------setGw_wulive_handler10 busy");
                        }
                        break;
                }
            }
        };
        // Lets code holding the same GlobaGW send messages 10 and 11 to this screen.
        gw.setGw_wulive_handler(handler);
        isshowprobar=true;
        // No loop is counting yet; the first onPostExecute clears outloop again before starting
        // one.
        outloop = false;


        // Clears the busy flag and hides every chart before the first query, so the screen starts
        // with placeholders.
        init();
        // With an empty station id no query or loop starts here, and the screen keeps its
        // placeholders until a message or swipe starts one.
        if(gw.getLive_stationid().length()!=0){
            new weatherQueryTask().execute();
        }
        gw.setGw_fragindex(0);
        return view;
    }

    /**
     * Does nothing when detached, since onDetach nulls the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the platform calls onAttach(Context), whose base implementation also calls
        // onAttach(Activity). The version check keeps onAttachToContext to one call per attach,
        // while older platforms reach it only through this method.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Called when the fragment attaches to the context
     */
    protected void onAttachToContext(Context context) {
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Pull-to-refresh handler. When idle it starts a query without a spinner unless isshowprobar
     * is already set. When busy it starts nothing and puts back the station id the running query
     * is reading.
     */
    private class live_swipe_act implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {

            if(!wuis_readding_livedata){

                new weatherQueryTask().execute();
                System.out.println("-----------------------live_swipe_act");
            }else{
                //上一个任务还没读取完时复位站点号
                gw.setLive_stationid(wuis_readding_sid);
                System.out.println("-----------------------live_swipe_act busy");
            }

        }
    }



    /**
     * Returns tomorrow as {year, month, day} strings without zero padding. For example, month 12
     * day 31 gives year + 1, "1", "1", and month 4 day 30 gives "5", "1". February has 29 days in
     * leap years.
     */
    private String[] nextDate() {
        // Today's date is formatted as four-digit year, two-digit month and day, then split on
        // "-". parseInt drops the padding, so "04" becomes 4.
        String date = DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
        String[] temp_date=date.split("-");

        int year=Integer.parseInt(temp_date[0]);
        int month=Integer.parseInt(temp_date[1]);
        int day=Integer.parseInt(temp_date[2]);


        if(month==2){
            // Gregorian leap rule: divisible by 4 and not by 100, unless by 400. So 2024 ends
            // February on 29, 1900 on 28 and 2000 on 29.
            if(day==(year%4==0&&(year%100!=0||year%400==0)?29:28)){
                month=month+1;
                day=1;
            }else{
                day=day+1;
            }
        }else if(month==4||month==6||month==9||month==11){
            if(day==30){
                month=month+1;
                day=1;
            }else{
                day=day+1;
            }
        }else if(month==1||month==3||month==5||month==7||month==8||month==10){
            if(day==31){
                month=month+1;
                day=1;
            }else{
                day=day+1;
            }
        }else if(month==12){
            if(day==31){
                year=year+1;
                month=1;
                day=1;
            }else{
                day=day+1;
            }
        }

        // Values are unpadded, for example "5" not "05". Getnetworkweatherinfo passes them to
        // buildUrl as day, month, year.
        String nextdate[]=new String[3];
        nextdate[0]=Integer.toString(year);
        nextdate[1]=Integer.toString(month);
        nextdate[2]=Integer.toString(day);

        return nextdate;
    }

    /**
     * Mirror of nextDate for yesterday. For example, month 3 day 1 gives month 2 day 28 (29 in a
     * leap year), and month 1 day 1 gives the previous year, "12", "31".
     */
    private String[] previousDate() {
        String date = DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
        String[] temp_date=date.split("-");

        int year=Integer.parseInt(temp_date[0]);
        int month=Integer.parseInt(temp_date[1]);
        int day=Integer.parseInt(temp_date[2]);


        // March 1 steps back into February, whose last day follows the same leap rule as nextDate.
        if(month==3){
            if(day==1){
                month=month-1;
                day=(year%4==0&&(year%100!=0||year%400==0)?29:28);
            }else{
                day=day-1;
            }
        }else if(month==2||month==4||month==6||month==8||month==9||month==11){
            if(day==1){
                month=month-1;
                day=31;
            }else{
                day=day-1;
            }
        }else if(month==5||month==7||month==10||month==12){
            if(day==1){
                month=month-1;
                day=30;
            }else{
                day=day-1;
            }
        }
        else if(month==1){
            if(day==1){
                year=year-1;
                month=12;
                day=31;
            }else{
                day=day-1;
            }
        }


        String previousdate[]=new String[3];
        previousdate[0]=Integer.toString(year);
        previousdate[1]=Integer.toString(month);
        previousdate[2]=Integer.toString(day);
        return previousdate;
    }
    /**
     * Starts as an empty object and is replaced by each query's parse result. It is null while a
     * download runs and after a failure. The handler and the graph methods read it on the main
     * thread.
     */
    private weatherData savedData = new weatherData();
   /**
    * Besides resetting every readout and hiding every chart container, this clears the busy flag,
    * and it is the only place that does so. Running it at the start of onPostExecute means any
    * chart whose method returns early stays hidden.
    */
   private void init(){

       wuis_readding_livedata=false;
       live_temp.setText("--.-");
       live_dp.setText("--.-");
       live_humi.setText("--.-");
       live_press.setText("--.-");
       live_wdir.setText("--.-");
       live_ws.setText("--.-");
       live_wg.setText("--.-");
       live_sr.setText("--.-");
       live_rr.setText("--.-");
       live_rd.setText("--.-");
       live_uvi.setText("--.-");
       live_time.setText("--------------");
       livetempll.setVisibility(View.GONE);
       livehumill.setVisibility(View.GONE);
       livewdirll.setVisibility(View.GONE);
       livewsgsll.setVisibility(View.GONE);
       liverdll.setVisibility(View.GONE);
       livesrll.setVisibility(View.GONE);
       livepressll.setVisibility(View.GONE);
       liveuvill.setVisibility(View.GONE);

   }
    /**
     * One refresh cycle. onPreExecute marks the fragment busy on the main thread, doInBackground
     * downloads and parses off it, and onPostExecute renders and schedules the next cycle.
     */
    public class weatherQueryTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wuis_readding_livedata=true;
            // Only the first query after creation, re-showing, or message 10 shows the spinner;
            // timer refreshes do not.
            if(isshowprobar) {
                isshowprobar = false;
                live_progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // False for an empty station id, a null parse result, or any exception during download
            // or parsing.
            if(!Getnetworkweatherinfo()) return false;
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            System.out.println("onPostExecute~~~~~~~~~~~~~~~~~~~~~~~~~~");
            // Hidden unconditionally, whether or not onPreExecute showed it.
            live_progressBar.setVisibility(View.GONE);
            // Ends the busy period and blanks the screen before the new data is drawn.
            init();


            live_sid.setText(gw.getLive_stationid());
            try {

                // On failure the screen keeps init()'s placeholders, with only the station id
                // filled in.
                if(true==isSuccess){

                    // A null date, or one containing "--", shows "Station Offline"; otherwise date
                    // and time are joined with a space.
                    if(savedData.date==null || savedData.date.contains("--")){
                        live_time.setText("Station Offline");
                    }else{

                        live_time.setText(savedData.date+" "+savedData.time);
                    }

                    // All eight graph calls share one try block, so an exception in one skips the
                    // rest, leaving those charts hidden. The catch sits before the rescheduling,
                    // so the timer still restarts.
                    setTempGraph();
                    setHumiGraph();
                    setPressGraph();
                    setWinddirGraph();
                    setWindgustGraph();
                    setRaintGraph();
                    setLightGraph();
                    setUVIGraph();
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // Every finished query, successful or not, clears outloop and starts a new Loop_runwu
            // while the screen is shown. That chain is the periodic refresh; hiding or destroying
            // the screen, or setting outloop to true, breaks it.
            if(isHidden() || getView()==null) return;
            outloop=false;
            new Thread(new Loop_runwu()).start();
        }

    }
    /**
     * Countdown to the next refresh. i starts at 0 and the i>16 test first passes after 17
     * one-second sleeps, about 17 seconds, when a new query is posted to the main thread and the
     * loop ends.
     */
    public class Loop_runwu implements Runnable{

        @Override
        public void run() {
            System.out.println("-----------------------Loop_runwu start");
            int i=0;
            try {
                // outloop is volatile, so a true written on the main thread is seen here within
                // one sleep.
                while (outloop!=true) {
                    if(i>16) {
                        System.out.println("-----------------------Loop_runwu weatherQueryTask");
                        // weatherQueryTask is started on the handler's main thread, not on this
                        // loop thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new weatherQueryTask().execute();
                            }
                        });
                        return;
                    }
                    Thread.sleep(1000);
                    i++;
                }
                System.out.println("-----------------------Loop_runwu out");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Runs on the task's background thread. With an empty station id it returns false at once and
     * leaves savedData as it was.
     */
    public boolean Getnetworkweatherinfo(){
        System.out.println("-----------------------Getnetworkweatherinfo start"+gw.getLive_stationid());
        try {
            if("".equals(gw.getLive_stationid())){
                        System.out.println(" savedData == null");
                        return false;
            }else{
                // Cleared first so that handler case 11 ignores the data while the download runs;
                // it stays null if either request or the parse throws.
                savedData = null;
                DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
                // Captured so a swipe refresh during this download can restore the id this query
                // uses.
                wuis_readding_sid=gw.getLive_stationid();
                String[] nextdate=nextDate();
                // Two sequential blocking requests for the same station and date, differing only
                // in the last buildUrl argument. Both responses, the second passed first, go to
                // the parser.
                String responseFromHtml_first=NetworkUtils.getResponseFromHttpUrl(
                        NetworkUtils.buildUrl(gw.getLive_stationid(),nextdate[2],nextdate[1],nextdate[0],1));
                String responseFromHtml_sec=NetworkUtils.getResponseFromHttpUrl(
                        NetworkUtils.buildUrl(gw.getLive_stationid(),nextdate[2],nextdate[1],nextdate[0],0));


                savedData = DataParser.getWeatherData_mk2(responseFromHtml_sec,responseFromHtml_first,gw.getLive_stationid());


                // A null parse result counts as failure, and onPostExecute then draws nothing.
                if(savedData==null){
                    return false;
                }
                else{
                    return true;
                }

            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }finally {
            System.out.println("-----------------------Getnetworkweatherinfo end");
        }


    }

    /**
     * Fills the temperature and dew point readouts in the unit chosen by gw (0 uses the C fields)
     * and draws both series on one chart. The temperature series sets the axis maximum and the dew
     * point series sets the minimum.
     */
    private void setTempGraph(){
        List<Entry> templist = new ArrayList<>();
        List<Entry> dewlist = new ArrayList<>();
        // Start values that the first kept reading replaces; max_temp is raised only by
        // temperature and min_temp lowered only by dew point.
        float max_temp=-1000f;
        float min_temp=1000f;



        if(gw.getM_nTempUnit()==0){

            //总是取瞬态值
            live_temp.setText(savedData.temperatureC+"°C");
            live_dp.setText(savedData.dewPointC+"°C");

            // The readouts above are set even when there is no history to chart.
            if(savedData.tempDataM.isEmpty()) return;

            List<dataEntry> tempdata=savedData.tempDataM;
            List<dataEntry> dewdata=savedData.dewPointDataM;
            for(dataEntry my_data:tempdata){
                // Keeps readings strictly between -40.1 and 60.1; anything outside is left out of
                // the chart and the range.
                if(my_data.getyPos()>-40.1f&&my_data.getyPos()<60.1f){
                    templist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                    if(my_data.getyPos()>max_temp)max_temp=my_data.getyPos();
                }

            }
            for(dataEntry my_data:dewdata){
                if(my_data.getyPos()>-40.1f&&my_data.getyPos()<60.1f){
                    dewlist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                    if(my_data.getyPos()<min_temp)min_temp=my_data.getyPos();
                }
            }



        } else {

            live_temp.setText(savedData.temperatureF+"°F");
            live_dp.setText(savedData.dewPointF+"°F");
            if(savedData.tempDataI.isEmpty()) return;

            List<dataEntry> Idata=savedData.tempDataI;
            List<dataEntry> Iddata=savedData.dewPointDataI;
            for(dataEntry my_data:Idata){
                // The other unit keeps readings strictly between -40.1 and 140.1.
                if(my_data.getyPos()>-40.1f&&my_data.getyPos()<140.1f){
                    templist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                    if(my_data.getyPos()>max_temp)max_temp=my_data.getyPos();
                }

            }
            for(dataEntry my_data:Iddata){
                if(my_data.getyPos()>-40.1f&&my_data.getyPos()<140.1f){
                    dewlist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                    if(my_data.getyPos()<min_temp)min_temp=my_data.getyPos();
                }
            }

        }

        // Both series need at least one kept reading, otherwise the container stays hidden by
        // init().
        if(dewlist.size()<=0||templist.size()<=0) return;

        if(!savedData.tempDataM.isEmpty()) {
            livetempll.setVisibility(View.VISIBLE);

            Description desc = new Description();
            desc.setText("");

            LineDataSet tempset = new LineDataSet(templist, "Temperature");
            tempset.setDrawCircles(false);
            tempset.setDrawValues(false);
            tempset.setColors(new int[]{getResources().getColor(R.color.theme8),});
            tempset.setLineWidth(1.5f);

            LineDataSet rhset = new LineDataSet(dewlist, "Dew Point");
            rhset.setDrawCircles(false);
            rhset.setDrawValues(false);
            rhset.setColor(getResources().getColor(R.color.theme9));
            rhset.setLineWidth(1.5f);


            List<ILineDataSet> datasets = new ArrayList<>();
            datasets.add(tempset); // add the data sets
            datasets.add(rhset);
            LineData linedata = new LineData(datasets);
            livetempgraph.setData(linedata);
            livetempgraph.setDescription(desc);

            XAxis xAxis = livetempgraph.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());//设置横坐标
            xAxis.setTextColor(getResources().getColor(R.color.theme5));//横坐标数字颜色


            Legend legend = livetempgraph.getLegend();
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setTextSize(10f);
            legend.setTextColor(getResources().getColor(R.color.theme5));
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);


            YAxis LEyAxis = livetempgraph.getAxisLeft();
            LEyAxis.setTextColor(getResources().getColor(R.color.theme5));
            LEyAxis.setValueFormatter(new ItemYAxisValueFormatter(0));

            // Pads one unit each side. For example temperature peaking at 25.0 with dew point
            // bottoming at 8.1 gives an axis from 7.1 to 26.0.
            LEyAxis.setAxisMinimum(min_temp-1f);
            LEyAxis.setAxisMaximum(max_temp+1f);
            LEyAxis.setGranularity(0.1f);
            // Asks for about five labels without forcing them, so the library may round the step
            // to the 0.1 granularity.
            LEyAxis.setLabelCount(5, false);

            YAxis REyAxis = livetempgraph.getAxisRight();
            REyAxis.setEnabled(false);

            livetempgraph.setScaleXEnabled(true);
            // Zoom works only along time; the value axis keeps the range set above.
            livetempgraph.setScaleYEnabled(false);

            xAxis.setGridColor(getResources().getColor(R.color.textcolor3)); //设置竖线颜色，也可以设置x轴的不画，设置两根轴，一根轴画线，一根轴不画线
            LEyAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            livetempgraph.setDrawBorders(true);
            livetempgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            livetempgraph.invalidate();
            livetempll.setVisibility(View.VISIBLE);
        }
        else{
            livetempll.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the humidity readout and charts the humidity history. Negative readings are skipped,
     * and the rest set the axis range.
     */
    private void setHumiGraph(){
        List<Entry> humilist = new ArrayList<>();
        Float max=-1000f;
        Float min=1000f;


        live_humi.setText(savedData.relHumidity+"%");
        if(savedData.humidityData.isEmpty()){
            livehumill.setVisibility(View.GONE);
            return;
        }

        List<dataEntry> humidatalist=savedData.humidityData;
        for(dataEntry my_data:humidatalist){
            if(my_data.getyPos()<0f) continue;
            // The third Entry argument is the entry's data object; here it carries Boolean true
            // for kept readings.
            humilist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));
            if(my_data.getyPos()<min)min=my_data.getyPos();
            if(my_data.getyPos()>max)max=my_data.getyPos();
        }
        // If every reading was negative, nothing is drawn and the container stays hidden.
        if(humilist.size()<=0) return;
        Description desc = new Description();
        desc.setText("");

        LineDataSet rhset = new LineDataSet(humilist, "time");
        rhset.setDrawCircles(false);
        rhset.setDrawValues(false);
        rhset.setColors(new int[]{getResources().getColor(R.color.theme8),});
        rhset.setLineWidth(1.5f);

        LineData linedata = new LineData(rhset);

        livehumigraph.setData(linedata);


        livehumigraph.setDescription(desc);

        XAxis xAxis = livehumigraph.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.theme5));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new DateXAxisValueFormatter());//设置横坐标


        livehumigraph.getLegend().setEnabled(false);//不显示图例

        YAxis EyAxis = livehumigraph.getAxisLeft();
        EyAxis.setTextColor(getResources().getColor(R.color.theme5));
        EyAxis.setValueFormatter(new ItemYAxisValueFormatter(5));

        // A minimum of 0 stays at 0 and any other minimum drops by one. For example 35 to 92 gives
        // an axis of 34 to 93, and 0 to 92 gives 0 to 93.
        if(Math.abs(min-0.0f)<1e-5f){//等于0的话就不能再减了
            EyAxis.setAxisMinimum(min);//设置Y座标的最小值
        }else{
            EyAxis.setAxisMinimum(min-1f);
        }
        EyAxis.setAxisMaximum(max+1f);
        EyAxis.setGranularity(1f);
        EyAxis.setLabelCount(5, false);
        YAxis REyAxis = livehumigraph.getAxisRight();
        REyAxis.setEnabled(false);

        livehumigraph.setScaleXEnabled(true);
        livehumigraph.setScaleYEnabled(false);

        xAxis.setGridColor(getResources().getColor(R.color.textcolor3)); //设置竖线颜色，也可以设置x轴的不画，设置两根轴，一根轴画线，一根轴不画线
        EyAxis.setGridColor(getResources().getColor(R.color.textcolor3));

        livehumigraph.setDrawBorders(true);
        livehumigraph.setBorderColor(getResources().getColor(R.color.textcolor1));

        livehumigraph.invalidate();
        livehumill.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the UV index text and charts its history with negative readings skipped. The axis
     * starts at 0 and its top is left to the library.
     */
    private void setUVIGraph(){
        List<Entry> uvilist = new ArrayList<>();


        live_uvi.setText(savedData.UVI);
        if(savedData.UVIData.isEmpty()){
            liveuvill.setVisibility(View.GONE);
            return;
        }

        List<dataEntry> uvidatalist=savedData.UVIData;

        for(dataEntry my_data:uvidatalist){
            if(my_data.getyPos()<0f) continue;
            uvilist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));

        }
        // All readings negative leaves the container hidden by init().
        if(uvilist.size()<=0) return;
        Description desc = new Description();
        desc.setText("");

        LineDataSet rhset = new LineDataSet(uvilist, "time");
        rhset.setDrawCircles(false);
        rhset.setDrawValues(false);
        rhset.setColors(new int[]{getResources().getColor(R.color.theme8),});
        rhset.setLineWidth(1.5f);

        LineData linedata = new LineData(rhset);

        liveuvigraph.setData(linedata);


        liveuvigraph.setDescription(desc);

        XAxis xAxis = liveuvigraph.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.theme5));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new DateXAxisValueFormatter());//设置横坐标


        liveuvigraph.getLegend().setEnabled(false);//不显示图例

        YAxis EyAxis = liveuvigraph.getAxisLeft();
        EyAxis.setTextColor(getResources().getColor(R.color.theme5));
        EyAxis.setValueFormatter(new ItemYAxisValueFormatter(7));

        EyAxis.setAxisMinimum(0f);//设置Y座标的最小值

        EyAxis.setGranularity(1f);
        EyAxis.setLabelCount(5, false);
        YAxis REyAxis = liveuvigraph.getAxisRight();
        REyAxis.setEnabled(false);

        liveuvigraph.setScaleXEnabled(true);
        liveuvigraph.setScaleYEnabled(false);

        xAxis.setGridColor(getResources().getColor(R.color.textcolor3)); //设置竖线颜色，也可以设置x轴的不画，设置两根轴，一根轴画线，一根轴不画线
        EyAxis.setGridColor(getResources().getColor(R.color.textcolor3));

        liveuvigraph.setDrawBorders(true);
        liveuvigraph.setBorderColor(getResources().getColor(R.color.textcolor1));

        liveuvigraph.invalidate();
        liveuvill.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the pressure unit from gw: 0 hPa, 1 inHg, anything else mmHg. It shows the current
     * value and keeps only plausible readings for the chart, which also set min and max.
     */
    private void setPressGraph(){
        List<Entry> presslist = new ArrayList<>();
        float max_press=-2000f;
        float min_press=2000f;

        if (gw.getM_nPressureUnit() == 0) {
            live_press.setText(savedData.pressureMb+"hPa");
            if(savedData.pressDataM.isEmpty()) return;
            List<dataEntry> Mdata=savedData.pressDataM;
            for(dataEntry my_data:Mdata){
                // hPa keeps values strictly between 300 and 2000.
                if(my_data.getyPos()>300.0f&&my_data.getyPos()<2000.0f){
                    presslist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                    if(my_data.getyPos()>max_press)max_press=my_data.getyPos();
                    if(my_data.getyPos()<min_press)min_press=my_data.getyPos();
                }

            }

        }
        else if (gw.getM_nPressureUnit() == 1) { //inHg
            live_press.setText(savedData.pressureIn+"inHg");
            if(savedData.pressDataI.isEmpty()) return;
            List<dataEntry> Idata=savedData.pressDataI;
            for(dataEntry my_data:Idata){
                // inHg keeps values strictly between 8.86 and 59.
                if(my_data.getyPos()>8.86f&&my_data.getyPos()<59f){
                    presslist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                    if(my_data.getyPos()>max_press)max_press=my_data.getyPos();
                    if(my_data.getyPos()<min_press)min_press=my_data.getyPos();
                }

            }
        }
        else { //mmHg

            // This branch has no emptiness check of its own; an empty list leaves presslist empty
            // and the method returns below.
            live_press.setText(savedData.pressureMM+"mmHg");

            List<dataEntry> Adata=savedData.pressDataA;
            for(dataEntry my_data:Adata){
                // mmHg keeps values strictly between 225 and 1500.12.
                if(my_data.getyPos()>225f&&my_data.getyPos()<1500.12f){
                    presslist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                    if(my_data.getyPos()>max_press)max_press=my_data.getyPos();
                    if(my_data.getyPos()<min_press)min_press=my_data.getyPos();
                }

            }
        }

        if(presslist.size()<=0) return;


        if(!savedData.pressDataM.isEmpty()){
            livepressll.setVisibility(View.VISIBLE);

            Description desc = new Description();
            desc.setText("");

            LineDataSet pressset = new LineDataSet(presslist, "Press");
            pressset.setDrawCircles(false);
            pressset.setDrawValues(false);
            pressset.setColors(new int[]{getResources().getColor(R.color.theme8),});
            pressset.setLineWidth(1.5f);

            List<ILineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(pressset); // add the data sets

            LineData linedata = new LineData(lineDataSets);
            livepressgraph.setData(linedata);
            livepressgraph.setDescription(desc);

            XAxis xAxis = livepressgraph.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());//设置横坐标
            xAxis.setTextColor(getResources().getColor(R.color.theme5));//横坐标数字颜色


            livepressgraph.getLegend().setEnabled(false);//不显示图例

            YAxis LEyAxis = livepressgraph.getAxisLeft();
            LEyAxis.setTextColor(getResources().getColor(R.color.theme5));
            LEyAxis.setValueFormatter(new ItemYAxisValueFormatter(1));

            // hPa pads the range by 1 with whole-unit steps, for example 1008.2 to 1015.6 gives
            // 1007.2 to 1016.6. The other units pad by 0.1 with 0.1 steps, for example 29.80 to
            // 30.02 gives 29.70 to 30.12.
            if (gw.getM_nPressureUnit() == 0) {
                LEyAxis.setGranularity(1f);
                LEyAxis.setAxisMinimum(min_press-1f);
                LEyAxis.setAxisMaximum(max_press+1f);
            }
            else{
                LEyAxis.setGranularity(0.1f);
                LEyAxis.setAxisMinimum(min_press-0.1f);
                LEyAxis.setAxisMaximum(max_press+0.1f);
            }

            LEyAxis.setLabelCount(5, false);

            YAxis REyAxis = livepressgraph.getAxisRight();
            REyAxis.setEnabled(false);

            livepressgraph.setScaleXEnabled(true);
            livepressgraph.setScaleYEnabled(false);

            xAxis.setGridColor(getResources().getColor(R.color.textcolor3)); //设置竖线颜色，也可以设置x轴的不画，设置两根轴，一根轴画线，一根轴不画线
            LEyAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            livepressgraph.setDrawBorders(true);
            livepressgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            livepressgraph.invalidate();
            livepressll.setVisibility(View.VISIBLE);
        }
        else{
            livepressll.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the current wind direction text and plots direction readings as dots. Negative
     * readings are kept as entries tagged false, and the rest are tagged true and tracked for min
     * and max.
     */
    private void setWinddirGraph(){
        List<Entry> winddirlist = new ArrayList<>();
        Float max=-1000f;
        Float min=1000f;



        live_wdir.setText(savedData.windDir);
        if(savedData.windDirData.isEmpty()){
            livewdirll.setVisibility(View.GONE);
            return;
        }

        // Makes the chart view itself visible; its container is shown only at the end, after setup
        // succeeds.
        livewdirgraph.setVisibility(View.VISIBLE);
        List<dataEntry> winddirdatalist=savedData.windDirData;
        for(dataEntry my_data:winddirdatalist){
            if(my_data.getyPos()<0f){
                winddirlist.add(new Entry(my_data.getTime(), my_data.getyPos(),false));
                continue;
            }

            winddirlist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));
            if(my_data.getyPos()<min)min=my_data.getyPos();
            if(my_data.getyPos()>max)max=my_data.getyPos();
        }

        if(winddirlist.size()<=0) return;
        Description desc = new Description();
        desc.setText("");

        LineDataSet winddirset = new LineDataSet(winddirlist, "Winddir");
        // Circles show each reading, while the line color below hides the connecting line.
        winddirset.setDrawCircles(true);
        winddirset.setDrawValues(false);
        winddirset.setCircleColor(getResources().getColor(R.color.theme5));
        winddirset.setCircleRadius(1.5f);
        winddirset.setColors(new int[]{getResources().getColor(R.color.cleancolor),});//把线设为看不见

        LineData linedata = new LineData(winddirset);
        livewdirgraph.setData(linedata);
        livewdirgraph.setDescription(desc);

        XAxis xAxis = livewdirgraph.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.theme5));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new DateXAxisValueFormatter());//设置横坐标


        livewdirgraph.getLegend().setEnabled(false);//不显示图例


        YAxis EyAxis = livewdirgraph.getAxisLeft();
        EyAxis.setTextColor(getResources().getColor(R.color.theme5));
        EyAxis.setValueFormatter(new ItemYAxisValueFormatter(2));

        if(Math.abs(min-0.0f)<1e-5f){
            EyAxis.setAxisMinimum(min);//设置Y座标的最小值
        }else{
            EyAxis.setAxisMinimum(min-1f);
        }

        // The axis is finally fixed to 0..360 whatever min and max are. With setLabelCount(5,
        // true) that gives labels exactly at 0, 90, 180, 270 and 360.
        EyAxis.setAxisMaximum(360f);
        EyAxis.setAxisMinimum(0f);
        EyAxis.setLabelCount(5, true);
        EyAxis.setGranularity(1f);

        YAxis REyAxis = livewdirgraph.getAxisRight();
        REyAxis.setEnabled(false);

        livewdirgraph.setScaleXEnabled(true);
        livewdirgraph.setScaleYEnabled(false);

        xAxis.setGridColor(getResources().getColor(R.color.textcolor3)); //设置竖线颜色，也可以设置x轴的不画，设置两根轴，一根轴画线，一根轴不画线
        EyAxis.setGridColor(getResources().getColor(R.color.textcolor3));

        livewdirgraph.setDrawBorders(true);
        livewdirgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

        livewdirgraph.invalidate();
        livewdirll.setVisibility(View.VISIBLE);
    }

    /**
     * Charts wind speed as a line and gust as filled dots on one axis. gw picks the unit: 1 km/h,
     * 3 mph, 0 m/s, anything else knots; each branch also sets both readouts.
     */
    private void setWindgustGraph(){
        List<Entry> windspeedlist = new ArrayList<>();
        List<Entry> windgustlist = new ArrayList<>();
        Float max=-1000f;
        Float min=1000f;


        if (gw.getM_nWindUnit()==1){
            live_ws.setText(savedData.windSpeedKph+"km/h");
            live_wg.setText(savedData.windGustKph+"km/h");
            if(savedData.windSpeedDataM.isEmpty()) return;
            List<dataEntry> windspeeddatalist=savedData.windSpeedDataM;
            List<dataEntry> windgustdatalist=savedData.windGustDataM;
            for(dataEntry my_data:windspeeddatalist){
                // Speed readings matching this unit's listed sentinel values within 0.000001 stay
                // in the series tagged false and leave min and max alone; all others are tagged
                // true.
                if((Math.abs(my_data.getyPos()-(-1608.8f))<0.000001f)||(Math.abs(my_data.getyPos()-(-1607.4f))<0.000001f)){//筛掉风速为数字极小值的数据
                    windspeedlist.add(new Entry(my_data.getTime(), my_data.getyPos(),false));

                }else {
                    windspeedlist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));
                    if(my_data.getyPos() < min)min = my_data.getyPos();
                    if(my_data.getyPos()>max)max=my_data.getyPos();
                }
            }
            for(dataEntry my_data:windgustdatalist){
                // In this unit negative gusts are skipped. Gusts only raise max, so the axis
                // bottom comes from speed alone.
                if(my_data.getyPos()<0f) continue;
                windgustlist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                if(my_data.getyPos()>max)max=my_data.getyPos();
            }
        }
        else if (gw.getM_nWindUnit() ==3) {
            live_ws.setText(savedData.windSpeedMph+"mph");
            live_wg.setText(savedData.windGustMph+"mph");
            if(savedData.windSpeedDataI.isEmpty()) return;
            List<dataEntry> windspeeddatalist=savedData.windSpeedDataI;
            List<dataEntry> windgustdatalist=savedData.windGustDataI;

            for(dataEntry my_data:windspeeddatalist){
                if((Math.abs(my_data.getyPos()-(-999.9f))<0.000001f)||(Math.abs(my_data.getyPos()-(-999.0f))<0.000001f)){//筛掉风速为数字极小值的数据
                    windspeedlist.add(new Entry(my_data.getTime(), my_data.getyPos(),false));
                }else {
                    windspeedlist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));
                    if(my_data.getyPos()<min)min=my_data.getyPos();
                    if(my_data.getyPos()>max)max=my_data.getyPos();
                }
            }
            for(dataEntry my_data:windgustdatalist){
                // In the mph, m/s and knots branches every gust reading is charted, negative or
                // not.
                windgustlist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                if(my_data.getyPos()>max)max=my_data.getyPos();
            }
        }
        else if (gw.getM_nWindUnit()  == 0) { //m/s
            live_ws.setText(savedData.windSpeedMS+"m/s");
            live_wg.setText(savedData.windGustMS+"m/s");
            if(savedData.windSpeedDataA.isEmpty()) return;
            List<dataEntry> windspeeddatalist=savedData.windSpeedDataA;
            List<dataEntry> windgustdatalist=savedData.windGustDataA;
            for(dataEntry my_data:windspeeddatalist){
                if((Math.abs(my_data.getyPos()-(-444.6f))<0.000001f)||(Math.abs(my_data.getyPos()-(-444.6f))<0.000001f)){//筛掉风速为数字极小值的数据
                    windspeedlist.add(new Entry(my_data.getTime(), my_data.getyPos(),false));
                }else{
                    windspeedlist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));
                    if(my_data.getyPos()<min)min=my_data.getyPos();
                    if(my_data.getyPos()>max)max=my_data.getyPos();
                }

            }
            for(dataEntry my_data:windgustdatalist){
                windgustlist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                if(my_data.getyPos()>max)max=my_data.getyPos();
            }
        }
        else {
            live_ws.setText(savedData.windSpeedKONTS+"knots");
            live_wg.setText(savedData.windGustKONTS+"knots");
            if(savedData.windSpeedDataK.isEmpty()) return;
            List<dataEntry> windspeeddatalist=savedData.windSpeedDataK;
            List<dataEntry> windgustdatalist=savedData.windGustDataK;
            for(dataEntry my_data:windspeeddatalist){
                if((Math.abs(my_data.getyPos()-(-844.6f))<0.000001f)||(Math.abs(my_data.getyPos()-(-844.6f))<0.000001f)){//筛掉风速为数字极小值的数据
                    windspeedlist.add(new Entry(my_data.getTime(), my_data.getyPos(),false));
                }else {
                    windspeedlist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));
                    if(my_data.getyPos()<min)min=my_data.getyPos();
                    if(my_data.getyPos()>max)max=my_data.getyPos();
                }
            }
            for(dataEntry my_data:windgustdatalist){
                windgustlist.add(new Entry(my_data.getTime(), my_data.getyPos()));
                if(my_data.getyPos()>max)max=my_data.getyPos();

            }
        }

        // Both series need entries, otherwise the container stays hidden by init().
        if(windgustlist.size()<=0||windspeedlist.size()<=0) return;

        if(!savedData.windSpeedDataI.isEmpty()) {
            Description desc = new Description();
            desc.setText("");

            LineDataSet windspeedset = new LineDataSet(windspeedlist, "WindSpeed");
            windspeedset.setDrawCircles(false);
            windspeedset.setDrawValues(false);
            windspeedset.setColors(new int[]{getResources().getColor(R.color.theme8),});
            windspeedset.setLineWidth(1.5f);

            LineDataSet windgustset = new LineDataSet(windgustlist, "WindGust");
            windgustset.setDrawCircles(true);
            windgustset.setDrawValues(false);
            windgustset.setCircleColor(getResources().getColor(R.color.theme9));
            windgustset.setCircleRadius(1.5f);
            windgustset.setColor(getResources().getColor(R.color.theme9));
            windgustset.setLineWidth(0.1f);//把线设为看不见
            // Fills the area under the gust dots; an alpha of 30 out of 255 keeps the shading
            // faint behind the speed line.
            windgustset.setDrawFilled(true);
            windgustset.setFillColor(getResources().getColor(R.color.theme9));//设置填充色
            windgustset.setFillAlpha(30);

            List<ILineDataSet> datasets = new ArrayList<>();
            datasets.add(windspeedset);
            datasets.add(windgustset);

            LineData linedata = new LineData(datasets);
            livewsgsgraph.setData(linedata);
            livewsgsgraph.setDescription(desc);

            XAxis xAxis = livewsgsgraph.getXAxis();
            xAxis.setTextColor(getResources().getColor(R.color.theme5));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());//设置横坐标


            Legend legend = livewsgsgraph.getLegend();
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setTextSize(10f);
            legend.setTextColor(getResources().getColor(R.color.theme5));
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);


            YAxis EyAxis = livewsgsgraph.getAxisLeft();
            EyAxis.setTextColor(getResources().getColor(R.color.theme5));
            EyAxis.setValueFormatter(new ItemYAxisValueFormatter(3));

            // A minimum near 0 stays at 0, otherwise the range is padded by 0.2. For example
            // speeds 0 to 5.4 with a peak gust of 9.1 give 0 to 9.3.
            if(Math.abs(min-0.0f)<1e-5f){
                EyAxis.setAxisMinimum(min);//设置Y座标的最小值
            }else{
                EyAxis.setAxisMinimum(min-0.2f);
            }
            EyAxis.setAxisMaximum(max+0.2f);
            EyAxis.setGranularity(0.1f);
            EyAxis.setLabelCount(5, false);

            YAxis REyAxis = livewsgsgraph.getAxisRight();
            REyAxis.setEnabled(false);

            livewsgsgraph.setScaleXEnabled(true);
            livewsgsgraph.setScaleYEnabled(false);

            xAxis.setGridColor(getResources().getColor(R.color.textcolor3)); //设置竖线颜色，也可以设置x轴的不画，设置两根轴，一根轴画线，一根轴不画线
            EyAxis.setGridColor(getResources().getColor(R.color.textcolor3));

            livewsgsgraph.setDrawBorders(true);
            livewsgsgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            livewsgsgraph.invalidate();
            livewsgsll.setVisibility(View.VISIBLE);
        }
        else{
            livewsgsll.setVisibility(View.GONE);
        }

    }

    private void setRaintGraph(){
        List<Entry> rainratelist = new ArrayList<>();
        List<Entry> raindaylist = new ArrayList<>();
        Float max=-1000f;
        Float min=1000f;


        if (gw.getM_nRainUnit() == 0) {

            live_rr.setText(savedData.rainRateM+"mm/hr");
            live_rd.setText(savedData.rainDayM+"mm");

            // In unit 0 each series is read only when its current-value text is non-empty;
            // otherwise that list stays empty and the method returns below.
            if(!savedData.rainRateM.isEmpty()) {
                List<dataEntry> rainratedatalist = savedData.rainRateDataM;

                for (dataEntry my_data : rainratedatalist) {
                    // The comparison runs in double. A float reading of -2539.7 widens to about
                    // -2539.69995, about 0.00005 from the literal, which is within the 0.0001
                    // tolerance.
                    if (Math.abs(my_data.getyPos() - (-2539.7)) < 0.0001f) {//筛掉数字极小值的数据
                        rainratelist.add(new Entry(my_data.getTime(), my_data.getyPos(), false));
                    } else {
                        rainratelist.add(new Entry(my_data.getTime(), my_data.getyPos(), true));
                        if (my_data.getyPos() < min) min = my_data.getyPos();
                        if (my_data.getyPos() > max) max = my_data.getyPos();
                    }
                }
            }

            if(!savedData.rainDayM.isEmpty()) {
                List<dataEntry> raindaydatalist=savedData.totalRainDataM;
                for(dataEntry my_data:raindaydatalist){
                    if (Math.abs(my_data.getyPos() - (-2539.7)) < 0.0001f) {//筛掉数字极小值的数据
                        raindaylist.add(new Entry(my_data.getTime(),  my_data.getyPos(),false));
                    } else {
                        raindaylist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));
                        if (my_data.getyPos() < min) min = my_data.getyPos();
                        if (my_data.getyPos() > max) max = my_data.getyPos();
                    }
                }
            }

        }else {

            live_rr.setText(savedData.rainRateI+"in/hr");
            live_rd.setText(savedData.rainDayI+"in");

            // In the other unit a null or empty rate series ends the method here, leaving the
            // chart hidden.
            if(savedData.rainRateDataI==null) return;
            if(savedData.rainRateDataI.isEmpty()) return;
            List<dataEntry> rainratedatalist=savedData.rainRateDataI;
            for(dataEntry my_data:rainratedatalist) {
                if(Math.abs(my_data.getyPos()-(-99.99))<0.0001f){//筛掉数字极小值的数据
                    rainratelist.add(new Entry(my_data.getTime(), my_data.getyPos(),false));
                }else {
                    rainratelist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));
                    if(my_data.getyPos()<min)min=my_data.getyPos();
                    if(my_data.getyPos()>max)max=my_data.getyPos();
                }
            }

            // An empty accumulation text also ends the method, even when rate data was read.
            if(savedData.rainDayI.isEmpty()) return;
            List<dataEntry> raindaydatalist=savedData.totalRainDataI;
            for(dataEntry my_data:raindaydatalist){
                if (Math.abs(my_data.getyPos() - (-99.99)) < 0.0001f) {//筛掉数字极小值的数据
                    raindaylist.add(new Entry(my_data.getTime(), my_data.getyPos(),false));
                } else {
                    raindaylist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));
                    if (my_data.getyPos() < min) min = my_data.getyPos();
                    if (my_data.getyPos() > max) max = my_data.getyPos();
                }
            }

        }

        // Both series need entries before anything is drawn.
        if(raindaylist.size()<=0||rainratelist.size()<=0) return;
        if(!savedData.rainRateDataM.isEmpty()) {

            Description desc = new Description();
            desc.setText("");

            LineDataSet rainrateset = new LineDataSet(rainratelist, "Precip Rate");
            rainrateset.setDrawCircles(false);
            rainrateset.setDrawValues(false);
            rainrateset.setColors(new int[]{getResources().getColor(R.color.theme8)});
            rainrateset.setLineWidth(1.5f);

            LineDataSet raindayset = new LineDataSet(raindaylist, "Precipitation Accum");
            raindayset.setDrawCircles(false);
            raindayset.setDrawValues(false);
            raindayset.setColor(getResources().getColor(R.color.theme9));
            raindayset.setLineWidth(1.5f);

            List<ILineDataSet> datasets = new ArrayList<>();
            datasets.add(rainrateset);
            datasets.add(raindayset);

            LineData linedata = new LineData(datasets);
            liverdgraph.setData(linedata);
            liverdgraph.setDescription(desc);

            XAxis xAxis = liverdgraph.getXAxis();
            xAxis.setTextColor(getResources().getColor(R.color.theme5));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());//设置横坐标


            Legend legend = liverdgraph.getLegend();
            legend.setForm(Legend.LegendForm.SQUARE);//样式
            legend.setTextSize(10f);
            legend.setTextColor(getResources().getColor(R.color.theme5));
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);


            YAxis EyAxis = liverdgraph.getAxisLeft();
            EyAxis.setTextColor(getResources().getColor(R.color.theme5));

            // Rate and accumulation share the range. For example a peak rate of 1.2 and
            // accumulation up to 6.4, both from 0, give 0 to 6.6.
            if(Math.abs(min-0.0f)<1e-5f){
                EyAxis.setAxisMinimum(min);//设置Y座标的最小值
            }else{
                EyAxis.setAxisMinimum(min-0.2f);
            }
            EyAxis.setAxisMaximum(max+0.2f);

            EyAxis.setGranularity(0.1f);
            EyAxis.setLabelCount(5, false);
            EyAxis.setValueFormatter(new ItemYAxisValueFormatter(4));

            YAxis REyAxis = liverdgraph.getAxisRight();
            REyAxis.setEnabled(false);

            liverdgraph.setScaleXEnabled(true);
            liverdgraph.setScaleYEnabled(false);

            xAxis.setGridColor(getResources().getColor(R.color.textcolor3)); //设置竖线颜色，也可以设置x轴的不画，设置两根轴，一根轴画线，一根轴不画线
            EyAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            liverdgraph.setDrawBorders(true);
            liverdgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            liverdgraph.invalidate();
            liverdll.setVisibility(View.VISIBLE);
        }else{
            liverdll.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the current solar radiation and charts its history from an axis fixed at 0. Negative
     * readings stay in the series tagged false and are not dropped.
     */
    private void setLightGraph(){
        List<Entry> srlist = new ArrayList<>();
        Float min=0f;


        live_sr.setText(savedData.solarRad+"w/m²");
        if(savedData.solarRadData.isEmpty()){
            livesrll.setVisibility(View.GONE);
            return;
        }

        List<dataEntry> sral=savedData.solarRadData;
        // Makes the chart view visible here; its container becomes visible only at the end, after
        // setup.
        livesrgraph.setVisibility(View.VISIBLE);
        for(dataEntry my_data:sral){
            if(my_data.getyPos()<0f){//亮度为负的数据标记为无效
                srlist.add(new Entry(my_data.getTime(), my_data.getyPos(),false));
                continue;
            }
            srlist.add(new Entry(my_data.getTime(), my_data.getyPos(),true));

        }

        // The list can be empty here only if solarRadData was empty, which already returned above.
        if(srlist.size()<=0) return;

        Description desc = new Description();
        desc.setText("");

        LineDataSet uvset = new LineDataSet(srlist, "time");
        uvset.setDrawCircles(false);
        uvset.setDrawValues(false);
        uvset.setColors(new int[]{getResources().getColor(R.color.theme8),});
        uvset.setLineWidth(1.5f);


        LineData linedata = new LineData(uvset);

        livesrgraph.setData(linedata);
        livesrgraph.setDescription(desc);


        XAxis xAxis = livesrgraph.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.theme5));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new DateXAxisValueFormatter());//设置横坐标


        livesrgraph.getLegend().setEnabled(false);//不显示图例

        YAxis EyAxis = livesrgraph.getAxisLeft();
        EyAxis.setTextColor(getResources().getColor(R.color.theme5));
        EyAxis.setValueFormatter(new ItemYAxisValueFormatter(6));


        EyAxis.setAxisMinimum(min);//设置Y座标的最小值

        // Value labels step in multiples of 10, and the top of the axis is left to the library.
        EyAxis.setGranularity(10f);
        EyAxis.setLabelCount(5, false);

        YAxis REyAxis = livesrgraph.getAxisRight();
        REyAxis.setEnabled(false);

        livesrgraph.setScaleXEnabled(true);
        livesrgraph.setScaleYEnabled(false);

        xAxis.setGridColor(getResources().getColor(R.color.textcolor3)); //设置竖线颜色，也可以设置x轴的不画，设置两根轴，一根轴画线，一根轴不画线
        EyAxis.setGridColor(getResources().getColor(R.color.textcolor3));

        livesrgraph.setDrawBorders(true);
        livesrgraph.setDrawBorders(true);
        livesrgraph.setBorderColor(getResources().getColor(R.color.textcolor1));




        livesrgraph.invalidate();
        livesrll.setVisibility(View.VISIBLE);

    }


}
