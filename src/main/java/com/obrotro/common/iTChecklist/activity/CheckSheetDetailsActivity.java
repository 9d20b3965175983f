/*
 * Shows one check sheet as a list of input rows and posts the entered values back to the server.
 * onCreate reads the sheet number and employee data from the launching Intent, then
 * GetCheckSheetDetailsList fetches the sheet's fields with a Volley GET. Each field's JSON is kept
 * as a string in fieldList and seeded into map with an empty value. fillarray then sizes the
 * selection array and attaches ImageAdapter, whose rows each show one control chosen by the
 * field's Values and DataType and write every change into map under the field's FieldId. click
 * checks connectivity, and submitCheckSheet then sends map as JSON inside the query string of a
 * POST.
 */
package com.obrotro.common.iTChecklist.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obrotro.R;
import com.obrotro.common.application.App;
import com.obrotro.other.Internet;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckSheetDetailsActivity extends AppCompatActivity {

    LinearLayout linearLayout;
    LinearLayout attendancedatanotfound, linearLayoutlist;
    /**
     * Each entry is one field's JSON object kept as text, in the server's array order; rows parse
     * their own entry again by list position.
     */
    ArrayList<String> fieldList = new ArrayList<String>();
    /**
     * Set once in onCreate from the Intent extras; the sheet number, galaxy id, user name and time
     * are reused when submitting.
     */
    private String mGalaxyId, mCheckSheetNumber,mTime,mUserName,mCategory,mName;
    private String mCheckSheetUrl;
    private ProgressDialog nDialog;
    /**
     * One per screen, so a sheet posts only its own fields. Keyed by FieldId, so items with the
     * same FieldId share one entry and the last write wins. Cleared after a successful submit.
     */
    public Map<String, String> map = new HashMap<String, String>();
    private Button btn_submit;
    /**
     * Row count reported by the adapter, set by fillarray; it stays zero until a load succeeds.
     */
    private int count;
    private String mSelectedTime;
    /**
     * One flag per row, indexed by list position and flipped by that row's checkbox.
     */
    private boolean[] fieldSelection;
    private String url;
    private String selectedDateNumber;
    private DatePickerDialog datePickerDialog;
    String outputDateStr;
    TextView txt_nodatafoundattendance;
    private ListView listview;

    /**
     * Debounce interval in milliseconds for numeric text rows: the Timer is restarted on every
     * edit, so the value is stored this long after the last change.
     */
    long delay = 1000; // 1 seconds after user stops typing
    long last_text_edit = 0;
    Handler handler = new Handler();
    /**
     * Shared by every numeric row; afterTextChanged cancels it and schedules a fresh one, so only
     * the latest edit within the delay is written.
     */
    private Timer timer = new Timer();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the EmpInfo bundle and the extras, binds the views, then starts the load.
        // getBundleExtra returns null when EmpInfo is absent, and the getString call that follows
        // then throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_sheet_details);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("EmpInfo");
        mGalaxyId = bundle.getString("emp_galax_id");
        mCheckSheetNumber = intent.getStringExtra("CheckSheetNumber");
        mTime= intent.getStringExtra("Time");
        mCategory= intent.getStringExtra("Category");
        mName= intent.getStringExtra("Name");
        mUserName= intent.getStringExtra("username");
        mSelectedTime= intent.getStringExtra("schedularTime");
        btn_submit = findViewById(R.id.button1);
        linearLayout = findViewById(R.id.linearLayout);
        linearLayoutlist = findViewById(R.id.linearLayoutlist);
        attendancedatanotfound = findViewById(R.id.attendancedatanotfound);
        txt_nodatafoundattendance = findViewById(R.id.txt_nodatafoundattendance);
        Log.e("WHATIGOT",mGalaxyId+","+mCheckSheetNumber);
        // The list is filled only when the GET replies; until then map holds no keys.
        GetCheckSheetDetailsList(mCheckSheetNumber);

    }

    /**
     * Builds the GET URL from the sheet number, shows a progress dialog and queues the request on
     * the app-wide Volley queue; the reply callbacks run later and fill the list or show the
     * no-data panel.
     */
    private void GetCheckSheetDetailsList(String mCheckSheetNumber) {
        mCheckSheetUrl = "https://portal.example:8051/api/ITChecklist/CheckSheetDetails?selectedCheckSheetNumber=" + mCheckSheetNumber;
        // Only spaces are escaped, so a number such as A 12 is sent as A%2012, and other reserved
        // characters pass unchanged.
        mCheckSheetUrl = mCheckSheetUrl.replace(" ", "%20");
        Log.e("URL", mCheckSheetNumber);

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, mCheckSheetUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Cleared first so a repeated load does not append duplicate rows; map
                            // is not cleared here, so keys from an earlier load remain.
                            fieldList.clear();
                            JSONObject jsonObj = new JSONObject(response);
                            String responsestatus = jsonObj.getString("status");
                            String message = jsonObj.getString("Message");
                            // Both status and Message must match exactly; any other reply hides
                            // the list and shows the no-data panel.
                            if (responsestatus.equals("Success") && message.equals("CheckSheetDetailsList")) {
                                JSONArray getCheckSheetDetailsList = jsonObj.getJSONArray("CheckSheetDetailsList");
                                if (!getCheckSheetDetailsList.equals(null) && getCheckSheetDetailsList.length() > 0) {
                                    pDialog.dismiss();
                                    for (int i = 0; i < getCheckSheetDetailsList.length(); i++) {
                                        try {
                                            JSONObject itemObject = getCheckSheetDetailsList.getJSONObject(i);
                                            // Stored as text and parsed again in getView for each
                                            // row.
                                            fieldList.add(itemObject.toString());
                                            // Seeds each field with an empty value so the
                                            // submitted JSON has a key per FieldId even for
                                            // untouched rows. An item without FieldId throws here
                                            // after it was already added to fieldList, and the
                                            // inner catch moves on to the next item.
                                            map.put(itemObject.getString("FieldId"),"");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            pDialog.dismiss();
                                        }
                                    }
                                    // Runs once all items are collected, so count matches
                                    // fieldList.
                                    fillarray(fieldList);
                                    pDialog.dismiss();
                                } else {
                                    // An empty array is handled the same way as a failed status.
                                    pDialog.dismiss();
                                    linearLayoutlist.setVisibility(View.GONE);
                                    attendancedatanotfound.setVisibility(View.VISIBLE);
                                }
                            } else {
                                pDialog.dismiss();

                                linearLayoutlist.setVisibility(View.GONE);
                                attendancedatanotfound.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or lacks status or Message, only
                            // closes the dialog and leaves the layout as it was.
                            e.printStackTrace();
                            pDialog.dismiss();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Any network failure just closes the dialog; nothing is shown and no
                        // retry is made.
                        pDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The GET sends no parameters of its own; the sheet number travels in the URL.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }


        };
        App.getInstance().addToRequestQueue(postRequest);


    }

    /**
     * count sizes both the adapter and fieldSelection, which must stay the same length
     * because rows index it by position. All rows start selected.
     */
    private void fillarray(ArrayList<String> fieldList) {
        count = fieldList.size();
        fieldSelection = new boolean[count];
        for (int i = 0; i < count; i++) {
            fieldSelection[i] = true;
        }
        listview = (ListView) findViewById(R.id.listView1);
        // A new adapter is set on each load, so the rows rebuild from the current fieldList and
        // count.
        listview.setAdapter(new ImageAdapter(this));
    }

    /**
     * Takes the clicked View, as layout onClick handlers do. Without connectivity it only shows
     * Internet's message on linearLayout, and nothing is sent.
     */
    public void click(View view) {


        if (Internet.isConnectingToInternet(getApplicationContext())) {
            submitCheckSheet(mCheckSheetNumber, mGalaxyId,mUserName,mTime);
        } else {
            Internet.showToastMessage(linearLayout);
        }
    }


    /**
     * Sends map as one JSON object inside the URL query string of a POST. The body and header maps
     * below are empty, so all data travels in the URL.
     */
    private void submitCheckSheet(String mCheckSheetNumber, String galaxyId, String userName,String mTime) {
        nDialog = new ProgressDialog(this);
        nDialog.setMessage("please wait..");
        nDialog.setIndeterminate(false);
        // Not cancelable, so the user waits for a reply or an error before using the screen again.
        nDialog.setCancelable(false);
        nDialog.show();
        // Snapshot of map when the button is pressed. For fields 7 and 9 holding OK and an empty
        // value, the model part reads {"7":"OK","9":""}, with keys in any order.
        JSONObject jsonObject = new JSONObject(map);

        // The parameter names, including mGalxyId, are what the server receives; the mTime
        // argument is sent as selectedTime.
        url = "https://portal.example:8051/api/ITChecklist/submitCheckSheetdetails?model="+jsonObject +
                "&mCheckSheetNumber="+ mCheckSheetNumber +"&mGalxyId="+galaxyId+"&selectedTime="+mTime+"&mUserName="+userName;
        // Only spaces are encoded; the braces, quotes and colons of the JSON stay as they are in
        // the URL.
        url = url.replace(" ", "%20");


        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responsestatus = jsonObject.getString("status");
                            String message = jsonObject.getString("Message");
                            // Only this exact status and message count as success. Only then is
                            // map cleared and the screen closed, so entered values survive any
                            // other reply, whose message is shown.
                            if (responsestatus.equals("Success") && message.equals("Request submit successfully")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.request_submitted_successfully), Toast.LENGTH_SHORT).show();
                                if (nDialog != null) {
                                    if (nDialog.isShowing()) {
                                        nDialog.dismiss();
                                    }
                                }
                                map.clear();
                                finish();
                            } else {
                                if (nDialog != null) {
                                    if (nDialog.isShowing()) {
                                        nDialog.dismiss();
                                    }
                                }
                                // On any reply other than the success pair, the server's Message
                                // text is shown as is.
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when the reply is not JSON or lacks status or Message; only
                            // the dialog is closed.
                            Log.e("EXception", String.valueOf(e));
                            if (nDialog != null) {
                                if (nDialog.isShowing()) {
                                    nDialog.dismiss();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Log.e("ErroE", String.valueOf(e));
                        if (nDialog != null) {
                            if (nDialog.isShowing()) {
                                nDialog.dismiss();
                            }
                        }
                        // The error type picks the toast. Timeouts, lost connections and auth
                        // failures show nothing, server and parse errors show a generic message,
                        // and other network errors show a connectivity hint. NoConnectionError is
                        // a NetworkError in Volley, so it must be tested before the NetworkError
                        // branch, or it would get that hint.
                        if (e instanceof TimeoutError || e instanceof NoConnectionError) {

                        } else if (e instanceof AuthFailureError) {

                        } else if (e instanceof ServerError) {

                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                        } else if (e instanceof NetworkError) {

                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        } else if (e instanceof ParseError) {

                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                        }


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added.
                Map<String, String> params = new HashMap<>();

                return params;
            }

        };
        App.getInstance().addToRequestQueue(postRequest);
    }
    /**
     * Adapter over fieldList. getCount uses count, set in fillarray, rather than the list size.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return count;
        }

        /**
         * Returns the position itself, not the field; field data is read from fieldList.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Parses this row's field, reuses or inflates the row layout, reveals the one control that
         * matches the field, and wires listeners that write into map under this row's FieldId.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            JSONObject parsedItemObject = null;
            try {
                parsedItemObject = new JSONObject(fieldList.get(position));
                for (int i = 0; i < fieldList.size(); i++) {
                    new JSONObject(fieldList.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Final copy so the listeners below capture this row's object. When a row view is
            // recycled, its click and selection listeners are set again and replace the ones bound
            // to the previous field.
            final JSONObject itemObject = parsedItemObject;


            ViewHolder holder;
            // View holder pattern: the child lookups run once per inflated row, and the holder is
            // then kept in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_photo,
                        null);

                holder.textview = convertView.findViewById(R.id.thumbImage);
                holder.checkbox = convertView.findViewById(R.id.itemCheckBox);
                holder.itemEditTextView = convertView.findViewById(R.id.itemEditTextView);
                holder.itemEditTextViewWithDate = convertView.findViewById(R.id.itemEditTextViewWithDate);
                holder.spinner_okOrNotok = convertView.findViewById(R.id.spinner_okOrNotok);
                holder.spinner_connected_notConnected = convertView.findViewById(R.id.spinner_connected_notConnected);
                holder.spinner_yesOrNo = convertView.findViewById(R.id.spinner_yesOrNo);
                holder.spinner_on_off = convertView.findViewById(R.id.spinner_on_off);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                convertView.setTag(holder);
            }
            try {
                // Values names a fixed option set; only when Values is empty does DataType choose
                // between a numeric text box and a date box. The first match wins, so Values
                // ON/OFF with DataType Numeric shows the ON/OFF spinner.
                holder.mInputType = itemObject.getString("Values");
                holder.mDataType = itemObject.getString("DataType");
                if(holder.mInputType.equals("ON/OFF"))
                {
                    holder.spinner_on_off.setVisibility(View.VISIBLE);
                    // The visible control's id is set to the row position.
                    holder.spinner_on_off.setId(position);

                }
                else if(holder.mInputType.equals("Yes/No"))
                {
                    holder.spinner_yesOrNo.setVisibility(View.VISIBLE);
                    holder.spinner_yesOrNo.setId(position);
                }
                else if(holder.mDataType.equals("Numeric") && holder.mInputType.equals(""))
                {
                    holder.itemEditTextView.setVisibility(View.VISIBLE);
                    holder.itemEditTextView.setId(position);
                }
                else if(holder.mInputType.equals("OK/NOT OK"))
                {
                    holder.spinner_okOrNotok.setVisibility(View.VISIBLE);
                    holder.spinner_okOrNotok.setId(position);
                }
                else if(holder.mDataType.equals("Date") && holder.mInputType.equals(""))
                {
                    holder.itemEditTextViewWithDate.setVisibility(View.VISIBLE);
                    holder.itemEditTextViewWithDate.setId(position);
                }
                else if(holder.mInputType.equals("Connected/Not Connected"))
                {
                    holder.spinner_connected_notConnected.setVisibility(View.VISIBLE);
                    holder.spinner_connected_notConnected.setId(position);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            holder.textview.setId(position);
            // The checkbox id holds the row position, so its click handler can index
            // fieldSelection.
            holder.checkbox.setId(position);
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox thumbImage = (CheckBox) v;
                    int id = thumbImage.getId();
                    // Flips both the flag and the box. Either way the field's value in map is
                    // reset to empty, so checking or unchecking drops whatever was chosen for that
                    // row.
                    if (fieldSelection[id]) {
                        thumbImage.setChecked(false);
                        fieldSelection[id] = false;
                        try {
                            map.put(itemObject.getString("FieldId"), "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        thumbImage.setChecked(true);
                        fieldSelection[id] = true;
                        try {
                            map.put(itemObject.getString("FieldId"), "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Each spinner writes its selected item as text under this row's FieldId.
            // String.valueOf turns a null selection into the text null.
            holder.spinner_connected_notConnected.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedConnected_notConnected = String.valueOf(holder.spinner_connected_notConnected.getSelectedItem());
                    try {
                        map.put(itemObject.getString("FieldId"), selectedConnected_notConnected);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            holder.spinner_okOrNotok.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                     String selectedOkOrNotok = String.valueOf(holder.spinner_okOrNotok.getSelectedItem());
                    try {
                        map.put(itemObject.getString("FieldId"), selectedOkOrNotok);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            holder.spinner_on_off.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedOnOff = String.valueOf(holder.spinner_on_off.getSelectedItem());
                   try {
                        map.put(itemObject.getString("FieldId"), selectedOnOff);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            holder.spinner_yesOrNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedYesOrNo = String.valueOf(holder.spinner_yesOrNo.getSelectedItem());
                    try {
                        map.put(itemObject.getString("FieldId"), selectedYesOrNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Opens a date picker set to today. Only today or a later date is shown and written to
            // map; an earlier pick changes nothing.
            holder.itemEditTextViewWithDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar cldr = Calendar.getInstance();
                    int day = cldr.get(Calendar.DAY_OF_MONTH);
                    int month = cldr.get(Calendar.MONTH);
                    int year = cldr.get(Calendar.YEAR);
                    datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int selectedYear,
                                              int monthOfYear, int dayOfMonth) {
                            // Both dates are rebuilt as day-month-year text and parsed with
                            // dd-MM-yyyy, so the time of day drops out and after and equals
                            // compare whole days. Calendar and DatePicker count months from 0,
                            // hence the +1: the 7th of month index 2 becomes 7-3-year.
                            String currentDateString = day+"-"+(month+1)+"-"+year;
                            String selectedDateString = dayOfMonth+"-"+(monthOfYear+1)+"-"+selectedYear;
                            selectedDateNumber = dayOfMonth + "-" + (monthOfYear + 1) + "-" + selectedYear;
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                Date currentdate = null;
                                try {
                                    currentdate   = sdf.parse(currentDateString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Date selecteddate = sdf.parse(selectedDateString);
                                // Month names come from the default locale, so in an English
                                // locale the box shows 7 March followed by the year.
                                String [] monthNames = new DateFormatSymbols().getMonths();
                                if (monthOfYear >= 0 &&  monthOfYear <= 11) {
                                    String mMonth = monthNames[monthOfYear];
                                    String getCurrentDate = currentdate.toString().substring(0,10);
                                    String getSelectedDate = selecteddate.toString().substring(0,10);
                                    if (selecteddate.after(currentdate))
                                    {
                                        //Date is in future
                                        holder.itemEditTextViewWithDate.setText(dayOfMonth + " " + mMonth + " " + selectedYear);
                                        String stempFromDate = holder.itemEditTextViewWithDate.getText().toString().trim();
                                        try {
                                            // map receives the displayed text, not the dd-MM-yyyy
                                            // string.
                                            map.put(itemObject.getString("FieldId"), stempFromDate);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else if (selecteddate.equals(currentdate))
                                    {
                                        //Current date is same as input date
                                        holder.itemEditTextViewWithDate.setText(dayOfMonth + " " + mMonth + " " + selectedYear);
                                        String stempFromDate = holder.itemEditTextViewWithDate.getText().toString().trim();
                                        try {
                                            map.put(itemObject.getString("FieldId"), stempFromDate);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } catch (android.net.ParseException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }, year, month, day);
                    datePickerDialog.show();




                }
            });
            holder.itemEditTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.itemEditTextView.setFocusable(true);
                }
            });

            holder.itemEditTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Debounce: each change cancels the pending task and schedules a new one delay
                    // ms later, so typing 1, 2 and 3 quickly stores only 123.
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // This runs on the Timer's own thread. Clearing the box leaves
                                    // the last non-empty value in map, because empty text is not
                                    // written.
                                    if (s.length() != 0)
                                    {
                                        try {
                                            map.put(itemObject.getString("FieldId"), String.valueOf(s));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            },
                            delay
                    );
                }
            });

            holder.textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                }
            });


            try {
                // The row label comes from FieldName.
                holder.textview.setText(itemObject.getString("FieldName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Re-applies this row's selection flag to the same control chosen above, using the
            // same condition order.
            if(holder.mInputType.equals("ON/OFF"))
            {
                holder.spinner_on_off.setSelected(fieldSelection[position]);
            }
            else if(holder.mInputType.equals("Yes/No"))
            {
                holder.spinner_yesOrNo.setSelected(fieldSelection[position]);
            }
            else if(holder.mDataType.equals("Numeric") && holder.mInputType.equals(""))
            {
                holder.itemEditTextView.setSelected(fieldSelection[position]);
            }
            else if(holder.mInputType.equals("OK/NOT OK"))
            {
                holder.spinner_okOrNotok.setSelected(fieldSelection[position]);
            }
            else if(holder.mDataType.equals("Date") && holder.mInputType.equals(""))
            {
                holder.itemEditTextViewWithDate.setSelected(fieldSelection[position]);
            }
            else if(holder.mInputType.equals("Connected/Not Connected"))
            {
                holder.spinner_connected_notConnected.setSelected(fieldSelection[position]);
            }



            holder.id = position;
            convertView.setTag(holder);
            return convertView;
        }

        /**
         * Each position is its own view type, so ListView only recycles a row view into the same
         * position; getViewTypeCount must therefore equal getCount.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }
    }

    /**
     * Child views of one row plus that row's Values and DataType text; there is one instance per
     * inflated row, kept in the row's tag.
     */
    class ViewHolder {

        MaterialSpinner spinner_connected_notConnected,spinner_okOrNotok,spinner_yesOrNo,spinner_on_off;
        int id;
        TextView textview;
        CheckBox checkbox;
        String mInputType, mDataType;
        EditText itemEditTextView;
        EditText itemEditTextViewWithDate;

    }

}
