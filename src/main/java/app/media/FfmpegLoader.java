/*
 * Prepares a native ffmpeg binary in the app's files directory and then hands off to a library
 * loader. setupContext must run first, because it fills the shared static context, preference
 * store and ABI name that every other method reads. If files/ffmpeg already exists, InitTask
 * creates the output folder and loads the library. Otherwise extractBundle makes sure
 * files/<abi>.zip exists, decrypting a bundled asset if needed, and UnzipTask unpacks it before
 * starting InitTask. After a successful load the binary is set to mode 744.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.example.imagebackgroundremove.app.MyApplication;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.res.StringIds;
import ffmpeg.CpuArch;
import ffmpeg.DownloadCallback;
import ffmpeg.LibraryDownloader;
import ffmpegerror.LibException;
import util.AdLog;
import util.AdPrefs;

public abstract class FfmpegLoader {

    /**
     * Shared state set by setupContext; the rest of the class reads these, so they are null until
     * it has run.
     */
    public static Context appContext;
    public static AdPrefs prefStore;
    public static String abiName;

    public static void initFfmpeg(Context context) {
        runInitTask(context);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Starts the command, reads its standard output line by line until the stream ends, then
     * blocks until the process exits; the exit code is not returned.
     */
    public static void runCommand(String[] cmdArray) throws IOException, InterruptedException {
        Process exec = Runtime.getRuntime().exec(cmdArray);
        String readLine;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
        while (true) {
            readLine = bufferedReader.readLine();
            if (readLine == null) {
                break;
            }
            "".concat(readLine + "\n");
        }
        bufferedReader.close();
        exec.waitFor();
    }

    public static void copyBundleFromAssets(Context context) {

        // The asset name is fixed, while the output zip is named after abiName, so on an x86
        // device this same asset is written as x86.zip.
        String bundleName = "armeabi-v7a.mbit";
        InputStream encBundleStream = null;
        try {
            encBundleStream = context.getAssets().open(bundleName);
            OutputStream zipBundleStream = new FileOutputStream(new File(context.getFilesDir(), abiName+".zip"));
            byte[] dstBuff = blowfishCrypt(Cipher.DECRYPT_MODE, context, encBundleStream);
            zipBundleStream.write(dstBuff);

        } catch (FileNotFoundException ffe) {
            ffe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs Blowfish in the given mode over the whole stream, keyed with the bytes of
     * getSignatureHash. Base64 with flag 0 ends in a newline, so a 20-byte SHA-1 digest gives 28
     * characters plus the newline, a 29-byte key. A build signed with a different certificate gets
     * a different key, so decrypting the asset would not yield the same bytes.
     */
    public static byte[] blowfishCrypt(int mode, Context context, InputStream is) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        // The key is the Base64 SHA digest of the app's signing certificate
        byte[] binkey = getSignatureHash(context).getBytes();
        SecretKeySpec key = new SecretKeySpec(binkey, "Blowfish");
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(mode, key);
        // The whole stream is read to its end before decryption.
        ByteArrayOutputStream srcStream = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int bytesRead;
        while ((bytesRead = is.read(chunk)) != -1) {
            srcStream.write(chunk, 0, bytesRead);
        }
        byte[] srcBuff = srcStream.toByteArray();
        byte[] dstBuff = cipher.doFinal(srcBuff);
        is.close();
        return dstBuff;
    }

    /**
     * Extracts every entry of the zip under bundleDirPath, keeping each entry's relative path.
     * Directory entries only have their folder created. File entries get their parent folders
     * created and are copied through one shared 8 KB buffer, overwriting any existing file. A
     * folder that cannot be created throws FileNotFoundException and ends the whole extraction,
     * while an error writing one file is logged and the next entry follows.
     */
    public static void unzipBundle(File mBundleFile, File bundleDirPath) throws IOException {
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(mBundleFile)))) {
            AdLog.logError("unzipBundle", mBundleFile.getAbsolutePath() + " ::: " + bundleDirPath.getAbsolutePath());
            byte[] buff = new byte[8192];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                AdLog.logDebug("Tag", "Folder Name=>" + nextEntry.getName());
                String name = nextEntry.getName();
                File extractedFile = new File(bundleDirPath, name);

                try {
                    String canonicalPath = extractedFile.getCanonicalPath();
                    String extractedFiles = bundleDirPath.toString();
                    if (!canonicalPath.startsWith(extractedFiles)) {
                        AdLog.logInfo("P2V", "Canonical Path exception 2");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                File outputFileDir = nextEntry.isDirectory() ? extractedFile : extractedFile.getParentFile();
                if (outputFileDir.isDirectory() || outputFileDir.mkdirs()) {
                    if (nextEntry.isDirectory()) {
                        continue;
                    }

                    try (FileOutputStream fileOut = new FileOutputStream(extractedFile)) {
                        int bytesRead;
                        while (true) {
                            // On a ZipInputStream, read returns -1 at the end of the current
                            // entry, not at the end of the whole archive.
                            bytesRead = zipInputStream.read(buff);
                            if (bytesRead == -1) {
                                break;
                            }
                            fileOut.write(buff, 0, bytesRead);
                        }
                    } catch (Exception e) {
                        AdLog.logDebug("Tag", e.getMessage());
                    }
                } else {
                    throw new FileNotFoundException("Failed to ensure directory: " + outputFileDir.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Both branches start UnzipTask. When the zip is missing it is first decrypted from assets on
     * the calling thread, so the unzip finds a file unless that copy failed.
     */
    public static void extractBundle(final long bundleSize) {

        File bundleZip = new File(getAppContext().getFilesDir().getAbsolutePath() + File.separator +abiName +".zip");
        if (bundleZip.exists()) {
            new UnzipTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            copyBundleFromAssets(getAppContext());
            new UnzipTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The size is kept as a string preference, with "-1" as the not-yet-stored marker. On the
     * first run 6637486 is stored and passed on; later runs parse and pass the stored value. A
     * stored value that is not a number makes parseLong throw NumberFormatException.
     */
    public static void checkFileSize(Context context) {
        String prev = prefStore.getString("pref_key_file_size", "-1");

        long val = Long.parseLong(prev);
        if (val == -1) {

            prefStore.putString("pref_key_file_size", 6637486L + "");
            long fileLength = 6637486L;
            loadOrDownload(getAppContext(), fileLength);
        } else {

            long fileLength = val;
            loadOrDownload(context,fileLength);
        }


    }

    /**
     * Maps the CPU type from CpuArch to a folder-style ABI name: ARMv7 gives "armeabi-v7a" and x86
     * gives "x86". Anything else gives null after a long toast saying the CPU is unsupported,
     * which needs appContext to be set.
     */
    public static String selectAbi() {
        String abiName = null;
        switch (CpuArch.getArch()) {
            case ARMv7:
                abiName = "armeabi-v7a";
                break;
            case x86:
                abiName = "x86";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(abiName)) {
            Toast.makeText(appContext,appContext.getString(StringIds.unsupportedCpuMessage),Toast.LENGTH_LONG).show();

        }
        return abiName;
    }

    public static void runInitTask(final Context context) {
        new InitTask().execute();
    }


    public static void initialize(Context context) {
        setupContext(context);
    }

    /**
     * The presence of files/ffmpeg decides the path: if it is present, loading starts at once; if
     * it is absent, the bundle is extracted first. The check is by existence only.
     */
    public static void loadOrDownload(Context context, long bundleSize) {

        File ffmpegFile = new File(getAppContext().getFilesDir().getAbsolutePath() + File.separator + "ffmpeg");
        if (ffmpegFile.exists()) {
            initFfmpeg(getAppContext());
        } else {
            extractBundle(bundleSize);
        }
    }

    /**
     * Creates the output root folder and gets the LibraryDownloader instance off the main thread,
     * then starts loading on the main thread. doInBackground always returns true.
     */
    public static class InitTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... voids) {
            boolean isSuccess;
            File parentDirectory = new File(MyApplication.getInstance().outputRootPath);
            // mkdir creates only the last folder, so this needs the parent of outputRootPath to
            // exist already.
            if (!parentDirectory.exists())
                parentDirectory.mkdir();
            MyApplication.sdkClient = LibraryDownloader.getInstance(FfmpegLoader.getAppContext());
            isSuccess = true;

            return isSuccess;
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);

            try {
                // Only the no-argument onSuccess and the string onFailure act; the other callbacks
                // do nothing.
                MyApplication.sdkClient.load(new DownloadCallback() {
                    @Override
                    public void onSuccess() {

                        Log.e("FFF","onSuccess :   ");

                        try {
                            // ls -l runs before and after chmod 744, which gives the owner read,
                            // write and execute and everyone else read, so the app can run the
                            // binary.
                            final String[] command = {"/system/bin/ls", "-l", getAppContext().getFilesDir().getAbsolutePath() + File.separator + "ffmpeg"};
                            String[] cmdArray2 = {"/system/bin/chmod", "744", getAppContext().getFilesDir().getAbsolutePath() + File.separator + "ffmpeg"};

                            runCommand(command);
                            runCommand(cmdArray2);
                            runCommand(command);

                            AdLog.logDebug("FFF", "FFMPEG Load onSuccess() called");
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException ee) {
                            ee.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onFailure(String s) {
                        Log.e("FFF","onFailure :   "+s);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } catch (LibException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unpacks files/<abiName>.zip into the files directory in the background and then starts
     * InitTask through initFfmpeg. Before extraction begins, onPreExecute sends the Unity object
     * LoadLib a DownloadCompleted message with "1".
     */
    public static class UnzipTask extends AsyncTask<Void, Void, Void> {

        public String abi;
        public File ffmpegFile;

        @Override
        public Void doInBackground(Void... voids) {
            abi = selectAbi();
            ffmpegFile = new File(getAppContext().getFilesDir().getAbsolutePath() + File.separator + "ffmpeg");
            // The zip path uses the static abiName, not the abi field set just above.
            final File mBundleFile = new File(getAppContext().getFilesDir().getAbsolutePath() + File.separator + abiName + ".zip");
            final File mBundleDirPath = new File(getAppContext().getFilesDir().getAbsolutePath());
            try {
                unzipBundle(mBundleFile, mBundleDirPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            // Runs even when unzipBundle threw, since that exception is caught in doInBackground.
            initFfmpeg(getAppContext());

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            UnityPlayer.UnitySendMessage("LoadLib", "DownloadCompleted", "1");
        }
    }

    /**
     * Order matters: prefStore and abiName must be set before checkFileSize, which reads the
     * preference and, through extractBundle, builds the zip path from abiName.
     */
    public static void setupContext(Context context) {
        appContext = context;
        prefStore = AdPrefs.getInstance(context);
        abiName = selectAbi();
        checkFileSize(getAppContext());
    }


    /**
     * Hashes each signing certificate with SHA-1 and Base64-encodes the digest. When there are
     * several certificates the last one wins, because result is overwritten on each pass. Any
     * exception, or a package with no signatures, gives an empty string.
     */
    public static String getSignatureHash(Context paramContext) {
        String result = "";
        try {
            for (Signature signature : paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                result = new String(Base64.encode(messageDigest.digest(), 0));
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
