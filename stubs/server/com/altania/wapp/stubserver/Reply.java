package com.altania.wapp.stubserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One answer: status, content type, body bytes and extra headers.
 */
final class Reply
{
    final int status;

    final String contentType;

    final byte[] body;

    final List<String[]> headers = new ArrayList<>();

    private Reply(int status, String contentType, byte[] body)
    {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(int status, JsonElement json)
    {
        return new Reply(status, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A file download; the Content-Disposition names the file as "attachment;filename=NAME". */
    static Reply file(String fileName, byte[] data)
    {
        Reply r = new Reply(200, "application/octet-stream", data);
        r.headers.add(new String[] {"Content-Disposition", "attachment;filename=" + fileName});
        return r;
    }
}
