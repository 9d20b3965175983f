/*
 * Binds hazard intimation status records into a filterable RecyclerView list, where each row shows
 * labelled fields and one tappable entry per attached file. onBindViewHolder, getItemCount and the
 * row click handler all read contactListFiltered. The constructor points that field at the
 * caller's list, and getFilter later replaces it with a matched sublist. Tapping a file entry
 * starts a DownloadUploadedFile task. The task streams the file into a folder under the public
 * Downloads directory while a progress dialog updates, then passes the saved name and a result
 * message to utils.viewFileThrough and shows a toast.
 */
package com.obrotro.common.hazardintimation.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.obrotro.R;
import com.obrotro.model.HazardIntimationStatusPojo;
import com.obrotro.other.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HazardIntimationAdapter extends RecyclerView.Adapter<HazardIntimationAdapter.MyViewHolder> implements Filterable{
    private Context context;
    /**
     * Full list supplied by the caller; every filter pass searches this one, so clearing the query
     * can bring back all records.
     */
    private List<HazardIntimationStatusPojo> contactList;
    /**
     * List currently shown; binding, item count and click handling all index into it, and
     * publishResults swaps it on the main thread.
     */
    private List<HazardIntimationStatusPojo> contactListFiltered;
    /**
     * Receives the record of a tapped row; it is called without a null check, so a listener must
     * be supplied.
     */
    private HazardIntimationAdapterListener listener;
    private int retvalMemoryUsage;
    private float memoryInFlaot;
    private int retvalFreeDisk;
    private float diskSFloat;
    private int retvalDiskUsage;
    private float diskUFlaot;
    private int retvalCPUUSage;
    private float cpuInFloat;
    private String mActivityName;
    private String url;

    private Boolean diskU = true;
    private Boolean FreeDisk = diskU;
    private static final float THRESH_HOLD = 70.0f;
    private static final float FREESPACE_THRESH_HOLD = 30.0f;
    private String mOtherEmployeeName = "";
    private String mPendingEmployeeName = "";
    private boolean isDigit = false;
    private boolean isDigitPending = false;
    private String pendingNameUrl;

    /**
     * Looks up the row views once per holder. It is an inner class so its click listener can reach
     * the adapter's listener and contactListFiltered.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_itemadd;
        private LinearLayout ll_rateus;
        public TextView tv_requestLetterType, tv_requestId, tv_requestedDate, tv_pendingStatus,
                tv_pendingStatustxt,tv_DeliveredDate;
        private LinearLayout ll_deliveryDateNStatus, ll_wholeView,ll_pendingStatus;
        public TextView tv_status;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);

            tv_requestId = view.findViewById(R.id.tv_requestId);
            tv_requestLetterType = view.findViewById(R.id.tv_requestLetterType);
            tv_requestedDate = view.findViewById(R.id.tv_requestedDate);
            tv_pendingStatus = view.findViewById(R.id.tv_pendingStatus);
            tv_pendingStatustxt = view.findViewById(R.id.tv_pendingStatustxt);
            tv_DeliveredDate = view.findViewById(R.id.tv_DeliveredDate);
            tv_status = view.findViewById(R.id.tv_status);
            ll_deliveryDateNStatus = view.findViewById(R.id.ll_deliveryDateNStatus);
            ll_wholeView = view.findViewById(R.id.ll_wholeView);
            ll_pendingStatus = view.findViewById(R.id.ll_pendingStatus);
            ll_itemadd = view.findViewById(R.id.ll_itemadd);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder reports NO_POSITION (-1) while it is detached from an item, for
                    // example after removal and before layout, so such taps are ignored rather
                    // than indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The adapter position counts the rows currently shown, so the record is taken
                    // from the filtered list, not the full one.
                    listener.onRequestSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });

        }
    }


    public HazardIntimationAdapter(Context context, List<HazardIntimationStatusPojo> contactList, HazardIntimationAdapterListener listener,
                                   String mActivityName) {
        this.context = context;
        this.listener = listener;
        this.mActivityName = mActivityName;
        this.contactList = contactList;
        // Both fields start as the same list object, so the full data is shown until a filter
        // publishes a different list.
        this.contactListFiltered = contactList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        final HazardIntimationStatusPojo contact = contactListFiltered.get(position);
        // Keeps the holder out of the recycle pool, so file rows appended to ll_itemadd during
        // this bind are not carried over when another position is bound.
        holder.setIsRecyclable(false);

        // Each label is wrapped in a black font tag for Html.fromHtml and followed by the raw
        // field value.
        holder.tv_requestId.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.requested_id)  + "</font>" + ": " + contact.getmReqNo()));
        holder.tv_requestLetterType.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.safety_observation) + "</font>" + ": " + contact.getmProactiveOpp()));

        String date = contact.getmHazardRaisedOn();
        // Expects at least three space-separated tokens and swaps the first two: a value "A B C"
        // is shown as "B A C", and any tokens after the third are dropped.
        String[] words = date.split(" ");
        String finalDate = words[1] + " " + words[0] + " " + words[2];

        holder.tv_pendingStatus.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.request_date) + "</font>" + ": " + finalDate));
        // Two labelled parts are joined by a run of spaces into one line; using + on the two
        // fromHtml results produces a plain String.
        holder.tv_requestedDate.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.area) + "</font>" + ": " + contact.getmArea()) + "          "
                + Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.area_owner) + "</font>" + ": " + contact.getmAreaOwner()));


        holder.tv_pendingStatustxt.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.pendingfor) + "</font>" + ": " + contact.getmPendingWithNames()));

        // Attached files are listed only when the before-file field holds text.
        if (!contact.getmFileBefore().equals("") && !contact.getmFileBefore().isEmpty()){


            String string = contact.getmFileBefore();
            try {

                // The field holds comma-separated file names, and each name gets its own inflated
                // row appended to ll_itemadd.
                List<String> myList = new ArrayList<String>(Arrays.asList(string.split(",")));
                for (int i = 0; i < myList.size(); i++) {
                    String original_filename = myList.get(i);
                    // Inflated without a parent and then added by hand to the holder's container.
                    View fileView = LayoutInflater.from(context).inflate(R.layout.upload_filelayout, null);
                    holder.ll_itemadd.addView(fileView);

                    final TextView tv = fileView.findViewById(R.id.tv_fileName);
                    final LinearLayout ll = fileView.findViewById(R.id.ll_clk);

                    tv.setText(original_filename);

                    // The download address uses the request number and the file name as the last
                    // path segments. This is a local variable that shadows the url field.
                    String url = "https://files.example:8051/api/AskHRAPI/DownloadFile?fileName=UploadedFiles/HazardUploadFiles/"+
                            contact.getmReqNo()+"/" + original_filename;

                    Log.e("FILEDOWNLOAD",url);
                    // Each row's listener captures its own local url, so a tap downloads that
                    // row's file. A new task is created per tap because an AsyncTask instance can
                    // be executed only once.
                    ll.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          try {
                              new DownloadUploadedFile().execute(url);

                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }
                  });
                }
            }catch (Exception e){
                // A failure while building the rows is logged, and any names after the failing one
                // get no row.
                e.printStackTrace();
                Log.e("INECDSUJkx",String.valueOf(e));
            }
        }
    }

    /**
     * Downloads one file per execute call. onPreExecute and onPostExecute run on the main thread
     * around doInBackground, which runs on a worker thread. folder and fileName are set in the
     * background and read afterwards in onPostExecute.
     */
    private class DownloadUploadedFile extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        String folder;
        String fileName;
        boolean isDownloaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable horizontal dialog, so its bar can show the percentage published
            // from doInBackground and the user cannot dismiss it mid-download.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            int count;
            try {
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // The content length comes from this first connection; the bytes themselves are
                // read through a separate stream opened from the same URL.
                int lenghtOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                String timestamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
                // The saved name is the URL text after its last '/', prefixed with a timestamp so
                // that repeated downloads get distinct names: a URL ending in report.pdf is saved
                // as <timestamp>_report.pdf.
                fileName = strings[0].substring(strings[0].lastIndexOf('/') + 1, strings[0].length());

                fileName = timestamp + "_" + fileName;

                // The target folder lies under the public Downloads directory; mkdirs creates any
                // missing parent levels.
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
                        + File.separator + "Example Business/HazardIntimation/";

                File directory = new File(folder);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                OutputStream output = new FileOutputStream(folder + fileName);

                // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends the
                // loop.
                byte data[] = new byte[1024];

                // Kept as long so that total * 100 stays exact for files larger than about 21 MB
                // before the percentage is cast to int; for example, 512 of 2048 bytes gives 25.
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) (total * 100 / lenghtOfFile));
                    Log.e("Adapter", "Progress: " + (int) (total * 100 / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // The success message carries the full saved path.
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                // An exception is only logged, and the method then falls through to the generic
                // failure message.
                Log.e("Error: ", e.getMessage());
            }

            return "Something went wrong";
        }

        /**
         * Runs on the main thread with the string given to publishProgress, which is parsed back
         * into the dialog's integer progress.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String message) {
            // The dialog is dismissed for both outcomes, since this method receives either the
            // success or the failure message.
            this.progressDialog.dismiss();
            // Called for both outcomes, with the same message that the toast then shows.
            utils.viewFileThrough(context,fileName,message);
            // Display the result message
            Toast.makeText(context,
                    message, Toast.LENGTH_LONG).show();
        }
    }




    @Override
    public int getItemCount() {
        // Counts the displayed list, so the count drops to the number of matches while a filter is
        // applied.
        return contactListFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same record gets a different id when filtering changes which
        // rows are shown.
        return position;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; it reads contactList and writes contactListFiltered.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The result is built here on the filter's worker thread, and only publishResults
                // assigns the field, on the main thread.
                List<HazardIntimationStatusPojo> result;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = contactList;
                } else {
                    // Case-insensitive substring match: the query "ab" keeps a request number
                    // "XAB12".
                    List<HazardIntimationStatusPojo> filteredList = new ArrayList<>();
                    for (HazardIntimationStatusPojo row : contactList) {

                        // match on request number
                        if (row.getmReqNo().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list; notifyDataSetChanged then rebinds every visible
                // row, because no per-item changes are computed.
                contactListFiltered = (ArrayList<HazardIntimationStatusPojo>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Implemented by the host to receive the record of a tapped row, taken from the displayed
     * list.
     */
    public interface HazardIntimationAdapterListener {
        void onRequestSelected(HazardIntimationStatusPojo contact);
    }

}
