/*
 * Downloads the file at a URL into the Download folder on external storage, then asks another app
 * to display it as a PDF. The constructor stores its arguments and views and starts DownloadTask
 * at once, whose onPreExecute, doInBackground and onPostExecute run in that order. Two flows
 * exist, chosen by comparing the mode and alias fields. When they match, results are reported by
 * toast and by invoking callback.a(). Otherwise imageView is disabled during the download and
 * statusView shows progress text. A failed download reaches onPostExecute as a null outputFile.
 */
package app.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.account.picker.AppDialogs;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfDownloader {
    /**
     * Source address, also used to derive fileName when the two flows differ.
     */
    private String url="";
    private Context context;
    private ImageView imageView;
    private String fileName="";

    /**
     * Comparing mode with alias, ignoring case, selects the flow in onPreExecute and
     * onPostExecute; because the constructor stores the fileName argument here and the mode
     * argument in alias, the toast-and-callback flow runs when those two arguments are equal.
     */
    private String mode="";
    private String alias="";
    private TextView statusView;

    private com.rylabs.rylibrary.loading.a_2 callback;

    /**
     * Construct on the main thread, since AsyncTask.execute must be called there; creating the
     * object starts the download immediately and needs no further call.
     */
    public PdfDownloader(Context context,ImageView imageView,TextView statusView,String url,String fileName,String mode, com.rylabs.rylibrary.loading.a_2 callback) {
        this.context = context;
        this.imageView = imageView;
        this.statusView = statusView;
        this.url=url;
        this.mode=fileName;
        this.alias= mode;
        this.callback=callback;
        // Example: with a url ending in "/files/doc.pdf" and a mode argument equal to everything
        // before "doc.pdf", the arguments differ, so the saved name becomes "doc.pdf".
        if (fileName.equalsIgnoreCase(mode)){
            this.fileName=fileName;
        }else {
            this.fileName=this.url.replace(this.alias,"");
        }

        Log.e("Download Task",this.fileName);
        //start downloading
        new DownloadTask().execute();
    }

    /**
     * Carries outputDir and outputFile from doInBackground to onPostExecute; a non-null outputFile
     * at the end means success.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Void> {
        File outputFile = null;
        File outputDir = null;
        @Override
        protected Void doInBackground(Void... arg0) {
            // Declared outside the try so the finally block can close and disconnect whatever was
            // opened, even when an exception skips the normal closes.
            HttpURLConnection c = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                URL url = new URL(PdfDownloader.this.url);//Create Download URl
                c = (HttpURLConnection) url.openConnection();//Open Url Connection
                c.setRequestMethod("GET");//Set Request Method to "GET" since we are getting data
                c.connect();//connect the URL Connection

                //If Connection response is not OK then show Logs
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 status becomes an IOException, so the catch below nulls outputFile
                    // and onPostExecute reports failure.
                    Log.e("Download Task", "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());
                    throw new IOException("Server returned HTTP " + c.getResponseCode());
                }


                //Get Download directory if SD card is present
                if (new StorageChecker().isStorageMounted()) {
                    outputDir = new File(Environment.getExternalStorageDirectory().toString(), "Download");
                } else {
                    // Toast needs a Looper thread, so the message is posted to the main looper
                    // from this worker thread; the exception thrown next still ends the download
                    // as failed.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PdfDownloader.this.context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    throw new IOException("External storage is not mounted");
                }

                //If directory is not present create it
                if (!outputDir.exists()) {
                    // mkdir creates only the last directory level; if it cannot be created, the
                    // later file creation throws and the catch marks the download failed.
                    outputDir.mkdir();
                    Log.e("Download Task", "Directory Created.");
                }

                outputFile = new File(outputDir, PdfDownloader.this.fileName);//Create Output file in Download directory
                // Rejects a fileName with ".." segments or separators that would place the file
                // outside outputDir; see isInsideDirectory.
                if (!isInsideDirectory(outputDir, outputFile)) {
                    throw new IOException("File name resolves outside the Download directory: " + PdfDownloader.this.fileName);
                }

                //Create New File if not present
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e("Download Task", "File Created");
                }

                // FileOutputStream truncates an existing file, so a rerun with the same name
                // overwrites the earlier download.
                fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location

                is = c.getInputStream();//Get InputStream for connection

                byte[] buffer = new byte[1024];//Set buffer type
                int len1 ;//init length
                // read returns -1 at end of stream; only len1 bytes of each read are written
                // because the last chunk usually fills only part of the 1024-byte buffer.
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);//Write new file
                }

                //Close all connection after doing task
                fos.close();
                is.close();

            } catch (Exception e) {
                //Read exception if something went wrong
                e.printStackTrace();
                // Nulling outputFile is the only failure signal onPostExecute checks, so every
                // exception above, including the storage and status checks, reports a failed
                // download.
                outputFile = null;
                Log.e("Download Task", "Download Error Exception " + e.getMessage());
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (c != null) {
                    c.disconnect();
                }
            }
            return null;
        }

        /**
         * Swallows IOException so one failing close in the finally block does not stop the
         * remaining cleanup; null means the stream was never opened.
         */
        private void closeQuietly(Closeable closeable) {
            if (closeable == null) {
                return;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private boolean isInsideDirectory(File dir, File file) throws IOException {
            // Canonical paths resolve ".." and symbolic links, and the trailing separator stops a
            // sibling such as "Download2" from matching as a prefix. Example: base ".../Download/"
            // with fileName "../x.pdf" resolves to ".../x.pdf", which is rejected.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }

        /**
         * Runs on the main thread after doInBackground, so views are updated here directly.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                if (outputFile != null) {
                    if (!PdfDownloader.this.mode.equalsIgnoreCase(alias)) {
                        imageView.setEnabled(true);
                    }
                    if (PdfDownloader.this.mode.equalsIgnoreCase(alias)){
                        AppDialogs.showToast(context,"Download Complete");
                        callback.a();
                    }else {

                        statusView.setText("Download Complete");
                    }

                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        try{
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    // The opened path is rebuilt from the storage root rather than taken from
                    // outputFile; in the matching flow it is Download/fileName, otherwise it is
                    // built from the mode field.
                    Uri path = Uri.fromFile(PdfDownloader.this.mode.equalsIgnoreCase(alias)?new File(Environment.getExternalStorageDirectory() + "/Download/" + fileName):new File(Environment.getExternalStorageDirectory() + "/Download" + PdfDownloader.this.mode));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.example.documents.pdf"));

                    // Viewer apps are matched on the application/pdf MIME type together with the
                    // file Uri.
                    intent.setDataAndType(path, "application/pdf");

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    try {
                        PdfDownloader.this.context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(PdfDownloader.this.context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (PdfDownloader.this.mode.equalsIgnoreCase(alias)){
                        AppDialogs.showToast(context,"Download Failed");
                        callback.a();
                    }else {

                        statusView.setText("Download gagal");
                    }

                    // Posted with zero delay, so it runs after onPostExecute returns. In the
                    // matching case callback.a() has already fired once above.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!PdfDownloader.this.mode.equalsIgnoreCase(alias)) {
                                imageView.setEnabled(true);
                            }
                            if (!PdfDownloader.this.mode.equalsIgnoreCase(alias)){
                                statusView.setText("Download ulang");
                            }
                        }
                    }, 0);

                    Log.e("Download Task", "Download Failed");

                }
            } catch (Exception e) {
                // Any exception thrown while reporting or opening the file gets the same handling
                // as a failed download.
                e.printStackTrace();
                if (PdfDownloader.this.mode.equalsIgnoreCase(alias)){
                    AppDialogs.showToast(context,"Download Failed");
                    callback.a();
                }else {

                    statusView.setText("Download gagal");
                }

                // As in the failure branch, this runnable runs after the method returns, so in the
                // non-matching flow the status text ends as "Download ulang" and the image view is
                // enabled again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!PdfDownloader.this.mode.equalsIgnoreCase(alias)) {
                            imageView.setEnabled(true);
                        }
                        if (!PdfDownloader.this.mode.equalsIgnoreCase(alias)){
                            statusView.setText("Download ulang");
                        }
                    }
                }, 0);


                Log.e("Download Task", "Download Failed with Exception - " + e.getLocalizedMessage());

            }


            super.onPostExecute(result);
        }

        /**
         * Runs on the main thread before doInBackground; in the non-matching flow the image view
         * stays disabled until onPostExecute enables it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!PdfDownloader.this.mode.equalsIgnoreCase(alias)) {
                imageView.setEnabled(false);
            }
            if (!PdfDownloader.this.mode.equalsIgnoreCase(alias)) {
                statusView.setText("Download Started");
            }
        }
    }




}
