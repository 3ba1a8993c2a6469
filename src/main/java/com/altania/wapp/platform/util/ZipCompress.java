/*
 * Packs one log file or directory into a zip archive placed inside a given directory, first
 * creating that directory or clearing its plain files. The public zip sets up the streams, then
 * the private zip, zipFile and zipDir recurse over the tree, building entry names from the top
 * item's name joined by "/". Entry headers go straight to the ZipOutputStream while data bytes
 * pass through a BufferedOutputStream wrapped around it, so that buffer must be flushed before
 * each new entry. Every error is logged and swallowed, so callers get no failure signal and a
 * partial archive can remain.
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
 * 压缩文件<br>
 * 
 */
public class ZipCompress
{
    

    private static final String TAG = "ZipCompress";

    /**
     * 压缩文件<br>
     * srcLogPathName ： 存放压缩包的目录，其中已有的文件会先被删除
     * 
     */
    public static void zip(String srcLogPathName, String destPathfileName,
            File logFile)
    {
        ZipOutputStream zout = null;
        BufferedOutputStream bo = null;
        try
        {
            // mkdir creates only the last path level; if it fails, the method goes on and the
            // FileOutputStream below throws, which is caught and logged.
            File file = new File(srcLogPathName);
            if(!file.exists())
            {
                boolean isCreate = file.mkdir();
                if(isCreate)
                {
                    Log.i(TAG, "zip mkdir success");
                }
                else
                {
                    Log.i(TAG, "zip mkdir failed");
                }
            }
            else
            {
                // Deletes only plain files directly inside the directory before the new archive is
                // written; subdirectories and their contents stay.
                deleteFile(srcLogPathName, file);
            }
            StringBuilder docSbf = new StringBuilder();
            // Example: "/logs" and "a.zip" give "/logs" + separator + "a.zip", so the archive is
            // created inside the directory just prepared.
            docSbf.append(srcLogPathName).append(File.separator).append(destPathfileName);
            
            zout = new ZipOutputStream(new FileOutputStream(docSbf.toString()));
            bo = new BufferedOutputStream(zout);

            // The top entry is named after logFile itself, so a file "app.log" becomes entry
            // "app.log" and a directory "logs" yields entries such as "logs/app.log".
            zip(zout, logFile, logFile.getName(), bo);

        }
        catch (Exception e)
        {
            Log.e(TAG, "zip failed", e);
        }
        finally
        {
            try
            {
                // bo is closed first so its buffered bytes reach zout before the archive is
                // finished; the second close covers the case where bo is null or its close failed.
                if (bo != null)
                {
                    bo.close();
                }
            }
            catch (IOException e1)
            {
                Log.e(TAG, "zip failed", e1);
            }
            try
            {
                if (zout != null)
                {
                    zout.close();
                }
            }
            catch (IOException e)
            {
                Log.e(TAG, "zip failed", e);
            }
        }
    }

    private static void zip(ZipOutputStream out, File f, String base,
            BufferedOutputStream bo)
    {
        // A null file adds nothing to the archive.
        if (f == null)
        {
            return;
        }
        if (f.isDirectory())
        {
            zipDir(out, f, base, bo);
        }
        else
        {
            zipFile(out, f, base, bo);
        }
    }

    private static void zipFile(ZipOutputStream out, File f, String base,
            BufferedOutputStream bo)
    {
        FileInputStream fi = null;
        BufferedInputStream bi = null;

        try
        {
            // putNextEntry ends any open entry before starting this one.
            ZipEntry entry = new ZipEntry(base);
            out.putNextEntry(entry);
            fi = new FileInputStream(f);
            bi = new BufferedInputStream(fi);
            int b;
            // Copies one byte per call, but both streams buffer, so this is not one system call
            // per byte.
            while ((b = bi.read()) != -1)
            {
                bo.write(b);
            }
            // Needed because the next putNextEntry writes straight to out; without this flush,
            // buffered bytes of this file would land after the next entry's header.
            bo.flush();
        }
        catch (Exception e)
        {
            // A read or write failure is logged and the walk goes on with the next file, so this
            // entry may be truncated.
            Log.e(TAG, "zip failed", e);
        }
        finally
        {
            try
            {
                if (fi != null)
                {
                    fi.close();
                }
            }
            catch (IOException e)
            {
                Log.e(TAG, "zip failed", e);
            }
            try
            {
                if (bi != null)
                {
                    bi.close();
                }
            }
            catch (IOException e)
            {
                Log.e(TAG, "zip failed", e);
            }
        }
    }

    private static void zipDir(ZipOutputStream out, File f, String base,
            BufferedOutputStream bo)
    {
        // listFiles returns null when f cannot be listed, and then nothing is added for it; the
        // order of children is not guaranteed.
        File[] fl = f.listFiles();
        if (fl != null)
        {
            if (fl.length == 0)
            {
                try
                {
                    // An empty directory still gets a "name/" entry so it exists when the archive
                    // is unpacked.
                    out.putNextEntry(new ZipEntry(base + "/"));
                }
                catch (IOException e)
                {
                    Log.e(TAG, "zip failed", e);
                }
            }
            for (int i = 0; i < fl.length; i++)
            {
                Log.i("ZipCompress filename", fl[i].getName());
                // Zip entry names use "/" whatever the platform separator is.
                zip(out, fl[i], base + "/" + fl[i].getName(), bo);
            }
        }
    }

    private static void deleteFile(String srcLogPathName, File file)
    {
        if (file == null)
        {
            return;
        }
        // A path that is not a directory, including one that does not exist, is left untouched.
        if (file.isDirectory())
        {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++)
            {
                StringBuilder loc = new StringBuilder();
                loc.append(srcLogPathName).append(File.separator)
                        .append(children[i]);
                
                File temp = new File(loc.toString());
                // Skips subdirectories, so this clears one level only and never recurses.
                if (!temp.isDirectory())
                {
                    if(temp.delete())
                    {
                        // A failed delete is only logged; the archive is still written afterwards.
                        Log.i(TAG, "delete success " + children[i]);
                    }
                    else
                    {
                        Log.i(TAG, "delete failed " + children[i]);
                    }
                }
            }
        }
    }
}
