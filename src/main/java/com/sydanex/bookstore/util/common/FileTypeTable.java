/*
 * Two fixed lookup tables: file extensions to MIME type strings, and resource categories to
 * drawable icon ids. Both are filled in instance initializers of anonymous HashMap subclasses when
 * the class loads.
 */
package com.sydanex.bookstore.util.common;

import com.sydanex.bookstore.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件扩展名对应的MIME类型，资源类型对应的图标
 */
public class FileTypeTable
{
    /**
     * Keys are lowercase extensions without the dot, matching what Util.getUrlType returns; an
     * unknown extension such as "rar" yields null from get.
     */
    public final static Map<String, String> MimeTypeList = new HashMap<String, String>()
    {
        // Needed because the anonymous subclass inherits HashMap's Serializable.
        private static final long serialVersionUID = 1L;

        {
            put("mp4", "video/mp4");
            put("3gp", "video/3gpp");
            put("mp3", "audio/mpeg");
            put("wav", "audio/x-wav");
            put("jpg", "image/jpeg");
            put("jpeg", "image/jpeg");
            put("png", "image/png");
            put("gif", "image/gif");
            put("txt", "text/plain");
            put("htm", "text/html");
            put("html", "text/html");
            put("pdf", "application/pdf");
            put("doc", "application/msword");
            put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            put("xls", "application/vnd.ms-excel");
            put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            put("ppt", "application/vnd.ms-powerpoint");
            put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
            put("zip", "application/zip");
        }
    };

    /**
     * Keys are categories such as the part before the slash in a MIME type ("video" from
     * "video/mp4"); "html" and "file" share the text icon, and a missing key yields null.
     */
    public final static Map<String, Integer> fileTypeResList = new HashMap<String, Integer>()
    {
        private static final long serialVersionUID = 1L;

        {
            put("video", R.drawable.book_video_icon);
            put("image", R.drawable.book_photo_icon);
            put("text", R.drawable.book_text_icon);
            put("audio", R.drawable.book_audio_icon);
            put("html", R.drawable.book_text_icon);
            put("file", R.drawable.book_text_icon);
        }
    };
}
