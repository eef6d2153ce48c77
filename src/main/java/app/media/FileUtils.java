/*
 * Resolves and creates the app's working folders, copies files, extracts zip bundles and decrypts
 * files with a Blowfish key derived from the app's signing certificate. Each folder getter builds
 * a path, creates any missing folders with mkdirs, and returns the path without a trailing
 * separator, except getBaseDir, whose trailing separator lets the cache-based getters append a
 * dot-named folder directly. decryptFile reads the whole file through transform, which takes its
 * key from getSignatureKey, so decryption only reproduces the content when the running app's
 * certificate digest matches the one used to encrypt. unzipBundle skips any entry that would land
 * outside its target folder.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.example.imagebackgroundremove.app.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

public class FileUtils {

    /** The app's working sub-folder (temporary audio and the like). */
    public static String folderName = ".temp";
    /**
     * Built once when the class loads, by appending the separator and folderName, so a later
     * change to folderName does not change this path.
     */
    public static String externalFilesDir = "/storage/emulated/0/Android/data/com.example.sampleapp/files" + File.separator + folderName;
    public static String tempAudioPrefix = "ffpTempAud";

    /**
     * decryptedFile is opened before transform runs, so a failed decryption can leave it created
     * but empty. Every failure, including doFinal rejecting a wrong key, is only printed and never
     * reaches the caller.
     */
    public static void decryptFile(Context context, File encryptedFile, File decryptedFile) {
        try {
            FileInputStream encryptedFileStream = new FileInputStream(encryptedFile);
            FileOutputStream decryptedFileStream = new FileOutputStream(decryptedFile);
            // 2 is Cipher.DECRYPT_MODE
            decryptedFileStream.write(transform(2, context, encryptedFileStream));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public String getAssetSongDir() {
        // The path is the fixed /data/data root plus the package name from the MyApplication
        // singleton. The result of mkdirs is not checked, so the path is returned even when the
        // folder could not be made.
        String directory_path = "/data/data/" + MyApplication.getInstance().getPackageName() + File.separator + "assetSong";
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory_path;
    }

    public String getSingleBundleDir() {
        String directory_path = "/data/data/" + MyApplication.getInstance().getPackageName() + File.separator + "SingleBundle";
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory_path;
    }

    public String getZipDir() {
        // Uses a literal slash where the other getters use File.separator; on Android both give
        // the same path.
        String directory_path = "/data/data/" + MyApplication.getInstance().getPackageName() + "/zip";
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory_path;
    }

    public String getUnzipDir() {
        String directory_path = "/data/data/" + MyApplication.getInstance().getPackageName() + File.separator + "unzip";
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory_path;
    }

    public final String getBaseDir() {
        // The trailing File.separator lets getDataDir, getSongDir and getDownloadDirPath append
        // their names directly, for example the cache path plus ".songDir".
        String directory_path = MyApplication.getInstance().cacheDir.getAbsolutePath() + File.separator;
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory_path;
    }


    public String getDataDir() {
        // getBaseDir runs first, so the cache folder exists before the hidden sub-folder is
        // created.
        String directory_path = (getBaseDir() + ".DataDir");
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory_path;
    }

    public String getSongDir() {
        String directory_path = (getBaseDir() + ".songDir");
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory_path;
    }

    /** Where the song picker downloads songs. */
    public String getDownloadDirPath() {
        String directory_path = (getBaseDir() + ".downloadDir");
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory_path;
    }

    /** Copies source to target, making target's folder; returns false when the copy fails. */
    public static boolean copyFile(Context context, File source, File target) {
        // The parent is created first so FileOutputStream can open target in a folder that did not
        // exist yet. getParentFile gives null for a bare file name, and that case is skipped.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes both streams even when a read or write throws. An existing
        // target is overwritten, not appended to.
        try (InputStream in = new FileInputStream(source); FileOutputStream out = new FileOutputStream(target)) {
            byte[] buff = new byte[8192];
            int read;
            // Only the count actually read is written, so a final partial chunk is not padded. For
            // example, a 8292-byte file is copied as 8192 bytes and then 100 bytes.
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Directory creation that fails aborts the whole extraction with FileNotFoundException. A
     * failure while writing one entry is only logged, and the loop moves on to the next entry.
     */
    public static void unzipBundle(File zipFile, File targetDir)  throws IOException {
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            Log.e("unzipBundle", zipFile.getAbsolutePath() + " ::: " + targetDir.getAbsolutePath());
            byte[] buff = new byte[8192];
            int read;
            // Resolved once so each entry's canonical path can be compared against it. Canonical
            // form removes ".." segments and follows symlinks.
            String canonicalTargetDir = targetDir.getCanonicalPath();
            while (true) {
                File fileToMake;
                ZipEntry entry = zipInputStream.getNextEntry();
                if (entry == null) {
                    zipInputStream.close();
                    return;
                }
                Log.d("Tag", "Folder Name=>" + entry.getName());
                // Entry names may contain ".." segments, so the file object is built first and
                // checked below before anything is written.
                fileToMake = new File(targetDir, entry.getName());
                try {
                    String canonicalPath = fileToMake.getCanonicalPath();
                    // Accepts the target folder itself or anything strictly inside it. Appending
                    // File.separator stops a sibling such as "unzip2" from passing as a prefix of
                    // "unzip". An entry such as "../x" fails this check and is skipped.
                    if (!canonicalPath.equals(canonicalTargetDir)
                            && !canonicalPath.startsWith(canonicalTargetDir + File.separator)) {
                        Log.i("P2V", "Canonical Path exception " + Integer.valueOf(2));
                        continue;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                // For a directory entry, the entry itself is the folder to create; for a file
                // entry, only its parent is.
                File parentDir = entry.isDirectory() ? fileToMake : fileToMake.getParentFile();
                if (!parentDir.isDirectory() && !parentDir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + parentDir.getAbsolutePath());
                } else if (entry.isDirectory()) {
                    continue;
                } else {
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(fileToMake);
                        try {
                            while (true) {
                                // ZipInputStream.read returns -1 at the end of the current entry,
                                // not of the archive, so this loop copies exactly one entry.
                                read = zipInputStream.read(buff);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buff, 0, read);
                            }
                        } catch (Throwable th) {
                            try {
                                fileOutputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        try {
                            fileOutputStream.close();
                        } catch (Exception e2) {
                            Log.d("Tag", e2.getMessage());
                        }
                    } catch (Exception e2) {
                        Log.d("Tag", e2.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Runs the whole stream through one Blowfish cipher in the given Cipher mode constant and
     * closes the stream afterwards. The key bytes are the platform-default encoding of the Base64
     * text from getSignatureKey.
     */
    public static byte[] transform(int cipherMode, Context context, InputStream inputStream) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decoded = null;
        SecretKeySpec secretKeySpec = new SecretKeySpec(getSignatureKey(context).getBytes(), "Blowfish");
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(cipherMode, secretKeySpec);
        // The buffer is sized from available() and filled with a single read call. doFinal then
        // processes that buffer as the complete message.
        byte[] inputBytes = new byte[inputStream.available()];
        inputStream.read(inputBytes);
        decoded = cipher.doFinal(inputBytes);
        inputStream.close();
        return decoded;
    }

    // Key is the Base64 SHA digest of the last signing certificate of the app.
    public static String getSignatureKey(Context context) {
        String signatureKey = "";
        try {
            // Each signature overwrites signatureKey, so when there are several certificates only
            // the last one's digest is kept.
            for (Signature signature : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which appends a line break. For example, a 20-byte
                // SHA-1 digest becomes 28 characters plus a newline, and that newline becomes part
                // of the 29-byte key.
                signatureKey = new String(Base64.encode(messageDigest.digest(), 0));
            }
            return signatureKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Reached when the package lookup or digest throws; the error is printed and an empty key
        // text is returned.
        return "";
    }

    public static String getDownloadedJsonPath() {
        String outputRootPath = MyApplication.getInstance().outputRootPath;

        File outputFolder = new File(outputRootPath);
        if (!outputFolder.exists()) {
            // Unlike the other getters this uses mkdir, which creates only the final folder and
            // not any missing parents.
            outputFolder.mkdir();
        }
        File downloadedJsonFile = new File(outputFolder, "downloaded.json");
        return downloadedJsonFile.getAbsolutePath();
    }


}
