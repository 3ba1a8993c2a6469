/*
 * Keeps a copy of each log call in a fixed-size in-memory ring of formatted lines, in addition to
 * sending it to logcat, and writes that ring to a text file under external storage. Each d/e/i/w/v
 * call forwards to android.util.Log and then to writeBuffer, which formats one line and flushes
 * once the ring holds BUFFER_SIZE entries. An error logged with a throwable flushes at once.
 * flushBuffer creates the directory, rotates the file once it reaches LOG_FILE_MAX_SIZE, appends a
 * section header and the lines, and empties the ring only when the write succeeds. writeBuffer and
 * flushBuffer share the class lock, so a flush never interleaves with an append.
 */
package com.altania.wapp.platform.logmgr;

import android.os.Environment;

import com.altania.wapp.common.ringbuffer.StringRingBuffer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * android.util.Log的等价的替换实现
 */
public class Log
{
    /**
     * verbose级别
     */
    public static final String VERBOSE = "VERBOSE";
    
    /**
     * debug级别
     */
    public static final String DEBUG = "DEBUG";
    
    /**
     * info级别
     */
    public static final String INFO = "INFO";
    
    /**
     * warn级别
     */
    public static final String WARN = "WARN";
    
    /**
     * error级别
     */
    public static final String ERROR = "ERROR";
    
    /**
     * assert级别
     */
    public static final String ASSERT = "ASSERT";
    
    /**
     * 缓存日志数量
     */
    public static final int BUFFER_SIZE = 1000;
    
    /**
     * 对应的文件名
     */
    public static final String LOG_FILE_NAME = "wAppLog.txt";
    
    /**
     * 日志路径
     */
    public static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
        + "FusionSolar" + File.separator + "Log";
    
    /**
     * 日志压缩包路径
     */
    public static final String LOG_PATH_ZIP = Environment.getExternalStorageDirectory().getPath() + File.separator
        + "FusionSolar" + File.separator + "LogZip";
    
    /**
     * 日志文件的最大容量,超过2M则会清理之前的文件
     */
    public static final int LOG_FILE_MAX_SIZE = 2 * 1024 * 1024;
    
    /**
     * 各个日志字段的分割符
     */
    private static final String LOG_SEPARATE = "\t|\t";
    
    /**
     * 日期格式
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * 循环数组实例
     */
    private static final StringRingBuffer CIRCULAR_BUFFER = new StringRingBuffer(BUFFER_SIZE);
    
    /**
     * 复制底层循环数组缓存中的所有元素
     */
    public static String[] getLogBufferCopy()
    {
        // The loop copies element references into a new array, so callers can replace entries
        // without touching the ring; the strings themselves are shared, which is harmless because
        // String is immutable.
        String[] srcBuffer = CIRCULAR_BUFFER.getBuffer();
        int length = srcBuffer.length;
        String[] copyBuffer = new String[length];
        for (int idx = 0; idx < length; idx++)
        {
            copyBuffer[idx] = srcBuffer[idx];
        }
        return copyBuffer;
    }
    
    /**
     * 用于分割日志之间的section
     * 
     * @return 日志打印的格式
     */
    private static String generateSectionHeader()
    {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is ever shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        StringBuffer result = new StringBuffer();
        result.append("\n=======================");
        result.append(simpleDateFormat.format(System.currentTimeMillis()));
        // The count is read before the ring is reset, so it matches the number of lines written
        // under this header.
        result.append(" \t日志数量：" + CIRCULAR_BUFFER.getValidElementSize());
        result.append("=======================\n");
        // The tag column is padded to 30 characters here and in writeBuffer, so headings line up
        // with tags shorter than 30; %-30s does not truncate, so longer tags push the text column
        // right.
        result.append(String.format(Locale.ENGLISH, "%-5s", "Level"))
            .append(LOG_SEPARATE)
            .append(String.format(Locale.ENGLISH, "%-13s", "timestamp"))
            .append(LOG_SEPARATE)
            .append(String.format(Locale.ENGLISH, "%-5s", "PID"))
            .append(LOG_SEPARATE)
            .append(String.format(Locale.ENGLISH, "%-5s", "TID"))
            .append(LOG_SEPARATE)
            .append(String.format(Locale.ENGLISH, "%-30s", "TAG"))
            .append(LOG_SEPARATE)
            .append("TEXT")
            .append("\n");
        return result.toString();
    }
    
    /**
     * 处理日志目录中的日志文件，超过2M则会删除之前的，保存现在的日志
     * 
     * @return 是否处理成功
     */
    private static boolean processLogFiles()
    {
        File folder = new File(LOG_PATH);
        File file = new File(LOG_PATH + File.separator + LOG_FILE_NAME);
        // File.length() returns 0 for a missing file, so the first flush after a rotation or on a
        // fresh device skips rotation. The limit is 2 * 1024 * 1024 = 2097152 bytes, and a file of
        // exactly that size is rotated.
        if (file.length() < LOG_FILE_MAX_SIZE)
        {
            // 未超过最大容量，不需要处理
            return true;
        }
        
        // 删除之前的文件
        final String[] logNames = folder.list();
        // Every other entry in the folder is deleted, including the file rotated on the previous
        // pass, so unless a delete fails at most one older log remains beside the live one.
        for (String name : logNames)
        {
            if (name.equals(LOG_FILE_NAME))
            {
                continue;
            }
            File needDeleteFile = new File(folder, name);
            if (needDeleteFile.delete())
            {
                // This goes to logcat only, so it does not re-enter writeBuffer while flushBuffer
                // holds the class lock.
                android.util.Log.i("Log", "delete success " + name);
            }
            else
            {
                android.util.Log.i("Log", "delete failed " + name);
            }
        }
        
        // 将当前日志文件重命名为系统时间为前缀
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss_", Locale.getDefault());
        // The prefix has the yyyyMMddHHmmss_ form, so rotated file names sort by the time of
        // rotation.
        String destFileName = simpleDateFormat.format(new Date()) + LOG_FILE_NAME;
        File destFile = new File(LOG_PATH, destFileName);
        // After the rename no file named LOG_FILE_NAME remains, and the FileWriter in writeTofile
        // opens it in append mode, which creates it again. A false result makes writeTofile skip
        // the write, which leaves the ring intact.
        return file.renameTo(destFile);
    }
    
    /**
     * 将缓存中的信息写入文件
     */
    private static boolean writeTofile()
    {
        if (!processLogFiles())
        {
            // 不能写则直接返回false
            return false;
        }
        
        final String HEADER = generateSectionHeader();
        File targetFile = new File(LOG_PATH + File.separator + LOG_FILE_NAME);
        FileWriter writeLogStream = null;
        BufferedWriter bufferedWriteLogStream = null;
        boolean isWriteSuccess = false;
        try
        {
            // Append mode keeps earlier sections, so each flush adds one header plus its lines to
            // the end of the file.
            writeLogStream = new FileWriter(targetFile, true); // 追加到文件末尾
            bufferedWriteLogStream = new BufferedWriter(writeLogStream);
            String[] data = CIRCULAR_BUFFER.getBuffer();
            bufferedWriteLogStream.write(HEADER);
            for (String aData : data)
            {
                // Lines already end in a newline from writeBuffer, so they are written back to
                // back with no separator.
                bufferedWriteLogStream.write(aData);
            }
            bufferedWriteLogStream.flush();
            isWriteSuccess = true;
        }
        catch (IOException e)
        {
            android.util.Log.e("Log", "write log file to disk fail.");
        }
        finally
        {
            // Closing the BufferedWriter also closes the FileWriter beneath it, so the second
            // close has no effect. A failure while closing turns the result to false, so
            // flushBuffer keeps the ring and those lines are written again on the next flush.
            try
            {
                if (bufferedWriteLogStream != null)
                {
                    bufferedWriteLogStream.close();
                }
                if (writeLogStream != null)
                {
                    writeLogStream.close();
                }
            }
            catch (Exception e)
            {
                android.util.Log.e("Log", "close log file error.");
                isWriteSuccess = false;
            }
        }
        return isWriteSuccess;
    }
    
    /**
     * 刷新日志到本地文件中
     */
    public static synchronized void flushBuffer()
    {
        // An empty ring writes nothing, so no header-only sections are added to the file.
        if (CIRCULAR_BUFFER.getValidElementSize() <= 0)
        {
            return; // 没有数据，不存在将数据写入文件的情况
        }
        
        // 首先确保有这样的目录
        File file = new File(LOG_PATH);
        boolean isMkDirSuccess = true;
        if (!file.exists())
        {
            // mkdirs is tried only when the directory is missing; isMkDirSuccess stays true when
            // the directory already existed.
            isMkDirSuccess = file.mkdirs();
        }
        
        // 判断是否该目录存在，写入失败时保留缓存以便下次写入
        if (file.exists() && isMkDirSuccess)
        {
            if (writeTofile())
            {
                // The ring is reset only after a complete, successful write. On any failure the
                // lines stay in the ring and are retried, together with newer ones, on the next
                // flush.
                CIRCULAR_BUFFER.reset();
            }
        }
    }
    
    /**
     * 将数据写入缓存中
     * 
     * @param level 日志级别
     * @param tag 标签
     * @param msg 日志内容
     */
    private static synchronized void writeBuffer(String level, String tag, String msg)
    {
        StringBuffer sb = new StringBuffer();
        long timeStamp = System.currentTimeMillis();
        long pid = android.os.Process.myPid();
        long tid = android.os.Process.myTid();
        
        // One line holds the level, epoch milliseconds, pid, tid, the tag padded to 30 characters
        // and the message, separated by tab, bar, tab; pid and tid are those of the calling
        // process and thread at the time of the call.
        sb.append(level)
            .append(LOG_SEPARATE)
            .append(timeStamp)
            .append(LOG_SEPARATE)
            .append(pid)
            .append(LOG_SEPARATE)
            .append(tid)
            .append(LOG_SEPARATE)
            .append(String.format(Locale.ENGLISH, "%-30s", tag))
            .append(LOG_SEPARATE)
            .append(msg)
            .append("\n");
        CIRCULAR_BUFFER.add(sb.toString());
        // Reaching BUFFER_SIZE = 1000 valid lines triggers a flush, and this nested synchronized
        // call re-enters the class lock it already holds. While the count stays at or above 1000
        // because flushes fail, each later call tries to flush again.
        if (CIRCULAR_BUFFER.getValidElementSize() >= BUFFER_SIZE)
        {
            flushBuffer();
        }
    }
    
    /**
     * Returns the string representation of the specified throwable.
     */
    public static String getStackTraceString(Throwable tr)
    {
        if (tr == null)
        {
            // A null throwable yields an empty string, so callers can append the result without a
            // null check.
            return "";
        }
        
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }
    
    /**
     * 打印DEBUG级别的日志
     */
    public static void d(String tag, String msg)
    {
        android.util.Log.d(tag, msg);
        writeBuffer(DEBUG, tag, msg);
    }
    
    /**
     * 打印ERROR级别的日志
     */
    public static void e(String tag, String msg)
    {
        android.util.Log.e(tag, msg);
        writeBuffer(ERROR, tag, msg);
    }
    
    /**
     * Copy of Log.e(java.lang.String, java.lang.String) but with an extra throwable (exception, error, etc.) 打印ERROR级的log
     */
    public static void e(String tag, String msg, Throwable tr)
    {
        android.util.Log.e(tag, msg, tr);
        // The stack trace follows the message after a newline, and the flush that comes next puts
        // this error on disk without waiting for the ring to fill.
        writeBuffer(ERROR, tag, msg + "\n" + getStackTraceString(tr));
        flushBuffer();
    }
    
    /**
     * 打印INFO级的日志
     */
    public static void i(String tag, String msg)
    {
        android.util.Log.i(tag, msg);
        writeBuffer(INFO, tag, msg);
    }
    
    /**
     * 打印WARN级的日志
     */
    public static void w(String tag, String msg)
    {
        android.util.Log.w(tag, msg);
        writeBuffer(WARN, tag, msg);
    }
    
    /**
     * 打印WARN级的日志
     */
    public static void w(String tag, String msg, Throwable tr)
    {
        android.util.Log.w(tag, msg);
        // Only the message reaches logcat here; the stack trace text goes to the file buffer, and
        // no immediate flush follows, unlike e with a throwable.
        writeBuffer(WARN, tag, msg + "\n" + getStackTraceString(tr));
    }
    
    /**
     * 打印VERBOSE级的日志。
     */
    public static void v(String tag, String msg)
    {
        android.util.Log.v(tag, msg);
        writeBuffer(VERBOSE, tag, msg);
    }
}
