/*
 * Stores byte arrays as files under a folder named by app on external storage and reads files back
 * into memory. Each public write method checks that storage is mounted and creates the app folder.
 * Most also create a fixed subfolder. Each then passes the full path to writeEx, which only
 * creates new files, or to writeExl, which appends by rewriting the file. Failures come back as
 * null or false with a log line, never as a thrown exception. The two private writers are static
 * synchronized, so they share the IOUtil class lock and run one at a time within the process.
 */
package com.brivitec.common;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {
    /**
     * Name of the folder created directly under the external storage root; write, the subfolder
     * writers and getMediaRecorderFileDir all build their paths from it.
     */
    public static String app = "soruibao";
    public static String appex = "com.brivitec.sohealth";
    static String tag = IOUtil.class.getName();



    /**
     * True only when the external storage state is MEDIA_MOUNTED; a read-only mount or any other
     * state gives false, and every write method then returns null.
     */
    public static boolean isSdExists() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;

    }

    /**
     * Free space in whole megabytes: block size times available blocks, computed in long, then
     * divided by 1024 twice with truncation, e.g. 4096-byte blocks × 262144 free = 1073741824
     * bytes → 1024. Unlike the rest of the class it needs an instance.
     */
    public long getSDFreeSize() {
        File root = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(root.getPath());
        long block_size = sf.getBlockSize();
        long av_cnacount = sf.getAvailableBlocks();
        return (block_size * av_cnacount / 1024 / 1024);
    }

    /**
     * Drains the stream to its end into memory and returns all bytes, or null on an IOException;
     * the stream is not closed here, so the caller owns it. byteCount only sizes the buffer and is
     * reported as the total: 300 gives a 300-byte buffer, while 0, a negative value or 5000 all
     * give 1024.
     */
    public static byte[] read(InputStream inputStream, int byteCount,
                              IOReadEventListener lnr) {
        byte[] buf = new byte[(byteCount < 1 || byteCount > 1024) ? 1024 : byteCount];

        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        try {
            int lenPos = 0;
            int sumLen = 0;
            while ((lenPos = inputStream.read(buf)) != -1) {
                bas.write(buf, 0, lenPos);
                sumLen += lenPos;
                if (lnr != null) {
                    // Called after every chunk with the running total so far, the caller's
                    // byteCount as the expected total, and 0.
                    lnr.onDownData(sumLen, byteCount, 0);
                }
            }
        } catch (IOException e) {
            Log.i("IOUtil", e.toString() + " msg:" + e.getMessage());
            return null;
        }
        return bas.toByteArray();
    }

    /**
     * True only if the path exists and is readable; any exception is logged and yields false.
     */
    public static boolean isExists(String filename) {
        try {
            File f = new File(filename);
            if (f.exists() && f.canRead()) {
                return true;
            }
        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
        }
        return false;
    }

    public static void deleteFile(String filename) {
        try {
            File f = new File(filename);
            if (f.exists()) {
                // The result of delete is ignored, so callers cannot tell whether the file was
                // removed.
                f.delete();
            }
        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
        }
    }

    /**
     * Returns the whole file as a byte array, or null for a null or empty name, a missing or
     * unreadable file, or any read error. An empty file passes length 0, which the stream reader
     * turns into a 1024-byte buffer, and yields an empty array rather than null.
     */
    public static byte[] read(String filename) {
        byte[] content = null;
        if (filename == null || filename.equals("")) {
            return null;
        }
        File f = new File(filename);
        if (!f.exists() || !f.canRead()) {
            return null;
        }


        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(f));
            // The length cast to int only sizes the buffer, so files over 1024 bytes are still
            // read in 1024-byte chunks.
            content = read(inputStream, (int) f.length(), null);
        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
            return null;
        } finally {
            // Closing in finally releases the file handle on success and on error alike.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.i(tag, "obj:" + e.toString() + " msg:" +
                        e.getLocalizedMessage());
            }
        }
        return content;
    }

    /**
     * Writes content as fileName directly inside the app folder and returns the full path, or null
     * when storage is not mounted, the folder can't be written or the write fails. Through
     * writeEx, an existing file of that name is kept as it is.
     */
    public static String write(String fileName, byte[] content) {
        if (content == null || fileName == null || fileName.equals("")) {
            return null;
        }
        try {
            if (isSdExists()) {
                String sdDir = null;
                File sdDirex = null;
                sdDir = Environment.getExternalStorageDirectory().getPath() +
                        "/" + app;
                sdDirex = new File(sdDir);
                if (!sdDirex.exists()) {
                    // mkdir creates only this one level, relying on the storage root already
                    // existing; its result is checked by the exists test below.
                    sdDirex.mkdir();
                }
                if (sdDirex.exists() && sdDirex.canWrite()) {
                    return writeEx(sdDir + "/" + fileName, content);
                }

            }
        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Returns the path of a records folder inside the app folder, creating both levels if needed.
     * It returns null if storage is not mounted, or if either level is missing or not writable
     * afterwards. No file is written here.
     */
    public static String getMediaRecorderFileDir() {
        try {
            if (isSdExists()) {
                String sdDir = null;
                File sdDirex = null;
                sdDir = Environment.getExternalStorageDirectory().getPath() +
                        "/" + app;
                sdDirex = new File(sdDir);
                if (!sdDirex.exists()) {
                    sdDirex.mkdir();
                }
                if (sdDirex.exists() && sdDirex.canWrite()) {
                    sdDir += "/records";
                    sdDirex = new File(sdDir);
                    if (!sdDirex.exists()) {
                        sdDirex.mkdir();
                    }

                    if (sdDirex.exists() && sdDirex.canWrite()) {
                        return sdDir;
                    } else {
                        return null;
                    }

                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
        }


        return null;
    }

    /**
     * Writes into an apps subfolder. Unlike the other writers, the app folder only has to exist
     * here, not be writable. Writability is checked on the apps subfolder alone, and each step is
     * logged.
     */
    public static String writeApp(String fileName, byte[] content) {
        if (content == null || fileName == null || fileName.equals("")) {
            return null;
        }
        try {
            if (isSdExists()) {
                String sdDir = null;
                File sdDirex = null;
                Log.i("writeApp", "isSdExists");
                sdDir = Environment.getExternalStorageDirectory().getPath() +
                        "/" + app;
                sdDirex = new File(sdDir);
                if (!sdDirex.exists() && !sdDirex.mkdir()) {
                    Log.i("writeApp", "创建文件夹失败");
                }
                Log.i("writeApp", "sd:" + sdDir);
                if (sdDirex.exists()) {
                    sdDir += "/apps";
                    sdDirex = new File(sdDir);
                    if (!sdDirex.exists()) {
                        sdDirex.mkdir();
                    }
                    Log.i("writeApp", "sd:" + sdDir);
                    if (sdDirex.exists() && sdDirex.canWrite()) {
                        return writeEx(sdDir + "/" + fileName, content);
                    } else {
                        Log.i("writeApp", "uadDirex is not Exists");
                    }

                } else {
                    Log.i("writeApp", "uadDir is not Exists");
                }
            }

        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
        }


        return null;
    }

    /**
     * Same flow as writeImg but into a sounds subfolder. Returns the new path, the existing path
     * when the name is already present, or null.
     */
    public static String writeSound(String fileName, byte[] content) {

        if (content == null || fileName == null || fileName.equals("")) {
            return null;
        }
        try {
            if (isSdExists()) {
                String sdDir = null;
                File sdDirex = null;
                sdDir = Environment.getExternalStorageDirectory().getPath() +
                        "/" + app;
                sdDirex = new File(sdDir);
                if (!sdDirex.exists()) {
                    sdDirex.mkdir();
                }
                if (sdDirex.exists() && sdDirex.canWrite()) {
                    sdDir += "/sounds";
                    sdDirex = new File(sdDir);
                    if (!sdDirex.exists()) {
                        sdDirex.mkdir();
                    }
                    if (sdDirex.exists() && sdDirex.canWrite()) {
                        return writeEx(sdDir + "/" + fileName, content);
                    } else {
                        return null;
                    }

                } else {
                    return null;
                }
            }

        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
        }


        return null;
    }

    /**
     * Writes into a logs subfolder through writeExl, so repeated calls with the same fileName
     * append to one file. The other writers instead leave the first content untouched.
     */
    public static String writeLog(String fileName, byte[] content) {
        if (content == null || fileName == null || fileName.equals("")) {
            return null;
        }
        try {
            if (isSdExists()) {
                String sdDir = null;
                File sdDirex = null;
                sdDir = Environment.getExternalStorageDirectory().getPath() +
                        "/" + app;
                sdDirex = new File(sdDir);
                if (!sdDirex.exists()) {
                    sdDirex.mkdir();
                }
                if (sdDirex.exists() && sdDirex.canWrite()) {
                    sdDir += "/logs";
                    sdDirex = new File(sdDir);
                    if (!sdDirex.exists()) {
                        sdDirex.mkdir();
                    }
                    if (sdDirex.exists() && sdDirex.canWrite()) {
                        return writeExl(sdDir + "/" + fileName, content);
                    } else {
                        return null;
                    }

                }

            }
        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
        }

        return null;
    }

    // Appends by rewriting the existing file content followed by the new data.
    private static synchronized String writeExl(String fileName,
                                                byte[] content) {
        Log.i(tag, "obj:writeEx");
        if (content == null || fileName == null || fileName.equals("")) {
            return null;
        }
        // Holds the old file content when appending; it stays null for a newly created file, which
        // then receives the new content alone.
        byte[] lsContent = null;
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    Log.i(tag, "obj:" + e.toString() + " msg:" +
                            e.getLocalizedMessage());
                    return null;
                }
            } else {

                // A null read means the existing file could not be loaded; returning here keeps it
                // from being truncated below to only the new data. An empty file reads as an empty
                // array and continues.
                lsContent = read(fileName);
                if (lsContent == null) {
                    return null;
                }
            }
            Log.i(tag, "flieName:" + fileName);
            BufferedOutputStream os = null;
            try {

                // Opening a FileOutputStream this way truncates the file, which is why the old
                // bytes are written back first. The whole file is held in memory on each append,
                // so cost grows with the file size.
                os =
                        new BufferedOutputStream(new FileOutputStream(f));
            } catch (FileNotFoundException e) {
                Log.i(tag, "obj:" + e.toString() + " msg:" +
                        e.getLocalizedMessage());
                return null;
            }
            try {
                if (lsContent != null) {
                    os.write(lsContent);
                }
                os.write(content);

                os.flush();
                os.close();
            } catch (IOException e) {
                Log.i(tag, "obj:" + e.toString() + " msg:" +
                        e.getLocalizedMessage());
                // Closes again on a write error so the handle is released; a failure in that close
                // is ignored.
                try {
                    os.close();
                } catch (IOException e1) {
                }
                return null;
            }

            return fileName;
        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Writes into an imgs subfolder, creating it and the app folder if needed. Returns the path,
     * or null on any failed check or error.
     */
    public static String writeImg(String fileName, byte[] content) {
        if (content == null || fileName == null || fileName.equals("")) {
            return null;
        }
        try {
            if (isSdExists()) {
                String sdDir = null;
                File sdDirex = null;
                sdDir = Environment.getExternalStorageDirectory()
                        .getPath() + "/" +
                        app;
                sdDirex = new File(sdDir);
                if (!sdDirex.exists()) {
                    sdDirex.mkdir();
                }
                if (sdDirex.exists() && sdDirex.canWrite()) {
                    sdDir += "/imgs";
                    sdDirex = new File(sdDir);
                    if (!sdDirex.exists()) {
                        sdDirex.mkdir();
                    }
                    if (sdDirex.exists() && sdDirex.canWrite()) {
                        return writeEx(sdDir + "/" + fileName, content);
                    } else {
                        return null;
                    }

                }

            }

        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Creates fileName and writes content into it, returning the path. If the file already exists,
     * nothing is written and its path is returned as on success, so callers can't tell a fresh
     * write from a kept older file. Being static synchronized, it shares one class lock with
     * writeExl.
     */
    private static synchronized String writeEx(String fileName, byte[] content) {
        Log.i(tag, "obj:writeEx");
        if (content == null || fileName == null || fileName.equals("")) {
            return null;
        }
        try {
            File f = new File(fileName);
            if (f.exists()) {
                return fileName;
            }
            try {
                // An IOException from createNewFile, such as for a missing parent folder, ends the
                // call with null.
                f.createNewFile();
            } catch (IOException e) {
                Log.i(tag, "obj:" + e.toString() + " msg:" +
                        e.getLocalizedMessage());
                return null;
            }
            Log.i(tag, "flieName:" + fileName);
            BufferedOutputStream os = null;
            try {

                os =
                        new BufferedOutputStream(new FileOutputStream(f));
            } catch (FileNotFoundException e) {
                Log.i(tag, "obj:" + e.toString() + " msg:" +
                        e.getLocalizedMessage());
                return null;
            }
            try {
                os.write(content);
                os.flush();
                os.close();
            } catch (IOException e) {
                Log.i(tag, "obj:" + e.toString() + " msg:" +
                        e.getLocalizedMessage());
                try {
                    os.close();
                } catch (IOException e1) {
                }
                return null;
            }

            return fileName;
        } catch (Exception e) {
            Log.i(tag, "obj:" + e.toString() + " msg:" +
                    e.getLocalizedMessage());
        }
        return null;
    }


}
