/*
 * Runs the same zip packing as a Runnable, so it can be handed to another thread, and reports to
 * an OnZipOverListener. A constructor stores the target folder, archive name and input, and run
 * then calls zip. zip clears plain files from the folder, writes the archive through a
 * ZipOutputStream wrapped by a BufferedOutputStream, and recurses through zipDir and zipFile.
 * Because zip calls the listener directly, the listener must be supplied through the four-argument
 * constructor or setOnZipOverListener before run is called.
 */
package com.altania.wapp.platform.util;

import com.altania.wapp.platform.logmgr.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件，将所有文件压缩成zip文件
 */
public class ZipCompressing implements Runnable {
    private File mInputFile;
    /**
     * The three-argument constructor leaves this null until setOnZipOverListener is called.
     */
    private OnZipOverListener mOnZipOverListener;
    private String mZipPath;
    private String mZipFileName;
    
    public static final String SUFFIX = ".zip";
    public static final String TAG = "ZipCompressing";
    
    /**
     * onZipFinish receives the archive path built from mZipPath, a separator and mZipFileName.
     */
    public interface OnZipOverListener {
        void onZipFinish(String zippedPath);
        
        void onZipFail();
    }
    
    public ZipCompressing(String zipPath, String zipFileName, File inputFile,
            OnZipOverListener listener) {
        this.mOnZipOverListener = listener;
        this.mZipPath = zipPath;
        // This constructor appends SUFFIX, so a name of report becomes report.zip.
        this.mZipFileName = zipFileName + SUFFIX;
        this.mInputFile = inputFile;
    }
    
    public ZipCompressing(String zipPath, String zipFileName, File inputFile) {
        this.mZipPath = zipPath;
        // No SUFFIX is added here, so the caller passes the full file name including its
        // extension.
        this.mZipFileName = zipFileName;
        this.mInputFile = inputFile;
    }
    
    public void setOnZipOverListener(OnZipOverListener listener) {
        this.mOnZipOverListener = listener;
    }
    
    // 删除文件夹下的所有文件，但保留文件夹
    private void deleteFile(String zipPath, File file) {
        // Only plain files directly under the folder are deleted; subfolders remain, so an older
        // archive with the same name is cleared before writing.
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                File fileDirectory = new File(zipPath + File.separator + children[i]);
                if (!fileDirectory.isDirectory()) {
                    boolean success = fileDirectory.delete();
                    if (success) {
                        Log.i(TAG, "delete success " + children[i]);
                    } else {
                        Log.i(TAG, "delete failed " + children[i]);
                    }
                }
            }
        }
    }
    
    /**
     * 压缩文件
     * 
     * @param zipPath 压缩文件路径
     * @param zipFileName 压缩文件名称
     * @param file 文件夹或文件
     */
    public void zip(String zipPath, String zipFileName, File file) {
        ZipOutputStream zipOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        // Stays empty until the folder is prepared, so an exception thrown earlier leaves it
        // empty.
        String zipFilePath = "";
        
        try {
            File zipDirectory = new File(zipPath);
            // 判断压缩文件目录是否存在
            if (!zipDirectory.exists()) {
                // mkdir creates only the last path level; a failure is only logged, and opening
                // the output below then throws into the catch.
                boolean zipDirExist = zipDirectory.mkdir();
                if (zipDirExist) {
                    Log.i(TAG, "zip mkdir success");
                } else {
                    Log.i(TAG, "zip mkdir failed");
                }
            } else {
                deleteFile(zipPath, zipDirectory);
            }
            // For example, zipPath out and mZipFileName report.zip give out/report.zip.
            zipFilePath = zipPath + File.separator + zipFileName;
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath));
            bufferedOutputStream = new BufferedOutputStream(zipOutputStream);
            // The root entry is named after the input itself, so a folder logs yields entries such
            // as logs/a.txt.
            zip(zipOutputStream, file, file.getName(), bufferedOutputStream);
        } catch (Exception e) {
            // Errors inside zipDir are logged there and never reach this catch; folder setup,
            // opening the output, a null input or a file that zipFile cannot pack lead here.
            mOnZipOverListener.onZipFail();
            Log.e(TAG, "zip failed", e);
            return;
        } finally {
            // Closing the wrapper flushes it and closes the wrapped zip stream, which finishes the
            // archive; the next close covers a wrapper that was never created.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "zip failed", e);
                }
            }
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "zip failed", e);
                }
            }
        }
        mOnZipOverListener.onZipFinish(zipFilePath);
    }
    
    /**
     * 将文件或文件夹加入压缩文件流
     * 
     * @param zipOutputStream 输出压缩文件流
     * @param file 文件
     * @param entryName 压缩实体名称
     * @param bufferedOutputStream 输出文件流
     */
    private void zip(ZipOutputStream zipOutputStream, File file, String entryName,
            BufferedOutputStream bufferedOutputStream) {
        // A null file adds no entry at all.
        if (file != null) {
            if (file.isDirectory()) {
                zipDir(zipOutputStream, file, entryName, bufferedOutputStream);
            } else {
                zipFile(zipOutputStream, file, entryName, bufferedOutputStream);
            }
        }
    }
    
    /**
     * 将一个文件夹加入压缩文件流
     * 
     * @param zipOutputStream 输出压缩文件流
     * @param directory 文件夹
     * @param parent 压缩实体
     * @param bufferedOutputStream 输出文件流
     */
    private void zipDir(ZipOutputStream zipOutputStream, File directory, String parent,
            BufferedOutputStream bufferedOutputStream) {
        // A null result from an unreadable directory adds nothing for it.
        File[] files = directory.listFiles();
        if (files != null) {
            if (files.length == 0) {
                try {
                    // An empty folder is kept as an entry ending in a slash; non-empty folders
                    // appear only through their children's paths.
                    zipOutputStream.putNextEntry(new ZipEntry(parent + "/"));
                } catch (IOException e) {
                    Log.e(TAG, "zip failed", e);
                }
            }
            
            for (int i = 0; i < files.length; i++) {
                Log.i("ZipCompressing filename", files[i].getName());
                // Child names always join with a forward slash, e.g. logs, then logs/sub, then
                // logs/sub/a.txt.
                zip(zipOutputStream, files[i], parent + "/" + files[i].getName(),
                        bufferedOutputStream);
            }
        }
    }
    
    /**
     * 将文件加入压缩文件流
     * 
     * @param zipOutputStream 输出压缩文件流
     * @param file 文件
     * @param string 压缩实体
     * @param  bufferedOutputStream 输出文件流
     */
    private void zipFile(ZipOutputStream zipOutputStream, File file, String string,
            BufferedOutputStream  bufferedOutputStream) {
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        
        try {
            // Opening an entry closes the previous one, so the previous file's bytes must already
            // be flushed out of the shared buffer.
            zipOutputStream.putNextEntry(new ZipEntry(string));
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            
            int read;
            // Bytes are copied one by one; the buffers on both sides keep this from reaching the
            // file or the deflater per byte.
            while ((read = bufferedInputStream.read()) != -1) {
                bufferedOutputStream.write(read);
            }
            // Skipping this would leave buffered bytes to be written into the next entry.
            bufferedOutputStream.flush(); // 刷新该输出流的缓冲
        } catch (Exception e) {
            Log.e(TAG, "zip failed", e);
            throw new RuntimeException(e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "zip failed", e);
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "zip failed", e);
                }
            }
        }
    }
    
    @Override
    public void run() {
        // Packing and both listener callbacks happen on whichever thread calls run.
        zip(mZipPath, mZipFileName, mInputFile);
    }
}
